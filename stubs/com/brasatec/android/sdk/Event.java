// Stand-in for the DDNA client's Event (analytics service): an event name and its parameters, kept as given.
package com.brasatec.android.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
    public final String name;
    public final Map<String, Object> params = new LinkedHashMap<>();

    public Event(String name) {
        this.name = name;
    }

    public Event putParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return name + " " + params;
    }
}

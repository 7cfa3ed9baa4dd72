// Stand-in for the DDNA client's event action (analytics service): what recordEvent returns. Handlers added are
// kept and tried, in order, on each trigger the event fired, as DDNA.recordEvent hands them on.
package com.brasatec.android.sdk;

import java.util.ArrayList;
import java.util.List;

public class EventAction {
    private final List<EventActionHandler<?>> handlers = new ArrayList<>();
    private final List<EventTrigger> triggers;
    private final a_2 parameterStore;

    EventAction(List<EventTrigger> triggers, a_2 parameterStore) {
        this.triggers = new ArrayList<>(triggers);
        this.parameterStore = parameterStore;
    }

    public EventAction add(EventActionHandler<?> handler) {
        handlers.add(handler);
        return this;
    }

    public void run() {
        for (EventTrigger trigger : triggers) {
            for (EventActionHandler<?> handler : handlers) {
                if (handler.a(trigger, parameterStore)) {
                    return;
                }
            }
        }
    }
}

// Stand-in for the DDNA analytics client (com.brasatec.android.sdk.DDNA). It reaches no collect or engage server:
// it keeps its configuration, and every recorded event and every engagement request (with its listener) in public
// lists so a run can show them. An engagement request gets no answer from a server, so its listener is told of
// the failure. A run or a test gives the triggers the engage service's campaigns would send in triggers (event name
// to its triggers); recordEvent hands that event's triggers to the EventAction it returns.
package com.brasatec.android.sdk;

import android.app.Application;

import com.brasatec.android.sdk.listeners.EngageListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DDNA {
    private static DDNA instance;

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    public static final List<Engagement> engagements = Collections.synchronizedList(new ArrayList<>());
    public static final List<EngageListener<Engagement>> engageListeners = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, List<EventTrigger>> triggers = new ConcurrentHashMap<>();

    private final Configuration configuration;
    private final a_2 parameterStore = new a_2();

    private DDNA(Configuration configuration) {
        this.configuration = configuration;
    }

    public static synchronized DDNA initialise(Configuration configuration) {
        if (instance == null) {
            instance = new DDNA(configuration);
        }
        return instance;
    }

    public static synchronized DDNA instance() {
        if (instance == null) {
            throw new IllegalStateException("DDNA has not been initialised");
        }
        return instance;
    }

    public DDNA startSdk() {
        return this;
    }

    public DDNA stopSdk() {
        return this;
    }

    public EventAction recordEvent(Event event) {
        events.add(event);
        return new EventAction(triggers.getOrDefault(event.name, Collections.emptyList()), parameterStore);
    }

    public DDNA requestEngagement(Engagement engagement, EngageListener<Engagement> listener) {
        engagements.add(engagement);
        engageListeners.add(listener);
        listener.onError(new IOException("no engage server reachable: " + configuration.engageUrl));
        return this;
    }

    public static class Configuration {
        private final Application application;
        private final String environmentKey;
        private final String collectUrl;
        private final String engageUrl;
        private String clientVersion;

        public Configuration(Application application, String environmentKey, String collectUrl, String engageUrl) {
            this.application = application;
            this.environmentKey = environmentKey;
            this.collectUrl = collectUrl;
            this.engageUrl = engageUrl;
        }

        public Configuration clientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }
    }
}

// Stand-in for the DDNA analytics client (com.brasatec.android.sdk.DDNA). It reaches no collect or engage server:
// it keeps its configuration, every recorded event and every engagement request (with its listener) in public
// fields so a run can show them. An engagement request gets no answer from a server, so its listener is told of
// the failure.
package com.brasatec.android.sdk;

import android.app.Application;

import com.brasatec.android.sdk.listeners.EngageListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DDNA {
    private static DDNA instance;

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    public static final List<Engagement> engagements = Collections.synchronizedList(new ArrayList<>());
    public static final List<EngageListener<Engagement>> engageListeners = Collections.synchronizedList(new ArrayList<>());

    public final Configuration configuration;
    public final a_2 parameterStore = new a_2();
    public boolean started;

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
        started = true;
        return this;
    }

    public DDNA stopSdk() {
        started = false;
        return this;
    }

    public EventAction recordEvent(Event event) {
        events.add(event);
        return new EventAction(event, parameterStore);
    }

    public DDNA requestEngagement(Engagement engagement, EngageListener<Engagement> listener) {
        engagements.add(engagement);
        engageListeners.add(listener);
        listener.onError(new IOException("no engage server reachable: " + configuration.engageUrl));
        return this;
    }

    public static class Configuration {
        public final Application application;
        public final String environmentKey;
        public final String collectUrl;
        public final String engageUrl;
        public String clientVersion;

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

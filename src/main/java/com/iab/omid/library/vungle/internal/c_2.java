/*
 * Process-wide singleton, reached through c(), that holds the list of a_2 sessions.
 */
package com.iab.omid.library.vungle.internal;

import com.iab.omid.library.vungle.adsession.a_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The registry of ad sessions that are running.
 */
public class c_2 {

    private static final c_2 instance = new c_2();

    private final ArrayList<a_2> sessions = new ArrayList<>();

    public static c_2 c() {
        return instance;
    }

    /**
     * @return the running sessions, in the order they started
     */
    public Collection<a_2> b() {
        // Returns a read-only view, not a copy, so it shows later changes to the list and throws
        // if anyone tries to modify it.
        return Collections.unmodifiableCollection(sessions);
    }
}

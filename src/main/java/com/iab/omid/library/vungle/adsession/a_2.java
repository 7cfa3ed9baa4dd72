/*
 * A session object with a random UUID id fixed at construction and one b_3 that keeps the last
 * view tree and time passed to it.
 */
package com.iab.omid.library.vungle.adsession;

import java.util.UUID;

/**
 * An ad session: its id, and the publisher that carries the session's state (such as the latest
 * view tree) to its measurement side.
 */
public class a_2 {

    private final String id = UUID.randomUUID().toString();
    private final b_3 publisher = new b_3();

    public String c() {
        return id;
    }

    public b_3 d() {
        return publisher;
    }

    /**
     * Publishes the session's state; keeps the latest view tree handed to it, with its time.
     */
    public static class b_3 {
        public String tree;
        public long time;

        /**
         * Each call overwrites both fields, so only the most recent tree and its time are kept.
         */
        public void a(String tree, long time) {
            this.tree = tree;
            this.time = time;
        }
    }
}

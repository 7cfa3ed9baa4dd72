/*
 * Abstract task base that stores a set of session ids, a JSON view tree and a start time, and
 * passes the b_2 source up to the superclass.
 */
package com.iab.omid.library.vungle.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Base of the tasks that publish a view tree to ad sessions: c holds the ids of the sessions the
 * tree is for, d the tree itself and e the time the walk of its top node started.
 */
public abstract class a_2 extends b_2 {

    protected final HashSet<String> c;
    protected final JSONObject d;
    protected final long e;

    /**
     * The set and the JSON object are kept as given, not copied.
     */
    public a_2(b_2.b_3 jsonSource, HashSet<String> strings, JSONObject json, long topNodeStartTime) {
        super(jsonSource);
        this.c = strings;
        this.d = json;
        this.e = topNodeStartTime;
    }
}

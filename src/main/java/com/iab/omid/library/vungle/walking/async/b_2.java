/*
 * Base for background tasks that build a string off the main thread and, when done, call back a
 * registered listener. Subclasses supply doInBackground and share the b_3 source kept in b, an
 * interface for reading and writing a JSONObject.
 */
package com.iab.omid.library.vungle.walking.async;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b_2 extends AsyncTask<Object, Void, String> {
    // Notified once a task has posted its result.
    public interface a_2 {
        void a(b_2 task);
    }

    protected final b_3 b;
    public a_2 a;

    public void a(a_2 listener) {
        this.a = listener;
    }

    @Override
    public void onPostExecute(String s) {
        if (a != null) {
            a.a(this);
        }
    }

    /**
     * Runs the task on the given executor rather than the default one, so the caller decides the
     * threading.
     */
    public void a(ThreadPoolExecutor threadPoolExecutor) {
        executeOnExecutor(threadPoolExecutor);
    }

    public b_2(b_3 jsonSource) {
        this.b = jsonSource;
    }

    public interface b_3 {
        JSONObject a();
        void a(JSONObject json);
    }
}

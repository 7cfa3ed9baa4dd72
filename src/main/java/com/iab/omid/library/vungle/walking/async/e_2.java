/*
 * Task that turns d into its string form in the background. Then, on the main thread, it hands
 * that string and e to each session from the internal c_2 instance whose c() value is in c.
 * Delivery runs before super.onPostExecute, so the listener hears of completion only after every
 * matching session has been called.
 */
package com.iab.omid.library.vungle.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

public class e_2 extends com.iab.omid.library.vungle.walking.async.a_2 {
    public e_2(b_2.b_3 jsonSource, HashSet<String> strings, JSONObject json, long topNodeStartTime) {
        super(jsonSource, strings, json, topNodeStartTime);
    }

    @Override
    public String doInBackground(Object... objects) {
        return d.toString();
    }

    @Override
    public void onPostExecute(String s) {
        b(s);
        super.onPostExecute(s);
    }

    public final void b(String s) {
        com.iab.omid.library.vungle.internal.c_2 omidMiner = com.iab.omid.library.vungle.internal.c_2.c();
        // When c() returns null, no session is called, but the listener is still notified.
        if(omidMiner != null)
        {
            for (com.iab.omid.library.vungle.adsession.a_2 session : omidMiner.b())
            {
                if(c.contains(session.c())) {
                    session.d().a(s,e);
                }
            }
        }
    }
}

/*
 * Queues three logging tasks on c_2 and checks that they run strictly one after another. Each
 * task's background work and its post on the main thread finish before the next task starts.
 */
package com.iab.omid.library.vungle.walking.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OmidQueueTest {

    /** Logs when its work and its posting happen. */
    static class Step extends b_2 {
        final String name;
        final List<String> log;

        Step(String name, List<String> log) {
            super(null);
            this.name = name;
            this.log = log;
        }

        @Override
        protected String doInBackground(Object... objects) {
            // The returned name reaches onPostExecute as s.
            log.add("run " + name);
            return name;
        }

        @Override
        public void onPostExecute(String s) {
            // Logged before super.onPostExecute, so the entry comes before whatever b_2 does next.
            log.add("post " + s);
            super.onPostExecute(s);
        }
    }

    @Test
    public void queueRunsTasksOneAfterAnotherInOrder() throws Exception {
        // Synchronized, since background and main threads both append to it.
        List<String> log = Collections.synchronizedList(new java.util.ArrayList<>());
        c_2 queue = new c_2();
        queue.b(new Step("1", log));
        queue.b(new Step("2", log));
        queue.b(new Step("3", log));
        // Runs up to 500 rounds of 10 ms, about 5 s, each letting the main looper run pending
        // posts; it ends early once all six entries are in.
        for (int i = 0; i < 500 && log.size() < 6; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // run 2 after post 1 shows that a task starts only after the previous one has posted.
        assertEquals(Arrays.asList("run 1", "post 1", "run 2", "post 2", "run 3", "post 3"), log);
        assertNull(queue.d);
    }
}

/*
 * Serial queue of b_2 tasks. b adds a task, registers the queue as its listener and starts it if
 * none is running. When a task reports completion, the callback clears d and starts the next task.
 * d marks the running task, so at most one is started at a time, on a one-thread executor backed
 * by the unbounded queue a.
 */
package com.iab.omid.library.vungle.walking.async;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Runs queued tasks one after another on a single worker thread.
public class c_2 implements b_2.a_2{

    public final ArrayDeque c;
    public b_2 d;
    public final BlockingQueue a;
    public final ThreadPoolExecutor b;

    public final void a()
    {
        d = (b_2) c.poll();
        if(d != null)
        {
            d.a(b);
        }
    }

    @Override
    public void a(b_2 task) {
        d = null;
        a();
    }

    public void b(b_2 task)
    {
        task.a(this);
        c.add(task);
        if(d == null)
        {
            a();
        }
    }

    public c_2() {
        c = new ArrayDeque();
        d = null;
        a = new LinkedBlockingQueue();
        b = new ThreadPoolExecutor(1,1,1,TimeUnit.SECONDS,a);
    }
}

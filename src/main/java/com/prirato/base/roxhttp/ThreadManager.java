/*
 * One shared executor with a single daemon thread named "prirato" runs every added task, one at a
 * time and in the order they were added.
 */
package com.prirato.base.roxhttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's tasks one after another on a background thread.
 */
public class ThreadManager {

    private static final ThreadManager INSTANCE = new ThreadManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "prirato");
        // As a daemon thread, it does not keep the JVM alive at exit, even with tasks still
        // queued.
        thread.setDaemon(true);
        return thread;
    });

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        // Returns at once; a slow task delays every task queued behind it.
        executor.execute(task);
    }
}

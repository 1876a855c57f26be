/*
 * Wraps one shared cached thread pool: idle threads are reused and new ones are created while all
 * are busy. Tasks may therefore run at the same time and in any order.
 */
package com.example.search.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs work off the UI thread.
 */
public final class BackgroundExecutor {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}

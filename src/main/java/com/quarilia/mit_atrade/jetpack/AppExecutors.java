/*
 * Lazily builds one process-wide holder of three executors. The disk executor is a single thread,
 * so disk jobs run one at a time in submission order. The network executor is a fixed pool of
 * three threads. The main-thread executor posts each task to the main looper's queue.
 */
package com.quarilia.mit_atrade.jetpack;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Executors shared by the whole app: one thread for the database, a small pool for network calls,
 * and the main thread for UI work.
 */
public class AppExecutors {

    private static volatile AppExecutors sInstance;

    private final Executor diskIO;
    private final Executor networkIO;
    private final Executor mainThread;

    private AppExecutors() {
        diskIO = Executors.newSingleThreadExecutor();
        networkIO = Executors.newFixedThreadPool(3);
        mainThread = new MainThreadExecutor();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see only a fully
     * built instance, and the second check inside the lock stops two threads that both saw null
     * from each building one.
     */
    public static AppExecutors getInstance() {
        if (sInstance == null) {
            synchronized (AppExecutors.class) {
                if (sInstance == null) {
                    sInstance = new AppExecutors();
                }
            }
        }
        return sInstance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posting queues the task even when the caller is already on the main thread, so it
            // runs after the current message finishes.
            mainThreadHandler.post(command);
        }
    }
}

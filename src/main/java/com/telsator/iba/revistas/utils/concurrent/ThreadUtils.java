package com.telsator.iba.revistas.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Helpers for running work on the right thread.
 */
@Singleton
public class ThreadUtils {
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() {
    }

    /**
     * Runs the work on the main looper: at once when already on it, else posted to it.
     */
    public void runOnUiThread(Runnable runnable) {
        // On the main thread the work finishes before this call returns. From any other thread it
        // runs later, in post order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            _mainHandler.post(runnable);
        }
    }

    /**
     * @return a factory whose threads are named prefix-1, prefix-2, ...
     */
    public static ThreadFactory getNamedThreadFactory(final String prefix) {
        return new ThreadFactory() {
            // Each factory keeps its own count, so its first thread is numbered 1.
            private final AtomicInteger _count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, prefix + "-" + _count.incrementAndGet());
            }
        };
    }
}

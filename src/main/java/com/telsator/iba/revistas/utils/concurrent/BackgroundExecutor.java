package com.telsator.iba.revistas.utils.concurrent;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs work off the UI thread, on the application's scheduled executor.
 */
@Singleton
public class BackgroundExecutor {
    private final ScheduledExecutorService _executor;

    @Inject
    public BackgroundExecutor(ScheduledExecutorService executor) {
        _executor = executor;
    }

    public Future<?> submit(Runnable runnable) {
        // An exception thrown by the runnable is kept in the returned future rather than thrown
        // here; it surfaces only through get().
        return _executor.submit(runnable);
    }
}

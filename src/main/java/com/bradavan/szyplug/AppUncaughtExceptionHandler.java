package com.bradavan.szyplug;

import com.bradavan.szyplug.utils.Activitystack;

import timber.log.Timber;

/**
 * Logs an uncaught exception, closes the open activities and hands the crash to the handler that
 * was installed before this one, if any.
 */
public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static AppUncaughtExceptionHandler instance;
    private final Thread.UncaughtExceptionHandler previous;

    private AppUncaughtExceptionHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static synchronized AppUncaughtExceptionHandler getInstance() {
        if (instance == null) {
            instance = new AppUncaughtExceptionHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Timber.e(ex, "uncaught exception in %s", thread.getName());
        Activitystack.finishAll();
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}

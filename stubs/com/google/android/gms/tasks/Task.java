// Stand-in written for this project for Google Play services' tasks API
// (com.google.android.gms:play-services-tasks): Play services is a host app on the device, not a
// library that can be linked here.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The finished outcome of an operation: a result (which may be null) or a failure.
 */
public class Task<T> {
    private final T result;
    private final Exception exception;

    /** A task that succeeded with result, or failed with exception when that is not null. */
    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /**
     * On success, posts the listener's call with the result to the main looper; it is skipped
     * when the activity is destroyed by then. A failed task never calls it.
     */
    public Task<T> addOnSuccessListener(final Activity activity, final OnSuccessListener<? super T> listener) {
        if (exception == null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!activity.isDestroyed()) {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }
}

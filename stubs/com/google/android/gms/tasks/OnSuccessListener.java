// Stand-in written for this project for Google Play services' tasks API
// (com.google.android.gms:play-services-tasks): Play services is a host app on the device, not a
// library that can be linked here.
package com.google.android.gms.tasks;

/**
 * Receives a task's result.
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}

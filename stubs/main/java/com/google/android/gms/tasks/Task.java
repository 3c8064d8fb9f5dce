// Stand-in for Google Play services' tasks: a finished task, successful when it has a result.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;

    public Task(T result) { this.result = result; }

    public boolean isSuccessful() { return result != null; }

    /**
     * Gives null on failure; the real getResult throws instead.
     */
    public T getResult() { return result; }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}

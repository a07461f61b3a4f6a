// Stand-in for Play services' Task (play-services-tasks): the stand-ins that return it replace clients of Google Play services, which Robolectric lacks.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * A task that is complete, with its result, when made: the stand-ins that return one do their work
 * at once and never fail. Listeners run on the main looper, as the real task's do by default.
 */
public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return null;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }
}

// Stand-in for Play services' OnCompleteListener (play-services-tasks): it goes with the Task stand-in, whose real clients need Google Play services, which Robolectric lacks.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}

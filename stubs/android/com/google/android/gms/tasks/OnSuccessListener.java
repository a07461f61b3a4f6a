// Stand-in for Play services' OnSuccessListener (play-services-tasks): it goes with the Task stand-in, whose real clients need Google Play services, which Robolectric lacks.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}

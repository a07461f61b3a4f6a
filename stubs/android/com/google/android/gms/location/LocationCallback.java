// Stand-in for Play services' LocationCallback: the fused location client that calls it is a client of Google Play services, which Robolectric lacks.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}

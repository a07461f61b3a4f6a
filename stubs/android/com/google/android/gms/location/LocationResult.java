// Stand-in for Play services' LocationResult: the fused location client that makes it is a client of Google Play services, which Robolectric lacks.
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {
    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}

// Stand-in for Play services' LocationServices: the real fused location client is a client of Google Play services, which Robolectric lacks.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}

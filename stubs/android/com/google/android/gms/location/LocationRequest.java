// Stand-in for Play services' LocationRequest: the fused location client it configures is a client of Google Play services, which Robolectric lacks.
package com.google.android.gms.location;

/**
 * Defaults as in the real request: one hour interval, ten minutes fastest, no limit on updates.
 */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    int priority;
    long interval = 60 * 60 * 1000;
    long fastestInterval = 10 * 60 * 1000;
    int numUpdates = Integer.MAX_VALUE;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setFastestInterval(long fastestInterval) {
        this.fastestInterval = fastestInterval;
    }

    public void setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
    }
}

// Stand-in for Firebase's InstanceIdResult: the real one comes from a client of Google Play services and Google's servers, which Robolectric lacks.
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

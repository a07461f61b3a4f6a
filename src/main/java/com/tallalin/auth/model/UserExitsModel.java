/*
 * Parses a response into a success flag and Data, whose Logins object holds one password flag.
 */
package com.tallalin.auth.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserExitsModel {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;
    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("logins")
        @Expose
        private Logins logins;

        public Logins getLogins() {
            return logins;
        }
    }

    public static class Logins {
        /**
         * A boxed Boolean, so three states reach the caller: true, false, or null when the key is
         * missing. If logins itself is missing, getLogins() returns null, so check it before
         * calling getPassword().
         */
        @SerializedName("password")
        @Expose
        private Boolean password;

        public Boolean getPassword() {
            return password;
        }
    }
}

/*
 * Gson mapping of the role lookup: a success flag and the list found at data.organization.navs;
 * each level is null when its key is missing.
 */
package com.tallalin.tenant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetRolesModel {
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
        @SerializedName("organization")
        @Expose
        private Organization organization;

        public Organization getOrganization() {
            return organization;
        }
    }

    public static class Organization {
        /**
         * Elements are left untyped, so Gson yields JSON objects as maps, numbers as Double and
         * strings as String.
         */
        @SerializedName("navs")
        @Expose
        private List<Object> navs;

        public List<Object> getNavs() {
            return navs;
        }
    }
}

/*
 * Parses a single-employee response into a success flag and a Data object with id, code and a
 * nested Role that carries only its own id. Gson leaves absent objects null, so check each step
 * before calling getData().getRole().getId().
 */
package com.tallalin.ams.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleEmployeeDataModel {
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
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("role")
        @Expose
        private Role role;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public Role getRole() {
            return role;
        }
    }

    /**
     * This is distinct from the Role types in other models and keeps just the id.
     */
    public static class Role {
        @SerializedName("id")
        @Expose
        private String id;

        public String getId() {
            return id;
        }
    }
}

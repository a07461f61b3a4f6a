/*
 * Holds a response with a success flag and a Data object listing devices, each with an id and a
 * status.
 */
package com.tallalin.auth.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSendItUserModel {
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
        @SerializedName("devices")
        @Expose
        private List<Device> devices;

        public List<Device> getDevices() {
            return devices;
        }

        /**
         * Replaces the parsed list outright; the old list is not merged in.
         */
        public void setDevices(List<Device> devices) {
            this.devices = devices;
        }
    }

    public static class Device {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("status")
        @Expose
        private String status;

        public String getId() {
            return id;
        }

        /**
         * Overwrites the parsed status on this object only; there is no getter for it in this
         * class.
         */
        public void setStatus(String status) {
            this.status = status;
        }
    }
}

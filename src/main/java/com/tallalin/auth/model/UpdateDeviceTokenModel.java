/*
 * Wraps a reply holding only a success flag, which stays null when the key is absent.
 */
package com.tallalin.auth.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateDeviceTokenModel {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;

    public Boolean getIsSuccess() {
        return isSuccess;
    }
}

/*
 * Gson mapping of a result holding only an isSuccess flag, which is null when the key is absent.
 */
package com.tallalin.sendnotification.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendNotificationModel {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;

    public Boolean getIsSuccess() {
        return isSuccess;
    }
}

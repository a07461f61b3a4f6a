/*
 * Gson model exposing only the response's isSuccess flag, read through getSuccess, possibly null.
 */
package com.tallalin.gateway.adapter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateTask {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;

    public Boolean getSuccess() {
        return isSuccess;
    }
}

/*
 * Wraps a reply that carries only a success flag, which Gson leaves null if the key is absent.
 */
package com.tallalin.auth.fragments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResendModel {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;

    public Boolean getIsSuccess() {
        return isSuccess;
    }
}

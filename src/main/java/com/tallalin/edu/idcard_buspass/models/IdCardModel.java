/*
 * Gson mapping of a reply holding only an isSuccess flag, which is null when the key is missing.
 */
package com.tallalin.edu.idcard_buspass.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdCardModel {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;

    public Boolean getIsSuccess() {
        return isSuccess;
    }
}

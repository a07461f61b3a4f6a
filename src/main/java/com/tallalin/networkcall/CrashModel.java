/*
 * Gson mapping of a reply holding only an isSuccess flag, which is null when the key is missing.
 */
package com.tallalin.networkcall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CrashModel {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;

    public Boolean getIsSuccess() {
        return isSuccess;
    }
}

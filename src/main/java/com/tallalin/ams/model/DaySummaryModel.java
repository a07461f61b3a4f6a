package com.tallalin.ams.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson shape of a day-summary reply that keeps only the isSuccess flag, boxed so a missing flag
 * reads as null.
 */
public class DaySummaryModel {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;

    public Boolean getIsSuccess() {
        return isSuccess;
    }
}

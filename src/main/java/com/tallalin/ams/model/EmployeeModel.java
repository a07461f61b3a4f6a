/*
 * Gson shape of an employee reply that keeps only isSuccess, typed here as a String rather than a
 * Boolean.
 */
package com.tallalin.ams.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeeModel {
    @SerializedName("isSuccess")
    @Expose
    private String isSuccess;

    public String getIsSuccess() {
        return isSuccess;
    }
}

/*
 * Gson mapping of a reply holding only an isSuccess flag; the nested Column class has no fields.
 */
package com.tallalin.edu.mylibaraystatus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LibraryMyStatusReportModel {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public static class Column {}
}

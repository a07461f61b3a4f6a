/*
 * Gson mapping of a report reply with an isSuccess flag and a data object that holds a columns
 * list.
 */
package com.tallalin.edu.libaraybookstatus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LibraryBookStatusReportModel {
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
        @SerializedName("columns")
        @Expose
        private List<Column> columns;

        public List<Column> getColumns() {
            return columns;
        }
    }

    /**
     * Has no fields, so Gson keeps one empty object per JSON column and drops the column's
     * contents.
     */
    public static class Column {}
}

/*
 * Gson mapping of report type definitions. Each item has a code and a list of columns, and each
 * column has a key, a label and a client-side value.
 */
package com.tallalin.insight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportTypeModel {
    /**
     * Text here, unlike the Boolean flag in the other replies, so checks compare strings, e.g.
     * "true".equals(getIsSuccess()).
     */
    @SerializedName("isSuccess")
    @Expose
    private String isSuccess;
    @SerializedName("items")
    @Expose
    private List<Item> items;

    public String getIsSuccess() {
        return isSuccess;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("columns")
        @Expose
        private List<Column> columns;

        public String getCode() {
            return code;
        }

        public List<Column> getColumns() {
            return columns;
        }
    }

    public static class Column {
        @SerializedName("key")
        @Expose
        private String key;
        @SerializedName("label")
        @Expose
        private String label;
        /**
         * Left out by a Gson that takes only exposed fields; it holds what setLabelValue stores
         * beside each key and label.
         */
        private String labelValue;

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }

        public String getLabelValue() {
            return labelValue;
        }

        public void setLabelValue(String labelValue) {
            this.labelValue = labelValue;
        }
    }
}

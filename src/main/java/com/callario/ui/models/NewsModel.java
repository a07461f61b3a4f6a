/*
 * Gson shape of the news list reply: a records array whose items carry subjectEng and subjectPun
 * text and a date, all as strings.
 */
package com.callario.ui.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsModel {
    /**
     * records stays null when the reply lacks the key, so getRecords can return null.
     */
    @SerializedName("records")
    @Expose
    private List<Record> records;

    public List<Record> getRecords() {
        return records;
    }

    public static class Record {
        @SerializedName("subjectEng")
        @Expose
        private String subjectEng;
        @SerializedName("subjectPun")
        @Expose
        private String subjectPun;
        @SerializedName("date")
        @Expose
        private String date;

        public String getSubjectEng() {
            return subjectEng;
        }

        public String getSubjectPun() {
            return subjectPun;
        }

        public String getDate() {
            return date;
        }
    }
}

/*
 * Gson shape of the notices reply: a records array of items, each with a subject and a date
 * string.
 */
package com.callario.ui.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotesModel {
    @SerializedName("records")
    @Expose
    private List<Record> records;

    public List<Record> getRecords() {
        return records;
    }

    /**
     * The date stays a string; nothing is parsed here, and keys missing from the reply stay null.
     */
    public static class Record {
        @SerializedName("subject")
        @Expose
        private String subject;
        @SerializedName("date")
        @Expose
        private String date;

        public String getSubject() {
            return subject;
        }

        public String getDate() {
            return date;
        }
    }
}

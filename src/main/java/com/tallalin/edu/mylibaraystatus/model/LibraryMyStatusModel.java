/*
 * Gson mapping of a reply listing book issue records. Each item carries an accession number, book,
 * library, issue, due and return dates, and a fine.
 */
package com.tallalin.edu.mylibaraystatus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LibraryMyStatusModel {
    @SerializedName("items")
    @Expose
    private List<Item> items;

    /**
     * Null, not empty, when the items key is absent.
     */
    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        @SerializedName("accessionno")
        @Expose
        private String accessionno;
        @SerializedName("book")
        @Expose
        private String book;
        @SerializedName("library")
        @Expose
        private String library;
        /**
         * Dates are kept as the server's strings and nothing here parses them, so any date
         * arithmetic must parse them first.
         */
        @SerializedName("dateofissue")
        @Expose
        private String dateofissue;
        @SerializedName("duedate")
        @Expose
        private String duedate;
        @SerializedName("dateofreturn")
        @Expose
        private String dateofreturn;
        /**
         * The fine is text too, so summing fines needs a numeric parse of each value.
         */
        @SerializedName("fine")
        @Expose
        private String fine;

        public String getAccessionno() {
            return accessionno;
        }

        public String getBook() {
            return book;
        }

        public String getLibrary() {
            return library;
        }

        public String getDateofissue() {
            return dateofissue;
        }

        public String getDuedate() {
            return duedate;
        }

        public String getDateofreturn() {
            return dateofreturn;
        }

        public String getFine() {
            return fine;
        }
    }
}

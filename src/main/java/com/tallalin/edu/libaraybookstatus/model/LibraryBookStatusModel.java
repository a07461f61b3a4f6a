/*
 * Gson mapping of the book search reply: an items array of five-field entries, which
 * LibraryBookStatusFragment takes as the rows to list.
 */
package com.tallalin.edu.libaraybookstatus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LibraryBookStatusModel {
    @SerializedName("items")
    @Expose
    private List<Item> items;

    /**
     * Null, not an empty list, when the reply has no items key.
     */
    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        @SerializedName("bookname")
        @Expose
        private String bookname;
        @SerializedName("author")
        @Expose
        private String author;
        /**
         * Integer rather than int, so a missing quantity stays null, and unboxing it then throws.
         */
        @SerializedName("quantity")
        @Expose
        private Integer quantity;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("library")
        @Expose
        private String library;

        public String getBookname() {
            return bookname;
        }

        public String getAuthor() {
            return author;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public String getStatus() {
            return status;
        }

        public String getLibrary() {
            return library;
        }
    }
}

/*
 * Gson mapping of the tenant lookup, all under data. It holds the tenant name and two lists:
 * services, each a code and a URL, and items, each a code, title and URL. Each list is null when
 * its key is missing, and an empty JSON array gives an empty list.
 */
package com.tallalin.tenant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTenantsDataModel {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("services")
        @Expose
        private List<Service> services;
        @SerializedName("items")
        @Expose
        private List<Item> items;

        public String getName() {
            return name;
        }

        public List<Service> getServices() {
            return services;
        }

        public List<Item> getItems() {
            return items;
        }
    }

    /**
     * A code paired with a URL.
     */
    public static class Service {
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("url")
        @Expose
        private String url;

        public String getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Same code and URL as a Service, plus a title.
     */
    public static class Item {
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("url")
        @Expose
        private String url;

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}

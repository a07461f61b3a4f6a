/*
 * Gson mapping of a task list reply: an isSuccess flag and items. Each item's fields include a
 * closed flag and three nested objects: a plan with start and finish, an owner whose profile holds
 * first and last names, and a status with a list of Next entries. Each nested level is null when
 * its key is absent, so chained reads such as getOwner().getProfile().getFirstName() need a check
 * at every step. Setters exist only for an item's type and plan and for a plan's start, so all
 * other values stay as parsed.
 */
package com.tallalin.gateway.adapter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TasksModel {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;
    @SerializedName("items")
    @Expose
    private List<Item> items;

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * Declared as an inner class, not a static one, so building an Item outside Gson needs an
     * enclosing TasksModel, as in model.new Item().
     */
    public class Item {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("subject")
        @Expose
        private String subject;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * Boolean wrapper: null when missing, and unboxing it in a condition then throws.
         */
        @SerializedName("isClosed")
        @Expose
        private Boolean isClosed;
        @SerializedName("plan")
        @Expose
        private Plan plan;
        @SerializedName("owner")
        @Expose
        private Owner owner;
        @SerializedName("status")
        @Expose
        private Status status;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSubject() {
            return subject;
        }

        public String getDescription() {
            return description;
        }

        public Boolean getIsClosed() {
            return isClosed;
        }

        public Plan getPlan() {
            return plan;
        }

        public void setPlan(Plan plan) {
            this.plan = plan;
        }

        public Owner getOwner() {
            return owner;
        }

        public Status getStatus() {
            return status;
        }
    }

    /**
     * Also an inner class, so code outside Gson can only create a Plan through a TasksModel
     * instance.
     */
    public class Plan {
        @SerializedName("start")
        @Expose
        private String start;
        /**
         * Start and finish stay as server strings, so comparing or ordering them needs a parse
         * first.
         */
        @SerializedName("finish")
        @Expose
        private String finish;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getFinish() {
            return finish;
        }
    }

    public static class Owner {
        @SerializedName("profile")
        @Expose
        private Profile profile;

        public Profile getProfile() {
            return profile;
        }
    }

    public static class Profile {
        @SerializedName("firstName")
        @Expose
        private String firstName;
        @SerializedName("lastName")
        @Expose
        private String lastName;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }
    }

    public static class Status {
        @SerializedName("next")
        @Expose
        private List<Next> next;

        public List<Next> getNext() {
            return next;
        }
    }

    public static class Next {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("isCancelled")
        @Expose
        private Boolean isCancelled;
        @SerializedName("isFinal")
        @Expose
        private Boolean isFinal;
        @SerializedName("isPaused")
        @Expose
        private Boolean isPaused;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        /**
         * These three getters return the Boolean wrapper, so a missing flag reads as null and a
         * check like if (next.isFinal()) then throws.
         */
        public Boolean isCancelled() {
            return isCancelled;
        }

        public Boolean isFinal() {
            return isFinal;
        }

        public Boolean isPaused() {
            return isPaused;
        }
    }
}

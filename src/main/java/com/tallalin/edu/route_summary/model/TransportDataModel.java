/*
 * Holds the parsed body of the bus-pass verification report that
 * RouteSearchService.getTransportData fetches. Gson fills the fields by their @SerializedName
 * keys. The service builds its converter with GsonConverterFactory.create(), which uses a default
 * Gson, so the @Expose marks have no effect on that path. Wrapper fields are boxed, so a key
 * missing from the JSON leaves its field null rather than false or 0. The paging counters are
 * carried exactly as the server sends them, and nothing here checks them against the size of
 * items.
 */
package com.tallalin.edu.route_summary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransportDataModel {

    /**
     * Null when the key is absent.
     */
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;
    @SerializedName("pageNo")
    @Expose
    private Integer pageNo;
    /**
     * Stays null when the response has no "items" key; Gson replaces it only when the key is
     * present.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items = null;
    /**
     * pageSize, count, total and totalRecords are stored as received; no method here derives or
     * compares them.
     */
    @SerializedName("pageSize")
    @Expose
    private Integer pageSize;
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("totalRecords")
    @Expose
    private Integer totalRecords;

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }

    /**
     * One verified pass entry. Every value, including capacity and expirydate, is kept as raw
     * text, so no number or date parsing happens here and callers must convert if they need to.
     */
    public class Item {

        @SerializedName("classrollno")
        @Expose
        private String classrollno;
        @SerializedName("course")
        @Expose
        private String course;
        @SerializedName("expirydate")
        @Expose
        private String expirydate;
        @SerializedName("inchargename")
        @Expose
        private String inchargename;
        @SerializedName("inchargecontact")
        @Expose
        private String inchargecontact;
        @SerializedName("vehicleno")
        @Expose
        private String vehicleno;
        @SerializedName("studentname")
        @Expose
        private String studentname;
        @SerializedName("stopname")
        @Expose
        private String stopname;
        @SerializedName("route")
        @Expose
        private String route;
        /**
         * Passed through as text; this class neither builds nor checks it.
         */
        @SerializedName("picUrl")
        @Expose
        private String picUrl;
        @SerializedName("capacity")
        @Expose
        private String capacity;


        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }


        public String getRoute() {
            return route;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public String getStopname() {
            return stopname;
        }

        public void setStopname(String stopname) {
            this.stopname = stopname;
        }


        public String getStudentname() {
            return studentname;
        }

        public void setStudentname(String studentname) {
            this.studentname = studentname;
        }


        public String getClassrollno() {
            return classrollno;
        }

        public void setClassrollno(String classrollno) {
            this.classrollno = classrollno;
        }

        public String getCourse() {
            return course;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        public String getExpirydate() {
            return expirydate;
        }

        public void setExpirydate(String expirydate) {
            this.expirydate = expirydate;
        }

        public String getInchargename() {
            return inchargename;
        }

        public void setInchargename(String inchargename) {
            this.inchargename = inchargename;
        }

        public String getInchargecontact() {
            return inchargecontact;
        }

        public void setInchargecontact(String inchargecontact) {
            this.inchargecontact = inchargecontact;
        }

        public String getVehicleno() {
            return vehicleno;
        }

        public void setVehicleno(String vehicleno) {
            this.vehicleno = vehicleno;
        }


        /**
         * Kept as a String even though it may hold a count, so it must be parsed before any
         * arithmetic.
         */
        public String getCapacity() {
            return capacity;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }
    }
}

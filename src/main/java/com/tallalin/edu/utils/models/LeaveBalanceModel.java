/*
 * Gson mapping of a bare items list that reuses LeaveBalanceDevModel.Item, so both replies give
 * the same item type.
 */
package com.tallalin.edu.utils.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaveBalanceModel {
    @SerializedName("items")
    @Expose
    private List<LeaveBalanceDevModel.Item> items;

    public List<LeaveBalanceDevModel.Item> getItems() {
        return items;
    }
}

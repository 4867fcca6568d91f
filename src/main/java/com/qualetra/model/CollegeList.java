/*
 * Gson model for the college list reply. isSuccess stays a string, and the "college" array becomes
 * Collegeresult items, or null if missing.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollegeList {
    @SerializedName("isSuccess")
    private String isSuccess;
    @SerializedName("college")
    private List<Collegeresult> collegeresultList;

    public String getIsSuccess() {
        return isSuccess;
    }

    public List<Collegeresult> getCollegeresultList() {
        return collegeresultList;
    }
}

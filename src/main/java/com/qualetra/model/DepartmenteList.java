/*
 * Gson model for the department list reply. isSuccess stays a string, and the "department" array
 * becomes DepaetmentResult items, or null when the key is absent.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DepartmenteList {
    @SerializedName("isSuccess")
    private String isSuccess;
    @SerializedName("department")
    private List<DepaetmentResult> depaetmentResultList;

    public String getIsSuccess() {
        return isSuccess;
    }

    public List<DepaetmentResult> getDepaetmentResultList() {
        return depaetmentResultList;
    }
}

/*
 * Gson reply for a specialization lookup; isSuccess arrives as text, so compare it as a string,
 * and the list comes from the "specialization" key and stays null when that key is absent.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecializationList {
    @SerializedName("isSuccess")
    private String isSuccess;
    @SerializedName("specialization")
    private List<SpecializationResult> specializationResultList;

    public String getIsSuccess() {
        return isSuccess;
    }

    public List<SpecializationResult> getSpecializationResultList() {
        return specializationResultList;
    }
}

/*
 * Gson reply for the university lookup; isSuccess is text, and the list is read from the
 * "university" key and is null when that key is missing.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UniversityList {
    @SerializedName("isSuccess")
    private String isSuccess;
    @SerializedName("university")
    private List<UniversityResult> universityResultList;

    public String getIsSuccess() {
        return isSuccess;
    }

    public List<UniversityResult> getUniversityResultList() {
        return universityResultList;
    }
}

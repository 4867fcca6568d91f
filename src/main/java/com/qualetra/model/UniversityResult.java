/*
 * Holds one university as a name and an id, read from uniName and uniId or built with the
 * constructor.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

public class UniversityResult {
    @SerializedName("uniName")
    private String uniName;
    @SerializedName("uniId")
    private String uniId;

    /**
     * The constructor takes the id, then the name, the opposite of the field order. Both are
     * Strings, so the compiler does not catch a swap.
     */
    public UniversityResult(String uniId, String uniName) {
        this.uniId = uniId;
        this.uniName = uniName;
    }

    public void setUniName(String uniName) {
        this.uniName = uniName;
    }

    public String getUniName() {
        return uniName;
    }

    public void setUniId(String uniId) {
        this.uniId = uniId;
    }

    public String getUniId() {
        return uniId;
    }

    @Override
    public String toString() {
        return
                "UniversityResult{" +
                        "uniName = '" + uniName + '\'' +
                        ",uniId = '" + uniId + '\'' +
                        "}";
    }
}

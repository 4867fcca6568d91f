/*
 * Holds one specialization as a name and an id, read from specialName and specialId or built
 * directly with the constructor.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

public class SpecializationResult {
    @SerializedName("specialName")
    private String specialName;
    @SerializedName("specialId")
    private String specialId;

    /**
     * The constructor takes the id first and the name second, the reverse of the field order. Both
     * are Strings, so swapped arguments compile without any warning.
     */
    public SpecializationResult(String specialId, String specialName) {
        this.specialId = specialId;
        this.specialName = specialName;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public String getSpecialName() {
        return specialName;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getSpecialId() {
        return specialId;
    }

    @Override
    public String toString() {
        return
                "SpecializationResult{" +
                        "specialName = '" + specialName + '\'' +
                        ",specialId = '" + specialId + '\'' +
                        "}";
    }
}

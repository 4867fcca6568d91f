/*
 * Holds one college entry as an id and a display name. Gson fills it from the keys clgId and
 * clgName, or code builds it with the constructor, which takes the id first.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

public class Collegeresult {
    @SerializedName("clgId")
    private String clgId;
    @SerializedName("clgName")
    private String clgName;

    public Collegeresult(String clgId, String clgName) {
        this.clgId = clgId;
        this.clgName = clgName;
    }

    public void setClgId(String clgId) {
        this.clgId = clgId;
    }

    public String getClgId() {
        return clgId;
    }

    public void setClgName(String clgName) {
        this.clgName = clgName;
    }

    public String getClgName() {
        return clgName;
    }

    @Override
    public String toString() {
        // Produces debug text only: each value is printed as is between quotes, so a null field
        // shows as null.
        return
                "Collegeresult{" +
                        "clgId = '" + clgId + '\'' +
                        ",clgName = '" + clgName + '\'' +
                        "}";
    }
}

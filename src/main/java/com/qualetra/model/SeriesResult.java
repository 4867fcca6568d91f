/*
 * Gson model for one series entry: the id and two title strings are filled from the JSON keys of
 * the same names and only read back through getters.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

public class SeriesResult {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("title1")
    private String title1;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle1() {
        return title1;
    }
}

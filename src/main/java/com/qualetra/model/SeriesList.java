/*
 * Wraps a reply listing series: a String success flag, a message and a list of SeriesResult
 * entries.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SeriesList {
    @SerializedName("isSuccess")
    private String isSuccess;
    @SerializedName("message")
    private String message;
    /**
     * The list is read from the JSON key Category, not a key matching the field name. If the
     * annotation no longer matches the payload, the list stays null.
     */
    @SerializedName("Category")
    private ArrayList<SeriesResult> seriesResults;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<SeriesResult> getSeriesResults() {
        return seriesResults;
    }

    public void setSeriesResults(ArrayList<SeriesResult> seriesResults) {
        this.seriesResults = seriesResults;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }
}

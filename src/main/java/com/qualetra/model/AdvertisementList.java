/*
 * Gson model for the advertisement list reply. isSuccess is read as a real boolean and
 * "advertisement" as AdvertisementResult items; a missing key leaves false or null.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdvertisementList {
    @SerializedName("isSuccess")
    private boolean success;
    @SerializedName("advertisement")
    private ArrayList<AdvertisementResult> advertisementResults;

    public boolean getSuccess() {
        return success;
    }

    public ArrayList<AdvertisementResult> getAdvertisementResults() {
        return advertisementResults;
    }
}

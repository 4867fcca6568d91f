/*
 * Gson model for the city list reply. isSuccess is kept as a string here, and the "cities" list is
 * also reachable as a public field.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityList {
    @SerializedName("isSuccess")
    private String isSuccess;
    @SerializedName("cities")
    public ArrayList<CityResult> cityResultArrayList;

    public String getIsSuccess() {
        return isSuccess;
    }

    public ArrayList<CityResult> getCityResultArrayList() {
        return cityResultArrayList;
    }
}

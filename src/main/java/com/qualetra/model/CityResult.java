/*
 * One entry of the "cities" array, mapping id and name to cityId and cityName. The constructor
 * lets code build entries without Gson.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

public class CityResult {
    @SerializedName("id")
    private String cityId;
    @SerializedName("name")
    private String cityName;

    public CityResult(String cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}

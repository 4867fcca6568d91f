/*
 * Gson model for the profile reply. isSuccess stays a string, and the "profile" array becomes
 * ProfileItem entries, or null when the key is absent.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProfileResponse {
    @SerializedName("isSuccess")
    private String isSuccess;
    @SerializedName("profile")
    private ArrayList<ProfileItem> profileItems;

    public String getIsSuccess() {
        return isSuccess;
    }

    public ArrayList<ProfileItem> getProfileItems() {
        return profileItems;
    }
}

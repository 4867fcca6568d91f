package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one profile entry. The notification flags read "0" for on and "1" for off; photo
 * stays null when the user has none.
 */
public class ProfileItem {
    @SerializedName("id")
    private String id;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("email")
    private String email;
    @SerializedName("first_name")
    private String first_name;
    @SerializedName("push_notification")
    private String push_notification;
    @SerializedName("email_notification")
    private String email_notification;
    @SerializedName("photo")
    private String photo;

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getPush_notification() {
        return push_notification;
    }

    public String getEmail_notification() {
        return email_notification;
    }

    public String getPhoto() {
        return photo;
    }
}

package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to an OTP request. The OTP itself goes only to the mobile; the login request carries what
 * the user typed for the server to check. new_user is "yes" for a mobile that has no account yet.
 */
public class OTPResponse {
    @SerializedName("isSuccess")
    private boolean isSuccess;
    @SerializedName("message")
    private String message;
    @SerializedName("new_user")
    private String newUser;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public String getNewUser() {
        return newUser;
    }
}

package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to an OTP request. otp is a number, so compare it with the parsed input; new_user is
 * "yes" for a mobile that has no account yet.
 */
public class OTPResponse {
    @SerializedName("isSuccess")
    private boolean isSuccess;
    @SerializedName("message")
    private String message;
    @SerializedName("otp")
    private int otp;
    @SerializedName("new_user")
    private String newUser;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getOtp() {
        return otp;
    }

    public String getNewUser() {
        return newUser;
    }
}

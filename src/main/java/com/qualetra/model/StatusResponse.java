/*
 * Gson reply whose isSuccess is a real boolean, unlike the string flags of the other replies here,
 * paired with a message text.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @SerializedName("isSuccess")
    private boolean isSuccess;
    @SerializedName("message")
    private String message;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Gson reply for a submit call; isSuccess stays a string to be compared as text, alongside the
 * server's message.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

public class SubmitResponse {
    @SerializedName("isSuccess")
    private String isSuccess;
    @SerializedName("message")
    private String message;

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }
}

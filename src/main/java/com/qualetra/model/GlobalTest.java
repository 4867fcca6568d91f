package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

/**
 * Maintenance check reply. app is "0" while the app is live; otherwise txt holds the text to show.
 */
public class GlobalTest {
    @SerializedName("isSuccess")
    private boolean isSuccess;
    @SerializedName("app")
    private String app;
    @SerializedName("txt")
    private String txt;

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public String getApp() {
        return app;
    }

    public String getTxt() {
        return txt;
    }
}

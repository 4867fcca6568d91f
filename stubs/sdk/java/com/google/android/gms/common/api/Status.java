package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status: the outcome of a call.
 */
public final class Status {

    private final String statusCode;

    public Status(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}

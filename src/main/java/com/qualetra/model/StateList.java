/*
 * Gson reply holding the states read from the "states" key; isSuccess is kept as text, and the
 * list is null rather than empty when the key is missing.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StateList {
    @SerializedName("isSuccess")
    private String isSuccess;
    @SerializedName("states")
    private ArrayList<StateResult> stateResultArrayList;

    public String getIsSuccess() {
        return isSuccess;
    }

    public ArrayList<StateResult> getStateResultArrayList() {
        return stateResultArrayList;
    }
}

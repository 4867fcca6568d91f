/*
 * One state as Gson reads it from the "id" and "name" keys; the constructor builds the same pair
 * in code, and the getters only read it back.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

public class StateResult {
    @SerializedName("id")
    private String stateId;
    @SerializedName("name")
    private String stateName;

    public StateResult(String stateId, String stateName) {
        this.stateId = stateId;
        this.stateName = stateName;
    }

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }
}

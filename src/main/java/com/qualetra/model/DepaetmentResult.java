/*
 * One entry of the "department" array, with id and name. The constructor allows building entries
 * in code as well as through Gson.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

public class DepaetmentResult {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public DepaetmentResult(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

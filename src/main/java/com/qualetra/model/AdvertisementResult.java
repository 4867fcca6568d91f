package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one advertisement. video is a path relative to the host; duration is in ms, as
 * a string.
 */
public class AdvertisementResult {
    @SerializedName("id")
    private String id;
    @SerializedName("video")
    private String video;
    @SerializedName("duration")
    private String duration;

    public String getId() {
        return id;
    }

    public String getVideo() {
        return video;
    }

    public String getDuration() {
        return duration;
    }
}

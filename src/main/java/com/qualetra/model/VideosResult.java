package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one video. image and video are paths relative to the host; duration is the
 * user's played position in ms, as a string.
 */
public class VideosResult {
    @SerializedName("id")
    private String id;
    @SerializedName("image")
    private String image;
    @SerializedName("video")
    private String video;
    @SerializedName("played")
    private String played;
    @SerializedName("duration")
    private String duration;
    @SerializedName("pop_image")
    private String pop_image;
    @SerializedName("bought_by_me")
    private String bought_by_me;
    @SerializedName("desc")
    private String desc;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public String getPlayed() {
        return played;
    }

    public String getDuration() {
        return duration;
    }

    public String getPop_image() {
        return pop_image;
    }

    public String getBought_by_me() {
        return bought_by_me;
    }

    public String getDesc() {
        return desc;
    }
}

/*
 * Holds one video entry that Gson fills from a JSON object with the keys image, videoId, video and
 * title, each stored as raw text behind a getter and setter pair.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

/**
 * Has no explicit constructor, so the default one leaves all four fields null until Gson or the
 * setters fill them.
 */
public class VideosItem {

    @SerializedName("image")
    private String image;

    @SerializedName("videoId")
    private String videoId;

    @SerializedName("video")
    private String video;

    @SerializedName("title")
    private String title;

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo() {
        return video;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Prints each field under its JSON key in single quotes, with a null field shown as 'null'.
     */
    @Override
    public String toString() {
        return
                "VideosItem{" +
                        "image = '" + image + '\'' +
                        ",videoId = '" + videoId + '\'' +
                        ",video = '" + video + '\'' +
                        ",title = '" + title + '\'' +
                        "}";
    }
}

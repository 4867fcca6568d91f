/*
 * Wraps a reply listing videos: a String success flag, a message, and the entries under the JSON
 * key videos, each bound to a VideosResult.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoList {
    @SerializedName("isSuccess")
    private String isSuccess;
    @SerializedName("message")
    private String message;
    /**
     * If the reply omits the videos key, this list is null rather than empty, so callers check for
     * null before iterating.
     */
    @SerializedName("videos")
    private ArrayList<VideosResult> videosResults;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<VideosResult> getVideosResults() {
        return videosResults;
    }

    public void setVideosResults(ArrayList<VideosResult> videosResults) {
        this.videosResults = videosResults;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }
}

/*
 * Gson model for the course list reply. isSuccess stays a string, and the "course" array becomes
 * CourseResult items, or null if missing.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseList {
    @SerializedName("isSuccess")
    private String isSuccess;
    @SerializedName("course")
    private List<CourseResult> courseResultList;

    public String getIsSuccess() {
        return isSuccess;
    }

    public List<CourseResult> getCourseResultList() {
        return courseResultList;
    }
}

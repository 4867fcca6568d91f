/*
 * One entry of the "course" array, mapping id and name to courseId and courseName. The constructor
 * lets code build an entry without going through Gson.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

public class CourseResult {
    @SerializedName("id")
    private String courseId;
    @SerializedName("name")
    private String courseName;

    public CourseResult(String courseId, String courseName) {
        this.courseId = courseId;
        this.courseName = courseName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }
}

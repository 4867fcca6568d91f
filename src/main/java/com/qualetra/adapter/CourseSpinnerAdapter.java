/*
 * Only turns a CourseResult into its getCourseName text. Counting, lookup and row views, with or
 * without the arrow, come from NameSpinnerAdapter.
 */
package com.qualetra.adapter;

import android.content.Context;

import com.qualetra.model.CourseResult;

import java.util.List;

/**
 * Spinner adapter showing each course's name.
 */
public class CourseSpinnerAdapter extends NameSpinnerAdapter<CourseResult> {

    public CourseSpinnerAdapter(Context context, List<CourseResult> courseResults) {
        super(context, courseResults);
    }

    @Override
    protected String name(CourseResult course) {
        return course.getCourseName();
    }
}

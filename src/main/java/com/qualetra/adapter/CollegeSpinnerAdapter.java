/*
 * Only turns a Collegeresult into its getClgName text. Counting, lookup and row views, with or
 * without the arrow, come from NameSpinnerAdapter.
 */
package com.qualetra.adapter;

import android.content.Context;

import com.qualetra.model.Collegeresult;

import java.util.List;

/**
 * Spinner adapter showing each college's name.
 */
public class CollegeSpinnerAdapter extends NameSpinnerAdapter<Collegeresult> {

    public CollegeSpinnerAdapter(Context context, List<Collegeresult> collegeResults) {
        super(context, collegeResults);
    }

    @Override
    protected String name(Collegeresult college) {
        return college.getClgName();
    }
}

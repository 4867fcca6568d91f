/*
 * Only turns a UniversityResult into its getUniName text. Counting, item lookup, position ids and
 * the styled TextView rows come from NameSpinnerAdapter.
 */
package com.qualetra.adapter;

import android.content.Context;

import com.qualetra.model.UniversityResult;

import java.util.List;

/**
 * Spinner adapter showing each university's name.
 */
public class UniversitySpinnerAdapter extends NameSpinnerAdapter<UniversityResult> {

    public UniversitySpinnerAdapter(Context context, List<UniversityResult> universityResults) {
        super(context, universityResults);
    }

    @Override
    protected String name(UniversityResult university) {
        return university.getUniName();
    }
}

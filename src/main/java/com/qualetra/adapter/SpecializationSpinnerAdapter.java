/*
 * Only turns a SpecializationResult into its getSpecialName text. Counting, item lookup, position
 * ids and the styled rows, with or without the arrow, come from NameSpinnerAdapter.
 */
package com.qualetra.adapter;

import android.content.Context;

import com.qualetra.model.SpecializationResult;

import java.util.List;

/**
 * Spinner adapter showing each specialization's name.
 */
public class SpecializationSpinnerAdapter extends NameSpinnerAdapter<SpecializationResult> {

    public SpecializationSpinnerAdapter(Context context, List<SpecializationResult> specializationResults) {
        super(context, specializationResults);
    }

    @Override
    protected String name(SpecializationResult specialization) {
        return specialization.getSpecialName();
    }
}

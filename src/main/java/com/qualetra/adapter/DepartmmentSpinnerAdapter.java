/*
 * Only turns a DepaetmentResult into its getName text. Count, item lookup, position ids and the
 * styled TextView rows are all inherited from NameSpinnerAdapter.
 */
package com.qualetra.adapter;

import android.content.Context;

import com.qualetra.model.DepaetmentResult;

import java.util.ArrayList;

/**
 * Spinner adapter showing each department's name.
 */
public class DepartmmentSpinnerAdapter extends NameSpinnerAdapter<DepaetmentResult> {

    public DepartmmentSpinnerAdapter(Context context, ArrayList<DepaetmentResult> departmentResults) {
        super(context, departmentResults);
    }

    @Override
    protected String name(DepaetmentResult department) {
        return department.getName();
    }
}

/*
 * Only turns a StateResult into its getStateName text. Counting, lookup and row views, with or
 * without the arrow, come from NameSpinnerAdapter.
 */
package com.qualetra.adapter;

import android.content.Context;

import com.qualetra.model.StateResult;

import java.util.ArrayList;

/**
 * Spinner adapter showing each state's name.
 */
public class StateSpinnerAdapter extends NameSpinnerAdapter<StateResult> {

    public StateSpinnerAdapter(Context context, ArrayList<StateResult> stateResults) {
        super(context, stateResults);
    }

    @Override
    protected String name(StateResult state) {
        return state.getStateName();
    }
}

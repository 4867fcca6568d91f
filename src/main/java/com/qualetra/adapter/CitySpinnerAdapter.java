/*
 * Only maps a CityResult to its getCityName text. Counting, item lookup and the 14sp white row
 * views come from NameSpinnerAdapter.
 */
package com.qualetra.adapter;

import android.content.Context;

import com.qualetra.model.CityResult;

import java.util.ArrayList;

/**
 * Spinner adapter showing each city's name.
 */
public class CitySpinnerAdapter extends NameSpinnerAdapter<CityResult> {

    public CitySpinnerAdapter(Context context, ArrayList<CityResult> cityResults) {
        super(context, cityResults);
    }

    @Override
    protected String name(CityResult city) {
        return city.getCityName();
    }
}

/*
 * Base class for the app's spinner adapters. A subclass supplies only name(). getView and
 * getDropDownView both build rows through row() and differ only in the end drawable they pass. The
 * list is stored as the same reference the caller passed, so later changes to it show once the
 * adapter is notified.
 */
package com.qualetra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.qualetra.R;

import java.util.List;

/**
 * Spinner adapter showing each entry's name, in the manner of CreateTicketActivity's priority
 * spinner. The closed spinner adds a drop-down arrow, the drop-down rows do not.
 */
public abstract class NameSpinnerAdapter<T> extends BaseAdapter implements SpinnerAdapter {
    private final Context context;
    private final List<T> items;

    public NameSpinnerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract String name(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(position, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(position, R.drawable.ic_arrow_drop_down_black_24dp);
    }

    /**
     * convertView is ignored, so a new TextView is built for every call. An arrow of 0 means no
     * end drawable, since setCompoundDrawablesWithIntrinsicBounds treats resource id 0 as none.
     */
    private TextView row(int position, int arrow) {
        TextView txt = new TextView(context);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is given in pixels, not dp; the text size of 14 is in sp.
        txt.setPadding(16, 16, 16, 16);
        txt.setTextSize(14);
        txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrow, 0);
        txt.setText(name(items.get(position)));
        txt.setTextColor(Color.parseColor("#000000"));
        txt.setBackgroundColor(Color.parseColor("#ffffff"));
        return txt;
    }
}

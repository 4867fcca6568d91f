/*
 * Pager adapter whose pages are ImageViews built on demand, one per List_data entry.
 * instantiateItem creates the view, loads the entry's image with Glide center-cropped, and adds it
 * to the container. destroyItem removes that same view again. The page view itself serves as the
 * key object, which is why isViewFromObject compares by identity.
 */
package com.qualetra.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualetra.activities.CategoryVideoListActivity1;
import com.qualetra.model.List_data;

import java.util.List;

/**
 * Banner pages for the dashboard pager. Tapping a banner opens the video list of its category.
 */
public class SlidingImage_Adapter extends PagerAdapter {
    private final Context context;
    private final List<List_data> list_dataList;

    public SlidingImage_Adapter(Context context, List<List_data> list_dataList) {
        this.context = context;
        this.list_dataList = list_dataList;
    }

    @Override
    public int getCount() {
        return list_dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The entry's name becomes the accessibility description of the banner.
        imageView.setContentDescription(list_dataList.get(position).getName());
        Glide.with(context).load("https://videohost.example/" + list_dataList.get(position).getImage()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CategoryVideoListActivity1.class);
                // position is final and captured by the listener. The tap reads the entry at that
                // index when it is clicked, not when the page was built.
                intent.putExtra("category_id", list_dataList.get(position).getCat_id());
                context.startActivity(intent);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

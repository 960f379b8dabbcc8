/*
 * Supplies an adapter view with a fixed set of thumbnails. Every slot in mThumbIds holds the same
 * drawable, so the item count is the array length and each position's view is built from the
 * resource at that index.
 */
package com.bridarel.army;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapterold extends BaseAdapter {
    private Context mContext;

    public ImageAdapterold(Context c) {
        mContext = c;
    }

    public int getCount() {
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        return mThumbIds[position];
    }

    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh ImageView is created on each call and convertView is not reused, so scrolling
        // allocates a new view for each visible item.
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(mThumbIds[position]);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // AbsListView.LayoutParams takes pixels, so each thumbnail is 70 by 70 pixels whatever the
        // screen density, center-cropped to fill that square.
        imageView.setLayoutParams(new AbsListView.LayoutParams(70, 70));
        return imageView;
    }
    
    // references to our images
    public Integer[] mThumbIds = {
            R.drawable.bricky, R.drawable.bricky,
            R.drawable.bricky, R.drawable.bricky,
            R.drawable.bricky, R.drawable.bricky,
            R.drawable.bricky, R.drawable.bricky,
            R.drawable.bricky, R.drawable.bricky,
            R.drawable.bricky, R.drawable.bricky,
            R.drawable.bricky, R.drawable.bricky,
            R.drawable.bricky, R.drawable.bricky,
            R.drawable.bricky, R.drawable.bricky,
            R.drawable.bricky, R.drawable.bricky,
            R.drawable.bricky, R.drawable.bricky,
            R.drawable.bricky, R.drawable.bricky,
            R.drawable.bricky, R.drawable.bricky,
            R.drawable.bricky, R.drawable.bricky,
            R.drawable.bricky, R.drawable.bricky,
            R.drawable.bricky, R.drawable.bricky
    };

}

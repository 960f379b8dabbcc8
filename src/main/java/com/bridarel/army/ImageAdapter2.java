package com.bridarel.army;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The wall: 42 bricks in the level's theme (BattleMain.BRI), each cell height x width pixels.
 * Every brick carries a String tag, which a wrong answer turns into "nono".
 */
public class ImageAdapter2 extends BaseAdapter {
	private static final int BRICKS = 42;
	private Context mContext;
	private int height, width;

	/**
	 * level and url name the level the wall belongs to; the bricks look the same on every level.
	 */
	public ImageAdapter2(Context c, int height, int width, int level, String url) {
		mContext = c;
		this.height = height;
		this.width = width;
	}

	public int getCount() {
		return BRICKS;
	}

	public Object getItem(int position) {
		return BattleMain.BRI;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			return convertView;
		}
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(BattleMain.BRI);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
		imageView.setTag("brick");
		return imageView;
	}
}

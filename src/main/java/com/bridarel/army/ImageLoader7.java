package com.bridarel.army;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * ImageLoader that shows the picture as a view's background.
 */
public class ImageLoader7 extends ImageLoader {

	private final Context context;

	public ImageLoader7(Context context) {
		super(context);
		this.context = context;
	}

	public void DisplayImage(String url, View view) {
		load(url, view);
	}

	@Override
	protected void show(Bitmap bitmap, Object target) {
		((View) target).setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
	}
}

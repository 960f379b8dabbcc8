/*
 * Shows a downloaded picture as a view's background, with downloading and caching done by
 * ImageLoader.
 */
package com.bridarel.army;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * ImageLoader that shows the picture as a view's background.
 */
public class ImageLoader7 extends ImageLoader {

	public ImageLoader7(Context context) {
		super(context);
	}

	public void DisplayImage(String url, View view) {
		load(url, view);
	}

	/**
	 * Every target ends here, including one passed through the inherited DisplayImage for an
	 * ImageView, so it always gets a background rather than an image.
	 */
	@Override
	protected void show(Bitmap bitmap, Object target) {
		View view = (View) target;
		view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
	}
}

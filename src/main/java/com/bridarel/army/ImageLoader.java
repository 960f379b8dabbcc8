/*
 * Downloads a picture into a file named after its URL, decodes it and hands it to the main thread
 * to be shown. load does the work on a pool that every loader shares, getBitmap reuses a cached
 * file or fetches it over HTTP, and show, which subclasses override, puts the bitmap on its
 * target.
 */
package com.bridarel.army;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture from its URL off the main thread, keeps it in the FileCache, and shows it.
 */
public class ImageLoader {

	/**
	 * The pool is static, so all loaders share three threads and at most three downloads or
	 * decodes run at once.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final FileCache fileCache;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		fileCache = new FileCache(context);
	}

	public void DisplayImage(String url, ImageView imageView) {
		load(url, imageView);
	}

	/**
	 * target is an Object so a subclass can pass whatever view kind its show expects; when the
	 * bitmap is null nothing is posted and the target keeps what it had.
	 */
	protected void load(final String url, final Object target) {
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				if (bitmap != null) {
					handler.post(new Runnable() {
						public void run() {
							show(bitmap, target);
						}
					});
				}
			}
		});
	}

	protected void show(Bitmap bitmap, Object target) {
		((ImageView) target).setImageBitmap(bitmap);
	}

	/**
	 * A file already in the cache is decoded without any network use.
	 */
	private Bitmap getBitmap(String url) {
		File f = fileCache.getFile(url);
		if (!f.exists()) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(f);
				byte[] buffer = new byte[8192];
				for (int n; (n = is.read(buffer)) != -1;) {
					os.write(buffer, 0, n);
				}
				os.close();
				is.close();
				conn.disconnect();
			} catch (Exception e) {
				// Any failure deletes the part-written file, so the next call downloads again
				// instead of decoding a broken file.
				f.delete();
				return null;
			}
		}
		return BitmapFactory.decodeFile(f.getPath());
	}
}

package com.bridarel.army;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one sound clip at a time; a new clip stops the one before it.
 */
public class music {

	private static MediaPlayer mp = null;

	public static void play(Context context, int resource) {
		stop(context);
		mp = MediaPlayer.create(context, resource);
		if (mp != null) {
			mp.start();
		}
	}

	public static void stop(Context context) {
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}
}

package com.bridarel.army;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Counts the rounds played and says when an interstitial is due: every "interref" rounds, a
 * number that the newest message ("adrefresh") sets.
 */
public class AdCounter {

	private static final int DEFAULT_REFRESH = 5;
	private SharedPreferences sharedPrefs;

	public AdCounter(Context context) {
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void setInterRef(int refresh) {
		sharedPrefs.edit().putInt("interref", refresh).apply();
	}

	/**
	 * Counts this round; true when it is a multiple of the refresh number. A refresh number below
	 * 1 shows no ads.
	 */
	public boolean tenTen() {
		int refresh = sharedPrefs.getInt("interref", DEFAULT_REFRESH);
		int rounds = sharedPrefs.getInt("adrounds", 0) + 1;
		sharedPrefs.edit().putInt("adrounds", rounds).apply();
		return refresh > 0 && rounds % refresh == 0;
	}
}

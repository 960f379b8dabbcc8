/*
 * Shows the how-to-play layout, and its reddo1 button closes the screen, returning to the one that
 * opened it.
 */
package com.bridarel.army;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Info screen: how to play the game.
 */
public class MyInfo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo);
		findViewById(R.id.reddo1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}

/*
 * Plays one video in a YouTube player view. onCreate reads the id, title and artist from the
 * intent extras and starts the player, whose callbacks come back to this screen. On success the
 * video is loaded, and on failure the reason is written into the viderror view.
 */
package com.bridarel.army;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays the video of a message: "vid" is the video id, shown under "vidtitle" and "vidartiste".
 */
public class ShowVideo extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

	private String videoid;
	private TextView vtitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showvideo);
		videoid = getIntent().getStringExtra("vid");
		vtitle = (TextView) findViewById(R.id.vidtitle);
		vtitle.setText(getIntent().getStringExtra("vidtitle"));
		((TextView) findViewById(R.id.vidartiste)).setText(getIntent().getStringExtra("vidartiste"));
		findViewById(R.id.reddo1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((YouTubePlayerView) findViewById(R.id.youtube_view)).initialize("YOUR_YOUTUBE_API_KEY", this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {
		// A player restored from saved state already holds its video, so the video is loaded only
		// on a fresh start.
		if (!wasRestored) {
			player.loadVideo(videoid);
		}
	}

	/**
	 * errorReason.toString() fills the placeholder in the error_player string.
	 */
	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		((TextView) findViewById(R.id.viderror)).setText(
				String.format(getString(R.string.error_player), errorReason.toString()));
	}
}

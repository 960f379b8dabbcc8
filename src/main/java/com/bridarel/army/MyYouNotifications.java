/*
 * Shows the list of messages in a ListView fed by NotiAdapter, and can play a YouTube video in a
 * player view. getDi stores a video id and starts the player only when the view's tag matches it.
 * The player's success callback then loads that id, and a recoverable failure shows a dialog whose
 * result leads onActivityResult to try again. getFeed and setFeed load the same kind of records
 * into a RecyclerView instead.
 */
package com.bridarel.army;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyYouNotifications extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {
	private static final int RECOVERY_DIALOG_REQUEST = 1;
	private YouTubePlayerView youTubeView;
	private String videoid;private ParseQueryAdapter<MyNoti> mainAdapter;
	private Tracker mTracker; private String screenname="youvideos";
	private NotiAdapter lAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mynoti);
		// *** initialize the Google Analytics  mTracker
		AppController application = AppController.getInstance();
		mTracker = application.getDefaultTracker();
		mTracker.setScreenName(screenname);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		 View backy=findViewById(R.id.baa);
	        backy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// CLEAR_TOP drops any activities above an existing ChooseArmy instead of
					// stacking a new copy on top.
					Intent i = new Intent(MyYouNotifications.this, ChooseArmy.class);
		            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            startActivity(i);
					finish();
				}
			});
	
			
	        ListView listView = (ListView) findViewById(R.id.eXeX);

	        lAdapter= new NotiAdapter(this); 
	         // Starts the adapter's query; the ListView gets rows once results arrive.
	         lAdapter.loadObjects();
	         listView.setAdapter(lAdapter); 
	        		
		Typeface font = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");
TextView tp=(TextView)findViewById(R.id.leadee);tp.setTypeface(font);

		Toast.makeText(this, "loading messages", Toast.LENGTH_LONG).show();
	}


	/**
	 * The player starts only when the id matches the view's tag, ignoring case; for example tag
	 * "Ab1" with id "ab1" starts it, while "ab2" does nothing. The id is stored first because
	 * onInitializationSuccess reads videoid.
	 */
	public void getDi(String vidurl,YouTubePlayerView yoyo) {
		videoid = vidurl;
		String confirm=(String) yoyo.getTag();
		if(videoid.equalsIgnoreCase(confirm)){
			yoyo.initialize("YOUR_YOUTUBE_API_KEY", this);
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		// A recoverable error shows a dialog tagged with RECOVERY_DIALOG_REQUEST, which
		// onActivityResult watches for; any other error is shown in a toast using the error_player
		// format string.
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			String errorMessage = String.format(
					getString(R.string.error_player), errorReason.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {

		// A restored player already holds its video, so it is loaded only on a fresh start.
		if (!wasRestored) {
			player.loadVideo(videoid);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			// Retry initialization if user performed a recovery action
			getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY",
					this);
		}
	}

	private YouTubePlayer.Provider getYouTubePlayerProvider() {
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}
	
	
	/**
	 * Gets up to 100 MyNoti records whose "newshow" contains "yes", newest first.
	 * Cache-then-network can call done twice, once from the cache and once from the network, so
	 * setFeed may run twice. On an error setFeed is not called.
	 */
	public void getFeed() { 

		ParseQuery<MyNoti> query = ParseQuery.getQuery(MyNoti.class);
		query.whereContains("newshow", "yes");
		query.orderByDescending("createdAt");
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
		query.setMaxCacheAge(86400L);          
		query.setLimit(100);
		query.findInBackground(new FindCallback<MyNoti>() {
			@Override
			public void done(List<MyNoti> itemList, ParseException arg1) {
				if (arg1 == null) { 
					setFeed(itemList);

				}
			}// on done
		}); // Do in Background

	}// get feed
	
	
	private void setFeed(List<MyNoti> feedlist) {
       // defines the layout manager to use for the list
       final RecyclerView mRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);
       LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
       mRecyclerView.setLayoutManager(mLinearLayoutManager);
       // A new adapter is made on each call, so a second result set replaces the first.
       FeedRecycleAdapter frAdapter = new FeedRecycleAdapter(MyYouNotifications.this, (ArrayList<MyNoti>) feedlist);
       
       // sets the frAdapter to be used with the RecyclerView
       mRecyclerView.setAdapter(frAdapter);
       
       
	}
	
	@Override
	  protected void onResume() {
	    super.onResume();
	    // The screen name is set again before each hit, because the tracker is shared and another
	    // screen may have changed it.
	    mTracker.setScreenName(screenname);
	    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        
	      }
	
}

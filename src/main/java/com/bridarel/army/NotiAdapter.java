/*
 * Adapter that fills each row of the message list from MyNoti records whose "newshow" contains
 * "yes", newest first, loaded cache first and then from the network. The constructor sets up the
 * shared image loader with a disk cache in its own folder and options for a stub image and
 * caching. getItemView shows the picture frame only when a picture URL exists. It shows a play
 * button only when the video URL is longer than four characters; tapping it opens ShowVideo with
 * the URL, message and title. getUserCountry is a separate lookup of the device's two-letter
 * country code.
 */
package com.bridarel.army;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;

import java.io.File;
import java.util.Locale;

public class NotiAdapter extends ParseQueryAdapter<MyNoti> {
	private int myposition = 1;private com.nostra13.universalimageloader.core.ImageLoader imageLoader;private DisplayImageOptions options;
	private Context context;

	public NotiAdapter(Context context) {
		super(context, new ParseQueryAdapter.QueryFactory<MyNoti>() {
			public ParseQuery<MyNoti> create() {
				ParseQuery query = new ParseQuery(
						"MyNoti");query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
				query.whereContains("newshow", "yes");
				query.orderByDescending("createdAt");
				return query;
			}
		});
		this.context = context; 
		// Images go to their own cache folder with no size limit, and file names come from a hash
		// of each URL.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "mywallmessage");
		

		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance(); 
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
      .discCache(new UnlimitedDiscCache(cacheDir))
      .discCacheFileNameGenerator(new HashCodeFileNameGenerator())      
         .build();
imageLoader.init(config);

// The stub image shows while a picture loads, and each image is kept both in memory and on disk.
options = new DisplayImageOptions.Builder()
.showStubImage(R.drawable.army_unknown_photo) 
.cacheInMemory()           
.cacheOnDisc()
.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
.build();
	}

	@Override
	public View getItemView(MyNoti scor,
			View v, ViewGroup parent) {
		// Rows are reused by the list, so every field below is set or hidden on each call, not
		// just on first inflate.
		if (v == null) {
			v = View.inflate(getContext(), R.layout.notificationlist4, null);
		}
		super.getItemView(scor, v, parent);  
		 Typeface fonta = Typeface.createFromAsset(context.getAssets(),"Roboto-Bold.ttf");
		 Typeface fonti = Typeface.createFromAsset(context.getAssets(),"Roboto-Regular.ttf");
		final String piclo = scor.getPicUrl(), vidurl=scor.getVidUrl(),vidtit=scor.getMessage(),vidartiste=scor.getTitle();
		
		FrameLayout mediaframe=(FrameLayout)v.findViewById(R.id.frameme);
		
		// No picture URL hides the whole frame, including the play button, whatever the video URL
		// is.
		if(piclo==null){
			mediaframe.setVisibility(View.GONE);
			
		}else{
			mediaframe.setVisibility(View.VISIBLE);
			ImageView picImage = (ImageView) v.findViewById(R.id.icon);
			//ImageButton
			ImageButton playButt = (ImageButton) v.findViewById(R.id.imeebee);
			if(vidurl!=null){
				// Needs at least five characters: "abcde" shows the button, while "" or "abcd"
				// hide it. The listener is set on each bind so a reused row plays its own video.
				if(vidurl.length()>4){
								
					playButt.setVisibility(View.VISIBLE);
					
				playButt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callVideo(vidurl,vidtit,vidartiste);
					}
				});
				}else{
					playButt.setVisibility(View.INVISIBLE);
				}
			}else{
				//hide video button
				playButt.setVisibility(View.INVISIBLE);
			}
			
			imageLoader.displayImage(piclo,picImage,options);
			
		}
		//	TextView country
				TextView coun = (TextView) v.findViewById(R.id.country);
				// Every MyNoti here has a creation date, because the query reads saved records.
				coun.setText(scor.getCreatedAt().toLocaleString());
				
		TextView titleTextView = (TextView) v.findViewById(R.id.namey);
		if (scor.getTitle() != null) {
			titleTextView.setText(""+ scor.getTitle());
			titleTextView.setVisibility(View.VISIBLE);titleTextView.setTypeface(fonta);
		}else{titleTextView.setVisibility(View.GONE);}
		TextView ratingTextView = (TextView) v.findViewById(R.id.scorey);
		if (scor.getMessage() != null) {
			ratingTextView.setText(""+scor.getMessage());ratingTextView.setVisibility(View.VISIBLE);ratingTextView.setTypeface(fonti);
			}else{ratingTextView.setVisibility(View.GONE);}

		
		

		return v;
	}
	
	protected void togglePlay() {
		
	}
	

	protected void callVideo(String vid, String tit, String artiste) {
		
		// ShowVideo gets the video URL as "vid", the message as "vidtitle" and the title as
		// "vidartiste".
		Intent i = new Intent(context, ShowVideo.class);
		i.putExtra("vid", vid);i.putExtra("vidtitle", tit);i.putExtra("vidartiste", artiste);
		context.startActivity(i);
	}


	
	/**
	 * Returns the SIM's country code in lower case when it has two letters, e.g. "US" gives "us".
	 * Otherwise, on a non-CDMA phone, it tries the network's code the same way. Any other case, or
	 * any exception, gives null.
	 */
	public static String getUserCountry(Context context){
	    try {
	    
	        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        final String simCountry = tm.getSimCountryIso();
	        if (simCountry != null && simCountry.length() == 2) { 
	            return simCountry.toLowerCase(Locale.US);
	         } 
	         else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { 
	         final String networkCountry = tm.getNetworkCountryIso();
	         if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
	             return networkCountry.toLowerCase(Locale.US); 
	         } 
	      }
	    }
	      
	    catch (Exception e) 
	    { }
	    return null;
	}
}

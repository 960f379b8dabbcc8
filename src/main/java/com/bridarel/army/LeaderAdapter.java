/*
 * Feeds a leaderboard list from Parse rows of BArmyScore and binds each row's avatar, country,
 * name, score, level and status message into an inflated row layout. The constructor fixes the
 * query through a QueryFactory that closes over the sort field and the country filter. It then
 * configures the shared Universal Image Loader singleton with a disk cache and rounded display
 * options, which getItemView uses for each row's picture. getUserCountry is a separate static
 * helper that reads a two-letter country code from the phone.
 */
package com.bridarel.army;

import android.content.Context;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;

import java.io.File;
import java.util.Locale;

public class LeaderAdapter extends ParseQueryAdapter<BArmyScore> {
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String piclo,ob;
	private ImageView mealImage;
	private ParseFile photoFile;
	private int myposition=1;
	private Context context;
	
	/**
	 * sort must name a BArmyScore field, which is ordered highest first. filter is either Global,
	 * in any case, meaning no country constraint, or a value matched exactly against countryiso.
	 */
	public LeaderAdapter(Context context,final String sort,final String filter) {
		super(context, new ParseQueryAdapter.QueryFactory<BArmyScore>() {
			@Override
			public ParseQuery<BArmyScore> create() {
				ParseQuery<BArmyScore> query = new ParseQuery("BArmyScore");
				// CACHE_THEN_NETWORK lets the adapter show cached rows first and then the network
				// result, so one load can fill the list twice.
				query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
				// Rows that have any value in block are left off the board.
				query.whereDoesNotExist("block");
				if(!filter.equalsIgnoreCase("Global"))
				{
					query.whereEqualTo("countryiso", filter);
				}
				query.orderByDescending(sort);
				return query;
			}
		});
		this.context=context;
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,"mywall");
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.discCache(new UnlimitedDiscCache(cacheDir))
		.discCacheFileNameGenerator(new HashCodeFileNameGenerator()).build();
		// getInstance returns a singleton, so this configuration is shared with every other
		// LeaderAdapter and any other caller of the loader.
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.army_unknown_photo)
		.cacheInMemory()	
		.cacheOnDisk(true)
		.considerExifParams(true).displayer(new RoundedBitmapDisplayer(15))
		.build();
	}
	@Override
	public View getItemView(BArmyScore scor,View v, ViewGroup parent) {
		if (v == null) {
			v = View.inflate(getContext(),R.layout.item_list_favorites,null);
        }
		super.getItemView(scor,v, parent);
		mealImage=(ImageView) v.findViewById(R.id.icon); 
		ob=scor.getObjectId();
		piclo="na";
		// A row with no picture URL gets the placeholder set explicitly, so a recycled view does
		// not keep the previous player's photo.
		if(!(scor.getPicolo()==null)){
			piclo=scor.getPicolo();
			imageLoader.displayImage(piclo, mealImage, options);
		}
		else{
			mealImage.setImageResource(R.drawable.army_unknown_photo);
		}
		// Both typefaces are loaded from assets again on every row bind.
		Typeface fonta = Typeface.createFromAsset(context.getAssets(),"Roboto-Bold.ttf");
		Typeface fonti = Typeface.createFromAsset(context.getAssets(),"Roboto-Regular.ttf");
		TextView coun = (TextView) v.findViewById(R.id.country);
		coun.setText(scor.getCountry());
		coun.setTypeface(fonti);
		TextView titleTextView = (TextView) v.findViewById(R.id.namey);
		titleTextView.setText(" "+scor.getName());
		titleTextView.setTypeface(fonti);
		TextView ratingTextView = (TextView) v.findViewById(R.id.scorey);
		ratingTextView.setText(""+scor.getScore());
		ratingTextView.setTypeface(fonta);
		TextView lele = (TextView) v.findViewById(R.id.lee);
		lele.setText("Level: "+scor.getLevel());
		lele.setTypeface(fonti);
		TextView popo = (TextView) v.findViewById(R.id.pos);
		popo.setText(scor.getStatusMessage());
		popo.setTypeface(fonti);
		return v;
	}
	/**
	 * Prefers the SIM country, then the network country unless the phone is CDMA. Each code must
	 * be exactly two characters and is returned lowercased, so US becomes us. Any exception, or no
	 * usable code, gives null.
	 */
	public static String getUserCountry(Context context) {
	    try {
	        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        final String simCountry = tm.getSimCountryIso();
	        if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
	            return simCountry.toLowerCase(Locale.US);
	        }
	        else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is unreliable on CDMA
	            String networkCountry = tm.getNetworkCountryIso();
	            if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
	                return networkCountry.toLowerCase(Locale.US);
	            }
	        }
	    }
	    catch (Exception e) { }
	    return null;
	}
}

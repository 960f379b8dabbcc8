/*
 * Adapter that fills message rows from MyNoti records whose "newshow" contains "yes", newest
 * first, with no cache policy set. Each row shows the record's "notipic" file in a ParseImageView,
 * its date, and its title and message when present. Tapping the picture opens ShowVideo with no
 * extras.
 */
package com.bridarel.army;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseImageView;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;

import java.util.Locale;

public class NotiAdapterOld extends ParseQueryAdapter<MyNoti> {
	private int myposition = 1;private Context context;
	
	public NotiAdapterOld(Context context) {
		super(context, new ParseQueryAdapter.QueryFactory<MyNoti>() {
			public ParseQuery<MyNoti> create() {
				ParseQuery query = new ParseQuery(
						"MyNoti");query.whereContains("newshow", "yes");
				query.orderByDescending("createdAt");
				return query;
			}
		});
		this.context=context;
	}

	@Override
	public View getItemView(MyNoti scor,
			View v, ViewGroup parent) {
		if (v == null) {
			v = View.inflate(getContext(), R.layout.notificationlist, null);
		}
		// The parent call binds the row first; the fields below are then set by hand.
		super.getItemView(scor, v, parent);  
		
		ParseImageView mealImage = (ParseImageView) v.findViewById(R.id.icon);
		// A new listener is set on each bind; it opens ShowVideo, whatever the record holds.
		mealImage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				callVideo();
				
			}});
		ParseFile photoFile = scor.getParseFile("notipic");
		// Without a file the old file is cleared before the placeholder is set, so a reused row
		// does not load its previous picture over it.
		if (photoFile != null) {
			mealImage.setParseFile(photoFile);
			mealImage.loadInBackground(new GetDataCallback() {
				@Override
				public void done(byte[] data, ParseException e) {

				}
			});
		} else {
			mealImage.setParseFile(null);
			mealImage.setImageResource(R.drawable.army_unknown_photo);
		}
		//	TextView country
				TextView coun = (TextView) v.findViewById(R.id.country);
				coun.setText(scor.getCreatedAt().toLocaleString());
				
		TextView titleTextView = (TextView) v.findViewById(R.id.namey);
		if (scor.getTitle() != null) {
			titleTextView.setText(" "+ scor.getTitle());titleTextView.setVisibility(View.VISIBLE);
		}else{titleTextView.setVisibility(View.GONE);}
		TextView ratingTextView = (TextView) v.findViewById(R.id.scorey);
		if (scor.getMessage() != null) {
			ratingTextView.setText(""+scor.getMessage());ratingTextView.setVisibility(View.VISIBLE);
			}else{ratingTextView.setVisibility(View.GONE);}

		
		

		return v;
	}

	
	protected void callVideo() {
		
		Intent i = new Intent(context, ShowVideo.class);
		context.startActivity(i);
	}


	
	/**
	 * Same lookup as NotiAdapter.getUserCountry: the SIM code first, then the network code on
	 * non-CDMA phones. The result is lower case, and null when neither is two letters or an
	 * exception occurs.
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

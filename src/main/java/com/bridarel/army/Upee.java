/*
 * Sends partial updates to an existing BArmyScore row on Parse, found by the id passed in. Each
 * method sets only its fields and saves in the background. A toast appears only on success;
 * failures are silent.
 */
package com.bridarel.army;

import android.content.Context;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

public class Upee {

	private String id;
	ParseQuery<ParseObject> query;
	Context context;

	Upee(Context context){
		this.context=context;
	}

	protected void upScore(int score, int level,String speeid){
		// createWithoutData makes no fetch, so only the fields put below are sent and the row's
		// other fields keep their values.
		ParseObject point = ParseObject.createWithoutData("BArmyScore",speeid);
		String myheart = new MyCred(context).getCredit();
		point.put("level", level);
		point.put("score",score);
		point.put("myhearts", myheart.trim());
		point.saveInBackground(new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if(e==null){
					Toast.makeText(context, "leaderboard updated", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	protected void upMessage(String message,String speeid){
		ParseObject point = ParseObject.createWithoutData("BArmyScore",speeid);
		point.put("message", message);
		point.saveInBackground(new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if(e==null){
					Toast.makeText(context, "status message updated", Toast.LENGTH_LONG).show();		
				}				
			}
		});
	}
}

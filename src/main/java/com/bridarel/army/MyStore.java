/*
 * Shows the player's name, score, level and heart count, and sends an analytics screen view on
 * create and on each resume. Name, score and level come from the default shared preferences, where
 * they are stored as hex text that deCrypt turns back into plain strings with MCrypt. Defaults go
 * through enCrypt first, so a missing entry decrypts to "none", "0" or "1" like a stored one. The
 * heart count comes from MyCred and is read again in onResume.
 */
package com.bridarel.army;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MyStore extends Activity {

	
	private SharedPreferences sharedPrefs;
	boolean mSubscribedToNoAds = false;	
	static final String SKU_ADVERTS = "removeads200";
	static final String SKU_HEARTS = "morehearts200";
	static final int RC_REQUEST = 10001;
	static final String TAG = "BArmy44";
private RelativeLayout buyadvert,buyheart,gotecolony,gotepoll;private MCrypt mcrypt;
private TextView  phearts, colonise, checkam;private String payload="";private String vidready;
	private Tracker mTracker; private String screenname="mystore";@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystore);
		// *** initialize the Google Analytics  mTracker
		AppController application = AppController.getInstance();
		mTracker = application.getDefaultTracker();
		mTracker.setScreenName(screenname);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		 View backy=findViewById(R.id.scobaa);
	        backy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				finish();
				}
			});
		// Must be created before the preference reads below, because enCrypt and deCrypt both call
		// mcrypt.
		mcrypt = new MCrypt(); 		
		Typeface font = Typeface
				.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		//get user info
		String nam,sco,lev;
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	    nam = sharedPrefs.getString("afam", enCrypt("none"));
		String name=deCrypt(nam).trim();
	    sco=sharedPrefs.getString("thescore",enCrypt("0"));
	    String score= deCrypt(sco).trim();
	    lev=sharedPrefs.getString("lev",enCrypt("1"));
	    String level= deCrypt(lev).trim();
        TextView pname=(TextView)findViewById(R.id.pname);
        // A missing name decrypts to "none", which is shown as an empty name.
        if(name.equalsIgnoreCase("none")){name="";}
		pname.setText("Name: "+name);
		TextView pscore=(TextView)findViewById(R.id.pscore);
		pscore.setText("Score: "+score);
		TextView plevel=(TextView)findViewById(R.id.plevel);  
		plevel.setText("Level: "+level);  
		
		// onResume always follows onCreate, so this text is soon replaced by the "Hearts:" form
		// set there.
		phearts=(TextView)findViewById(R.id.phearts);phearts.setText("  "+new MyCred(MyStore.this).getCredit());    
		pname.setTypeface(font);
		pscore.setTypeface(font);  
		plevel.setTypeface(font);
		phearts.setTypeface(font);

//vote buttons
		gotepoll=(RelativeLayout)findViewById(R.id.gotepoll);
		checkam=(TextView)findViewById(R.id.pollscorey);
		
	
	}//on create
	

	void saveData() {
		  // *** SharedPreferences
		  SharedPreferences sp = getPreferences(MODE_PRIVATE);
		  SharedPreferences.Editor spe = sp.edit();
		 
		  spe.commit();
	}


	void loadData() {
		  // *** SharedPreferences
		  SharedPreferences sp = getPreferences(MODE_PRIVATE);

	}//load data

	@Override
	  protected void onResume() {
	    super.onResume();
	    mTracker.setScreenName(screenname);
	    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	    //get user info
			phearts.setText("Hearts:  "+new MyCred(MyStore.this).getCredit());
			
	      }
	
	
	
	
	
	protected String enCrypt(String en) {
       String ev ="0";
       try {
           // Encrypts, then hex-encodes the bytes so they can be stored as a preference string; if
           // encryption throws, the result is "0".
           ev= (MCrypt.bytesToHex( mcrypt.encrypt(en)));
       } catch (Exception e) {
           e.printStackTrace();
       }
	  return ev;
	}
protected String deCrypt(String v) {
String dv="0";   
try {
    // Decrypts the stored hex text and builds a String from the bytes; on any exception the result
    // stays "0".
    dv = new String(mcrypt.decrypt( v));
   
  } catch (Exception e) {
      e.printStackTrace();
  }
      	return dv;
      
	}
}

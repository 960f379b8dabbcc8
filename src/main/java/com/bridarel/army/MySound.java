/*
 * Shows two buttons that switch the music and sound settings, kept as the booleans "mymusic" and
 * "mysound" in the default shared preferences, where a missing value counts as on. The update
 * methods read each value into mstat or sstat and set that button's label and color. A click
 * writes the opposite of the cached flag, applies it and runs the update again, so the label
 * always follows what was stored.
 */
package com.bridarel.army;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.parse.ParseFile;
import com.parse.ParseImageView;
import com.parse.ParseUser;

public class MySound extends Activity {
	private SharedPreferences sharedPrefs;
	SharedPreferences.Editor editor;
	private ParseImageView ivImage; private ParseUser user;private ProgressBar pbar;
	static final int REQUEST_CAMERA = 1;   
    static final int SELECT_FILE = 2;
    private  EditText uname, upass, uemail;private MCrypt mcrypt;
    private String userid, name,email;
    private ParseFile photoFile, file;private Button sese,outee,muu,soundee;private String prof;
    private boolean mstat,sstat;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysound);
		// instantiate it within the onCreate method
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// One editor is kept for the whole activity and shared by both setters.
		editor = sharedPrefs.edit();
		Button redo=(Button)findViewById(R.id.reddo1);
		redo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		muu=(Button)findViewById(R.id.muu);
		muu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMusic();
				
			}
		});
		soundee=(Button)findViewById(R.id.sou);
		soundee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSound();				
			}
		});
				
		// These must run after the buttons are found and before any click, because setMusic and
		// setSound choose their new value from mstat and sstat, and only these two methods fill
		// them.
		updateMusicButton();
		updateSoundButton();

	}
protected void updateMusicButton(){
	mstat=sharedPrefs.getBoolean("mymusic",true);
	if(mstat){
		muu.setBackgroundColor(0xFF449944);
		muu.setText("Music ON");
	}else{
		muu.setBackgroundColor(0xFF994444);
		muu.setText("Music OFF");
	}
}
protected void updateSoundButton(){
	sstat=sharedPrefs.getBoolean("mysound",true);
	if(sstat){
		soundee.setBackgroundColor(0xFF449944);
		soundee.setText("Sound ON");
	}else{
		soundee.setBackgroundColor(0xFF994444);
		soundee.setText("Sound OFF");
	}
}
	@Override
	protected void onResume() {
		super.onResume();
	}

protected void setMusic(){
	if(mstat){
		editor.putBoolean("mymusic",false);	
	}else{
		editor.putBoolean("mymusic",true);
	}
	// apply updates the in-memory preferences at once and writes to disk in the background, so the
	// getBoolean in updateMusicButton already returns the new value.
	editor.apply();
	updateMusicButton();
}
protected void setSound(){
	if(sstat){
		editor.putBoolean("mysound",false);
	}else{
		editor.putBoolean("mysound",true);
	}
	editor.apply();
	updateSoundButton();
}

    @Override
    
    public void finish() {

      super.finish();
    }
	
	
}

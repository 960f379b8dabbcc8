/*
 * Registration screen that checks a username, a password typed twice and an email, then creates an
 * account with Parse in the background. On success it stores the new object id and the username in
 * default shared preferences under "parseid" and "afam", then closes. Each stored value goes
 * through enCrypt, and is read back through deCrypt; both return "0" when the cipher throws. A
 * separate helper writes a starter score row and stores its id under "scoreparseid".
 */
package com.bridarel.army;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;

import java.util.Locale;

public class SignUp extends Activity {

	private EditText uname, upass, upass2, myemail;
	/**
	 * regUser sets usernametxt; saveId and setScore read it later, so regUser must run before
	 * either of them.
	 */
	private String usernametxt, userid;
	/**
	 * Kept as a field so the sign-up callback can read the object id that Parse assigns after the
	 * save.
	 */
	private ParseUser user;
	private MCrypt mcrypt;
	private SharedPreferences sharedPrefs;
	private ProgressBar pbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sign_up);
		mcrypt = new MCrypt();
		TextView chapee = (TextView)findViewById(R.id.chapter);
		Typeface fonta=Typeface.createFromAsset(getAssets(),"BIGJOHN.otf");
		Typeface fonti=Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");
		chapee.setTypeface(fonta);
		
		Button backy = (Button)findViewById(R.id.reddo1);
		backy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		uname = (EditText)findViewById(R.id.bUserName);
		upass = (EditText)findViewById(R.id.bPassword);
		upass2 = (EditText)findViewById(R.id.bPassword2);
		myemail=(EditText)findViewById(R.id.bEmail);
		pbar = (ProgressBar)findViewById(R.id.signbar);
		Button sese = (Button)findViewById(R.id.signee);
		sese.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				regUser();
			}

		});

		Button logg = (Button) findViewById(R.id.logee);
		logg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent g = new Intent(SignUp.this, Login.class);
				startActivity(g);
				finish();
			}
		});
		uname.setTypeface(fonti);
		upass.setTypeface(fonti);
		upass2.setTypeface(fonti);
		myemail.setTypeface(fonti);
		sese.setTypeface(fonti);
		logg.setTypeface(fonti);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The default is the encrypted form of "0", so a missing key goes through the same decrypt
		// path as a stored one.
		String reg = sharedPrefs.getString("parseid",enCrypt("0"));
		// trim strips surrounding whitespace from the decrypted text before it is kept as the id.
		userid = deCrypt(reg).trim();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Checks run in order: empty username or password, then password mismatch, then an email with
	 * no '@'. Only the first failing check shows its toast. For example, username "a", passwords
	 * "x" and "x", and email "bob" gets only the email message.
	 */
	protected void regUser() {
		usernametxt = uname.getText().toString();
		String passwordtxt = upass.getText().toString();
		String passwordtxt2 = upass2.getText().toString();
		String ema = myemail.getText().toString();

		if (usernametxt.equals("") | passwordtxt.equals("")) {
			Toast.makeText(getApplicationContext(), "Please complete all required information", Toast.LENGTH_LONG).show();
		} else if (passwordtxt.equals(passwordtxt2)) {
			if(!ema.contains("@")){
				Toast.makeText(getApplicationContext(), "Please enter a valid email address", Toast.LENGTH_LONG).show();
			} else {	
				// The bar is shown before the background call, and both branches of the callback
				// hide it again.
				pbar.setVisibility(View.VISIBLE);
				getUserCountry(this);
				user = new ParseUser();
				user.setUsername(usernametxt);
				user.setPassword(passwordtxt);
				if(ema.length()>=9 || ema.contains("@"))	{
					user.setEmail(ema);
				}
				user.signUpInBackground(new SignUpCallback() {
					@Override
					public void done(ParseException e) {
						if (e == null) {
							pbar.setVisibility(View.GONE);
							// The id is saved before finish so it is already in preferences when
							// the screen closes.
							saveId(user.getObjectId());
							Toast.makeText(getApplicationContext(), "Successfully Signed up", Toast.LENGTH_LONG).show();
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "Sign up Error " + e.getCode()+" "+e.getMessage(), Toast.LENGTH_LONG).show();
							pbar.setVisibility(View.GONE);
						}
					}
				});
			}
		} else {
			Toast.makeText(getApplicationContext(), "The passwords do not match", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * apply updates the in-memory preferences at once and writes them to disk asynchronously.
	 */
	protected void saveId(String id){
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("parseid", enCrypt(id));
		editor.putString("afam",enCrypt(usernametxt));
		editor.apply();	
	}

	/**
	 * An id of "0" is skipped. Otherwise a score row with score 1 and level 1 is saved, and its
	 * object id is stored only if the save succeeds.
	 */
	protected void setScore(String id){
		final String pid = id;
		if(!pid.equalsIgnoreCase("0")){
			final BArmyScore temp = new BArmyScore();
			temp.setName(usernametxt);
			temp.setScore(1);
			temp.setLevel(1);
			temp.setId(pid);
			temp.saveInBackground(new SaveCallback() {
				@Override
				public void done(ParseException e) {
					if(e==null){
						String scoreid = temp.getObjectId();
						saveScoreId(scoreid);	
					}
				}
			});
		}
	}

	protected void saveScoreId(String sid){
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("scoreparseid", enCrypt(sid));
		editor.apply();	
	}

	/**
	 * Hex-encodes the cipher output; if encryption throws, the literal "0" is returned instead.
	 */
	protected String enCrypt(String en){
		String ev="0";
		try {
			ev =MCrypt.bytesToHex(mcrypt.encrypt(en));
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return ev;
	}

	protected String deCrypt(String v){
		String dv="0";
		try {
			// The decrypted bytes become a String using the platform default charset; any
			// exception yields "0".
			dv= new String(mcrypt.decrypt(v));
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return dv;
	}

	/**
	 * Returns a lower-case two-letter code, for example "US" becomes "us", or null when neither
	 * source gives two letters. Any exception is swallowed and also gives null.
	 */
	public static String getUserCountry(Context context) {
		try {
			final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			final String simCountry = tm.getSimCountryIso();
			if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
				return simCountry.toLowerCase(Locale.US);
			}
			else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is only used on non-CDMA phones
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

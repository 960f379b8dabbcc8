/*
 * Launch screen that records a check-in time, picks a random heart bonus, schedules a daily
 * notification alarm once, and styles its title and message. It also starts a cached country
 * query, then after two seconds opens ChooseArmy with the bonus and closes itself. State lives in
 * default shared preferences: "checkin", "notiset", "lastbonus" (read encrypted) and "upema".
 * enCrypt and deCrypt match SignUp's, returning "0" on failure. upUser, getEmail and getHashKey
 * are separate helpers for the current user's account and the signing key.
 */
package com.bridarel.army;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.widget.TextView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * SplashScreen() - displays the splash screen.
 */
public class SplashScreen extends Activity {
	/**
	 * Delay in milliseconds before ChooseArmy is opened.
	 */
	private static int SPLASH_TIME_OUT=2000;
	private SharedPreferences app_preferences;
	private MCrypt mcrypt;
	private Typeface fonta,fonte;
	private ParseUser user;
	/**
	 * Set in onCreate before the delayed task reads it and passes it as "bonushearts"; 0 means no
	 * bonus.
	 */
	private int rewardbonus;
	/**
	 * void onCreate() - initializes the splash screen at launch of application
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashy);
		mcrypt = new MCrypt();
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		checkIn();
		rewardbonus = checkBonus();
		boolean cnoti = app_preferences.getBoolean("notiset",false);
		// "notiset" defaults to false, so the alarm is scheduled on first launch; setNotiAlarm
		// then sets it to true.
		if(!cnoti){
			setNotiAlarm();
		}	
		// createFromAsset throws when the asset cannot be loaded, so each font falls back to a
		// Roboto font or the default typeface.
		try{
		 fonta=Typeface.createFromAsset(getAssets(),"BIGJOHN.otf");
		}catch(Exception fer){
			fonta=Typeface.createFromAsset(getAssets(),"Roboto-Bold.ttf");	
		}
		try{
		fonte=Typeface.createFromAsset(getAssets(),"Roboto-Italic.ttf");
		}catch(Exception fra){
		fonte=Typeface.DEFAULT;
		}	
		TextView gtitle = (TextView)findViewById(R.id.gametitle);
		gtitle.setTypeface(fonta);
		TextView gmessage = (TextView)findViewById(R.id.gamemessage);
		gmessage.setTypeface(fonte);
		getCountries();
		// The Handler is created on the main thread, so run executes there. Calling finish after
		// startActivity removes the splash from the back stack.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent i = new Intent(SplashScreen.this, ChooseArmy.class);
				i.putExtra("bonushearts", rewardbonus);
				startActivity(i);
				finish();
			}

		}, SPLASH_TIME_OUT);
	}
	/**
	 * 60*60*24*7*1000 is 604,800,000 ms, seven days; the L suffix makes it long arithmetic. The
	 * callback ignores the list, so the call's effect is to load and cache the result.
	 */
	protected void getCountries(){
		ParseQuery<Country> query = ParseQuery.getQuery(Country.class);
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
		query.setMaxCacheAge(60 * 60 * 24 * 7 * 1000L);
		query.orderByDescending("Name");
		query.findInBackground(new FindCallback<Country>() {
			@Override
			public void done(List<Country> itemList, ParseException e) {   
			}
		});
	}
	/**
	 * Scans the device's Google accounts and returns "NA" when none has a name shaped like an
	 * email address.
	 */
	protected String getEmail(){
		String em="NA";
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		AccountManager accountManager = AccountManager.get(getApplicationContext());
		Account[] accounts = accountManager.getAccountsByType("com.google");
		for (Account account : accounts) {
		    if (emailPattern.matcher(account.name).matches()) {
		        em = account.name; // the last matching account wins
		    }
		} 
		return em;
	}

	/**
	 * Overwrites the current Parse user's username and email with the account email and sets a
	 * random UUID password; "upema" is written only after a successful save.
	 */
	protected void upUser(){
		String email = getEmail();
		if(email==null){
			email="na";
		}
		user = ParseUser.getCurrentUser();
		user.setUsername(email);
		user.setPassword(UUID.randomUUID().toString());
		user.setEmail(email);
		user.saveInBackground(new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if(e==null){
					saveId();
				}              
			}
		});	
	}
	protected void saveId(){
		SharedPreferences.Editor editor = app_preferences.edit();
		editor.putString("upema", "yes");
		editor.apply();	
	}
	/**
	 * Logs a Base64 SHA digest for each signing certificate of this package, at error level;
	 * lookup and algorithm failures are ignored.
	 */
	private void getHashKey(){
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("MY_KEY_HASH:",Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		}
		catch (PackageManager.NameNotFoundException e) {

		}
		catch (NoSuchAlgorithmException e) {

		}
	}
	/**
	 * The PendingIntent uses request code 0, and the data Uri helps identify it. Because
	 * setRepeating is used, the broadcast repeats daily until the alarm is cancelled.
	 */
	protected void setNotiAlarm(){
		AlarmManager alarmMgr;
		PendingIntent alarmIntent;
		alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, NotiBroadcastReceiver.class);
		intent.setData(Uri.parse("com.bridarel.army.returnwall"));
		alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		// Fire at minute 45 of the current hour, then once a day
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.MINUTE, 45);
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, alarmIntent);
		SharedPreferences.Editor edit = app_preferences.edit();
		edit.putBoolean("notiset", true);
		edit.apply();
	}

	/**
	 * elapsedRealtime counts milliseconds since boot and restarts from zero after a reboot.
	 */
	protected void checkIn(){
		SharedPreferences.Editor edit = app_preferences.edit();
		edit.putLong("checkin", android.os.SystemClock.elapsedRealtime());
		edit.apply();
	}

	/**
	 * A missing "lastbonus" decrypts to "1", so lastbonus is 1 ms. For example, at 90,000,000 ms
	 * since boot, 90,000,000 − 1 exceeds 86,400,000, so a bonus is drawn. The stored value must
	 * decrypt to a decimal number for parseLong.
	 */
	protected int checkBonus(){
		int newbonus = 0;
		String lb=deCrypt(app_preferences.getString("lastbonus", enCrypt("1"))).trim();
		long lastbonus = Long.parseLong(lb);
		long currenttime = android.os.SystemClock.elapsedRealtime();
		// INTERVAL_DAY is 24 hours in ms. Both values come from elapsedRealtime, so they are only
		// comparable within one boot. nextInt(4) picks 0 to 3 evenly, giving 30, 40, 50 or 60.
		if(currenttime-lastbonus > AlarmManager.INTERVAL_DAY){
			int type = new Random().nextInt(4);
			switch(type){
			case 0:
				newbonus=30;
	           break;
			case 1:
				newbonus=40;
				break;
			case 2:
				newbonus=50;
				break;
			case 3:
				newbonus=60;
				break;
			default:
				newbonus=40;
			}
		}
		return newbonus;
	}
	/**
	 * Same fallback as deCrypt: "0" when the cipher throws.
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
			dv= new String(mcrypt.decrypt(v));
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return dv;
	}

}

/*
 * Runs the game's home screen. On creation it measures the display, picks a layout, sizes and
 * wires the buttons, and checks the server for a newer notification. On each resume it reloads the
 * current level, score and home image from shared preferences. Most stored values go through
 * enCrypt and deCrypt as hex strings, so mcrypt and sharedPrefs must exist before any preference
 * is read. Fields such as oldlev, score1, name and train are filled in onResume and getJ, and are
 * later read by the share and lesson click handlers.
 */
package com.bridarel.army;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class ChooseArmy extends Activity {
	
	static final String APP_ID = "YOUR_APP_ID";
	private Button stat, mcontest, lead, enter;
	private ImageButton me;
	private Button mnotify;
	private boolean advert;
	private TextView chapter, ltitle;
	/**
	 * fh and fw hold the full display height and width in pixels. h and w are the button height
	 * and width derived from them by setMyScreenSize.
	 */
	private int fh, fw, h, w;
	MCrypt mcrypt;
	private TextView lscore;
	private TextView llevel;
	private String score1;
	private SharedPreferences sharedPrefs;
	private String bj;
	private Dialog dialog, idialog;
	private int oldlev, newlev;
	private String nj, ilevel, imageurl, nexturl;
	Date topdate = null;
	private SharedPreferences app_preferences;
	private ParseUser user;
	private String peeid;
	private boolean sti;
	private TextView vv;
	private GridView gridView;
	private ImageView himage;
	private String dreg;
	private com.nostra13.universalimageloader.core.ImageLoader uniimageLoader;
	private DisplayImageOptions unioptions;
	private UiLifecycleHelper uiHelper;
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};
	/**
	 * Default lesson link and title for level 1. getJ overwrites both from the stored level JSON,
	 * and goLearn and the hidden trainer menu entry pass them to Learners as extras.
	 */
	private String train = "https://www.bible.com/bible/1/gen.1.kjv";
	private String name = "The Creation";
	final int CONTEXT_MENU_VIEW = 1;
	final int CONTEXT_MENU_EDIT = 2;
	final int CONTEXT_MENU_ARCHIVE = 3;
	String message = "Hello there!";
	private FrameLayout imageme;
	private String haa;
	private String screenname = "choosearm";
	private Tracker mTracker;
	private long toptime;
	/**
	 * Base icon sizes, multiplied by the display density to get pixels. The square-screen layout
	 * lowers both to 21.
	 */
	private int scale1 = 24, scale2 = 32; // default
	private InterstitialAd mInterstitial;
	/**
	 * Screen setup. It sends an analytics screen view, chooses a layout, loads fonts, scales the
	 * icons, sizes the buttons, builds the menu dialog, then starts the notification check and
	 * handles any bonus passed in the launching intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		AppController application = AppController
				.getInstance();
		mTracker = application.getDefaultTracker();
		mTracker.setScreenName(this.screenname);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		// fh and fw must be set before the comparison below picks the layout.
		setMyScreenSize();
		// A square display (height equal to width) gets its own layout and smaller icons.
		if(fh == fw){
			setContentView(R.layout.choosearmybb10);
			scale1 = 21;scale2 = 21;
		}
		else{
		setContentView(R.layout.choosearmy);
		}
		// The image loader has to be configured before onResume calls displayImage on it.
		setUniversalImage();
		

			
		// mcrypt must exist before the first enCrypt or deCrypt call just below.
		mcrypt = new MCrypt();
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The default is the encrypted "1", so a missing "lev" key decrypts to level 1. If
		// decryption fails, deCrypt returns "0", which parses to 0. There is no catch here, so a
		// non-numeric value would throw out of onCreate.
		String leve = deCrypt(sharedPrefs.getString("lev", enCrypt("1")))
				.trim();
		oldlev = Integer.parseInt(leve);
		// The helper is built without a session callback. Its lifecycle methods are forwarded from
		// onResume, onPause, onSaveInstanceState, onDestroy and onActivityResult.
		uiHelper = new UiLifecycleHelper(this, null);
		uiHelper.onCreate(savedInstanceState);
		Typeface fonta = Typeface.createFromAsset(getAssets(),
				"Roboto-Bold.ttf");
		Typeface fonti = Typeface
				.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		Typeface font = Typeface.createFromAsset(getAssets(), "Fabrica.otf");
		
		chapter = (TextView) findViewById(R.id.chapter);
		ltitle = (TextView) findViewById(R.id.ltitle);
		chapter.setTypeface(fonta);
		ltitle.setTypeface(fonti);
		lscore = (TextView) findViewById(R.id.lscore);
		lscore.setTypeface(font);
		mcontest = (Button) findViewById(R.id.mysharer);
		mcontest.setTypeface(font);
		mnotify = (Button) findViewById(R.id.mynotify);
		mnotify.setTypeface(font);
		// The persisted "ynoti" flag marks a notification that has not been viewed yet. It decides
		// below whether to highlight the button at once or ask the server.
		sti = sharedPrefs.getBoolean("ynoti", false);
	
		
		imageme = (FrameLayout) findViewById(R.id.imageme);
		himage = (ImageView) findViewById(R.id.homeimage);
	
		 enter = (Button) findViewById(R.id.enter);
		enter.setOnClickListener(new Button.OnClickListener() {
		      public void onClick(View v) {	    	
		    		Intent i = new Intent(ChooseArmy.this, BattleMain.class);
					startActivity(i);  		    	 
		      }
		    });

		 DisplayMetrics metrics = getResources().getDisplayMetrics();
		 // The density is turned into an integer percent, and integer division truncates. For
		 // example, density 1.5 gives 150, so mybut = 24*150/100 = 36 px and myfacebut =
		 // 32*150/100 = 48 px.
		 int densityPercent = (int)(metrics.density * 100f);	
		int mybut = scale1*densityPercent/100;
		int myfacebut = scale2*densityPercent/100;
		
		stat = (Button) findViewById(R.id.study);
		// scaleDrawable sets the drawable's bounds. setCompoundDrawables draws using those bounds,
		// so the scaling only takes effect through this call.
		Drawable s = scaleDrawable(getResources().getDrawable(
				R.drawable.booky), mybut, mybut);
		
		stat.setCompoundDrawables(null, s, null, null);
		stat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				goLearn();
			}
		});

		Drawable d = scaleDrawable(getResources().getDrawable(
				R.drawable.wnotify), mybut, mybut);
		mnotify.setCompoundDrawables(null, d, null, null);
		mnotify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clears only the stored flag before the notifications screen opens, so a later
				// launch will not highlight the button again.
				if (sti) {
					sortYellow();
				}
				Intent i = new Intent(ChooseArmy.this,
						MyYouNotifications.class);
				startActivity(i);
			}
		});
		Drawable sc = scaleDrawable(getResources().getDrawable(R.drawable.iscore), myfacebut, myfacebut);
		mcontest.setCompoundDrawables(null, sc, null, null);
		mcontest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				scoreLink();
			}
		});
		me = (ImageButton) findViewById(R.id.menuu);
		me.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				makeDialog();
			}
		});
		lead = (Button) findViewById(R.id.leads);
		Drawable l = scaleDrawable(
				getResources().getDrawable(R.drawable.rankstar), mybut, mybut);
		lead.setCompoundDrawables(null, l, null, null);
		lead.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ChooseArmy.this, Leaderboard.class);
				startActivity(i);

			}
		});
		
		// Recomputes h and w from the display, so the 7/10 cut below is applied to a fresh value.
		// For a 720x720 screen, h = 720/6 = 120, which becomes 120*7/10 = 84.
		setMyScreenSize();
		// The shared WRAP_CONTENT params are followed by setWidth and setHeight, which fix each
		// button at exactly w by h pixels.
		ViewGroup.LayoutParams lili = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if(fh == fw){
		h=h*7/10;
		}
		lead.setLayoutParams(lili);
		mnotify.setLayoutParams(lili);
		mcontest.setLayoutParams(lili);
		stat.setLayoutParams(lili);
		lead.setWidth(w);
		lead.setHeight(h);
		mnotify.setWidth(w);
		mnotify.setHeight(h);
		stat.setWidth(w);
		stat.setHeight(h);
		mcontest.setWidth(w);
		mcontest.setHeight(h);
		stat.setTypeface(font);
		lead.setTypeface(font);
		String reg = sharedPrefs.getString("parseid", enCrypt("0"));
		// Decrypted Parse object id, or "0" when no id has been saved.
		dreg = deCrypt(reg).trim();
		// The menu dialog is built once and reused; makeDialog toggles it. Its content view has to
		// be set before setDialogButtons looks up the buttons inside it.
		dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mymenulayout);
		setDialogButtons();
		// Only when no unread notification is flagged, ask for the single newest MyNoti whose
		// "newshow" contains "yes". A failed query is ignored.
		if(!sti){
		     ParseQuery<MyNoti> query = ParseQuery.getQuery(MyNoti.class);
		     query.setLimit(1);
	         query.setMaxCacheAge(14400L);
		     query.whereContains("newshow", "yes");
		     query.orderByDescending("createdAt");
		     query.findInBackground(new FindCallback<MyNoti>() {
		      public void done(List<MyNoti> itemList, ParseException e) {
		          if (e == null) { 
		             checkNewNoti(itemList);  
		          }
		      }
		     });
		}
		else{
			setYellow();
		}
		
		// A positive "bonushearts" extra in the launching intent shows the welcome dialog and
		// credits that many hearts.
		Intent extra_intent = getIntent();
		int bonus = extra_intent.getIntExtra("bonushearts", 0);
		if(bonus > 0){
		getNewWelcome(bonus);
		}
	
		
	}

	/**
	 * Opens the lesson screen with the current level's link and title, or shows a toast when there
	 * is no connected active network.
	 */
	private void goLearn() {
		boolean connect = isNetworkAvailable();
		if(!connect){
		Toast.makeText(this, "No Network Connection", Toast.LENGTH_LONG).show();
		}
		else{
			Intent i = new Intent(ChooseArmy.this, Learners.class);
			i.putExtra("findurl", train);
			i.putExtra("mytitle", name);
			i.putExtra("replay", false);
			startActivity(i);
		}
	}

	/**
	 * Reads the last stored "akatime" in milliseconds (default 1000). When more than 30000 ms (30
	 * s) have passed since then, getWelcome records the current time.
	 */
	protected void checkTimeout() {
		String akt = deCrypt(sharedPrefs.getString("akatime", enCrypt("1000"))).trim();
		long ak = Long.parseLong(akt);
		long currenttime = System.currentTimeMillis(); //get time now
		long timeout = currenttime - ak;
		Toast.makeText(this, "last time: " + ak + "current: " + currenttime + "  diff "+timeout, Toast.LENGTH_LONG).show();
		if(timeout > 30000){
		    getWelcome(currenttime);
		}
	}
	
	/**
	 * The local name shadows the name field, so the level title used in share text stays
	 * unchanged. The bonus is credited through MyCred. "lastbonus" stores
	 * SystemClock.elapsedRealtime, which counts milliseconds since boot, not wall-clock time.
	 */
	protected void getNewWelcome(int bonus) {
		String nam = sharedPrefs.getString("afam", enCrypt("none"));
		String name = deCrypt(nam).trim();
		if(name.equalsIgnoreCase("none")){
			name="";
		}
		getNewWelcomeDialog("Welcome  Back " + name + " !", bonus,Color.BLACK, Color.rgb(20, 176, 26));
		MyCred credy = new MyCred(getApplicationContext());
		credy.addPoBo(bonus);
		SharedPreferences.Editor bedit = sharedPrefs.edit();
		long current_time = SystemClock.elapsedRealtime() ;
		bedit.putString("lastbonus", enCrypt(("" + current_time).trim()));
		bedit.commit();
			
	}
	/**
	 * Unlike getNewWelcome, this assigns the name field itself, replacing the level title with the
	 * player's name. It then saves the given time as the encrypted "akatime".
	 */
	protected void getWelcome(long newb) {
		String nam = sharedPrefs.getString("afam", enCrypt("none"));
		name = deCrypt(nam).trim();
		if(name.equalsIgnoreCase("none")){
			name="";
		}

		String akt = "" + newb;
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("akatime", enCrypt(akt));
		editor.apply();
	}

	
	 /**
	  * Scales uniformly, keeping the aspect ratio. The ratio comes from whichever axis differs
	  * more from its target, and a tie uses height. Example: intrinsic 48x32 with target 36x36
	  * gives |48-36| - |32-36| = 8 > 0, so f = 36/48 = 0.75 and the bounds are 36x24. The same
	  * drawable is changed and returned.
	  */
	 public static Drawable scaleDrawable(Drawable drawable, int width, int height) {
	        int wi = drawable.getIntrinsicWidth();
	        int hi = drawable.getIntrinsicHeight();
	        float f;
	        int dimDiff = Math.abs(wi-width) - Math.abs(hi-height);
	        if (dimDiff > 0) {
	            f = (float) width / (float) wi;
	        } else {
	            f = (float) height / (float) hi;
	        }
	        Rect bounds = new Rect(0,0,(int) ((float) wi*f), (int) ((float) hi*f));
	        drawable.setBounds(bounds);
	        return drawable;
	    }

	/**
	 * An empty result returns at once. The newest notice's position is compared with the stored
	 * "localpos" (default 0), and only a strictly greater value flags it. For example, server 5
	 * and local 3 gives a highlight and stores 5, while server 3 and local 3 does nothing. Storing
	 * the position keeps the same notice from being flagged twice.
	 */
	protected void checkNewNoti(List<MyNoti> myob) {
	 int y = myob.size();
			if (y == 0) {
				return;
			}
			MyNoti nene = myob.get(y - 1);
			
			// getRefresh may return null. Only a present value is passed to AdCounter.
			Integer addy = nene.getRefresh();
			if(addy!=null){
			   AdCounter ad = new AdCounter(this);
				     ad.setInterRef(addy);
			}
			
			int webpos = nene.getMyPosition();
			int localpos = sharedPrefs.getInt("localpos", 0);
			int diff = webpos - localpos;

		if (diff > 0) {
				setYellow();
				sti = true;
			SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt("localpos", webpos);
				editor.putBoolean("ynoti", true);
				editor.apply();
			}
	}

	/**
	 * Swaps the notification button to the alert icon and text. It is sized with scale1, so it
	 * follows the square-screen size when that applies.
	 */
	protected void setYellow() {
	    DisplayMetrics  metrics = getResources().getDisplayMetrics();
		int densityPercent = (int)(metrics.density * 100f);	
	int mybut = scale1*densityPercent/100;
		
		stat = (Button) findViewById(R.id.study);
		Drawable d = scaleDrawable(getResources().getDrawable(
				R.drawable.notify2), mybut, mybut);
		mnotify.setCompoundDrawables(null, d, null, null);
		mnotify.setText("New Message");
		mnotify.setTextColor(-1867863382);
		
	}
	
	/**
	 * Clears only the persisted flag. The sti field and the button's current look are left as they
	 * are.
	 */
	protected void sortYellow() {
		
		SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putBoolean("ynoti", false);
			editor.apply();
		
	}

	/**
	 * The same dialog instance serves as the menu; each tap on the menu button shows or hides it.
	 */
	protected void makeDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		} else {
			dialog.show();
		}
	}

	/**
	 * Returns the hex form of mcrypt's encrypted bytes. On any exception it returns "0", which is
	 * then stored as if it were ciphertext.
	 */
	protected String enCrypt(String en) {
		String ev = "0";
		try {
			ev = MCrypt.bytesToHex(mcrypt.encrypt(en));

		} catch (Exception e) {

			e.printStackTrace();
		}

		return ev;
	}

	/**
	 * Builds a String from the decrypted bytes using the platform's default charset. Any failure
	 * returns "0", which numeric callers then parse as zero.
	 */
	protected String deCrypt(String v) {
		String dv = "0";
		try {
			dv = new String(mcrypt.decrypt(v));
		} catch (Exception e) {
			e.printStackTrace();

		}

		return dv;
	}

	/**
	 * Loads level content from the "quolevel" preference. The stored text is Base64-decoded and
	 * parsed from its first '{', and each entry of the "bc" array overwrites the fields and
	 * labels, so the last entry wins. With no stored value, the default decodes to "none", which
	 * has no '{'; substring(-1) then throws, and onResume shows its error text.
	 */
	protected void getJ() throws JSONException {
		if (oldlev == 1) {
			SharedPreferences.Editor editor = sharedPrefs.edit();
			String pj = Base64.encodeToString(nj.getBytes(), Base64.DEFAULT);
			editor.putString("quolevel", enCrypt(pj));
			editor.apply();
		}

		String ij = Base64.encodeToString("none".getBytes(), Base64.DEFAULT);
		bj = new String(Base64.decode(
				sharedPrefs.getString("quolevel", ij), Base64.DEFAULT));
		JSONObject mainObject = new JSONObject(
				bj.substring(bj.indexOf('{')));
		JSONArray ja = mainObject.getJSONArray("bc");
		for (int i = 0; i < ja.length(); i++) {

			JSONObject inner = ja.getJSONObject(i);
			ilevel = inner.getString("cid");
			String book = inner.getString("book");
			name = inner.getString("myname");
			train = inner.getString("train");			
			imageurl = inner.getString("imageurl");
			chapter.setText(book);
			ltitle.setText(name);

		}
		
		// Shows the image of the last array entry, using the disk and memory cache options.
		uniimageLoader.displayImage(imageurl, himage, unioptions);	

		if (!ilevel.equalsIgnoreCase("oldlev")) {
			// Stores the last entry's "cid", encrypted, as "lev", which onCreate and onResume
			// parse into oldlev.
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putString("lev", enCrypt(ilevel));
			editor.apply();
		}

	}

	/**
	 * Joins the asset's lines with no separators. An IOException leaves whatever was read so far,
	 * or an empty string, and in that case the reader is not closed.
	 */
	public String readSavedData() {
		StringBuffer datax = new StringBuffer("");
		try {
			InputStream is = getApplicationContext().getAssets().open(
					"genesiscreation.json");

			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader buffreader = new BufferedReader(isr);
			String readString = buffreader.readLine();
			while (readString != null) {
				datax.append(readString);

				readString = buffreader.readLine();
			}
			isr.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return datax.toString();
	}

	/**
	 * Each return to this screen resends the analytics view and reloads the level, score and
	 * server score registration. The try has an empty catch, so a failure skips the rest of the
	 * refresh, but the helper forwarding after the catch still runs.
	 */
	@Override
	protected void onResume() {
		mTracker.setScreenName(this.screenname);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		try {
			String leve = deCrypt(sharedPrefs.getString("lev", enCrypt("1")))
					.trim();
			oldlev = Integer.parseInt(leve);
			// Levels above 1 read their content from the stored JSON; level 1 uses a fixed image.
			if (oldlev > 1) {
				try {
					getJ();
				} catch (Exception e) {
					chapter.setText("");
					ltitle.setText("There appears to be an error on this level. Please roll back to previous level.");
				}
				
			} else {
				
				imageurl = "https://files.example/images/lev1.jpg";
			    uniimageLoader.displayImage(imageurl, himage, unioptions);
								
				
				
			}
			String score = sharedPrefs.getString("thescore", enCrypt("0"));
			score1 = deCrypt(score).trim();			
			
			// For example, "Score: 1200      Level 3".
			lscore.setText("Score: " + score1 + "      Level " + oldlev);
			String pa = deCrypt(sharedPrefs.getString("parseid",enCrypt("1"))).trim();
			final String af = deCrypt(sharedPrefs.getString("afam",
					enCrypt("none"))).trim();

			// A score record is created only when the saved Parse id is longer than 4 characters
			// (the default "1" is not) and a player name is set. It is also skipped when a score
			// id is already stored (3 or more characters), and since setScore saves that id on
			// success, the record is created once. score1 must be set above first, because
			// setScore parses it.
			if (pa.length() > 4 && !af.equals("none")) {
				String so = deCrypt(sharedPrefs.getString("scoreparseid" ,enCrypt("1"))).trim();
				if(so.length() < 3){
                    setScore(pa);
				}
			}
			
		} catch (Exception e) {
			
		}

		
		uiHelper.onResume();
		AppEventsLogger.activateApp(this);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);

	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();

	}

	/**
	 * Creates a User with score 0. peeid stays "0" until the background save succeeds and its
	 * object id is stored as "parseid".
	 */
	protected void regUser() {
		peeid = "0";
		final User temp = new User();
		temp.setScore(0);
		temp.saveInBackground(new SaveCallback() {

			@Override
			public void done(ParseException e) {
				if (e == null) {
					peeid = temp.getObjectId();
					saveId(peeid);
				}
			}
		});

	}
     protected void saveId(String id){
    	
    	SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putString("parseid", enCrypt(id));
			editor.apply();
     }

	/**
	 * Stores the cached current Parse user's object id as the encrypted "parseid".
	 */
	protected void saveId2() {
		String idd = ParseUser.getCurrentUser().getObjectId();

			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putString("parseid", enCrypt(idd));
			editor.apply();

	}

	/**
	 * Builds a score record from the player's name, score, level, hearts and country, and links it
	 * to the User through a "parent" pointer. A two-letter code becomes the display name in the
	 * default locale (e.g. "us" becomes "United States" in English); an unknown country is "na".
	 * score1 must already hold a numeric string, or parseInt throws.
	 */
	protected void setScore(String id) {
		String countryiso = getUserCountry(this);
		 if(countryiso==null){
			 countryiso="na";
		   }
		   else{
		   Locale loc = new Locale("", countryiso);
		   countryiso = loc.getDisplayCountry();
		   }
		
		
		String mycred = new MyCred(this).getCredit();
		int scosee = Integer.parseInt(score1);
		final String nam = sharedPrefs.getString("afam",
				enCrypt("none"));
		String nama = deCrypt(nam).trim();
		final BArmyScore po = new BArmyScore();
		po.setName(nama);
		po.setScore(scosee);
		po.setLevel(oldlev);
		po.setHearts(mycred);
		po.setId(id);
		po.setCountry(countryiso);
		po.put("parent", ParseObject.createWithoutData("User", id));
		po.saveInBackground(new SaveCallback() {

			@Override
			public void done(ParseException e) {
				if(e == null){
					saveScoreId(po.getObjectId());
				}
			}
		});

	}
	protected void saveScoreId(String ob){
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("scoreparseid", enCrypt(ob));
		editor.apply();
	}

	/**
	 * Refreshes the cached current user from the server and, on success, stores its object id.
	 */
	protected void getCurrent() {
		// Get the most recently cached current user
		ParseUser currentUser = ParseUser.getCurrentUser();

		currentUser.fetchInBackground(new GetCallback<ParseObject>() {
			public void done(ParseObject object, ParseException e) {
				if (e == null) {
					ParseUser currUser = (ParseUser) object;
					saveId(currUser.getObjectId());
				}
			}
		});
	}

	/**
	 * Prefers the SIM's two-letter country code. Otherwise, on phones that are not CDMA, it uses
	 * the network's code. The result is lowercase, and the method returns null when neither code
	 * is usable or any exception occurs.
	 */
	public static String getUserCountry(Context context) {
		// find user country
	    try {
	        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        final String simCountry = tm.getSimCountryIso();
	        if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
	            return simCountry.toLowerCase(Locale.US);
	        }
	        else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA device
	            String networkCountry = tm.getNetworkCountryIso();
	            if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
	                return networkCountry.toLowerCase(Locale.US);
	            }
	        }
	    }
	    catch (Exception e) { }
	    return null;
	}

	/**
	 * Each menu entry opens its screen or action and then dismisses the dialog. The trainer and
	 * leaderboard entries are hidden, so their listeners cannot be reached by the user.
	 */
	protected void setDialogButtons() {
		Button prof = (Button) dialog.findViewById(R.id.mypropro);
		Button mus = (Button) dialog.findViewById(R.id.mysound);
		Button sto = (Button) dialog.findViewById(R.id.mystore);
		Button info = (Button) dialog.findViewById(R.id.myinfo);
		Button tr = (Button) dialog.findViewById(R.id.mytrain);
		Button lead = (Button) dialog.findViewById(R.id.leaders);
		Button dissy = (Button) dialog.findViewById(R.id.dis);
		Button scoree = (Button) dialog.findViewById(R.id.myscore);
		Button error = (Button) dialog.findViewById(R.id.myerror);
		Button kesa = (Button) dialog.findViewById(R.id.myshare);
		Button exitapp = (Button) dialog.findViewById(R.id.myexit);

		tr.setVisibility(View.GONE);
		lead.setVisibility(View.GONE);

		prof.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ChooseArmy.this, MyProfile.class);
				startActivity(i);
				dialog.dismiss();
			}
		});

		mus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ChooseArmy.this, MySound.class);
				startActivity(i);
				dialog.dismiss();
			}
		});

		error.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ChooseArmy.this, MyError.class);
				startActivity(i);
				dialog.dismiss();
			}
		});

		sto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ChooseArmy.this, MyStore.class);
				startActivity(i);
				dialog.dismiss();
			}
		});

		info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ChooseArmy.this, MyInfo.class);
				startActivity(i);
				dialog.dismiss();
			}
		});

		tr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(ChooseArmy.this, Learners.class);
				i.putExtra("findurl", train);
				i.putExtra("mytitle", name);
				startActivity(i);
				dialog.dismiss();
			}
		});

		lead.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ChooseArmy.this, Leaderboard.class);
				startActivity(i);
				dialog.dismiss();
			}
		});

		dissy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		scoree.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				scoreLink();
				dialog.dismiss();
			}
		});

		kesa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				enterCast();
				dialog.dismiss();
			}
		});
		
		exitapp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before finish so its window is not left attached to a
				// finishing activity.
				dialog.dismiss();
				finish();
			}
		});

		

	}
	
	/**
	 * Opens the system chooser for a plain-text share carrying a subject line and a download link.
	 */
	protected void enterCast() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra(Intent.EXTRA_SUBJECT,
				"How well do you know the Bible? Check out the fun and fast paced Bible trivia game \"BibleWall\".");
		intent.putExtra(Intent.EXTRA_TEXT,
				"https://quizgame.example/share");
		startActivity(Intent
				.createChooser(intent,
						"How do you want to share BibleWall download link?"));
	}

	/**
	 * For a 720x1280 display: h = 1280/6 = 213 and w = 720/2 - 2 = 358.
	 */
	protected void setMyScreenSize() {
		DisplayMetrics displaymetrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		this.fh = displaymetrics.heightPixels;
		this.fw = displaymetrics.widthPixels;
		h = displaymetrics.heightPixels / 6;
		w = displaymetrics.widthPixels / 2 - 2;
		
		

	}

	
	/**
	 * Does something only on displays taller than 1000 px. fontc is a percent relative to 1200 px,
	 * so fh = 1800 gives 150, and a 30 px button size becomes 30*150/100 = 45.
	 */
	protected void resizeFonts() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int dd = metrics.densityDpi;
		

		if (fh > 1000) {

			int fontc = (fh * 100) / 1200;
			int ts = (int) chapter.getTextSize() * (24000 / dd);
			int chaptersize = (ts * fontc) / 100;
			chapter.setTextSize(chaptersize);
			chapter.setHeight(h / 2);
			int ti = (int) ltitle.getTextSize() * (240 / dd);
			int titlesize = (ti * fontc) / 10000;
			ltitle.setTextSize(titlesize);
			ltitle.setHeight(h / 2);
			int bs = (int) mcontest.getTextSize();
			int levsize = (bs * fontc) / 100;
			mcontest.setTextSize(levsize);
			lscore.setTextSize(levsize);
			stat.setTextSize(levsize);
			lead.setTextSize(levsize);

		}
	}

	/**
	 * The native share dialog is used only when it can be presented. Tracking the pending call
	 * lets onActivityResult route its result back through the helper.
	 */
	protected void shareLink() {

		if (FacebookDialog.canPresentShareDialog(getApplicationContext(),
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			
			String next = "https://quizgame.example/share";
			FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
					this).setLink(next).build();
			uiHelper.trackPendingDialogCall(shareDialog.present());

		} else {
			Toast.makeText(
					getApplicationContext(),
					"Download the latest version of the facebook App in order to use this feature",
					Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * The description is built from score1, oldlev and name, so it reflects whatever onResume,
	 * getJ or getWelcome last stored in them.
	 */
	protected void scoreLink() {
		if (FacebookDialog.canPresentShareDialog(getApplicationContext(),
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			String next = "https://quizgame.example/share";
			FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
					this).setLink(next)
					.setDescription("Just scored " + score1 + " . I am now on Level " + oldlev + " \"" + name + " \".")
					.build();
			uiHelper.trackPendingDialogCall(shareDialog.present());

		} else {
			Toast.makeText(
					getApplicationContext(),
					"Download the latest version of the facebook App in order to use this feature",
					Toast.LENGTH_LONG).show();

		}
	
	}

	/**
	 * Hands the result to the lifecycle helper, which matches it to a tracked dialog call. Errors
	 * are logged and shown as a toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookDialog.Callback() {

					@Override
					public void onError(
							FacebookDialog.PendingCall pendingCall,
							Exception error, Bundle data) {
						Log.e("Activity",
								String.format("Error: %s", error.toString()));
						Toast.makeText(getApplicationContext(),
								error.toString(), Toast.LENGTH_LONG).show();

					}

					@Override
					public void onComplete(
							FacebookDialog.PendingCall pendingCall, Bundle data) {
						Log.i("Activity", "Success!");

					}
				});
	}

	/**
	 * Web feed dialog on the active session. A result with a post id counts as posted, a null post
	 * id or a cancel exception counts as cancelled, and any other error is reported.
	 */
	private void publishFeedDialog() {
		Bundle params = new Bundle();
		params.putString("name", "BibleWall");
		params.putString("caption", "Mobile Quiz App.");
		params.putString("description", "Find out how well you know the Bible");
		params.putString("link", "https://quizgame.example/share");

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this,
				Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						if (error == null) {
							final String postId = values.getString("post_id");
							if (postId != null) {
								Toast.makeText(getApplicationContext(),
										"Posted story, id: " + postId,
										Toast.LENGTH_SHORT).show();
							} else {
								// User clicked the Cancel button
								Toast.makeText(getApplicationContext(),
										"Publish cancelled", Toast.LENGTH_SHORT)
										.show();
							}
						} else if (error instanceof FacebookOperationCanceledException) {
							// User clicked the "x" button
							Toast.makeText(getApplicationContext(),
									"Publish cancelled", Toast.LENGTH_SHORT)
									.show();
						} else {
							// Generic, ex: network error
							Toast.makeText(getApplicationContext(),
									"Error posting story", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}).build();
		feedDialog.show();
	}

	/**
	 * Checks the network, then whether the native app is installed, and falls back to the web feed
	 * dialog when the native share dialog cannot be presented.
	 */
	public void facebook() {
		if (!checkNetwork()) {
			Toast.makeText(getApplicationContext(),
					"No active internet connection ...", Toast.LENGTH_SHORT)
					.show();
		} else if (!checkFbInstalled()) {
			Toast.makeText(getApplicationContext(),
					"Facebook app not installed!..", Toast.LENGTH_SHORT).show();

		} else {

			Toast.makeText(getApplicationContext(), "Loading...",
					Toast.LENGTH_SHORT).show();

			if (FacebookDialog
					.canPresentShareDialog(this,
							FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {

				FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
						this).setName("FacebookSDKTuts")
						.setLink("http://code2care.org")
						.setDescription(message)
						.setPicture("http://code2care.org/buddha.jpg").build();
				uiHelper.trackPendingDialogCall(shareDialog.present());

			} else {
				publishFeedDialog();
			}

		}
	}

	/**
	 * Returns true only if a WIFI or MOBILE network is connected. Other network types are ignored
	 * here, unlike isNetworkAvailable, which accepts any active connection.
	 */
	private boolean checkNetwork() { // check if there is active internet
		// connection
		boolean wifiAvailable = false;
		boolean mobileAvailable = false;
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
		for (NetworkInfo netInfo : networkInfo) {
			if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
				if (netInfo.isConnected())
					wifiAvailable = true;
			if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
				if (netInfo.isConnected())
					mobileAvailable = true;
		}
		return wifiAvailable || mobileAvailable;
	}

	/**
	 * A NameNotFoundException from the package lookup means not installed, so false is returned.
	 */
	public Boolean checkFbInstalled() {
		PackageManager pm = getPackageManager();
		boolean flag = false;
		try {
			pm.getPackageInfo("com.facebook.katana",
					PackageManager.GET_ACTIVITIES);
			flag = true;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return flag;
	}
	
	

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		if (state.isOpened()) {
		} else if (state.isClosed()) {
		}
	}


	/**
	 * Returns the name of the last Google account that matches the email pattern, or "NA" when
	 * none matches.
	 */
	protected String getEmail() {
		String em = "NA";
		// get email
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		AccountManager manager = AccountManager
				.get(getApplicationContext());
		Account[] accounts = manager.getAccountsByType("com.google");
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				em = account.name;

			}
		}
		return em;

	}

	/**
	 * This no-argument overload writes to app_preferences, not sharedPrefs, marking "upema" as
	 * "yes".
	 */
	protected void saveId() {

		SharedPreferences.Editor editor = app_preferences.edit();
		editor.putString("upema", "yes");
		editor.apply();

	}

	/**
	 * Makes the account email the current Parse user's username and email, with a random UUID as
	 * the password. A successful save marks the upload in app_preferences.
	 */
	protected void upUser() {
		String email = getEmail();
		if (email == null) {
			email = "na";
		}
		user = ParseUser.getCurrentUser();
		user.setUsername(email);
		user.setPassword(UUID.randomUUID().toString());
		user.setEmail(email);

		user.saveInBackground(new SaveCallback() {

			@Override
			public void done(ParseException e) {
				if (e == null) {
					saveId();
				}
			}
		});

	}


	/**
	 * Sets up the singleton image loader with an unlimited disk cache in a "wallbb" cache folder
	 * and hash-based file names. The options show a stub image while loading, cache in memory and
	 * on disk, and stretch images to the exact view size.
	 */
	private void setUniversalImage() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(ChooseArmy.this,
				"wallbb");
		uniimageLoader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				ChooseArmy.this).discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.build();
		uniimageLoader.init(config);

		unioptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.abra).cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

	}
	
	
	/**
	 * Builds a fresh cancelable dialog for each call. It hides the level-score line and shows the
	 * bonus, e.g. " 5 Bonus Hearts", on the given background color.
	 */
	public void getNewWelcomeDialog(String title, int bonus, int forecolor, int backcolor)
    {
        final Dialog timeoutdialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        timeoutdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timeoutdialog.setContentView(R.layout.mybonuslayout);
        TextView bono = (TextView) timeoutdialog.findViewById(R.id.myheart);
        LinearLayout gift = (LinearLayout) timeoutdialog.findViewById(R.id.tophearts);
        TextView mylatest = (TextView) timeoutdialog.findViewById(R.id.mytotal);
        TextView mylevelscore = (TextView) timeoutdialog.findViewById(R.id.mylevelscore);
        mylevelscore.setVisibility(View.GONE);
        gift.setBackgroundColor(backcolor);
        bono.setText(" " + bonus + " Bonus Hearts");
        
        mylatest.setText(title + "");
        mylatest.setTextColor(forecolor);
        Button mymy = (Button)timeoutdialog.findViewById(R.id.mymy);

        timeoutdialog.setCancelable(true);
        mymy.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View arg0)
            {            	
               
                timeoutdialog.dismiss();
            }
        });
        
        timeoutdialog.show();
        
        

    }
	
	
	/**
	 * getActiveNetworkInfo returns null when no network is active, which is treated as offline.
	 */
	private boolean isNetworkAvailable(){
		    ConnectivityManager connectivityManager 
		          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}


}

/*
 * Runs one quiz round on a grid of 42 bricks, with level data kept as Base64 JSON in shared
 * preferences or, for level 1, read from a bundled asset. getJ loads the time, lives, URLs and
 * questions. setQuestion fills a question dialog, and Clicky scores each answer: it breaks or
 * masks bricks and counts down the questions and lives. A CountDownTimer and the answer path both
 * end in finito, which shows either the pass screen or the fail screen. On a pass, setVictory
 * saves the encrypted score and level and moves the prefetched next level (fetched by getMyThings)
 * into place. The fields secs, qcount, lifecount and vec are shared state that the timer
 * callbacks, the click handlers and the lifecycle methods all read and write.
 */
package com.bridarel.army;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.FindCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Two listener roles: onAnimationEnd reacts to the shared slide-in and bounce animations, and
 * onLoadComplete is registered on each SoundPool that onResume builds.
 */
public class BattleMain extends Activity implements Animation.AnimationListener,
		SoundPool.OnLoadCompleteListener {
	private static final int PRIORITY = 0;
	private static final int SRC_QUALITY = 0;
	/**
	 * Static, so the value chosen by setImage outlives this activity; cases 0 and 8 of setImage
	 * leave it at whatever an earlier level set.
	 */
	public static int BRI = R.drawable.redred;

	private static int BACKCOLOR = 3355443;
	private Timer T;
	private AudioManager aMgr;
	private Button addtime;
	private String answer;
	private Button bcon;
	private LinearLayout bigl;
	private String bj;
	private CountDownTimer bobo;
	private Button buser;
	private String cid;
	private Button closa;
	private CountDownTimer coco;
	private Dialog dialog;
	private Typeface font;
	private Typeface fonta;
	private Typeface fonti;
	private GridView gridView;
	private Button hearts;
	private Dialog idialog;
	private ImageLoader imageLoader;
	private ImageLoader7 imageLoader7;
	private InterstitialAd mInterstitial;
	private MCrypt mcrypt;
	/**
	 * Questions not yet shown; setQuestion removes each one it picks, so no question repeats
	 * within a round.
	 */
	private Vector<question> mebill2;
	private Button morehearts;
	private TextView myheady;
	private Button myhelp;
	private Button myhalf;
	private Button myscorer;
	private TextView mytexty;
	private TextView mytime;
	private TextView mylevelthings;
	private MyCred mymy;
	private int mysco;
	private LinearLayout oga;
	private String ncid;
	private String nlevelname;
	private LinearLayout qfooter;
	private question quest;
	private TextView questionLabel;
	private Dialog rdialog;
	private LinearLayout tlil;
	private SharedPreferences sharedPrefs;
	private boolean showi;

	// sound fx variables here
	private SoundPool soundPool;
	private int sound5;
	private int sound7;
	private int soundfail;
	private float currentVolume;
	private TextView tView;
	private long titi2;
	private TextView mylatest;
	private int twocount;
	private boolean uploadscore;
	private boolean mstat;
	private boolean sstat;
	private TextView brickcount;
	private View lbottom;
	private View ltop;
	private View v1;
	private Dialog bonusdialog;

	Animation animBounce;
	Animation animFadeOut;
	private Animation animFadeIn;
	private Animation animTogether;
	private Animation animSlideIn;
	private Animation animSlideIn2;
	private Animation animSlideIn3;
	private Animation animFadeOut2;
	private Animation animFadeOut3;

	/**
	 * Read from level data as "yes" or "no"; it picks the heart credit in setVictory, the bonus
	 * text, and whether finish clears the FileCache.
	 */
	private String bookfinish;
	/**
	 * Both read from encrypted preferences in onCreate; newlev runs ahead of oldlev once the next
	 * level's data has been prefetched.
	 */
	private int oldlev;
	private int newlev;
	private String levelname;
	/**
	 * Background of the question label; setImage must set it before setAns applies it.
	 */
	private int QB = R.drawable.yback;

	Button[] myButtons = null;
	/**
	 * During a countdown this holds tenths of a second, but straight after getJ it holds the raw
	 * "mytime" value from the level data.
	 */
	protected long secs = 1500;
	private long s1 = 1500;
	/**
	 * Bricks still standing, read from "bcounta"; breakBrick lowers it by one for each brick it
	 * flips.
	 */
	private int bcount = 15;
	private long titi = 1;
	private int backgroundm = 0;
	private int sound1 = 0;
	private int sound2 = 0;
	private int height = 0;
	private int width = 0;
	private String trainurl = "https://www.bible.com/bible/1/gen.1.kjv";

	private String urlsmall;
	private String nexturl;
	/**
	 * Questions left to answer; set to the question count by getJ and lowered once per answer in
	 * Clicky.
	 */
	private int qcount = 0;
	/**
	 * Index of the answer button that received option 1, which showAnswer highlights.
	 */
	private int bright = 0;
	private boolean helpme = false;
	private MediaPlayer mp;

	private Chronometer myChronometer;
	private TextView scorecounter;
	/**
	 * Set only by levelPassed, so that the end of the grid rotation calls finito exactly once.
	 */
	private boolean fanimation = false;
	private int fullwidth;

	private String oldimageurl = "https://images.example/army/genesis/l.png";
	private String cellimageurl = "https://images.example/army/genesis/2.png";
	private int tcolor = 0xff222222;
	/**
	 * Cleared by finito so that taps on the grid open no more questions after the round ends.
	 */
	private boolean myshow = true;
	private int myscore = 0;
	/**
	 * Grid positions of bricks that have not yet been broken or masked; each brick is removed on
	 * use so it is never picked twice.
	 */
	private Vector<Integer> vec;
	/**
	 * Set by the redo button so that finish skips the sign-up prompt.
	 */
	private boolean fastfast = false;
	private int inumber = 0;
	private boolean inst;
	/**
	 * Gates countcount: true only while a round is live, so resuming before the instructions close
	 * or after finito starts no timer.
	 */
	private boolean counta = false;
	private int helpcount = 1;
	/**
	 * Lives left; a value of -1 means the round has failed.
	 */
	private int lifecount = 0;
	/**
	 * Points for each correct answer, from dividing 2000 by the question count.
	 */
	private int unitscore = 0;
	int mycurrentscore = 0;
	private String screenname = "battlemain";
	private boolean bwallloading = false;

	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battlethree);

		AppController application = AppController.getInstance();
		mTracker = application.getDefaultTracker();

		mTracker.setScreenName(screenname);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		mstat = sharedPrefs.getBoolean("mymusic", true);
		fonti = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		font = Typeface.createFromAsset(getAssets(), "Fabrica.otf");
		setAd();
		// mcrypt must exist before the enCrypt defaults used on the next lines.
		mcrypt = new MCrypt();
		// The dialog has to be built first, because v1, setAns, setExtraButtons and setHearts all
		// look up their views inside it.
		makeDialog();
		sstat = sharedPrefs.getBoolean("mysound", true);
		// A missing preference falls back to an encrypted "1", so a first run decrypts to level 1;
		// the result is trimmed before parsing.
		String olev = sharedPrefs.getString("lev", enCrypt("1"));
		String nlev = sharedPrefs.getString("newlev", enCrypt("1"));
		String dlev = deCrypt(olev).trim();
		String flev = deCrypt(nlev).trim();
		oldlev = Integer.parseInt(dlev);
		newlev = Integer.parseInt(flev);
		oga = (LinearLayout) findViewById(R.id.ogatop);
		tlil = (LinearLayout) findViewById(R.id.lil);
		bigl = (LinearLayout) findViewById(R.id.bigl);
		v1 = dialog.findViewById(R.id.li1);
		myscorer = (Button) findViewById(R.id.myscorer);
		myscorer.setTypeface(fonti);

		bcon = (Button) findViewById(R.id.bcon);
		bcon.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The replay flag of false makes the restarted activity skip the instruction
				// dialog.
				Intent i = new Intent(BattleMain.this, BattleMain.class);
				i.putExtra("replay", false);
				startActivity(i);
				finish();
			}
		});
		bcon.setTypeface(font, Typeface.BOLD);
		// Level 23 gives 23 % 10 = 3, so the yellow theme is used; QB has to be set here, before
		// setAns uses it.
		setImage(oldlev % 10);
		setMyScreenSize();
		// mymy must exist before setExtraButtons and setHearts read the heart credit.
		mymy = new MyCred(this);
		setExtraButtons();
		setHearts();
		imageLoader = new ImageLoader(getApplicationContext());
		imageLoader7 = new ImageLoader7(getApplicationContext());

		ltop = findViewById(R.id.ltop);
		lbottom = findViewById(R.id.battlefooter);
		animSlideIn = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slideinrtol);
		animSlideIn2 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slideinrtol2);
		animSlideIn3 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slideinrtol3);
		animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_out);
		animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in);
		// Only slide-in 3, fade-out and bounce report back to onAnimationEnd; the other animations
		// run with no listener.
		animSlideIn3.setAnimationListener(this);
		animFadeOut.setAnimationListener(this);
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bounce);
		animBounce.setAnimationListener(this);

		mytime = (TextView) findViewById(R.id.mtime);
		brickcount = (TextView) findViewById(R.id.mbrick);
		tView = (TextView) findViewById(R.id.mytitle);
		tView.setTypeface(font);
		mytime.setTypeface(font);
		setAns();
		if (oldlev < 2) {
			// Level 1 reads the bundled JSON and saves it as "quolevel", so later levels follow
			// the same stored path.
			bj = readSavedData();
			String nj = Base64.encodeToString(bj.getBytes(), 0);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putString("quolevel", nj);
			editor.apply();
		} else {
			// Levels after the first use the stored "quolevel"; the Base64 of "none" is the
			// fallback when nothing was stored.
			String nj = Base64.encodeToString("none".getBytes(), 0);
			bj = new String(Base64.decode(
					sharedPrefs.getString("quolevel", nj), 0));
		}

		gridView = (GridView) findViewById(R.id.grid_view);
		// getJ fills the time, lives, URLs and questions. It needs tView and imageLoader7 to be
		// set above. Level data that can't be read, such as the "none" left when the next level
		// never arrived, shows the error dialog instead of a round.
		try {
			getJ(bj);
		} catch (Exception e1) {
			makeErrorDialog();
			return;
		}
		brickcount.setText("");
		brickcount.setTypeface(font);

		buser = (Button) findViewById(R.id.getmore);
		buser.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
			}
		});
		buser.setText("level " + oldlev);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				if (myshow) {
					if (v.getVisibility() == View.VISIBLE) {
						// Bricks masked by a wrong answer carry the tag "nono", so tapping them
						// opens no question.
						if(! ((String) v.getTag()).equalsIgnoreCase("nono")){
							showBadges();
						}
					}
				}
			}
		});
		// The adapter receives the first sizes (a tenth of the screen height and a sixth of its
		// width), because setMyScreenSize2 only runs after this call.
		gridView.setAdapter(new ImageAdapter2(this, height, width, oldlev,
				oldimageurl));
		setGridSize();
		// On a 1920 by 1080 screen this changes the cell size from 192x180 to 120x154, and later
		// adapters in finito use the new size.
		setMyScreenSize2();
		// The next level is fetched only when none has been saved yet. For example, oldlev 5 with
		// newlev 5 fetches; once comReg has set newlev to 6, the fetch is skipped. This must run
		// after getJ, which sets nexturl.
		if ((newlev - oldlev) < 1) {
			getMyThings();
		}
		setQuestion();

		Button redo = (Button) findViewById(R.id.reddo1);
		redo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fastfast = true;
				finish();
			}
		});

		inst = sharedPrefs.getBoolean("instruct", true);
		if (inst) {
			// The extra defaults to true, so a normal launch shows the instructions and only the
			// Replay button skips them.
			boolean bee = getIntent().getBooleanExtra("replay", true);
			if (bee) {
				makeInDialog();
				gridView.setVisibility(View.INVISIBLE);
				ltop.setVisibility(View.INVISIBLE);
				lbottom.setVisibility(View.INVISIBLE);
			} else {
				// removeInstruct sets counta, so the countcount call in onResume (which runs after
				// onCreate) starts the timer.
				removeInstruct();

			}

		} else {
			removeInstruct();
		}

	}

	protected void removeInstruct() {

		gridView.setVisibility(View.VISIBLE);
		ltop.setVisibility(View.VISIBLE);
		lbottom.setVisibility(View.VISIBLE);
		counta = true;
		if (mstat) {
			// generateIndex(4) yields 0 to 3; values 2 and 3 both fall through to the default
			// track in getBackMusic.
			int backmusic = getBackMusic(generateIndex(4));
			mp = MediaPlayer.create(getApplicationContext(), backmusic);
			mp.setLooping(true);
			mp.start();
		}

	}

	/**
	 * Counts down from s milliseconds in 100 ms steps. secs holds tenths, so 12,345 ms left
	 * gives secs 123. The alarm fires once, at 10 seconds left (secs 100).
	 */
	protected void startCount(long s) {
		coco = new CountDownTimer(s, 100) {
			public void onTick(long millisUntilFinished) {
				// s1 keeps the remaining milliseconds, while secs and rsecs keep tenths.
				s1 = millisUntilFinished;
				secs = millisUntilFinished / 100;
				mytime.setText(" " + secs);
				if (secs == 100) {
					myalarm();
				}
				rsecs = (int) (millisUntilFinished / 100);
			}

			public void onFinish() {
				myHide();
				finito();
			}
		}.start();
	}

	protected int rsecs;

	protected void resumeCount(long titi2) {
		// Works like startCount but leaves s1 unchanged.
		coco = new CountDownTimer(titi2, 100) {
			public void onTick(long millisUntilFinished) {
				secs = millisUntilFinished / 100;
				mytime.setText(" " + secs);
				if (secs == 100) {
					myalarm();
				}
				rsecs = (int) (millisUntilFinished / 100);
			}

			public void onFinish() {
				myHide();
				finito();
			}
		}.start();
	}

	protected void showBadges() {
		// The question dialog: its label and answer buttons are filled ahead of time by
		// setQuestion.
		dialog.show();
	}

	protected void myalarm() {
		if (sstat) {
			music.play(this, R.raw.dingdingding0);
		}
	}

	protected void makeDialog() {
		// Not cancelable, so the back key can't close it; only an answer or finito dismisses it.
		dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mybadgelayout);
		dialog.setCancelable(false);
	}

	protected void makeErrorDialog() {
		dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myerrorlayout);
		// This dialog replaces the question dialog in the dialog field, and questionLabel now
		// points into it.
		questionLabel = (TextView) dialog.findViewById(R.id.question);
		questionLabel.setTextColor(0xff222222);
		questionLabel.setTypeface(font);
		questionLabel
				.setText("Oops... an error just occured on your current level.\n"
						+ "Your previous level will now be loaded. \n"
						+ "Please send us an email to report this bug. ");
		Button closa = (Button) dialog.findViewById(R.id.closa);
		closa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();

			}
		});
		dialog.show();

		// Puts the last passed level's JSON ("quolevel0") back into both the current and the next
		// slot, so the next launch replays that level; the Base64 of "none" is used if no level
		// was ever passed.
		String nana = Base64.encodeToString("none".getBytes(), 0);
		String oldques = sharedPrefs.getString("quolevel0", nana);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("quolevel", oldques);
		editor.putString("quolevel2", oldques);
		editor.apply();
	}

	protected void setAns() {

		// Listen to click events for answers
		qfooter = (LinearLayout) dialog.findViewById(R.id.footerView);
		questionLabel = (TextView) dialog.findViewById(R.id.question);
		questionLabel.setTypeface(font);
		questionLabel.setBackgroundResource(QB);
		// The four buttons live in the question dialog; each click passes the button's tag, which
		// setQuestion sets to the option text, to Clicky.
		myButtons = new Button[] { (Button) dialog.findViewById(R.id.ans1),
				(Button) dialog.findViewById(R.id.ans2),
				(Button) dialog.findViewById(R.id.ans3),
				(Button) dialog.findViewById(R.id.ans4) };

		int y = myButtons.length;
		for (int x = 0; x < y; x++) {
			myButtons[x].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Respond to multiple choice questions
					Clicky((String) v.getTag());

				}
			});
			myButtons[x].setTypeface(font);
			// Placeholder labels 0 to 3, replaced by setQuestion.
			myButtons[x].setText("" + x);
		}
	}

	protected void setExtraButtons() {
		addtime = (Button) dialog.findViewById(R.id.timebutton);
		addtime.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// deductTwo's boolean decides whether the time is added; after one use the button
				// disappears for the rest of this activity.
				boolean addo = mymy.deductTwo();
				if (addo) {
					AddTime();
					addtime.setVisibility(View.INVISIBLE);
				}

			}
		});

		myhalf = (Button) dialog.findViewById(R.id.splitbutton);
		myhalf.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				boolean addo = mymy.deductTwo();
				if (addo) {
					TakeTwo();
				}
			}
		});

		myhelp = (Button) dialog.findViewById(R.id.helpbutton);
		myhelp.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Revealing uses deductThree instead of deductTwo; the answer is shown only when
				// that returns true.
				boolean addo = mymy.deductThree();
				if (addo) {
					showAnswer();
				}
			}
		});

		checkExtraHearts();
	}

	protected void checkExtraHearts() {
		String credit = mymy.getCredit();
		// With less than 1 credit, all three help buttons are hidden. onResume repeats this check,
		// so credit spent elsewhere takes effect too.
		if (Integer.valueOf(credit) < 1) {

			addtime.setVisibility(View.GONE);
			myhalf.setVisibility(View.GONE);
			myhelp.setVisibility(View.GONE);
		}

	}

	protected void showAnswer() {
		// Highlights the button that holds option 1; Clicky restores its colors on the next
		// answer.
		myButtons[bright].setBackgroundColor(0xff447744);
		myButtons[bright].setTextColor(0xffeeeeee);
		helpme = true;
		hearts.setText("  " + mymy.getCredit());
		helpcount++;
		// helpcount starts at 1, so the reveal button disappears after its second use.
		if (helpcount > 2) {
			myhelp.setVisibility(View.INVISIBLE);
		}
	}

	protected void AddTime() {
		if (sstat) {
			soundPool.play(sound7, currentVolume, currentVolume, PRIORITY, 0, 1f);
		}
		coco.cancel();
		// secs is in tenths, so multiplying by 100 gives milliseconds. With 30.0 s left, 300 * 100
		// + 50,000 = 80,000 ms, so the timer restarts with 80 s.
		secs = (secs * 100) + (10L * 5000L);
		startCount(secs);
		hearts.setText("  " + mymy.getCredit());
	}

	protected void TakeTwo() {
		if (sstat) {
			soundPool.play(sound1, currentVolume, currentVolume, PRIORITY, 0, 1f);
		}
		Random gen = new Random();
		int bye = 0;

		// The scan starts at a random button and hides buttons whose text isn't the answer until
		// two are gone. After index 3 it goes on at 1, so index 0 is checked only when it is the
		// random start. Indices 1 to 3 always hold at least two wrong options, so the loop ends.
		int checknum = gen.nextInt(4);
		while (bye < 2) {
			if (!(myButtons[checknum].getText().toString().trim()
					.equalsIgnoreCase(answer)) && bye < 2) {
				myButtons[checknum].setVisibility(View.GONE);
				bye++;
			}
			if (checknum == 3) {
				checknum = 0;
			}
			checknum++;
		}
		twocount++;
		// twocount starts at 0, so the fifty-fifty button disappears after its fourth use.
		if (twocount > 3) {
			myhalf.setVisibility(View.INVISIBLE);
		}
		hearts.setText("  " + mymy.getCredit());
	}

	protected void Clicky(String an) {
		if (helpme) {
			myButtons[bright].setBackgroundColor(0xffeeeeee);
			myButtons[bright].setTextColor(0xff444444);
			helpme = false;
		}
		// The question's strength is the number of bricks that this answer breaks or masks.
		int ike = Integer.parseInt(quest.getStrength().trim());

		if (an.equalsIgnoreCase(answer)) {
			// With 15 questions, unitscore is 133, so all answers right gives 1995 points.
			mycurrentscore = mycurrentscore + unitscore;
			myscorer.setText("Score: " + mycurrentscore);
			breakBrick(ike);
		} else {
			// A wrong answer masks bricks and also costs one life.
			maskBrick(ike);
			lifecount--;
			setLife(lifecount);
		}
		// qcount counts the questions still unanswered. A wrong answer that drops lifecount below
		// zero ends the round as failed, even on the last question. Reaching zero questions with
		// lives left plays the pass animation instead.
		qcount--;
		if (qcount > 0) {
			dialog.dismiss();
			if (lifecount > -1) {
				if (vec.size() > 0) {
					setQuestion();
				}
			} else {
				finito();
			}
		} else {
			dialog.dismiss();
			if (lifecount > -1) {
				levelPassed();
			} else {
				finito();
			}
		}

	}

	protected void levelPassed() {
		myHide();
		music.play(this, R.raw.bigcrash);
		fanimation = true;
		oga.setBackgroundColor(0xff222222);
		// The whole grid rotates for 1.5 s; because fanimation is set, the listener calls finito
		// when the rotation ends.
		applyGridRotation(gridView, -1, 180, 90);
	}

	public void breakBrick(int s) {
		if (sstat) {
			soundPool.play(sound5, currentVolume, currentVolume, PRIORITY, 0, 1f);
		}
		Random gen = new Random();
		int t = 1;
		int num;
		int chosen;
		// Flips up to s random bricks that are still unused and removes them from vec. With s = 3
		// and 10 bricks left, three flip and 7 remain; with fewer than s left, it stops when vec
		// is empty.
		int va = vec.size();
		while (va > 0) {
			num = gen.nextInt(vec.size());
			chosen = vec.elementAt(num);
			vec.removeElementAt(num);
			va--;
			View vv = gridView.getChildAt(chosen);
			applyRotation(vv, -1, 180, 90);
			bcount--;
			if (t >= s) {
				break;
			}
			t++;
		}
	}

	public void maskBrick(int s) {
		if (sstat) {
			soundPool.play(soundfail, currentVolume, currentVolume, PRIORITY, 0, 1f);
		}
		Random gen = new Random();
		int t = 1;
		int num;
		int chosen;
		// Picks bricks the same way as breakBrick, but swaps their image instead of flipping them,
		// and leaves bcount unchanged.
		for (int va = vec.size(); va > 0; va--) {
			num = gen.nextInt(vec.size());
			chosen = vec.elementAt(num);
			vec.removeElementAt(num);
			ImageView vv = (ImageView) gridView.getChildAt(chosen);
			vv.setImageResource(R.drawable.bricky5);
			// The "nono" tag is what the grid click listener checks to ignore masked bricks.
			vv.setTag("nono");
			if (t >= s) {
				break;
			}
			t++;
		}
	}

	protected void setLife(int life) {
		// Lives from 0 to 5 each have their own icon; any other value, including -1 after the last
		// life is lost, shows the empty icon.
		switch (life) {
		case 0:
			brickcount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.life0,
					0, 0, 0);
			break;
		case 1:
			brickcount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.life1,
					0, 0, 0);
			break;
		case 2:
			brickcount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.life2,
					0, 0, 0);
			break;
		case 3:
			brickcount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.life3,
					0, 0, 0);
			break;
		case 4:
			brickcount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.life4,
					0, 0, 0);
			break;
		case 5:
			brickcount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.life5,
					0, 0, 0);
			break;
		default:
			brickcount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.life0,
					0, 0, 0);
		}

	}

	protected void setGridSize() {
		vec = new Vector<Integer>();

		// Positions 0 to 41 stand for the 42 bricks.
		for (int y = 0; y < 42; y++) {
			vec.addElement(y);
		}

	}

	protected View getMyGrid() {
		Random gene = new Random();
		// Keeps drawing random children until it finds a visible one.
		int num = gene.nextInt(gridView.getChildCount());
		View vo = gridView.getChildAt(num);
		for (int x = 0; x < 1;) {
			int ba = vo.getVisibility();
			if (ba == View.VISIBLE) {
				break;
			} else {
				num = gene.nextInt(gridView.getChildCount());
				vo = gridView.getChildAt(num);
			}
		}
		return vo;
	}

	protected void getJ(String bj) throws JSONException {
		// Drops any text before the first '{'. Input with no '{' throws, and onCreate turns that
		// into the error dialog.
		bj = bj.substring(bj.indexOf('{'));
		JSONObject outer = new JSONObject(bj);
		JSONArray ja = outer.getJSONArray("bc");

		// Every entry in "bc" overwrites the same fields and rebuilds mebill2, so only the last
		// entry's values and questions are kept.
		for (int i = 0; i < ja.length(); i++) {
			JSONObject inner = ja.getJSONObject(i);
			cid = inner.getString("cid");
			String jcount = inner.getString("bcounta");
			levelname = inner.getString("myname");
			String ti = inner.getString("mytime");
			urlsmall = inner.getString("imageurl");
			nexturl = inner.getString("nexturl");
			trainurl = inner.getString("train");
			bookfinish = inner.getString("bookfinish");
			oldimageurl = inner.getString("oldimageurl");
			cellimageurl = inner.getString("cellimageurl");

			tView.setText(levelname);
			// Stores the raw "mytime" value; countcount later decides whether it means
			// milliseconds or tenths.
			secs = Integer.parseInt(ti);
			imageLoader7.DisplayImage(urlsmall, gridView);
			ImageView imageView = new ImageView(this);

			ImageLoader imgLoader = new ImageLoader(BattleMain.this);
			imgLoader.DisplayImage(cellimageurl, imageView);

			bcount = Integer.parseInt(jcount);
			// With bcounta 40: 42 - 40 + 2 = 4 lives. With bcounta 30: 14, capped at 5.
			lifecount = (42 - bcount) + 2;
			if (lifecount > 5) {
				lifecount = 5;
			}
			setLife(lifecount);
			JSONArray m_jArry = inner.getJSONArray("b");
			mebill2 = new Vector<question>();

			for (int j = 0; j < m_jArry.length(); j++) {
				JSONObject BiBi = m_jArry.getJSONObject(j);
				String des = BiBi.getString("des");
				String op1 = BiBi.getString("op1");
				String op2 = BiBi.getString("op2");
				String op3 = BiBi.getString("op3");
				String op4 = BiBi.getString("op4");
				String di = BiBi.getString("difficulty");
				mebill2.addElement(new question(des, op1, op2, op3, op4, di));
			}
		}
		qcount = mebill2.size();
		// An empty question list makes this division throw, which onCreate's catch turns into the
		// error dialog.
		unitscore = 2000 / qcount;
	}

	protected void getNewJ(String bj) throws JSONException {
		// Same parsing as getJ, but keeps only the cid and name, again from the last "bc" entry.
		bj = bj.substring(bj.indexOf('{'));
		JSONObject outer = new JSONObject(bj);
		JSONArray ja = outer.getJSONArray("bc");

		for (int i = 0; i < ja.length(); i++) {
			JSONObject inner = ja.getJSONObject(i);
			ncid = inner.getString("cid");
			nlevelname = inner.getString("myname");
		}
	}

	public String readSavedData() {
		// Lines are joined with no separators. On an IOException the text read so far is returned,
		// which may be empty.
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

			// Closing the reader also closes the asset stream under it.
			isr.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return datax.toString();
	}

	public void setQuestion() {
		int t;
		String lab;
		if (qcount >= 1) {
			int size = mebill2.size();
			t = generateIndex(size);
			quest = mebill2.elementAt(t);
			// The picked question is removed so it can't appear again this round.
			mebill2.removeElementAt(t);
			Random gen = new Random();
			int index = 0;
			lab = quest.getQuest();

			questionLabel.setText("Q: " + lab);
			questionLabel.startAnimation(animBounce);

			answer = quest.getAnswer();
			// This local vec shadows the brick field vec. It holds option numbers 1 to 4 that are
			// not yet placed.
			Vector<Integer> vec = new Vector<Integer>();
			for (int y = 1; y < 5; y++) {
				vec.addElement(y);
			}
			int num = 0;
			while (index < 4) {
				while (vec.size() > 0) {
					// Draws random options until one is unused, so each button gets a distinct
					// option and all four are placed before index reaches 4.
					num = gen.nextInt(4);
					Integer in = num + 1;
					if (vec.contains(in)) {
						String option = quest.getOption(num + 1);

						myButtons[index].setText(option);
						myButtons[index].setTag(option);
						// num 0 means option 1, so bright records which button got it.
						if (num < 1) {
							bright = index;
						}

						myButtons[index].startAnimation(animBounce);
						// Makes visible again any button that TakeTwo hid for the previous
						// question.
						myButtons[index].setVisibility(View.VISIBLE);
						vec.removeElement(in);
						index++;
					}
				}

			}
		}
	}

	/**
	 * size has to be at least 1, because Random.nextInt rejects zero.
	 */
	static int generateIndex(int size) {
		Random gene = new Random();
		return gene.nextInt(size);
	}

	protected int getBackMusic(int m) {
		// Only 0 and 1 map to their own tracks; every other value keeps the default.
		int i = R.raw.bang2;
		switch (m) {
		case 0:
			i = R.raw.mypiano;
			break;
		case 1:
			i = R.raw.angel;
			break;

		}
		return i;
	}

	private void applyRotation(View va, int position, float start, float end) {
		// Find the center of the container
		final float centerX = va.getWidth() / 2.0f;
		final float centerY = va.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, true);
		rotation.setDuration(400);
		// fillAfter keeps the final frame until the listener hides the view.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position, va));

		va.startAnimation(rotation);
	}

	private void applyGridRotation(View va, int position, float start, float end) {
		// Find the center of the container
		final float centerX = va.getWidth() / 2.0f;
		final float centerY = va.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, true);
		rotation.setDuration(1500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// The listener gets a new, detached View, so the grid itself stays visible and only the
		// fanimation check matters.
		rotation.setAnimationListener(new DisplayNextView(position,
				new View(this)));

		va.startAnimation(rotation);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == animFadeOut) {

		}

		if (animation == animTogether) {
			finito();
		}

		if (animation == animSlideIn) {

		}
		// The third heart slide-in ends the pass screen, and the bonus dialog appears only when
		// setVictory counted a new high level.
		if (animation == animSlideIn3) {
			if (uploadscore) {
				bonusDialog();
			} else {

			}
		}
		if (animation == animBounce) {

			if (uploadscore) {
				// The rate prompt shows on levels ending in 4 (4, 14, 24 and so on) until "myrate"
				// has been stored.
				if (oldlev % 10 == 4) {
					int raty2 = sharedPrefs.getInt("myrate", 0);
					if (raty2 == 0) {
						makeRDialog();
					}
				}
			} else {

			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	protected void myHide() {
		ltop.setVisibility(View.GONE);
		lbottom.setVisibility(View.GONE);

	}

	protected void makeRDialog() {

		// Three choices: close, rate (rateMe) or send feedback (emailMe).
		rdialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		rdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		rdialog.setContentView(R.layout.ratelayout);
		String aska = "If you like using BibleWall, it would be great if you took a moment "
				+ "to rate us in the App Store."
				+ "\n\nIf not, kindly give us feedback on how we can improve."
				+ "\n\nTHANK YOU!";
		TextView rtexty = (TextView) rdialog.findViewById(R.id.mytexty);
		TextView rheady = (TextView) rdialog.findViewById(R.id.myhead);
		rheady.setText("Rate BibleWall");
		rtexty.setText(aska);

		Button rclosa = (Button) rdialog.findViewById(R.id.myclose);
		rclosa.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				rdialog.dismiss();
			}
		});

		Button rrate = (Button) rdialog.findViewById(R.id.mynext);
		rrate.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				rateMe();
			}
		});

		Button rfeed = (Button) rdialog.findViewById(R.id.myfeed);
		rfeed.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				/************ FEEDBACK HERE ********************/
				emailMe();
			}
		});

		rtexty.setTypeface(fonti);
		rheady.setTypeface(fonti);
		rrate.setTypeface(fonti);
		rclosa.setTypeface(fonti);
		rfeed.setTypeface(fonti);
		rdialog.show();
	}

	protected void rateMe() {
		String dtype = System.getProperty("os.name");
		// The store page is opened only when os.name is "Linux"; "qnx" does nothing, and any other
		// value shows a toast.
		if (dtype.equalsIgnoreCase("Linux")) {
			final String appPackageName = getPackageName(); // getPackageName()
															// from Context
															// or Activity
															// object
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + appPackageName)));
				SharedPreferences sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				// Storing a nonzero "myrate" stops onAnimationEnd from prompting again.
				editor.putInt("myrate", 7);
				editor.apply();
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(this,
						"You don't have Google Play installed", Toast.LENGTH_LONG).show();
			}

		} else {
		if (dtype.equalsIgnoreCase("qnx")) {

			} else {
				Toast.makeText(getApplicationContext(),
						"You cannot rate this App using your current device",
						Toast.LENGTH_LONG).show();

			}
		}

	}

	protected void emailMe() {
		// Lets the user pick any app that can send text to the feedback address.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@app.example" });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, " Help BibleWall Improve ... ");
		emailIntent.putExtra(Intent.EXTRA_TEXT, " ");
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

	/**
	 * Ends the round either way. qcount below 1 with lives left means every question was answered
	 * and the level was passed; otherwise the round failed. counta is cleared so that a later
	 * resume starts no new countdown.
	 */
	protected void finito() {
		myshow = false;
		// finito can be reached from the timer, from Clicky or from the grid rotation, so it
		// cancels the timer and hides the question dialog itself.
		counta = false;
		coco.cancel();
		dialog.dismiss();
		if (mstat) {
			mp.stop();
		}
		TextView mylevelthings = (TextView) findViewById(R.id.smessage);
		mylevelthings.setTypeface(fonti);

		mylevelthings.setText("Level " + oldlev + ": " + levelname);
		bigl.startAnimation(animFadeIn);
		View framer = findViewById(R.id.battlefooter);
		// A pass needs every question answered with at least zero lives left; running out of time
		// with questions left takes the fail branch.
		if (qcount < 1 && lifecount > -1) {
			if (mstat) {
				music.play(this, R.raw.victory);
			}

			View van00 = findViewById(R.id.hearts);
			View van20 = findViewById(R.id.heart1);
			View van30 = findViewById(R.id.heart2);
			View van40 = findViewById(R.id.heart3);

			van00.setVisibility(View.VISIBLE);

			van20.setVisibility(View.VISIBLE);
			van20.startAnimation(animSlideIn);

			van30.setVisibility(View.VISIBLE);
			van30.startAnimation(animSlideIn2);

			van40.setVisibility(View.VISIBLE);
			van40.startAnimation(animSlideIn3);

			TextView van = (TextView) findViewById(R.id.fmessagebig);
			van.setVisibility(View.VISIBLE);
			van.setTypeface(fonti, Typeface.BOLD);
			mytime.setVisibility(View.INVISIBLE);
			brickcount.setVisibility(View.INVISIBLE);
			gridView.setAdapter(new ImageAdapter2(this, height, width, oldlev,
					oldimageurl));

			imageLoader7.DisplayImage(urlsmall, tlil);

			gridView.setVisibility(View.INVISIBLE);

			// Saves the score and the level advance only on the pass branch.
			setVictory();
		} else {
			if (mstat) {
				music.play(this, R.raw.fallen);
			}
			oga.setBackgroundColor(0xff333333);
			ltop.setVisibility(View.GONE);
			gridView.destroyDrawingCache();
			gridView.setAdapter(new ImageAdapter2(this, height, width, oldlev,
					oldimageurl));

			bcon.setText("Replay");

			// On a fail, the training button opens Learners with the level's "train" URL and its
			// name.
			final Button btrain = (Button) findViewById(R.id.train);
			btrain.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(BattleMain.this, Learners.class);
					i.putExtra("findurl", trainurl);
					i.putExtra("mytitle", levelname);
					startActivity(i);
				}
			});
			btrain.setVisibility(View.VISIBLE);
			btrain.setTypeface(fonti, Typeface.BOLD);

			mylevelthings.setText(mylevelthings.getText() + " (FAILED)");

			bigl.setAnimation(animSlideIn);
		}

		mylevelthings.setVisibility(View.VISIBLE);

		// Both outcomes offer bcon (restart with replay false) and a button that finishes the
		// activity.
		bcon.setVisibility(View.VISIBLE);
		bcon.setTypeface(fonti, Typeface.BOLD);
		framer.setVisibility(View.GONE);

		final Button gohome = (Button) findViewById(R.id.gohome);
		gohome.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				finish();

			}

		});
		gohome.setVisibility(View.VISIBLE);
		gohome.setTypeface(fonti, Typeface.BOLD);

		showInterstitial();
	}

	@Override
	public void onLoadComplete(SoundPool sPool, int sid, int status) {

		// Works out the volume as a fraction: stream volume 7 of a maximum 15 gives about 0.47.
		// Until the first load completes, currentVolume is 0 and every play is silent.
		currentVolume = (float) aMgr.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) aMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		if (status == 0) {
			// Only the sample whose id equals backgroundm loops forever (loop count -1); other
			// loaded samples wait for an explicit play.
			if (sid == backgroundm) {
				int st = sPool.play(sid, currentVolume, currentVolume, PRIORITY, -1,
						1f);
				if (st == 0) {
					Log.v("soundPool", "Failed to start sound");
				}
			}
		}
	}

	private void queueSound(final int sid, final long delay, final float volume) {
		// Plays the sample, then schedules itself again after delay, repeating until onPause
		// releases soundPool and sets it to null.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Check that the app hasn't exited before playing the sound
				if (soundPool != null) {
					int st = soundPool.play(sid, volume, volume, PRIORITY, 0,
							1f);
					if (st == 0) {
						Log.v("soundPool", "Failed to start sound (" + sid
								+ ")");
					}
					queueSound(sid, delay, volume);
				}
			}
		}, delay);
	}

	protected void countcount() {
		if (counta) {
			// Values above 4000 are taken as milliseconds, others as tenths. A level time of 90000
			// starts a 90 s timer; 450 tenths saved by onTick become 45,000 ms.
			if (secs > 4000) {
				titi = secs;
			} else {
				titi = (secs * 100);
			}

			startCount(titi);
		}
	}

	@Override
	protected void onResume() {
		mTracker.setScreenName(screenname);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		// The countdown restarts before the music and sounds are set up, and only when counta is
		// true.
		countcount();

		mstat = sharedPrefs.getBoolean("mymusic", true);
		if (mstat) {
			if (mp != null) {
				mp.start();
			}
		}
		if (sstat) {
			// A new pool is built on every resume because onPause releases the old one. Each
			// soundPool.play is guarded by sstat, since the pool exists only when sstat is true.
			soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, SRC_QUALITY);
			soundPool.setOnLoadCompleteListener(this);
			aMgr = (AudioManager) this.getSystemService(AUDIO_SERVICE);
			sound1 = soundPool.load(this, R.raw.boom, PRIORITY);
			sound5 = soundPool.load(this, R.raw.boomold, PRIORITY);
			sound7 = soundPool.load(this, R.raw.bonusmono, PRIORITY);
			sound2 = soundPool.load(this, R.raw.bigcrash, PRIORITY);
			soundfail = soundPool.load(this, R.raw.myfail, PRIORITY);

		}

		checkExtraHearts();

		super.onResume();
	}

	@Override
	protected void onPause() {
		// Cancels the countdown; secs keeps the tenths left, and countcount restarts from them on
		// resume.
		titi = secs * 100L;
		// the countdown only exists once the game has started
		if (coco != null) {
			coco.cancel();
		}
		if (mstat) {
			if (mp != null) {
				mp.pause();
			}
		}

		if (sstat) {
			soundPool.release();
			soundPool = null;
		}
		super.onPause();
	}

	@Override
	public void finish() {
		if (mstat) {
			music.stop(this);
			if (mp != null) {
				mp.stop();
				mp.release();
				mp = null;
			}
		}
		// the countdown only exists once the game has started
		if (coco != null) {
			coco.cancel();
		}

		// Comparing from the literal side means a null bookfinish, as when the error dialog
		// finishes, simply skips the cache clear.
		if ("yes".equalsIgnoreCase(bookfinish)) {
			FileCache fco = new FileCache(this);
			fco.clear();
		}
		// Every exit except the redo button sends anonymous Parse users to SignUp.
		if (!fastfast) {
			SignUser();
		}

		super.finish();
	}

	protected String enCrypt(String en) {
		// If encryption fails, "0" is returned.
		String ev = "0";
		try {
			ev = MCrypt.bytesToHex(mcrypt.encrypt(en));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ev;
	}

	protected String deCrypt(String v) {
		// If decryption fails, "0" is returned, so callers parse it as 0.
		String dv = "0";
		try {
			dv = new String(mcrypt.decrypt(v));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dv;
	}

	protected void setVictory() {

		// Both the total score and the highest scored level id are stored encrypted, with "0" as
		// the default.
		String oldie = sharedPrefs.getString("thescore", enCrypt("0"));
		mysco = Integer.parseInt(deCrypt(oldie).trim());
		SharedPreferences.Editor editor = sharedPrefs.edit();

		String scolev = sharedPrefs.getString("scorelev", enCrypt("0"));
		int myscolev = Integer.parseInt(deCrypt(scolev).trim());
		int sl = Integer.parseInt(cid);

		// Score and hearts are added only for a level id above the best one scored, so replaying a
		// passed level earns nothing.
		if (sl > myscolev) {
			uploadscore = true;
			// secs is in tenths here, so 456 (45.6 s left) adds 45 bonus points.
			int bonusscore = (int) (secs / 10L);
			mycurrentscore += bonusscore;
			mysco += mycurrentscore;
			if (bookfinish.equalsIgnoreCase("no")) {
				new MyCred(this).addNew();
			} else {
				new MyCred(this).addBookNew();
			}

			editor.putString("thescore", enCrypt("" + mysco));
			editor.apply();
		}
		String noni = Base64.encodeToString("none".getBytes(), 0);
		String tj = Base64.encodeToString(bj.getBytes(), 0);
		// The prefetched next level becomes the current one, and this level is kept in "quolevel0"
		// for makeErrorDialog. If nothing was prefetched, the Base64 of "none" is stored, and the
		// next launch shows the error dialog.
		String newques = sharedPrefs.getString("quolevel2", noni);
		editor.putString("quolevel0", tj);
		editor.putString("quolevel", newques);

		editor.putString("scorelev", enCrypt(cid));
		// The level number goes up by one on every pass, even when no score was added.
		int updatelev = oldlev + 1;
		editor.putString("lev", enCrypt("" + updatelev));
		editor.apply();

		// The score is uploaded only for users who are not anonymous-linked, under the stored
		// score id ("1" if none).
		if (!ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser())) {
			String sreg = sharedPrefs.getString("scoreparseid", enCrypt("1"));
			String dsreg = deCrypt(sreg).trim();
			Upee up = new Upee(this);
			up.upScore(mysco, oldlev, dsreg);
		}
	}

	protected void countScore() {

	}

	protected void scoreCount(int s) {
		final int scoree = s;

		T = new Timer();
		// Every 10 ms on the UI thread, mysco is shown and raised by one; the timer is cancelled
		// once mysco passes s.
		T.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						scorecounter.setText("Score: " + mysco);
						mysco++;
						if (mysco > scoree) {
							canCounter();
						}
					}
				});
			}
		}, 10L, 10L);
	}

	protected void canCounter() {
		T.cancel();
	}

	protected void setScore(String id) {
		String pid = deCrypt(id).trim();
		// An id that decrypts to "0", including a failed decrypt, skips the save; on success the
		// server object id is stored encrypted.
		if (!pid.equalsIgnoreCase("0")) {
			final BArmyScore temp = new BArmyScore();
			temp.setName("1");
			temp.setScore(myscore);
			temp.setId(pid);
			temp.saveInBackground(new SaveCallback() {
				public void done(ParseException e) {
					if (e == null) {
						String scoreid = temp.getObjectId();
						saveScoreId(scoreid);
					}
				}
			});
		}
	}

	protected void saveScoreId(String sid) {
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("scoreparseid", enCrypt(sid));
		editor.apply();
	}

	protected void SignUser() {
		// Only anonymous-linked Parse users are sent to SignUp.
		if (ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser())) {

			Intent intent = new Intent(BattleMain.this, SignUp.class);
			startActivity(intent);

		}
	}

	protected void getUser_2() {
		// Anonymous users see "Sign Up"; others see "getmore" when logged in or "Login" when there
		// is no current user.
		if (ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser())) {
			buser.setText("Sign Up");
		} else {

			ParseUser currentUser = ParseUser.getCurrentUser();

			if (currentUser != null) {
				buser.setText("getmore");
			} else {
				buser.setText("Login");
			}
		}
	}

	protected void comReg(String ques) {
		if (ques != null) {

			// Responses of 40 characters or fewer are ignored. A longer one is stored as the next
			// level, and newlev moves to oldlev + 1 so onCreate won't fetch it again.
			if (ques.length() > 40) {
				SharedPreferences.Editor editor = sharedPrefs.edit();

				String nques = Base64.encodeToString(ques.getBytes(), 0);
				editor.putString("quolevel2", nques);

				newlev = oldlev + 1;
				editor.putString("newlev", enCrypt("" + newlev));
				editor.apply();
			}
		}
	}

	protected void getMyThings() {
		// Below level 60 the next level comes from the level's nexturl over HTTP; from level 60
		// on, it is looked up in Parse by cid oldlev + 1.
		if (oldlev < 60) {
			// Tag used to cancel the request
			String tag_string_req = "string_req";

			StringRequest strReq = new StringRequest(Request.Method.GET,
					nexturl, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							comReg(response);

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(getApplicationContext(),
									"Network Connection Failed",
									Toast.LENGTH_LONG).show();
						}
					});
			// Adding request to request queue
			AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

		} else {
			int levget = oldlev + 1;
			ParseQuery<Quizzer> query = ParseQuery.getQuery(Quizzer.class);
			query.whereEqualTo("cid", "" + levget);
			query.findInBackground(new FindCallback<Quizzer>() {
				public void done(List<Quizzer> quiz, ParseException e) {
					if (e == null) {
						loadMyObjects(quiz);
					}
				}
			});
		}
	}

	protected void loadMyObjects(List<Quizzer> myob) {
		int y = myob.size();
		if (y > 0) {
			// Only the last matching object is used; the "loadingnew" marker means no further
			// level exists yet.
			Quizzer nene = myob.get(y - 1);
			String quest = nene.getQuestion();
			if (quest != null) {
				if (quest.equalsIgnoreCase("loadingnew")) {
					Toast.makeText(
							this,
							"This is currently the highest level on BibleWall. We are working on loading new levels.",
							Toast.LENGTH_LONG).show();
				} else {

					comReg(quest.trim());
				}

			}
		}
	}

	protected void setHearts() {
		// The credit button lives in the question dialog, and the help handlers rewrite its text
		// after each purchase.
		hearts = (Button) dialog.findViewById(R.id.show1);
		hearts.setText("  " + mymy.getCredit());
	}

	protected void setMyScreenSize() {

		DisplayMetrics displaymetrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// These sizes are used only by the first grid adapter; setMyScreenSize2 overwrites height
		// and width later.
		height = (displaymetrics.heightPixels / 10);
		width = (displaymetrics.widthPixels / 6);
		fullwidth = displaymetrics.widthPixels;
	}

	protected void setMyScreenSize2() {

		DisplayMetrics displaymetrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = (displaymetrics.heightPixels / 16);
		width = displaymetrics.widthPixels / 7;
	}

	protected void setImage(int tt) {
		// Called with oldlev % 10, so the theme repeats every ten levels; the default branch only
		// runs for other values.
		switch (tt) {
		case 0:
			QB = R.drawable.myyellow;
			tcolor = 0xffffffff;
			break;
		case 1:
			BRI = R.drawable.myblue;
			QB = R.drawable.myblue;
			tcolor = 0xffffffff;

			break;
		case 2:
			BRI = R.drawable.mypurple;
			QB = R.drawable.mypurple;
			tcolor = 0xffbbbbbb;
			break;
		case 3:
			BRI = R.drawable.myyellow;
			QB = R.drawable.myyellow;
			tcolor = 0xffcccccc;
			break;
		case 4:
			BRI = R.drawable.greengreen;
			QB = R.drawable.greengreen;
			tcolor = 0xffcccccc;
			break;
		case 5:
			BRI = R.drawable.myblue;
			QB = R.drawable.myblue;
			tcolor = 0xffffffff;
			break;
		case 6:
			BRI = R.drawable.mybrown;
			QB = R.drawable.mybrown;
			tcolor = 0xffffffff;
			break;
		case 7:
			BRI = R.drawable.mypurple;
			QB = R.drawable.mypurple;
			tcolor = 0xffeeeeee;
			break;
		case 8:
			QB = R.drawable.myblue;
			tcolor = 0xffaaaaaa;
			break;
		case 9:
			BRI = R.drawable.greengreen;
			QB = R.drawable.greengreen;
			tcolor = 0xffcccccc;

			break;
		default:
			BRI = R.drawable.mybrown;
			QB = R.drawable.mybrown;
			tcolor = 0xffffffff;

		}

	}

	protected void bonusDialog() {
		bonusdialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		bonusdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		bonusdialog.setContentView(R.layout.mybonuslayout);
		TextView bono = (TextView) bonusdialog.findViewById(R.id.myheart);
		LinearLayout gift = (LinearLayout) bonusdialog
				.findViewById(R.id.tophearts);

		mylatest = (TextView) bonusdialog.findViewById(R.id.mytotal);
		TextView mylevelscore = (TextView) bonusdialog
				.findViewById(R.id.mylevelscore);

		mylatest.setTypeface(font);
		mylevelscore.setTypeface(font);
		bono.setTypeface(font);
		// Levels with bookfinish "yes" show a 60-heart bonus on a green background.
		if (bookfinish.equalsIgnoreCase("yes")) {
			bono.setText("60 bonus hearts");
			gift.setBackgroundResource(R.drawable.greengreen);

		}
		bono.setTypeface(font);
		mylatest.setText("Total Score: " + mysco);
		mylevelscore.setText("Level Score: " + mycurrentscore);
		Button mymy = (Button) bonusdialog.findViewById(R.id.mymy);
		mymy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeBonus();
			}
		});
		bonusdialog.show();
		gift.startAnimation(animBounce);

	}

	protected void closeBonus() {
		bonusdialog.dismiss();
	}

	protected void setAd() {

		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitial.setAdListener(new ToastAdListener(this));
		// An ad is loaded only when tenTen returns true, and showInterstitial checks the same
		// flag.
		showi = new AdCounter(this).tenTen();
		if (showi) {
			loadInterstitial();
		}
	}

	public void loadInterstitial() {
		mInterstitial.loadAd(new AdRequest.Builder().build());
	}

	public void showInterstitial() {
		if (showi) {
			if (mInterstitial.isLoaded()) {
				// The ad shows 3 s after the end screen appears, and only if it finished loading.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						mInterstitial.show();
					}
				}, 3000);
			}
		}
	}

	protected void makeInDialog() {
		// Not cancelable: the round can't start until the skip button or the fifth "next" calls
		// myRemove.
		idialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		idialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		idialog.setContentView(R.layout.myinstructlayout);
		idialog.setCancelable(false);

		mytexty = (TextView) idialog.findViewById(R.id.mytexty);
		myheady = (TextView) idialog.findViewById(R.id.myhead);

		Button quickclosa = (Button) idialog.findViewById(R.id.myclose);
		quickclosa.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				myRemove();
			}
		});

		closa = (Button) idialog.findViewById(R.id.mynext);
		closa.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				setInstruct();
			}
		});

		mytexty.setTypeface(fonti);
		myheady.setTypeface(fonti);
		closa.setTypeface(fonti);
		quickclosa.setTypeface(fonti);
		idialog.show();

	}

	protected void setInstruct() {
		// Each "next" click moves one page on, and the fifth click closes the dialog.
		inumber++;

		switch (inumber) {
		case 1:
			mytexty
					.setText("This icon shows the number of chances left during  a game");
			mytexty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.life3, 0, 0);
			myheady.setText(" 2/5   Instructions");

			break;
		case 2:
			mytexty.setText("Use the reveal button to reveal the correct answer.\n(30 hearts)");
			mytexty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.reveal1, 0, 0);
			myheady.setText(" 3/5   Instructions");
			break;
		case 3:
			mytexty.setText("Use the time button to extend time.\n(20 hearts)");
			mytexty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock1, 0, 0);
			myheady.setText(" 4/5   Instructions");
			break;
		case 4:
			mytexty.setText("Use the fiftyfifty button to remove two wrong answers.\n(20 hearts)");
			mytexty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fiftyoff1, 0, 0);
			myheady.setText(" 5/5   Instructions");
			closa.setText("Start Game");
			break;

		case 5:
			myRemove();
			break;

		}
	}

	protected void myRemove() {
		CheckBox cheche = (CheckBox) idialog.findViewById(R.id.check1);
		cheche.setTypeface(font, Typeface.BOLD);
		// A checked box stores "instruct" as false, so later rounds go straight to removeInstruct.
		if (cheche.isChecked()) {
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putBoolean("instruct", false);
			editor.apply();
		}
		gridView.setVisibility(View.VISIBLE);
		ltop.setVisibility(View.VISIBLE);
		lbottom.setVisibility(View.VISIBLE);
		idialog.dismiss();
		// Unlike removeInstruct, the dialog closes after onResume has run, so the countdown is
		// started here directly.
		counta = true;
		countcount();
		if (mstat) {
			int backmusic = getBackMusic(generateIndex(4));
			mp = MediaPlayer.create(getApplicationContext(), backmusic);
			mp.setLooping(true);
			mp.start();

		}
	}

	/**
	 * The position argument is ignored; only the view and the shared fanimation flag are used.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		View vava;

		private DisplayNextView(int position, View vava) {
			this.vava = vava;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Hides the flipped brick once its rotation ends; after the level-pass rotation it
			// also ends the round.
			vava.setVisibility(View.GONE);
			if (fanimation) {
				fanimation = false;
				finito();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

}

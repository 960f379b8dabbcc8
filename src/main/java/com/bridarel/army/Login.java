/*
 * Signs a user in through Parse and prepares local state for play. A successful login fetches the
 * user's BArmyScore row and saves its level, score, name, hearts and object id in the default
 * preferences, each encrypted with MCrypt and written as hex. It then fetches content for that
 * level. Below level 60 the content is a JSON file under the level_host resource, and from 60 up
 * it is the last Quizzer row for the next level. comReg keeps any result longer than 40 characters
 * as Base64 under quolevel and closes the screen. The recovery button first reveals an email
 * field, then sends a Parse password reset.
 */
package com.bridarel.army;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("ALL")
public class Login extends Activity {

	/**
	 * Every preference write in this activity goes through this editor. It is created only in
	 * onCreate, so saveScoreId and comReg depend on onCreate having run.
	 */
	SharedPreferences.Editor editor;

	private EditText uname, upass, email;
	private MCrypt mcrypt;
	private ProgressBar pbar;
	/**
	 * Built by saveScoreId and read afterwards by getMyThings, so it is only valid after a score
	 * row has been saved.
	 */
	private String nexturl;
	/**
	 * Level taken from the score row. getMyThings uses it to choose between the JSON download and
	 * the Quizzer query.
	 */
	private int le;
	String theemail;
	static final int REQUEST_CAMERA = 1;
	static final int SELECT_FILE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		TextView chapee = (TextView) findViewById(R.id.chapter);
		// fonta styles only the chapter title. fonti is applied to the inputs and buttons at the
		// end of onCreate.
		Typeface fonta = Typeface.createFromAsset(getAssets(), "BIGJOHN.otf");
		Typeface fonti = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		chapee.setTypeface(fonta);

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = sharedPrefs.edit();

	    View backy = findViewById(R.id.reddo1);
		  backy.setOnClickListener(new View.OnClickListener() {
		    @Override
		   public void onClick(View v) {
		        finish();
		    }
		  });

		uname = findViewById(R.id.uname);
		upass = findViewById(R.id.upass);
		email = findViewById(R.id.theemail);
		
		pbar = (ProgressBar) findViewById(R.id.signbar);
		Button logga = (Button) findViewById(R.id.logga);
		logga.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loginUser();
			}
		});

		Button sese = (Button) findViewById(R.id.signa);
		sese.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Login.this, SignUp.class);
				Login.this.startActivity(intent);
				Login.this.finish();
			}
		});

		final Button reco = (Button) findViewById(R.id.myrecover);
		reco.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first tap only reveals the email field and restyles the button. Once the
				// field is visible, a tap sends the reset request. A successful request hides the
				// field again, so the cycle starts over.
				if (email.isShown()) emailRequest();
				else {
					email.setVisibility(View.VISIBLE);
					reco.setBackgroundColor(0xFF3B5998);
					reco.setTextColor(0xFFFFFFFF);
				}

			}
		});

		mcrypt = new MCrypt();
		uname.setTypeface(fonti);
		upass.setTypeface(fonti);
		email.setTypeface(fonti);
		logga.setTypeface(fonti);
		sese.setTypeface(fonti);
		reco.setTypeface(fonti);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void loginUser() {
		String usernametxt = uname.getText().toString();
		String passwordtxt = upass.getText().toString();
		// An empty field stops here, before any network call.
		if (usernametxt.equals("") | passwordtxt.equals("")) {
			Toast.makeText(getApplicationContext(), "Please complete the sign up form", Toast.LENGTH_LONG).show();
		} else {
			pbar.setVisibility(View.VISIBLE);
			ParseUser.logInInBackground(usernametxt, passwordtxt, new LogInCallback() {
				public void done(ParseUser user, ParseException e) {
					// On success the progress bar stays visible. comReg or one of the later error
					// handlers hides it.
					if (user != null) {getScores();
					} else {
						Toast.makeText(getApplicationContext(), "No such user exist, please signup", Toast.LENGTH_LONG).show();
						pbar.setVisibility(View.GONE);
					}
				}
			});

		}
	}

	protected void emailRequest(){

		theemail = email.getText().toString().trim();
		if (theemail.length()<7) {
			Toast.makeText(getApplicationContext(), "Please enter a valid email address", Toast.LENGTH_LONG).show();}

		else {	pbar.setVisibility(View.VISIBLE);
			ParseUser.requestPasswordResetInBackground(theemail, new RequestPasswordResetCallback() {
				@Override
				public void done(ParseException e) {
					if (e == null) {pbar.setVisibility(View.GONE);Toast.makeText(
							getApplicationContext(),
							"Check the provided email address for a link to reset your password",
							Toast.LENGTH_LONG).show();email.setVisibility(View.GONE);}
					else {pbar.setVisibility(View.GONE);Toast.makeText(
							getApplicationContext(),
							"Request failed. " + e.toString(),
							Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}


	protected void getScores() {
		// getScores is called only from the login callback, so the current user is the one who has
		// just signed in.
		String uu = ParseUser.getCurrentUser().getObjectId();
		ParseQuery<ParseObject> query = ParseQuery.getQuery("BArmyScore");
		query.whereEqualTo("userid", uu);
		// Only the first matching score row is used. When none is found or the query fails, nothing
		// is saved and the error is shown.
		query.getFirstInBackground(new GetCallback<ParseObject>() {
			@Override
			public void done(ParseObject object, ParseException e) {
				if (object != null) {
					saveScoreId(object);
				} else {
					pbar.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});
	}


		protected void saveScoreId(ParseObject object) {			
			// The cast relies on the query returning a BArmyScore instance for this class name.
			BArmyScore scory = (BArmyScore) object;			
			le = scory.getLevel();
			// Every value is stored through enCrypt, and lev and scorelev start equal. nqcred is
			// the key MyCred reads as its credit balance, and MyError reads lev.
			editor.putString("lev",enCrypt(""+ le));
			editor.putString("scorelev",enCrypt("" + le));
			editor.putString("scoreparseid",enCrypt(object.getObjectId()));
			editor.putString("afam",enCrypt(scory.getName()));
			editor.putString("thescore", enCrypt(""+scory.getScore()));
			editor.putString("nqcred", enCrypt(scory.getHearts()));
			editor.apply();
			
			// For level 12 and a level_host value H, nexturl becomes H + "12.json". It has to be
			// set here because getMyThings reads it next.
			nexturl = getString(R.string.level_host)+le+".json";
			getMyThings();
		}

		protected void saveId(String id){
			
			editor.putString("parseid",enCrypt(id));
			editor.apply();
		}

	/**
	 * Returns the hex form of MCrypt's ciphertext, or "0" if encryption throws, so callers always
	 * have a string to store.
	 */
	protected String enCrypt(String en) {
		String ev = "0";
		try {
			ev = MCrypt.bytesToHex(mcrypt.encrypt(en));
		} catch (Exception e) {e.printStackTrace();}
		return ev;
	}

	/**
	 * Expects hex text produced by enCrypt and returns "0" on any failure. The decrypted bytes
	 * become text using the platform default charset.
	 */
	protected String deCrypt(String v) {
		String dv = "0";
		try {
			dv = new String(mcrypt.decrypt(v));
		} catch (Exception e) {e.printStackTrace();}
		return dv;
	}


		protected void getMyThings() {
			// Levels below 60 download a JSON file, and level 60 and up read from Parse. For
			// example, le = 60 queries Quizzer rows whose cid is "61". Both paths end in comReg.
			if (le < 60) {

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
						pbar.setVisibility(View.GONE);
						Toast.makeText(
								getApplicationContext(),
								"Network Connection Failed",
								Toast.LENGTH_LONG).show();
					}
				});
				// The request goes on the shared Volley queue under the tag string_req. Volley
				// calls both listeners on the main thread, so they can update views.
				AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

			} else {
				int levget = le + 1;
				ParseQuery<Quizzer> query = ParseQuery.getQuery(Quizzer.class);
				query.whereEqualTo("cid", "" + levget);
				query.findInBackground(new FindCallback<Quizzer>() {
					@Override
					public void done(List<Quizzer> quiz, ParseException e) {
						if (e == null) {
							loadMyObjects(quiz);

						} else {
							Toast.makeText(
									getApplicationContext(),
									"Error: " + e.getMessage(),
									Toast.LENGTH_LONG).show();

						}
					}
				});
			}

		}

		/**
		 * Uses the last element of the result. An empty result counts as no data, as comReg treats
		 * a short response.
		 */
		protected void loadMyObjects(List<Quizzer> myob) {
			int y = myob.size();
			if (y == 0) {
				comReg("");
				return;
			}
			Quizzer nene = myob.get(y - 1);
			String quest = nene.getQuestion();
			comReg(quest.trim());
		}

		protected void comReg(String resp) {
			
			// Only text longer than 40 characters after trimming counts. A 41-character response
			// is saved and closes the screen. With 40 or fewer, the user stays on this screen with
			// the bar hidden and no message. The untrimmed text is what gets Base64-encoded.
			if (resp.trim().length() > 40) {
				String nj = Base64.encodeToString(resp.getBytes(), Base64.DEFAULT);

				editor.putString("quolevel",nj);
				editor.apply();

				Toast.makeText(
						getApplicationContext(),
						"Successfully Logged in",
						Toast.LENGTH_LONG).show();
				finish();
			}
			// Runs in both cases, including after finish() has been called.
			pbar.setVisibility(View.GONE);
		}

		private class LongOperation extends AsyncTask<String, Void, String> {

			private int hcheck;
			private String checky;

			@Override
			protected void onPreExecute() {

			}

			@SuppressWarnings("deprecation")
			@Override
			protected String doInBackground(String... params) {
				{
					HostnameVerifier hostnameVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;

					DefaultHttpClient client = new DefaultHttpClient();

					SchemeRegistry registry = new SchemeRegistry();
					SSLSocketFactory socketFactory = SSLSocketFactory
							.getSocketFactory();
					socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
					registry.register(new Scheme("https", socketFactory, 443));
					SingleClientConnManager mgr = new SingleClientConnManager(
							client.getParams(), registry);
					HttpClient httpclient = new DefaultHttpClient(mgr,
							client.getParams());

					HttpPost httppost = new HttpPost(nexturl);

					try {
						HttpResponse response = httpclient.execute(httppost);
						int ires = response.getStatusLine().getStatusCode();
						HttpEntity bee = response.getEntity();
						checky = EntityUtils.toString(bee);
						hcheck = ires;

					} catch (ClientProtocolException e) {
					} catch (IOException e) {
					}

				}
				return "Executed";
			}

			@Override
			protected void onPostExecute(String result) {

				if (hcheck == 200) {

					if (checky.trim().length() > 40){
						String nj = Base64.encodeToString(checky.getBytes(), Base64.DEFAULT);
						editor.putString("quolevel",nj);

						editor.apply();

						Toast.makeText(
								getApplicationContext(),
								"Successfully Logged in",
								Toast.LENGTH_LONG).show();

						finish();
					}
				}

			}

			@Override
			protected void onProgressUpdate(Void... values) {

			}
		}	
		
	}

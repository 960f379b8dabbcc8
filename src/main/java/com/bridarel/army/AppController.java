package com.bridarel.army;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseUser;

/**
 * The application: sets up Parse from the settings in the resources, keeps the Volley request
 * queue and the analytics tracker that the screens share.
 */
public class AppController extends Application {

	public static final String TAG = AppController.class.getSimpleName();
	private static AppController mInstance;
	private RequestQueue mRequestQueue;
	private Tracker mTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		ParseObject.registerSubclass(BArmyScore.class);
		ParseObject.registerSubclass(Country.class);
		ParseObject.registerSubclass(MyNoti.class);
		ParseObject.registerSubclass(Quizzer.class);
		ParseObject.registerSubclass(User.class);
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_app_id))
				.server(getString(R.string.parse_server_url))
				.build());
		// Players start as anonymous users until they sign up or log in.
		ParseUser.enableAutomaticUser();
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public synchronized Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(TAG);
		}
		return mTracker;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}
}

/*
 * Shows the leaderboard screen, where two spinners choose the sort field and a country filter, and
 * each choice rebuilds a LeaderAdapter for the list. onCreate builds the spinners with Global as
 * the only filter entry. getCountries then fetches Country rows in the background, and setCountry
 * appends their names to the filter list and starts the first setQuery. The lockfree flag is
 * raised only after the spinners and their adapters exist, and onItemSelected queries only when it
 * is set. Screen views go to Google Analytics from both onCreate and onResume.
 */
package com.bridarel.army;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;

import java.util.ArrayList;
import java.util.List;

public class Leaderboard extends Activity implements AdapterView.OnItemSelectedListener{
	
	private ProgressBar mProgress;
	private Spinner sortspin,filterspin;
	/**
	 * Replaced by a new adapter on every setQuery call.
	 */
	LeaderAdapter lAdapter;
    private ListView listView;
    private ArrayList<String> filterlist;
	private ArrayAdapter<String> filteradapter;
	private boolean lockfree=false;
	private Country count;
	private Tracker mTracker;
	private String screenname="leaderboard";
	private Toolbar mToolbar;
	private ParseQueryAdapter<BArmyScore> mainAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewscore2);
		
		//Google Analytics
		AppController application = AppController.getInstance();
		mTracker = application.getDefaultTracker();
		mTracker.setScreenName(screenname);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		//	Button for home
		View backy=findViewById(R.id.baabaa);
		backy.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.eXeX);

		Typeface font = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");
		TextView tp = (TextView) findViewById(R.id.leadee);        
		tp.setTypeface(font);

		// An exception anywhere in this block leaves lockfree false, so later spinner selections
		// never start a query.
		try{
			//spinner for listing method
			sortspin=(Spinner) findViewById(R.id.sortplayer);
			List<String> sortlist = new ArrayList<String>();
			// Each label begins with the six-character prefix "sort: ", which setQuery strips, so
			// "sort: level" becomes the field level.
			sortlist.add("sort: level");
			sortlist.add("sort: score");
			ArrayAdapter<String> sortadapter = new ArrayAdapter<String>(this,R.layout.myspinner_item,sortlist);
			sortspin.setAdapter(sortadapter);
			sortspin.setOnItemSelectedListener(this);

			filterspin=(Spinner) findViewById(R.id.countryfilter);
			filterlist = new ArrayList<String>();
			// Global stays the first filter entry and tells LeaderAdapter to apply no country
			// constraint.
			filterlist.add("Global");
			filteradapter = new ArrayAdapter<String>(this,R.layout.myspinner_item2,filterlist);
			filterspin.setAdapter(filteradapter);
			filterspin.setOnItemSelectedListener(this);
			getCountries();
			lockfree=true;
		}
		catch(Exception e){}

		Toast.makeText(this, "loading scores", Toast.LENGTH_SHORT).show();
	}

	/**
	 * For example, with "sort: score" and Global selected, sort becomes score and the adapter
	 * lists all rows without a block value, highest score first.
	 */
	protected void setQuery() {
		// strip the "sort: " prefix to get the field name
		String sort=sortspin.getSelectedItem().toString().substring(6).trim();
		String filter="Global";
		// The filter spinner is read only when at least one country was added after "Global";
		// otherwise the list stays global.
		if(filterlist.size()>1)
		{
			filter=filterspin.getSelectedItem().toString().trim();
		}
		// A new adapter is built for every change, and its load starts before it is attached to
		// the list.
		lAdapter = new LeaderAdapter(Leaderboard.this,sort,filter);
		lAdapter.loadObjects();
		listView.setAdapter(lAdapter);
	}


	
	protected void getCountries() {
		ParseQuery<Country> query = ParseQuery.getQuery(Country.class);
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
		// Parse reads this as milliseconds: cached countries are reused for a week.
		query.setMaxCacheAge(60 * 60 * 24 * 7 * 1000L);
		query.orderByDescending("Name");
		// If the query fails, setCountry is never called, so the filter keeps only Global and no
		// query starts from here.
		query.findInBackground(new FindCallback<Country>() {
			public void done(List<Country> itemList, ParseException arg1) {
				if (arg1 == null) {
					setCountry(itemList);
				}
			}
		});
	}
	//	fills the country filter and loads the list
	protected void setCountry(List<Country> itemList) {
		// Names are appended without clearing, so a second call would show them twice in the
		// spinner.
		int y = itemList.size();
		for (int i = 0; i < y; i++) {
			Country count = itemList.get(i); 
			String mess=count.getName();
			filterlist.add(mess);
		}
		// The spinner must learn of the new entries before setQuery reads the filter selection.
		filteradapter.notifyDataSetChanged();
		setQuery();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with nothing inflated gives an empty options menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	// Spinner
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,	long id) {
		// Both spinners share this listener, so changing either one rebuilds the list from both
		// current selections.
		if(lockfree)
		{
			setQuery();
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	protected void onResume() {
		// On first start this runs right after onCreate, so a second screen view is sent for the
		// same visit.
		mTracker.setScreenName(screenname);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();        
	}
	
	
	/**
	 * Spinner adapter over plain strings that inflates one layout for the closed spinner and
	 * another for its dropdown. View tags show whether a recycled view came from the right layout.
	 */
	private class YourObjectSpinnerAdapter extends BaseAdapter {

		private List<String> mItems = new ArrayList<String>();

		public void clear() {
			mItems.clear();
		}

		public void addItem(String yourObject) {
			mItems.add(yourObject);
		}

		public void addItems(List<String> yourObjectList) {
			mItems.addAll(yourObjectList);
		}
		
		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getDropDownView(int position, View view, ViewGroup parent) {
			// A recycled view is reused only if its tag says it came from the dropdown layout.
			// Otherwise a new one is inflated and tagged.
			if (view == null || !view.getTag().toString().equals("DROPDOWN")) {
				view = getLayoutInflater().inflate(
				        R.layout.toolbar_spinner_item_dropdown, parent, false);
				view.setTag("DROPDOWN");
			}

			TextView textView = (TextView) view.findViewById(android.R.id.text1);
			textView.setText(getTitle(position));

			return view;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null || !view.getTag().toString().equals("NON_DROPDOWN")) {
				view = getLayoutInflater().inflate(
				        R.layout.toolbar_spinner_item_actionbar, parent, false);
				view.setTag("NON_DROPDOWN");
			}
			TextView textView = (TextView) view.findViewById(android.R.id.text1);
			textView.setText(getTitle(position));
			return view;
		}

		private String getTitle(int position) {
			return null;
		}

	}


}

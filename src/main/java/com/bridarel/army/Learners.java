/*
 * Shows a Bible passage in a WebView. onCreate reads findurl and mytitle from the starting Intent,
 * turns a recognised findurl into a passage search on biblegateway.com, and loads it. A
 * WebChromeClient drives a progress bar and loading text. A WebViewClient keeps links inside the
 * WebView and, on any load error, closes the screen through a dialog. The webback button steps
 * back through the WebView's history, while the other button closes the screen.
 */
package com.bridarel.army;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Learners extends Activity{


	private String MY_AD_UNIT_ID="none yet"; 
	private ProgressBar Pbar;
	private TextView txtview;
	
	
	private WebView browser;
	private Tracker mTracker;
	private String screenname="learners";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learner);

		//Google Analytics
		AppController application = AppController.getInstance();
		mTracker = application.getDefaultTracker();
		mTracker.setScreenName(screenname);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		//	Button for leaving the screen
		View.OnClickListener cli = new View.OnClickListener(){
			public void onClick(View arg0){
				finish();
			}
		};
		View backy=findViewById(R.id.reddo1);
		backy.setOnClickListener(cli);
		
		//	Button for webback
		View webbacky=findViewById(R.id.webback);
		webbacky.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				goBack();
			}
		});

		Intent myIntent=getIntent();
		String findurl = myIntent.getStringExtra("findurl");
		String fullfind="";
		String bookcomplete="";
		String ltitle=myIntent.getStringExtra("mytitle");
				
		if(findurl != null && findurl.length() >= 33 && findurl.substring(8,19).equalsIgnoreCase("www.bible.c"))
		{
			// For example, a findurl ending in gen.1.1.kjv from position 30 gives book gen, mapped
			// to Genesis. Its search text is 11 once the dots and kjv are removed.
			String shorty1=findurl.substring(33).replace(".", "");
			String shorty2=shorty1.replace("kjv", "");						
			String book=findurl.substring(30,33);
			// Only eight abbreviations are mapped. Any other leaves bookcomplete empty, and the
			// search holds just the chapter text.
			if(book.equalsIgnoreCase("gen")){
				bookcomplete="Genesis";
			}
			else if(book.equalsIgnoreCase("exo")){
				bookcomplete="Exodus";
			}
			else if(book.equalsIgnoreCase("lev")){
				bookcomplete="Leviticus";
			}
			else if(book.equalsIgnoreCase("num")){
				bookcomplete="Numbers";
			}
			else if(book.equalsIgnoreCase("deu")){
				bookcomplete="Deuteronomy";
			}
			else if(book.equalsIgnoreCase("jos")){
				bookcomplete="Joshua";
			}
			else if(book.equalsIgnoreCase("jud")){
				bookcomplete="Judges";
			}
			else if(book.equalsIgnoreCase("rut")){
				bookcomplete="Ruth";
			}
			fullfind="http://www.biblegateway.com/passage/?version=NKJV&search="+bookcomplete+"%20"+shorty2;
		}
		// The credit text is fixed and does not depend on findurl.
		String mycredit = "www.biblegateway.com";

		//Set title and source
		TextView titleview = (TextView) findViewById(R.id.learntitle);        
		titleview.setText(ltitle);
		TextView cre = (TextView) findViewById(R.id.givecredit);
		cre.setText(mycredit);
		txtview = (TextView) findViewById(R.id.loadme);
		Pbar = (ProgressBar) findViewById(R.id.pB1);

		browser = (WebView) findViewById(R.id.webView1);
		browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		browser.getSettings().setBuiltInZoomControls(true);
		browser.getSettings().setDomStorageEnabled(true);
		browser.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int progress){
				// The bar and text are shown again only when they were hidden, so a new page load
				// after a finished one brings them back.
				if (progress<100 && Pbar.getVisibility() == ProgressBar.GONE){
					Pbar.setVisibility(ProgressBar.VISIBLE);
					txtview.setVisibility(TextView.VISIBLE);
				}
				Pbar.setProgress(progress);
				// At 100 both are hidden until the next load starts.
				if(progress==100){
					Pbar.setVisibility(ProgressBar.GONE);
					txtview.setVisibility(TextView.GONE);
				}
			}
		});
		browser.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url){
				// keep navigation inside this WebView
				view.loadUrl(url);
				return true;
			}

			@Override 
			public void onReceivedError(WebView view,int errorCode,String description,String failingUrl){
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(Learners.this);
				alertDialog.setTitle("Oops...Something went wrong");
				alertDialog.setMessage("No network connection");
				alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				alertDialog.show();
				view.setVisibility(View.INVISIBLE);
			}
		});
		browser.loadUrl(fullfind);
	}
	protected void goBack() {
		// With no history the button does nothing.
		if(browser.canGoBack())
		{
			browser.goBack();
		}

	}

	public boolean onCreateOptionsMenu(Menu menu){
		return true;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		mTracker.setScreenName(screenname);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();        
	}
	@Override
	public void finish(){
		// Any exception from the platform finish is caught and ignored.
		try{
			super.finish();}
		catch(Exception e){}
	}

}

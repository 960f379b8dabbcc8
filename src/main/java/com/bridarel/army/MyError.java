/*
 * Help screen shown after a problem. It sends an analytics screen view and reads the decrypted lev
 * preference. Its buttons email feedback, roll back one level, or leave the screen. Rolling back
 * happens only above level 1. It restores the question data kept under quolevel0 and lowers lev
 * and newlev by one.
 */
package com.bridarel.army;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MyError extends Activity {

    private SharedPreferences sharedPrefs;
    private int quolevel;
    private MCrypt mcrypt;
    private String screenname = "myerror";
    private Tracker mTracker;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myerror);

        AppController application = AppController.getInstance();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenname);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        mcrypt = new MCrypt();

        sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Defaults to level 1 when nothing is stored. A failed decrypt yields "0", which leaves
        // rollback unavailable, and any non-numeric text makes parseInt throw.
        String olev = sharedPrefs.getString("lev",
                enCrypt("1"));

        String dlev = deCrypt(olev).trim();
        quolevel = Integer.parseInt(dlev);


            Button feed = (Button) findViewById(R.id.isend);
        feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailMe();
            }
        });

        final Button roll = (Button) findViewById(R.id.iroll);
        roll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeErrorDialog();
            }
        });

        Button redo = (Button) findViewById(R.id.reddo1);
        redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void makeErrorDialog(){
        // At level 1 or lower nothing happens, not even a message. At level 5, for example, the
        // dialog appears and 4 is written to lev and newlev.
        if (quolevel>1) {

            dialog = new Dialog(MyError.this,android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.myrollback);
            TextView questionLabel = (TextView) dialog.findViewById(R.id.question);
            questionLabel.setTextColor(0XFF222222);
            questionLabel.setText("Your previous level has been loaded. ");

            Button closa = (Button) dialog.findViewById(R.id.closa);
            closa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    MyError.this.finish();
                }
            });
            // The dialog is shown before the preferences are rewritten. Its close button dismisses
            // it and finishes the whole activity.
            dialog.show();

            // Fallback used when quolevel0 is missing: the Base64 of "none", the same encoding
            // comReg uses for quolevel.
            String nana = Base64.encodeToString(
                    ("none").getBytes(), Base64.DEFAULT);
            int newlevnum = quolevel - 1;
            String oldques = sharedPrefs.getString("quolevel0",
                    nana);

            SharedPreferences.Editor editor = sharedPrefs.edit();
            // quolevel and quolevel2 both receive the saved copy, and apply() writes them
            // asynchronously. The quolevel field is not lowered here, so another tap writes the
            // same level again instead of dropping a second level.
            editor.putString("quolevel", oldques);
            editor.putString("quolevel2", oldques);
            editor.putString("lev", enCrypt("" + newlevnum));
            editor.putString("newlev", enCrypt("" + newlevnum));
            editor.apply();
        }


    }

    protected void emailMe(){

            // Sends a plain-text message with a fixed recipient and subject to the mail app the
            // user picks in the chooser. The body is a single space.
            Intent emailIntent = new Intent(
                    android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent
                    .putExtra(
                            android.content.Intent.EXTRA_EMAIL,
                            new String[]{"support@app.example"});
            emailIntent
                    .putExtra(
                            android.content.Intent.EXTRA_SUBJECT,
                            " Help Us Improve ... ");
            emailIntent
                    .putExtra(
                            android.content.Intent.EXTRA_TEXT,
                            " ");
            startActivity(Intent.createChooser(emailIntent,
                    "Send mail..."));


    }

    /**
     * Like the helpers in Login, these return "0" instead of throwing when MCrypt fails.
     */
    protected String enCrypt(String en){
        String ev = "0";
        try {
            ev = MCrypt.bytesToHex(mcrypt.encrypt(en));
        } catch (Exception e) {
            e.printStackTrace();
        }return ev;
    }
    protected String deCrypt(String v){
        String dv = "0";
        try {
            dv = new String(mcrypt.decrypt(v));
        } catch (Exception e) {
            e.printStackTrace();
        }return dv;
    }

    @Override
    protected void onResume() {
        // Records the screen view again each time the screen comes back to the foreground.
        mTracker.setScreenName(screenname);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    

}

/*
 * Profile screen whose stored values are read through MCrypt. onResume decrypts the saved name
 * into the header, and the update button sends the typed status to the player's score row through
 * Upee. The sign-up and log-in buttons open those screens. Returning from them runs onResume
 * again, so a name they stored shows at once.
 */
package com.bridarel.army;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Profile screen: the player's name, a status message for the leaderboard row, and the ways to
 * sign up or log in.
 */
public class MyProfile extends Activity {

	private SharedPreferences sharedPrefs;
	private MCrypt mcrypt;
	private EditText status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile);
		mcrypt = new MCrypt();
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		status = (EditText) findViewById(R.id.pstatus);

		findViewById(R.id.reddo1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.pupdate).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendStatus();
			}
		});
		findViewById(R.id.psignup).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MyProfile.this, SignUp.class));
			}
		});
		findViewById(R.id.plogin).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MyProfile.this, Login.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When "afam" is missing, the default is the encrypted "none", which decrypts to "none"
		// plus spaces; trim and the check below turn it into an empty name.
		String name = deCrypt(sharedPrefs.getString("afam", enCrypt("none"))).trim();
		if (name.equalsIgnoreCase("none")) {
			name = "";
		}
		((TextView) findViewById(R.id.pname)).setText("Name: " + name);
	}

	/**
	 * The status goes to the player's score row, which exists once the player has signed up or
	 * logged in.
	 */
	protected void sendStatus() {
		// Without a stored row id, the default decrypts to "1", and its length under 3 brings the
		// sign-up prompt. An empty status sends nothing.
		String sid = deCrypt(sharedPrefs.getString("scoreparseid", enCrypt("1"))).trim();
		String message = status.getText().toString().trim();
		if (sid.length() < 3) {
			Toast.makeText(this, "Please sign up or log in first", Toast.LENGTH_LONG).show();
		} else if (message.length() > 0) {
			new Upee(this).upMessage(message, sid);
		}
	}

	protected String enCrypt(String en) {
		// "0" is returned when encryption fails, and deCrypt returns "0" likewise; the length
		// check in sendStatus treats that as a missing id too.
		String ev = "0";
		try {
			ev = MCrypt.bytesToHex(mcrypt.encrypt(en));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ev;
	}

	protected String deCrypt(String v) {
		String dv = "0";
		try {
			dv = new String(mcrypt.decrypt(v));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dv;
	}
}

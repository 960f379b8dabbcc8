/*
 * Robolectric tests of the secondary screens: the study web view, sound settings, store, info and
 * end screens, the help screen's level rollback and the stored heart balance. Each screen is built
 * fresh with buildActivity after its state has been seeded into shared preferences, so put calls
 * must come before setup to be seen. BattleTest.start is reused to show that the music setting
 * changes what a round plays.
 */
package com.bridarel.army;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class ScreensTest extends AppTestBase {

	/**
	 * Supplies the two extras the study screen reads: the passage link and the title.
	 */
	static Learners learn(String url) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Learners.class);
		i.putExtra("findurl", url);
		i.putExtra("mytitle", "The Burning Bush");
		return Robolectric.buildActivity(Learners.class, i).setup().get();
	}

	static String loaded(Learners l) {
		// The URL the WebView shadow last recorded as loaded.
		return shadowOf((WebView) l.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	@Test
	public void studyTurnsBibleComPassagesIntoBibleGatewayOnes() {
		Learners l = learn("https://www.bible.com/bible/1/exo.3.kjv");
		// The book code and chapter in the link become a search by book name and chapter, so exo.3
		// becomes Exodus 3.
		assertEquals("http://www.biblegateway.com/passage/?version=NKJV&search=Exodus%203", loaded(l));
		assertEquals("The Burning Bush", BattleTest.text(l, R.id.learntitle));
		assertEquals("www.biblegateway.com", BattleTest.text(l, R.id.givecredit));
		// only eight books are mapped
		assertEquals("http://www.biblegateway.com/passage/?version=NKJV&search=%205",
				loaded(learn("https://www.bible.com/bible/1/mat.5.kjv")));
	}

	@Test
	public void studyGoesBackOnlyWithHistoryAndReportsLoadErrors() {
		Learners l = learn("https://www.bible.com/bible/1/gen.1.kjv");
		WebView web = (WebView) l.findViewById(R.id.webView1);
		click(l, R.id.webback);
		// With an empty history the back button makes no goBack call; after two history entries it
		// makes one.
		assertEquals(0, shadowOf(web).getGoBackInvocations());
		shadowOf(web).pushEntryToHistory(loaded(l));
		shadowOf(web).pushEntryToHistory("http://www.biblegateway.com/passage/?version=NKJV&search=Genesis%202");
		click(l, R.id.webback);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		// Error -2 makes the screen hide the web view and show a network alert whose positive
		// button finishes the screen.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", loaded(l));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No network connection", shadowOf(alert).getMessage().toString());
		assertEquals(View.INVISIBLE, web.getVisibility());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(l.isFinishing());
	}

	@Test
	public void soundSettingsToggleAndShowOnInGreenOffInRed() {
		MySound s = Robolectric.buildActivity(MySound.class).setup().get();
		Button music = (Button) s.findViewById(R.id.muu);
		Button sound = (Button) s.findViewById(R.id.sou);
		assertEquals("Music ON", music.getText());
		// On shows green (0xFF449944) and off shows red (0xFF994444), and each toggle is stored in
		// mymusic or mysound.
		assertEquals(0xFF449944, ((ColorDrawable) music.getBackground()).getColor());
		click(s, R.id.muu);
		assertEquals("Music OFF", music.getText());
		assertEquals(0xFF994444, ((ColorDrawable) music.getBackground()).getColor());
		assertFalse(prefs().getBoolean("mymusic", true));
		click(s, R.id.sou);
		assertEquals("Sound OFF", sound.getText());
		assertFalse(prefs().getBoolean("mysound", true));
		click(s, R.id.sou);
		assertEquals("Sound ON", sound.getText());
		assertTrue(prefs().getBoolean("mysound", false));
		// a round plays background music only while music is on
		int[] players = { 0 };
		// Counts the MediaPlayers created: with music off a round creates none, and after music is
		// switched back on a round creates one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
		BattleTest.start();
		assertEquals(0, players[0]);
		click(s, R.id.muu);
		BattleTest.start();
		assertEquals(1, players[0]);
	}

	@Test
	public void storeShowsTheStoredPlayer() throws Exception {
		put("thescore", "2085");
		put("lev", "3");
		MyStore store = Robolectric.buildActivity(MyStore.class).setup().get();
		// With no afam stored the name is blank; hearts show the 200 default after two spaces.
		assertEquals("Name: ", BattleTest.text(store, R.id.pname));
		assertEquals("Score: 2085", BattleTest.text(store, R.id.pscore));
		assertEquals("Level: 3", BattleTest.text(store, R.id.plevel));
		assertEquals("Hearts:  200", BattleTest.text(store, R.id.phearts));
		put("afam", "Ruth");
		store = Robolectric.buildActivity(MyStore.class).setup().get();
		assertEquals("Name: Ruth", BattleTest.text(store, R.id.pname));
	}

	@Test
	public void infoExplainsTheGameAndEndScreenOpens() {
		MyInfo info = Robolectric.buildActivity(MyInfo.class).setup().get();
		assertEquals(info.getString(R.string.how_to_play), BattleTest.text(info, R.id.infotext));
		click(info, R.id.reddo1);
		assertTrue(info.isFinishing());
		MyFinish end = Robolectric.buildActivity(MyFinish.class).setup().get();
		assertFalse(end.isFinishing());
	}

	@Test
	public void helpRollsBackToThePreviousLevelAndMailsSupport() throws Exception {
		// Flag 0 is Base64.DEFAULT; the rollback must copy this exact string.
		String previous = Base64.encodeToString("{\"bc\":[]} level one".getBytes(), 0);
		prefs().edit().putString("quolevel0", previous).putString("quolevel", "other").commit();
		MyError help = Robolectric.buildActivity(MyError.class).setup().get();
		// With no lev stored, rollback shows no dialog and leaves quolevel as it was.
		click(help, R.id.iroll);
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("other", prefs().getString("quolevel", null));

		put("lev", "2");
		help = Robolectric.buildActivity(MyError.class).setup().get();
		click(help, R.id.iroll);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("Your previous level has been loaded. ", ((TextView) done.findViewById(R.id.question)).getText());
		// From level 2, the saved quolevel0 becomes both quolevel and quolevel2, and lev and
		// newlev drop to 1.
		assertEquals(previous, prefs().getString("quolevel", null));
		assertEquals(previous, prefs().getString("quolevel2", null));
		assertEquals("1", get("lev"));
		assertEquals("1", get("newlev"));
		done.findViewById(R.id.closa).performClick();
		assertTrue(help.isFinishing());
		click(help, R.id.isend);
		Intent mail = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The mail goes through a chooser whose wrapped intent addresses the support mailbox.
		assertArrayEquals(new String[] { "support@app.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void heartsStartAt200AreKeptEncryptedAndRefuseTooLowBalances() throws Exception {
		MyCred cred = new MyCred(RuntimeEnvironment.getApplication());
		assertEquals("200", cred.getCredit());
		// From 200, deductTwo succeeds and takes 20, leaving 180, which a new MyCred reads back
		// from storage.
		assertTrue(cred.deductTwo());
		assertEquals("180", new MyCred(RuntimeEnvironment.getApplication()).getCredit());
		String stored = prefs().getString("nqcred", "");
		// The raw preference holds 32 lowercase hex characters, while get returns the plain
		// number.
		assertTrue(stored.matches("[0-9a-f]{32}"));
		assertEquals("180", get("nqcred"));
		put("nqcred", "1");
		cred = new MyCred(RuntimeEnvironment.getApplication());
		// A balance of 1 refuses deductTwo; at 4, deductThree is refused but deductTwo still
		// succeeds and leaves 4 - 20 = -16.
		assertFalse(cred.deductTwo());
		put("nqcred", "4");
		cred = new MyCred(RuntimeEnvironment.getApplication());
		assertFalse(cred.deductThree());
		assertTrue(cred.deductTwo());
		assertEquals("-16", cred.getCredit());
	}
}

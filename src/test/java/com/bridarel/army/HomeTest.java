/*
 * Robolectric tests of the home screen and its start-up: the daily heart bonus, the repeating
 * reminder alarm and its notification, the new-message badge, the study link and the menu.
 * AppStart.launch returns the home activity after each start, and state carries from one launch to
 * the next only through shared preferences, read back with prefs and get. ShadowSystemClock moves
 * time forward for the one-day check. Most tests inspect the next intent that Robolectric recorded
 * rather than running the target screen.
 */
package com.bridarel.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class HomeTest extends AppTestBase {

	/**
	 * Toast text shown by both share-to-app buttons in this environment.
	 */
	static final String FACEBOOK_TOAST = "Download the latest version of the facebook App in order to use this feature";

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static String welcome(Dialog d) {
		// Joins the two welcome texts with a bar, so a single assertion covers both.
		return ((TextView) d.findViewById(R.id.mytotal)).getText() + "|" + ((TextView) d.findViewById(R.id.myheart)).getText();
	}

	@Test
	public void launchGivesTheDailyBonusOnlyAfterADay() throws Exception {
		put("afam", "Ruth");
		ChooseArmy home = AppStart.launch();
		// The first launch stores checkin but grants no bonus; 0 rather than the -1 default shows
		// the extra was set.
		assertTrue(prefs().contains("checkin"));
		assertEquals(0, home.getIntent().getIntExtra("bonushearts", -1));
		// Moving the clock past one day makes the next launch eligible for the bonus.
		ShadowSystemClock.advanceBy(Duration.ofHours(25));
		home = AppStart.launch();
		int bonus = home.getIntent().getIntExtra("bonushearts", 0);
		// The bonus is one of four values, so any of them is accepted and the rest is derived from
		// it; for example 40 gives "40 Bonus Hearts" and a balance of 240 from the 200 start.
		assertTrue(Arrays.asList(30, 40, 50, 60).contains(bonus));
		assertEquals("Welcome  Back Ruth !| " + bonus + " Bonus Hearts", welcome(ShadowDialog.getLatestDialog()));
		assertEquals("" + (200 + bonus), get("nqcred"));
		// A launch right after a claim gets 0 again.
		assertEquals(0, AppStart.launch().getIntent().getIntExtra("bonushearts", -1));
	}

	@Test
	public void splashShowsItsTextInTheGameFonts() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Typeface title = ((TextView) splash.findViewById(R.id.gametitle)).getTypeface();
		Typeface message = ((TextView) splash.findViewById(R.id.gamemessage)).getTypeface();
		assertNotNull(title);
		// The title font must differ both from the default font and from the message font.
		assertFalse(title.equals(Typeface.DEFAULT) || title.equals(message));
	}

	@Test
	public void dailyReminderIsScheduledOnceAndItsNotificationCreditsTheBonus() throws Exception {
		AppStart.launch();
		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// One repeating alarm with a one-day interval, and notiset records that it was scheduled.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertTrue(prefs().getBoolean("notiset", false));

		// Firing the alarm's PendingIntent and idling lets the reminder notification be posted.
		alarm.operation.send();
		idle();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		assertTrue(text.matches("Claim (30|40|50|60) hearts"));
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ChooseArmy.class.getName(), tap.getComponent().getClassName());
		Robolectric.buildActivity(ChooseArmy.class, tap).setup();
		// Stripping non-digits from the text gives the amount, so "Claim 50 hearts" yields 50;
		// tapping the notification must credit that same amount.
		int bonus = Integer.parseInt(text.replaceAll("\\D", ""));
		// No afam is stored in this test, so the welcome has nothing between the spaces.
		assertEquals("Welcome  Back  !| " + bonus + " Bonus Hearts", welcome(ShadowDialog.getLatestDialog()));
		assertEquals("" + (200 + bonus), get("nqcred"));

		// With the alarm cancelled and notiset already stored, a new launch schedules nothing.
		alarms.cancel(alarm.operation);
		AppStart.launch();
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void aNewNoticeRaisesTheMessageBadgeOnce() throws Exception {
		// A position taken from the current time in seconds, which the home screen copies into
		// localpos along with adrefresh into interref.
		int position = (int) (System.currentTimeMillis() / 1000);
		MyNoti notice = new MyNoti();
		notice.put("newshow", "yes");
		notice.put("myposition", position);
		notice.put("adrefresh", 3);
		notice.save();
		ChooseArmy home = AppStart.launch();
		TextView badge = (TextView) home.findViewById(R.id.mynotify);
		// The badge text is set only after the notice query returns, hence the wait.
		waitFor(() -> badge.getText().toString().equals("New Message"));
		assertEquals(position, prefs().getInt("localpos", 0));
		assertEquals(3, prefs().getInt("interref", 0));
		assertTrue(prefs().getBoolean("ynoti", false));
		// the stored flag keeps the badge on later starts until the messages are opened
		assertEquals("New Message", AppStart.text(AppStart.launch(), R.id.mynotify));
		// opening the messages from the screen that lit the badge clears it
		click(home, R.id.mynotify);
		// Opening the messages clears ynoti.
		MyYouNotifications messages = next(home, MyYouNotifications.class);
		assertFalse(prefs().getBoolean("ynoti", true));
		click(messages, R.id.baa);
		ChooseArmy back = next(messages, ChooseArmy.class);
		home = AppStart.launch();
		// About 1.5 seconds of idling lets the new launch's notice query finish, so a badge lit
		// again would show before the checks.
		for (int i = 0; i < 30; i++) {
			idle();
			Thread.sleep(50);
		}
		// Both the home screen returned to and a fresh launch show Messages, so the same notice
		// lights the badge only once.
		assertEquals("Messages", AppStart.text(back, R.id.mynotify));
		assertEquals("Messages", AppStart.text(home, R.id.mynotify));
	}

	@Test
	public void studyOpensTheLevelPassageOrSaysOffline() {
		ChooseArmy home = AppStart.launch();
		click(home, R.id.study);
		Intent study = shadowOf(home).getNextStartedActivity();
		assertEquals(Learners.class.getName(), study.getComponent().getClassName());
		// With no level stored, the link points at the first chapter.
		assertEquals("https://www.bible.com/bible/1/gen.1.kjv", study.getStringExtra("findurl"));
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the button show a toast instead of starting a screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(home, R.id.study);
		assertEquals("No Network Connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void homeButtonsAndMenuOpenTheScreensAndShare() {
		ChooseArmy home = AppStart.launch();
		click(home, R.id.leads);
		assertEquals(Leaderboard.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		click(home, R.id.mysharer);
		assertEquals(FACEBOOK_TOAST, ShadowToast.getTextOfLatestToast());
		click(home, R.id.menuu);
		// The menu button toggles one dialog: a second click hides it again.
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		click(home, R.id.menuu);
		assertFalse(menu.isShowing());
		// Each entry hides the menu and starts its screen; the menu is reopened before each click.
		Object[][] screens = { { R.id.mysound, MySound.class }, { R.id.mystore, MyStore.class },
				{ R.id.myinfo, MyInfo.class }, { R.id.myerror, MyError.class } };
		for (Object[] screen : screens) {
			click(home, R.id.menuu);
			menu.findViewById((Integer) screen[0]).performClick();
			assertFalse(menu.isShowing());
			assertEquals(((Class<?>) screen[1]).getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		click(home, R.id.menuu);
		menu.findViewById(R.id.myshare).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		// Sharing goes through a chooser whose wrapped intent is an ACTION_SEND carrying the share
		// text.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("https://quizgame.example/share", share.getStringExtra(Intent.EXTRA_TEXT));
		click(home, R.id.menuu);
		menu.findViewById(R.id.myscore).performClick();
		assertEquals(FACEBOOK_TOAST, ShadowToast.getTextOfLatestToast());
		click(home, R.id.menuu);
		// dis only dismisses the menu, while myexit finishes the home screen.
		menu.findViewById(R.id.dis).performClick();
		assertFalse(menu.isShowing());
		assertFalse(home.isFinishing());
		click(home, R.id.menuu);
		menu.findViewById(R.id.myexit).performClick();
		assertTrue(home.isFinishing());
	}
}

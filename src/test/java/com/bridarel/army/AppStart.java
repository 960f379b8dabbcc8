package com.bridarel.army;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the app under Robolectric as the launcher would (the README's start command) and prints
 * what the home screen shows.
 */
public class AppStart extends AppTestBase {

	/** Opens SplashScreen, lets its 2-second hand-off run, and returns the home screen. */
	static ChooseArmy launch() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		return next(splash, ChooseArmy.class);
	}

	static String text(ChooseArmy home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	@Test
	public void start() {
		ChooseArmy home = launch();
		System.out.println("Home screen (ChooseArmy): " + text(home, R.id.lscore) + " | "
				+ text(home, R.id.chapter) + ": " + text(home, R.id.ltitle) + " | buttons: "
				+ text(home, R.id.enter) + ", " + text(home, R.id.study) + ", "
				+ text(home, R.id.mynotify) + ", " + text(home, R.id.leads));
	}
}

/*
 * Tests the account screens against a running Parse backend: sign-up, log-in, password reset and
 * the profile's status message. Helpers register players straight through the Parse API and then
 * log out. The tests drive screens by typing into fields and clicking, and wait on the main looper
 * for server replies. Assertions read the encrypted preferences back through get.
 */
package com.bridarel.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AccountTest extends AppTestBase {

	/**
	 * nanoTime keeps names apart, so a test never meets an account made by another test.
	 */
	static String newName() {
		return "player" + System.nanoTime();
	}

	/** A player registered earlier with a score row at the given level, now logged out. */
	static BArmyScore register(String name, int level) throws Exception {
		// Signs up a fresh user and saves a score row at the given level with 777 points and "150"
		// hearts, then logs out so the screens see no registered current user.
		ParseUser user = new ParseUser();
		user.setUsername(name);
		user.setPassword("secret1");
		user.setEmail(name + "@mail.example");
		user.signUp();
		BArmyScore row = new BArmyScore();
		row.setId(user.getObjectId());
		row.setName(name);
		row.setLevel(level);
		row.setScore(777);
		row.setHearts("150");
		row.save();
		ParseUser.logOut();
		return row;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * click idles the main looper only once, so a caller that needs the server's reply still has
	 * to waitFor it.
	 */
	static Login logIn(String name, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.uname, name);
		type(login, R.id.upass, password);
		click(login, R.id.logga);
		return login;
	}

	@Test
	public void signUpRegistersThenHomeCreatesTheScoreRowOnce() throws Exception {
		String name = newName();
		SignUp s = Robolectric.buildActivity(SignUp.class).setup().get();
		type(s, R.id.bUserName, name);
		type(s, R.id.bPassword, "secret1");
		type(s, R.id.bPassword2, "secret1");
		type(s, R.id.bEmail, name + "@mail.example");
		click(s, R.id.signee);
		// The screen finishes only after the server accepts the sign-up.
		waitFor(s::isFinishing);
		assertEquals("Successfully Signed up", ShadowToast.getTextOfLatestToast());
		String id = ParseUser.getCurrentUser().getObjectId();
		assertEquals(id, get("parseid"));
		assertEquals(name, get("afam"));

		// The first launch creates the score row and stores its id; the second launch must find
		// that id and leave the row count at one.
		AppStart.launch();
		waitFor(() -> prefs().contains("scoreparseid"));
		AppStart.launch();
		idle();
		ParseQuery<BArmyScore> rows = ParseQuery.getQuery(BArmyScore.class).whereEqualTo("userid", id);
		assertEquals(1, rows.count());
		BArmyScore row = rows.getFirst();
		assertEquals(get("scoreparseid"), row.getObjectId());
		assertEquals(name, row.getName());
		assertEquals(1, row.getLevel());
		// A new row starts at level 1 with 200 hearts.
		assertEquals("200", row.getHearts());
	}

	@Test
	public void signUpRefusesIncompleteFormsAndTakenNames() throws Exception {
		String taken = newName();
		register(taken, 1);
		SignUp s = Robolectric.buildActivity(SignUp.class).setup().get();
		// The checks run in this order: empty fields, mismatched passwords, email format, and only
		// then the server, which answers error 202 for a taken name.
		click(s, R.id.signee);
		assertEquals("Please complete all required information", ShadowToast.getTextOfLatestToast());
		type(s, R.id.bUserName, taken);
		type(s, R.id.bPassword, "secret1");
		type(s, R.id.bPassword2, "secret2");
		click(s, R.id.signee);
		assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
		type(s, R.id.bPassword2, "secret1");
		type(s, R.id.bEmail, "nomail");
		click(s, R.id.signee);
		assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().contains("parseid"));
		type(s, R.id.bEmail, "other" + taken + "@mail.example");
		click(s, R.id.signee);
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Sign up Error 202 "));
		// After a server refusal the screen stays open and no "parseid" is stored.
		assertFalse(s.isFinishing());
		assertFalse(prefs().contains("parseid"));
	}

	@Test
	public void logInCopiesTheScoreRowAndFetchesThatLevel() throws Exception {
		String name = newName();
		BArmyScore row = register(name, 2);
		Login login = logIn(name, "secret1");
		waitFor(login::isFinishing);
		assertEquals("Successfully Logged in", ShadowToast.getTextOfLatestToast());
		// Log-in copies the row into the preferences: its level into both "lev" and "scorelev",
		// plus the row id, the name, score 777 and hearts 150.
		assertEquals("2", get("lev"));
		assertEquals("2", get("scorelev"));
		assertEquals(row.getObjectId(), get("scoreparseid"));
		assertEquals(name, get("afam"));
		assertEquals("777", get("thescore"));
		assertEquals("150", get("nqcred"));
		ChooseArmy home = AppStart.launch();
		// Both the home screen and the battle screen then show the title of level 2, which log-in
		// fetched.
		assertEquals("Noah and the Flood", AppStart.text(home, R.id.ltitle));
		assertEquals("Score: 777      Level 2", AppStart.text(home, R.id.lscore));
		assertEquals("Noah and the Flood", BattleTest.text(BattleTest.enter(), R.id.mytitle));
	}

	@Test
	public void logInFromLevelSixtyFetchesTheLevelFromQuizzer() throws Exception {
		Quizzer level = new Quizzer();
		level.put("cid", "61");
		level.put("jayques", BattleTest.hostLevel(2, 61));
		level.save();
		String name = newName();
		register(name, 60);
		Login login = logIn(name, "secret1");
		waitFor(login::isFinishing);
		// From level 60 on, the level after the row's level is read from Quizzer, so a player at
		// 60 gets the row with cid 61.
		assertTrue(BattleTest.cached("quolevel").contains("\"cid\": \"61\""));
		// no question row for the level after 80: the log-in ends without a level to store
		String later = newName();
		register(later, 80);
		Login noLevel = logIn(later, "secret1");
		waitFor(() -> !shown(noLevel.findViewById(R.id.signbar)));
		assertFalse(noLevel.isFinishing());
		// "lev" already holds 80 even though the log-in did not complete.
		assertEquals("80", get("lev"));
	}

	@Test
	public void logInRefusesEmptyFieldsAndWrongPasswords() throws Exception {
		String name = newName();
		register(name, 1);
		Login login = logIn("", "");
		assertEquals("Please complete the sign up form", ShadowToast.getTextOfLatestToast());
		// A wrong password gets the same toast as an unknown name, and nothing is stored.
		login = logIn(name, "wrong");
		waitForToast("No such user exist, please signup");
		assertFalse(login.isFinishing());
		assertFalse(prefs().contains("lev"));
		// a player without a score row is told so, and the log-in stops waiting
		ParseUser rowless = new ParseUser();
		rowless.setUsername(newName());
		rowless.setPassword("secret1");
		rowless.signUp();
		ParseUser.logOut();
		login = logIn(rowless.getUsername(), "secret1");
		waitForToast("Error: no results found for query");
		assertFalse(shown(login.findViewById(R.id.signbar)));
		assertFalse(prefs().contains("lev"));
	}

	@Test
	public void passwordResetMailGoesToTheRegisteredAddress() throws Exception {
		String name = newName();
		register(name, 1);
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// The first tap on myrecover only reveals the email field; later taps check the field and
		// send the request.
		assertFalse(shown(login.findViewById(R.id.theemail)));
		click(login, R.id.myrecover);
		assertTrue(shown(login.findViewById(R.id.theemail)));
		type(login, R.id.theemail, "a@b.c");
		click(login, R.id.myrecover);
		assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
		type(login, R.id.theemail, name + "@mail.example");
		click(login, R.id.myrecover);
		waitForToast("Check the provided email address for a link to reset your password");
		// The backend logs the mail it sends as JSON lines in this file.
		Path mail = Paths.get("stubs/backend/run/mail.jsonl");
		assertTrue(new String(Files.readAllBytes(mail)).contains("\"to\":\"" + name + "@mail.example\""));
	}

	@Test
	public void profileFromTheMenuSendsTheStatusMessageToTheScoreRow() throws Exception {
		String name = newName();
		BArmyScore row = register(name, 1);
		put("afam", name);
		ChooseArmy home = AppStart.launch();
		click(home, R.id.menuu);
		ShadowDialog.getLatestDialog().findViewById(R.id.mypropro).performClick();
		// The profile screen is opened through the menu dialog's mypropro item.
		MyProfile profile = next(home, MyProfile.class);
		assertEquals("Name: " + name, BattleTest.text(profile, R.id.pname));
		type(profile, R.id.pstatus, "Reading Genesis");
		click(profile, R.id.pupdate);
		// A stored name alone is not enough: without "scoreparseid" the status is refused.
		assertEquals("Please sign up or log in first", ShadowToast.getTextOfLatestToast());
		put("scoreparseid", row.getObjectId());
		click(profile, R.id.pupdate);
		waitForToast("status message updated");
		row.fetch();
		assertEquals("Reading Genesis", row.getStatusMessage());
		click(profile, R.id.psignup);
		next(profile, SignUp.class);
		click(profile, R.id.plogin);
		next(profile, Login.class);
	}
}

/*
 * Plays levels of the wall game end to end on BattleMain. Helpers enter from the home screen,
 * close the instructions, tap the first standing brick and pick a right or wrong option by
 * matching the question against the level JSON. Virtual time on the main looper drives the
 * countdown and the animations, while waitFor covers network fetches. Levels are set up by writing
 * the Base64 level JSON and the encrypted level numbers into preferences, and assertions read
 * score, level and hearts back the same way.
 */
package com.bridarel.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class BattleTest extends AppTestBase {

	/** Enters the current level from the home screen's Enter button. */
	static BattleMain enter() {
		ChooseArmy home = AppStart.launch();
		click(home, R.id.enter);
		return next(home, BattleMain.class);
	}

	/** Enters the level and closes the instructions, which starts the round. */
	static BattleMain start() {
		BattleMain b = enter();
		// Closing the instructions dialog is what starts the round.
		ShadowDialog.getLatestDialog().findViewById(R.id.myclose).performClick();
		idle();
		return b;
	}

	static void advance(long millis) {
		// Runs the main-looper tasks due within the given virtual time, so timers advance without
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Right answers of a level: each question's "op1". */
	static Map<String, String> answers(String level) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		// The level text may start before its JSON, so parsing begins at the first brace.
		// Questions sit under bc[0].b, each with its text in "des" and its right answer in "op1".
		JSONArray b = new JSONObject(level.substring(level.indexOf('{'))).getJSONArray("bc")
				.getJSONObject(0).getJSONArray("b");
		for (int i = 0; i < b.length(); i++) {
			// The "Q: " prefix makes the keys match the question text that the dialog shows.
			map.put("Q: " + b.getJSONObject(i).getString("des"), b.getJSONObject(i).getString("op1"));
		}
		return map;
	}

	static String levelOne() throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("genesiscreation.json");
		return new Scanner(in).useDelimiter("\\A").next();
	}

	/** A level file of the level host, with its "cid" set to the given level. */
	static String hostLevel(int file, int cid) throws Exception {
		String json = new String(Files.readAllBytes(Paths.get("stubs/backend/BARMY/" + file + ".json")));
		// Rewriting cid lets one file play as any level, for example file 2 as level 61.
		return json.replace("\"cid\": \"" + file + "\"", "\"cid\": \"" + cid + "\"");
	}

	/** Makes the given level the one to play next, as a passed level leaves it. */
	static void cacheLevel(String json, int level) throws Exception {
		prefs().edit().putString("quolevel", Base64.encodeToString(json.getBytes(), 0)).commit();
		// Both "lev" and "newlev" are set to the given level.
		put("lev", "" + level);
		put("newlev", "" + level);
	}

	static String cached(String key) {
		// A missing key decodes to an empty string, so contains checks simply fail until the value
		// is written.
		return new String(Base64.decode(prefs().getString(key, ""), 0));
	}

	static GridView grid(BattleMain b) {
		return (GridView) b.findViewById(R.id.grid_view);
	}

	static String text(Activity b, int id) {
		return ((TextView) b.findViewById(id)).getText().toString();
	}

	/** Taps the first brick still standing and returns the question dialog it opened. */
	static Dialog tapBrick(BattleMain b) {
		GridView g = grid(b);
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			// Broken bricks are hidden and greyed ones are tagged "nono"; only a brick that is
			// neither opens a question.
			if (shown(v) && !"nono".equals(v.getTag())) {
				g.performItemClick(v, i, i);
				idle();
				return ShadowDialog.getLatestDialog();
			}
		}
		throw new AssertionError("no brick left");
	}

	static Button option(Dialog d, Map<String, String> answers, boolean right) {
		String q = ((TextView) d.findViewById(R.id.question)).getText().toString();
		for (int id : new int[] { R.id.ans1, R.id.ans2, R.id.ans3, R.id.ans4 }) {
			Button b = (Button) d.findViewById(id);
			// With right false this takes the first shown option that is not the answer; split
			// hides two options, so only shown buttons count.
			if (shown(b) && b.getText().toString().equals(answers.get(q)) == right) {
				return b;
			}
		}
		throw new AssertionError("no such option for " + q);
	}

	static void answer(BattleMain b, Map<String, String> answers, boolean right) {
		option(tapBrick(b), answers, right).performClick();
		advance(500);
	}

	/** Answers every question right and lets the wall flip away. */
	static void passRound(BattleMain b, String level) throws Exception {
		Map<String, String> answers = answers(level);
		// One right answer per question; level one has six questions at seven bricks each, which
		// clears all 42.
		for (int i = 0; i < answers.size(); i++) {
			answer(b, answers, true);
		}
		// 3000 ms covers the wall flipping away and the result screen appearing.
		advance(3000);
	}

	static int count(BattleMain b, boolean masked) {
		int n = 0;
		for (int i = 0; i < grid(b).getChildCount(); i++) {
			View v = grid(b).getChildAt(i);
			// masked true counts shown greyed bricks and false counts shown standing ones; broken
			// bricks count in neither.
			n += shown(v) && "nono".equals(v.getTag()) == masked ? 1 : 0;
		}
		return n;
	}

	@Test
	public void levelOnePassedFromHomeThenLevelTwoOnHome() throws Exception {
		BattleMain b = start();
		assertEquals("The Creation", text(b, R.id.mytitle));
		assertEquals(42, count(b, false));
		// the next level is fetched from the level host while the round runs
		waitFor(() -> cached("quolevel2").contains("Noah and the Flood"));
		// Once the fetch lands, "newlev" already names level 2.
		assertEquals("2", get("newlev"));
		Map<String, String> answers = answers(levelOne());
		answer(b, answers, true);
		// Each right answer here scores 333 and breaks 7 bricks, so 42 becomes 35.
		assertEquals("Score: 333", text(b, R.id.myscorer));
		assertEquals(35, count(b, false));
		for (int i = 0; i < 5; i++) {
			answer(b, answers, true);
		}
		advance(3000);
		assertTrue(shown(b.findViewById(R.id.fmessagebig)));
		int secs = Integer.parseInt(text(b, R.id.mtime).trim());
		// The final score is 333 per question plus a tenth of the clock, by integer division; with
		// 845 on the clock that is 1998 + 84 = 2082.
		assertEquals("" + (6 * 333 + secs / 10), get("thescore"));
		assertEquals("2", get("lev"));
		assertEquals("1", get("scorelev"));
		// Passing lifts "lev" to 2, records level 1 in "scorelev" and adds 30 hearts to the
		// starting 200.
		assertEquals("230", get("nqcred"));
		// The passed level moves to "quolevel0" and the fetched level becomes "quolevel".
		assertTrue(cached("quolevel0").contains("The Creation"));
		assertTrue(cached("quolevel").contains("Noah and the Flood"));
		Dialog bonus = ShadowDialog.getLatestDialog();
		assertTrue(bonus.isShowing());
		assertEquals("Total Score: " + get("thescore"), ((TextView) bonus.findViewById(R.id.mytotal)).getText());
		click(b, R.id.gohome);
		assertTrue(b.isFinishing());
		// an anonymous player is offered to sign up when leaving
		next(b, SignUp.class);
		ChooseArmy home = AppStart.launch();
		assertEquals("Noah and the Flood", AppStart.text(home, R.id.ltitle));
		assertTrue(AppStart.text(home, R.id.lscore).endsWith("Level 2"));
	}

	@Test
	public void wrongAnswersGreyBricksAndCostLivesUntilTheRoundFails() throws Exception {
		BattleMain b = start();
		Map<String, String> answers = answers(levelOne());
		answer(b, answers, false);
		// A wrong answer greys seven bricks instead of breaking them.
		assertEquals(7, count(b, true));
		assertEquals(35, count(b, false));
		// a greyed brick opens no question
		View grey = null;
		for (int i = 0; grey == null; i++) {
			grey = "nono".equals(grid(b).getChildAt(i).getTag()) ? grid(b).getChildAt(i) : null;
		}
		grid(b).performItemClick(grey, 0, 0);
		idle();
		// The latest dialog is still the closed question dialog, so no new dialog opened.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// four lives: the fourth wrong answer still goes on, the fifth ends the round
		for (int i = 0; i < 3; i++) {
			answer(b, answers, false);
		}
		assertFalse(shown(b.findViewById(R.id.smessage)));
		answer(b, answers, false);
		assertEquals("Level 1: The Creation (FAILED)", text(b, R.id.smessage));
		assertEquals("Replay", text(b, R.id.bcon));
		click(b, R.id.train);
		Intent train = shadowOf(b).getNextStartedActivity();
		assertEquals(Learners.class.getName(), train.getComponent().getClassName());
		// Training opens the level's chapter reading page in Learners.
		assertEquals("https://www.bible.com/bible/1/gen.1.kjv", train.getStringExtra("findurl"));
		click(b, R.id.bcon);
		next(b, SignUp.class);
		// Replay first offers SignUp and then restarts BattleMain, and a failed round stores no
		// "scorelev".
		BattleMain replay = next(b, BattleMain.class);
		// a replay starts at once, without the instructions
		assertTrue(shown(grid(replay)));
		assertFalse(prefs().contains("scorelev"));
	}

	@Test
	public void aRoundLostOnItsLastAnswerStaysLostWhenTheScreenResumes() throws Exception {
		ChooseArmy home = AppStart.launch();
		click(home, R.id.enter);
		ActivityController<BattleMain> screen = Robolectric.buildActivity(BattleMain.class,
				shadowOf(home).getNextStartedActivity()).setup();
		BattleMain b = screen.get();
		ShadowDialog.getLatestDialog().findViewById(R.id.myclose).performClick();
		idle();
		Map<String, String> answers = answers(levelOne());
		answer(b, answers, true);
		// the fifth wrong answer costs the last life on the last of the six questions
		for (int i = 0; i < 5; i++) {
			answer(b, answers, false);
		}
		// One right and five wrong answers leave no standing brick: 7 broken and 35 greyed.
		assertEquals("Level 1: The Creation (FAILED)", text(b, R.id.smessage));
		assertNull("the wall flipped away as on a pass", grid(b).getAnimation());
		assertFalse(prefs().contains("scorelev"));
		// back from training or an ad, no new countdown runs
		String time = text(b, R.id.mtime);
		screen.pause().resume();
		advance(2000);
		assertEquals(time, text(b, R.id.mtime));
	}

	@Test
	public void aRightAnswerStrongerThanTheBricksLeftBreaksTheRest() throws Exception {
		// Difficulty 9 with 42 bricks: four right answers break 36, and the fifth breaks the last
		// 6 even though it could take 9.
		String level = levelOne().replace("\"difficulty\": \"7\"", "\"difficulty\": \"9\"")
				.replace("\"cid\": \"1\"", "\"cid\": \"2\"");
		cacheLevel(level, 2);
		BattleMain b = start();
		Map<String, String> answers = answers(level);
		for (int i = 0; i < 5; i++) {
			answer(b, answers, true);
		}
		assertEquals(0, count(b, false));
	}

	@Test
	public void aNextLevelThatNeverArrivedShowsTheErrorDialogAndRollsBack() throws Exception {
		// Level 2 is pointed at a missing next-level file, so the fetch during the round fails
		// with a toast.
		String level = hostLevel(2, 2).replace("/BARMY/3.json", "/BARMY/missing.json");
		cacheLevel(level, 2);
		BattleMain b = start();
		waitFor(() -> "Network Connection Failed".equals(ShadowToast.getTextOfLatestToast()));
		passRound(b, level);
		// The pass still raises "lev" to 3 although level 3 never arrived.
		assertEquals("3", get("lev"));
		ChooseArmy home = AppStart.launch();
		click(home, R.id.enter);
		BattleMain broken = next(home, BattleMain.class);
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) error.findViewById(R.id.question)).getText().toString().startsWith("Oops"));
		// Entering then shows the "Oops" dialog and puts level 2 back in "quolevel"; closing the
		// dialog ends the screen.
		assertTrue(cached("quolevel").contains("Noah and the Flood"));
		error.findViewById(R.id.closa).performClick();
		assertFalse(error.isShowing());
		assertTrue(broken.isFinishing());
	}

	@Test
	public void timeRunningOutFailsTheRound() {
		BattleMain b = start();
		// The round lasts about 90 seconds: it is still running at 89 and has failed by 91.
		advance(89000);
		assertFalse(shown(b.findViewById(R.id.smessage)));
		advance(2000);
		assertEquals("Level 1: The Creation (FAILED)", text(b, R.id.smessage));
	}

	@Test
	public void aidsCostHeartsAndAreHiddenWithoutHearts() throws Exception {
		BattleMain b = start();
		Dialog d = tapBrick(b);
		Button hearts = (Button) d.findViewById(R.id.show1);
		// The hearts button shows the count after two spaces, and the player starts with 200.
		assertEquals("  200", hearts.getText().toString());
		int before = Integer.parseInt(text(b, R.id.mtime).trim());
		d.findViewById(R.id.timebutton).performClick();
		advance(100);
		// The time aid costs 20 hearts, adds more than 400 to the clock and then hides itself.
		assertTrue(Integer.parseInt(text(b, R.id.mtime).trim()) > before + 400);
		assertEquals(View.INVISIBLE, d.findViewById(R.id.timebutton).getVisibility());
		assertEquals("  180", hearts.getText().toString());
		d.findViewById(R.id.splitbutton).performClick();
		int left = 0;
		for (int id : new int[] { R.id.ans1, R.id.ans2, R.id.ans3, R.id.ans4 }) {
			left += shown(d.findViewById(id)) ? 1 : 0;
		}
		// The split aid costs 20 and leaves two options shown, the right one among them.
		assertEquals(2, left);
		Map<String, String> answers = answers(levelOne());
		Button right = option(d, answers, true);
		assertEquals("  160", hearts.getText().toString());
		d.findViewById(R.id.helpbutton).performClick();
		// The help aid costs 30 and colours the right option 0xff447744, and the new total is
		// saved in "nqcred".
		assertEquals(0xff447744, ((ColorDrawable) right.getBackground()).getColor());
		assertEquals("  130", hearts.getText().toString());
		assertEquals("130", get("nqcred"));

		put("nqcred", "0");
		d = tapBrick(start());
		// With no hearts the aid buttons are gone, not just invisible.
		assertEquals(View.GONE, d.findViewById(R.id.timebutton).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.splitbutton).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.helpbutton).getVisibility());
	}

	@Test
	public void instructionsPageOnAndCanBeTurnedOff() {
		BattleMain b = enter();
		Dialog d = ShadowDialog.getLatestDialog();
		assertFalse(shown(grid(b)));
		for (int i = 0; i < 4; i++) {
			// Four taps reach the fifth and last page, where the button turns into Start Game.
			d.findViewById(R.id.mynext).performClick();
		}
		assertEquals(" 5/5   Instructions", ((TextView) d.findViewById(R.id.myhead)).getText());
		assertEquals("Start Game", ((Button) d.findViewById(R.id.mynext)).getText());
		((CheckBox) d.findViewById(R.id.check1)).setChecked(true);
		d.findViewById(R.id.mynext).performClick();
		assertFalse(d.isShowing());
		assertTrue(shown(grid(b)));
		// Checking the box stores "instruct" as false, and the next entry shows the wall at once.
		assertFalse(prefs().getBoolean("instruct", true));
		assertTrue(shown(grid(enter())));
	}

	@Test
	public void replayingAScoredLevelAddsNoScoreOrHearts() throws Exception {
		// "scorelev" at 1 marks level 1 as already scored, so a replay leaves score and hearts as
		// they were but still moves "lev" on.
		put("scorelev", "1");
		put("thescore", "500");
		BattleMain b = start();
		passRound(b, levelOne());
		assertEquals("500", get("thescore"));
		assertEquals("200", new MyCred(b).getCredit());
		assertEquals("2", get("lev"));
	}

	@Test
	public void finishingABookGivesSixtyHeartsAndClearsTheImageCache() throws Exception {
		String level = hostLevel(3, 3);
		cacheLevel(level, 3);
		BattleMain b = start();
		File images = new File(b.getCacheDir(), "wallimages");
		waitFor(() -> images.list().length > 0);
		passRound(b, level);
		// Level 3 ends a book: 60 bonus hearts on top of 200, and going home empties the picture
		// cache.
		assertEquals("260", get("nqcred"));
		assertEquals("60 bonus hearts", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.myheart)).getText());
		click(b, R.id.gohome);
		assertEquals(0, images.list().length);
	}

	@Test
	public void passingALevelEndingInFourAsksForARating() throws Exception {
		String level = hostLevel(2, 4);
		cacheLevel(level, 4);
		BattleMain b = start();
		// Passing level 4 brings up the rating dialog, whose button opens the store page and sets
		// "myrate" to 7.
		passRound(b, level);
		Dialog rate = ShadowDialog.getLatestDialog();
		assertEquals("Rate BibleWall", ((TextView) rate.findViewById(R.id.myhead)).getText());
		rate.findViewById(R.id.mynext).performClick();
		assertEquals("market://details?id=com.bridarel.army", shadowOf(b).getNextStartedActivity().getDataString());
		assertEquals(7, prefs().getInt("myrate", 0));
	}

	@Test
	public void fromLevelSixtyTheNextLevelComesFromQuizzer() throws Exception {
		Quizzer next = new Quizzer();
		next.put("cid", "61");
		next.put("jayques", hostLevel(2, 61));
		next.save();
		Quizzer last = new Quizzer();
		last.put("cid", "62");
		// "loadingnew" in jayques marks a level that is not ready yet.
		last.put("jayques", "loadingnew");
		last.save();
		cacheLevel(hostLevel(2, 60), 60);
		start();
		// At level 60 the next level is the Quizzer row with cid 61.
		waitFor(() -> cached("quolevel2").contains("\"cid\": \"61\""));
		assertEquals("61", get("newlev"));

		cacheLevel(hostLevel(2, 61), 61);
		start();
		// At level 61 the next row holds "loadingnew", so the player is told that no higher level
		// exists yet.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("This is currently the highest level on BibleWall. We are working on loading new levels.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anInterstitialIsDueEveryRefreshRounds() {
		AdCounter ads = new AdCounter(RuntimeEnvironment.getApplication());
		ads.setInterRef(3);
		StringBuilder due = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			due.append(ads.tenTen() ? 'x' : '-');
		}
		// With refresh 3, rounds 3 and 6 are due, giving "--x--x".
		assertEquals("--x--x", due.toString());
		ads.setInterRef(0);
		// With refresh 0 no round is due; each call returns false, so all three calls run and
		// count their rounds.
		assertFalse(ads.tenTen() || ads.tenTen() || ads.tenTen());
	}
}

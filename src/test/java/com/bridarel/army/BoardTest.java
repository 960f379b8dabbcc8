/*
 * Robolectric tests of the leaderboard, the score upload after a won level and the two message
 * lists, run against a Parse backend on localhost. Rows are seeded through the app's ParseObject
 * subclasses (score, notice) or through raw REST POSTs with the master key (master). Each screen
 * is then built, and waitFor polls until its asynchronous query has filled the ListView. Row views
 * are built by asking the list's adapter directly, so the assertions read the same TextViews and
 * ImageViews the adapter binds.
 */
package com.bridarel.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;

public class BoardTest extends AppTestBase {

	/** A call to the backend with the master key, as the people who post messages make it. */
	static JSONObject master(String path, String type, byte[] body) throws Exception {
		// Each call opens its own connection; the headers name the app and carry the master key,
		// so files and classes can be written without a logged-in user.
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:1337/parse/" + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("X-Parse-Application-Id", "bibleWall");
		c.setRequestProperty("X-Parse-Master-Key", "bibleWallMaster");
		c.setRequestProperty("Content-Type", type);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body);
		}
		// The \A delimiter makes Scanner return the whole response body as one token, which is
		// parsed as the JSON reply; an error status makes getInputStream throw, so a failed call
		// fails the test.
		return new JSONObject(new Scanner(c.getInputStream()).useDelimiter("\\A").next());
	}

	/**
	 * Saves one score row synchronously; message and block are set only when non-null, so a null
	 * leaves that column absent instead of storing a null.
	 */
	static void score(String name, String country, int level, int score, String message, String block)
			throws Exception {
		BArmyScore row = new BArmyScore();
		row.setName(name);
		row.setCountry(country);
		row.setLevel(level);
		row.setScore(score);
		if (message != null) {
			row.put("message", message);
		}
		if (block != null) {
			row.put("block", block);
		}
		row.save();
	}

	/**
	 * The body text is always "About " plus the title, which lets assertions tell rows apart;
	 * picurl and vidurl are left out when null.
	 */
	static MyNoti notice(String title, String pic, String video, String show) throws Exception {
		MyNoti n = new MyNoti();
		n.put("newshow", show);
		n.put("title", title);
		n.put("messi", "About " + title);
		if (pic != null) {
			n.put("picurl", pic);
		}
		if (video != null) {
			n.put("vidurl", video);
		}
		n.save();
		return n;
	}

	/**
	 * Passing no convertView makes the adapter inflate and bind a fresh row on every call.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Waits until the list shows rows and its first row has the given name or title. */
	static void waitForFirst(ListView list, int id, String text) throws InterruptedException {
		// The adapter and count checks come first because the list has no adapter or rows until
		// the query returns.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
				&& text(row(list, 0), id).equals(text));
	}

	@Test
	public void leaderboardSortsByLevelOrScoreAndFiltersByCountry() throws Exception {
		// A nanoTime suffix keeps the country unique in the shared backend, so only rows seeded
		// here match the filter.
		String atlantis = "Atlantis" + System.nanoTime();
		for (String name : new String[] { atlantis, "Lemuria" + System.nanoTime() }) {
			Country c = new Country();
			c.put("Name", name);
			c.save();
		}
		score("Ann", atlantis, 5, 100, "Reading Genesis", null);
		score("Ben", atlantis, 3, 900, null, null);
		// Dan is in Atlantis but carries a block value; the count of 2 below shows that such rows
		// are left out.
		score("Dan", atlantis, 9, 999, null, "yes");
		Leaderboard board = Robolectric.buildActivity(Leaderboard.class).setup().get();
		Spinner filter = (Spinner) board.findViewById(R.id.countryfilter);
		// More than two entries means Global plus at least the countries saved above have loaded.
		waitFor(() -> filter.getCount() > 2);
		assertEquals("Global", filter.getItemAtPosition(0));
		for (int i = 0; i < filter.getCount(); i++) {
			if (atlantis.equals(filter.getItemAtPosition(i))) {
				filter.setSelection(i);
			}
		}
		ListView list = (ListView) board.findViewById(R.id.eXeX);
		// Names are shown with a leading space; by the default sort Ann (level 5) comes before Ben
		// (level 3), even though Ben scored 900 against Ann's 100.
		waitForFirst(list, R.id.namey, " Ann");
		assertEquals(2, list.getAdapter().getCount());
		View ann = row(list, 0);
		assertEquals("Level: 5", text(ann, R.id.lee));
		assertEquals("100", text(ann, R.id.scorey));
		assertEquals(atlantis, text(ann, R.id.country));
		assertEquals("Reading Genesis", text(ann, R.id.pos));
		assertEquals(" Ben", text(row(list, 1), R.id.namey));

		((Spinner) board.findViewById(R.id.sortplayer)).setSelection(1);
		waitForFirst(list, R.id.namey, " Ben");
		assertEquals(" Ann", text(row(list, 1), R.id.namey));
		click(board, R.id.baabaa);
		assertTrue(board.isFinishing());
	}

	@Test
	public void wonLevelUpdatesTheLoggedInPlayersScoreRow() throws Exception {
		String name = AccountTest.newName();
		BArmyScore row = AccountTest.register(name, 1);
		ParseUser.logIn(name, "secret1");
		// The stored object id tells the game which score row to update once the round is won.
		put("scoreparseid", row.getObjectId());
		BattleMain b = BattleTest.start();
		BattleTest.passRound(b, BattleTest.levelOne());
		AccountTest.waitForToast("leaderboard updated");
		row.fetch();
		assertEquals(1, row.getLevel());
		// The saved score must equal the locally stored thescore, and hearts read 230 after the
		// round.
		assertEquals(get("thescore"), "" + row.getScore());
		assertEquals("230", row.getHearts());
	}

	@Test
	public void messagesListShowsShownNoticesNewestFirstWithPictureAndVideoWhenThere() throws Exception {
		String pic = "http://localhost:1337/BARMY/images/wall.png";
		// Saved in this order, so a newest-first list reads Short video id, No picture, Psalm of
		// the week; Hidden has newshow set to no and must not appear.
		notice("Psalm of the week", pic, "dQw4w9WgXcQ", "yes");
		notice("No picture", null, "dQw4w9WgXcQ", "yes");
		notice("Short video id", pic, "abcd", "yes");
		notice("Hidden", pic, null, "no");
		MyYouNotifications m = Robolectric.buildActivity(MyYouNotifications.class).setup().get();
		ListView list = (ListView) m.findViewById(R.id.eXeX);
		waitForFirst(list, R.id.namey, "Short video id");
		View shortVideo = row(list, 0);
		assertEquals("About Short video id", text(shortVideo, R.id.scorey));
		// A row with a picture shows its frame, but the four-character video id leaves the play
		// image invisible, while row 2's longer id makes it visible.
		assertEquals(View.VISIBLE, shortVideo.findViewById(R.id.frameme).getVisibility());
		assertEquals(View.INVISIBLE, shortVideo.findViewById(R.id.imeebee).getVisibility());
		// The notice saved without picurl hides its frame entirely with GONE.
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.frameme).getVisibility());
		View video = row(list, 2);
		assertEquals(View.VISIBLE, video.findViewById(R.id.imeebee).getVisibility());
		video.findViewById(R.id.imeebee).performClick();
		ShowVideo show = next(m, ShowVideo.class);
		assertEquals("About Psalm of the week", BattleTest.text(show, R.id.vidtitle));
		assertEquals("Psalm of the week", BattleTest.text(show, R.id.vidartiste));
		// The player cannot initialise under Robolectric, so the screen shows this error; the
		// title and body above show that the row's data was passed on.
		assertEquals("There was an error initializing the YouTube player (SERVICE_MISSING)",
				BattleTest.text(show, R.id.viderror));
		click(m, R.id.baa);
		Intent home = shadowOf(m).getNextStartedActivity();
		assertEquals(ChooseArmy.class.getName(), home.getComponent().getClassName());
		// Back returns home with exactly FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
		assertTrue(m.isFinishing());
	}

	@Test
	public void oldMessagesShowTheNoticePictureFileAndOpenTheVideoScreen() throws Exception {
		// These notices carry a Parse File in notipic instead of a picurl, so the image is
		// uploaded first and the name it returns is linked into a raw REST insert.
		byte[] png = Files.readAllBytes(Paths.get("stubs/backend/BARMY/images/wall.png"));
		String file = master("files/notice.png", "image/png", png).getString("name");
		String title = "Pictured " + System.nanoTime();
		master("classes/MyNoti", "application/json", ("{\"newshow\":\"yes\",\"title\":\"" + title
				+ "\",\"notipic\":{\"__type\":\"File\",\"name\":\"" + file + "\"}}").getBytes());
		String plain = "Unpictured " + System.nanoTime();
		notice(plain, null, null, "yes");
		MyNotifications m = Robolectric.buildActivity(MyNotifications.class).setup().get();
		ListView list = (ListView) m.findViewById(R.id.eXeX);
		// The unpictured notice is saved last, so it is row 0 and the pictured one is row 1.
		waitForFirst(list, R.id.namey, " " + plain);
		View notice = row(list, 1);
		assertEquals(" " + title, text(notice, R.id.namey));
		ImageView picture = (ImageView) notice.findViewById(R.id.icon);
		// Polls until the downloaded bitmap, recognised by its first pixel's colour, has replaced
		// whatever the ImageView showed before.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF546E7A);
		picture.performClick();
		ShowVideo show = next(m, ShowVideo.class);
		assertEquals("There was an error initializing the YouTube player (SERVICE_MISSING)",
				BattleTest.text(show, R.id.viderror));
		// the row without a picture, fresh or reusing the pictured row's view, shows the placeholder
		assertEquals(R.drawable.army_unknown_photo, placeholder(row(list, 0)));
		// Handing the pictured row back as convertView checks that reuse resets the icon instead
		// of keeping the old bitmap.
		assertEquals(R.drawable.army_unknown_photo, placeholder(list.getAdapter().getView(0, notice, list)));
	}

	/**
	 * Reads which drawable resource the icon was created from, using Robolectric's drawable
	 * shadow.
	 */
	static int placeholder(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
	}
}

/*
 * Launches the app with a stored score of 1234 and checks the home screen's score label.
 */
package com.bridarel.army;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void splashHandsOffToHomeWithStoredLevelAndScore() throws Exception {
		put("thescore", "1234");
		ChooseArmy home = AppStart.launch();
		// Exact match: the six spaces before "Level" must match the label's formatting.
		assertEquals("Score: 1234      Level 1", AppStart.text(home, R.id.lscore));
	}
}

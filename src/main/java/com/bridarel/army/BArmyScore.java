package com.bridarel.army;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * Parse subclass for a player's leaderboard row, class "BArmyScore". "userid" holds the player's
 * user id, "countryiso" the country name and "message" the status message.
 */
@ParseClassName("BArmyScore")
public class BArmyScore extends ParseObject {

	public void setId(String id) {
		put("userid", id);
	}

	public String getName() {
		return getString("name");
	}

	public void setName(String name) {
		put("name", name);
	}

	public int getScore() {
		return getInt("score");
	}

	public void setScore(int score) {
		put("score", score);
	}

	public int getLevel() {
		return getInt("level");
	}

	public void setLevel(int level) {
		put("level", level);
	}

	public String getHearts() {
		return getString("myhearts");
	}

	public void setHearts(String hearts) {
		put("myhearts", hearts);
	}

	public String getCountry() {
		return getString("countryiso");
	}

	public void setCountry(String country) {
		put("countryiso", country);
	}

	public String getPicolo() {
		return getString("picolo");
	}

	public String getStatusMessage() {
		return getString("message");
	}
}

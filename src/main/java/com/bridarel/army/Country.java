package com.bridarel.army;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * Parse subclass for class "Country"; the leaderboard filters on its "Name".
 */
@ParseClassName("Country")
public class Country extends ParseObject {

	public String getName() {
		return getString("Name");
	}
}

package com.bridarel.army;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * Parse subclass for the plain class "User" that score rows point at as "parent".
 */
@ParseClassName("User")
public class User extends ParseObject {

	public void setScore(int score) {
		put("score", score);
	}
}

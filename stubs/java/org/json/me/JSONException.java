// Stand-in for org.json.me (the J2ME JSON library, not served here): its exception.
package org.json.me;

public class JSONException extends Exception {
	public JSONException(String message) {
		super(message);
	}
}

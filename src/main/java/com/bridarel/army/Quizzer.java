/*
 * Parse object stored under the class "Quizzer"; its getters return the record's "title" and
 * "jayques" strings.
 */
package com.bridarel.army;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.io.Serializable;

@ParseClassName("Quizzer")
public class Quizzer extends ParseObject implements Serializable {
        


	public String getTitle() {
            return getString("title");
    }	
	
	
	public String getQuestion() {
                return getString("jayques");
        }
	}

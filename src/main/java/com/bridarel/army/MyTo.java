/*
 * Holds a fixed string returned by getMyTo and a mycredi field returned by getCredit.
 */
package com.bridarel.army;

public class MyTo {

	private String pac="ubDwD50OQ9Uuh9VKcB0k9XnPywSIGfdhxnIJNnIFJt9RPCrWx+PRzC7avGfNrkxGZiyVAzXtdi3nJLZkePzjD5A36BbvEoLlOkOXD5TFW3G";
    private String mycredi;
	MyTo(){
		
		
	}
	
	protected String getMyTo(){
		return pac;}
	
	public String getCredit(){return mycredi;}
	}

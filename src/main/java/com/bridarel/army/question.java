package com.bridarel.army;

/**
 * question model - stores a question's text, its four answer options
 * (the first one being the answer) and its difficulty (Strength).
 */
public class question{

	private String thequestion, option1, option2, option3, option4;

	private String diffy;

	public question(String q, String o1, String o2, String o3, String o4, String dif){
		thequestion = q;
		option1 = o1;
		option2 = o2;
		option3 = o3;
		option4 = o4;
		diffy=dif;
	}

	public String getQuest(){
		return thequestion;
	}

	/**
	 * Returns the option for t from 1 to 4, and null for any other value.
	 */
	public String getOption(int t){
		String what = null;
		switch(t){
		case 1:
			what = option1;
			break;
		case 2:
			what = option2;
			break;
		case 3:
			what = option3;
			break;
		case 4:
			what = option4;
			break;
		}
		return what;
	}

	/**
	 * The answer is always option1.
	 */
	public String getAnswer(){
		return option1;
	}

	public String getStrength(){
		return diffy;
	}

}

/*
 * Holds one practice or exercise row as public fields; toString(src) returns src's practice name
 * when both names match ignoring case, otherwise the default object text.
 */
package com.quarivik.custom;

public class ExampleData {

	public long id;
	public String title;
	public int ans_of_equation;
	public int ans_of_x;
	public String practice_eqution;
	public String practice_name;
	public int isExerciseComplete;
	
	public long lesson_id;
	 
	public String getPractice_name() {
		return practice_name;
	}
	public void setPractice_name(String practice_name) {
		this.practice_name = practice_name;
	}
	
	public String toString(ExampleData src) {
	
		if(this.practice_name.equalsIgnoreCase (src.practice_name)){
			return src.practice_name;
		}
		return super.toString();
	}
}

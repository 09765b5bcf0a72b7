/*
 * Serializable holder for one lesson's fields; the fixed serialVersionUID keeps stored or passed
 * instances readable across builds.
 */
package com.quarivik.custom;

import java.io.Serializable;

public class LessonData implements Serializable{

	private static final long serialVersionUID = 1913159636564591582L;
	
	public long id;
	public String lessonName;
	public String videoName;
	public int isBComplete;
	public int isCComplete;
	public int isVideoSeen;
	public int isExerciseComplete;
	
}

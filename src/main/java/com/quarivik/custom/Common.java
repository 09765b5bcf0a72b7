package com.quarivik.custom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, per lesson, whether the picture for solving all of its exercises was shown, in the
 * app's preferences. Solving all exercises of lesson 3, the last lesson played, also sets
 * is_hoe_lite_complete, which shows the menu's subscribe button.
 */
public class Common {

	private static final String EXERCISE_DIALOG_DISPLAYED = "exercise_dialog_displayed_";
	private static final String LAST_LESSON = "3";
	private static Common instance;

	public static Common getInstance() {
		if (instance == null)
			instance = new Common();
		return instance;
	}

	public boolean getExerciseDialogDisplayed(Context context, String lessonId) {
		return preferences(context).getBoolean(EXERCISE_DIALOG_DISPLAYED + lessonId, false);
	}

	public void updateExerciseDone(Context context, String lessonId) {
		SharedPreferences.Editor editor = preferences(context).edit();
		editor.putBoolean(EXERCISE_DIALOG_DISPLAYED + lessonId, true);
		if (LAST_LESSON.equals(lessonId))
			editor.putBoolean(GlobalHandsOnEquations.IS_LITE_COMPLETE, true);
		editor.apply();
	}

	private SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(GlobalHandsOnEquations.HOE_PREFERENCES, Context.MODE_PRIVATE);
	}
}

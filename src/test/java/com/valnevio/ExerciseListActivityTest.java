/*
 * Drives the exercise list the way a user reaches it. Database flags and preferences are written
 * first so that the launch screen's Start opens the phone menu with the lesson's exercise step
 * unlocked; then the list's title, check marks, progress block, navigation and reset are compared
 * with the rows in tb_exercise. Each test writes to the database before calling openList, and a
 * fresh list is opened whenever an earlier click has finished the previous one.
 */
package com.valnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;


import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExerciseListActivityTest extends AppTest {

    /**
     * Index i holds the button for exercise i + 1; checkMark and the click tests both rely on this
     * order.
     */
    private static final int[] BUTTONS = {R.id.btnListExercise1, R.id.btnListExercise2, R.id.btnListExercise3,
            R.id.btnListExercise4, R.id.btnListExercise5, R.id.btnListExercise6, R.id.btnListExercise7,
            R.id.btnListExercise8, R.id.btnListExercise9, R.id.btnListExercise10};

    /** Opens the list from the launch screen's menu, as the app does once C is complete. */
    private static ExerciseListActivity openList(long lesson) {
        // Setting the video, B and C flags unlocks the row's exercise step, and the seen-intro
        // preference makes Start skip the intro video and open the menu directly.
        execute("update tb_lessons set isVideoSeen = 1, isBComplete = 1, isCComplete = 1 where id = ?", lesson);
        prefs().edit().putBoolean("is_intro_video_seen", true).apply();
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.btnStart);
        Activity menu = follow(main);
        // Menu rows are zero-based while lesson ids start at 1, so lesson 2 is row 1.
        row(menu, (int) lesson - 1).findViewById(R.id.btnExerciseLesson).performClick();
        return follow(menu, ExerciseListActivity.class);
    }

    /**
     * Ids are global across lessons as these tests use them: 1 to 10 are lesson 1's exercises and
     * 11 to 20 lesson 2's, so id 13 is lesson 2's third exercise.
     */
    private static void solve(int... ids) {
        for (int id : ids)
            execute("update tb_exercise set isExerciseComplete = 1 where id = ?", id);
    }

    /**
     * Compound drawables come as left, top, right, bottom, so index 2 is the right-hand check
     * mark; null means the exercise is unsolved.
     */
    private static Drawable checkMark(Activity list, int exercise) {
        return ((Button) list.findViewById(BUTTONS[exercise - 1])).getCompoundDrawables()[2];
    }

    @Test
    public void eachSolvedExerciseGetsACheckMark() {
        solve(11, 13);
        ExerciseListActivity list = openList(2);
        assertEquals("Exercises for Lesson 2", text(list, R.id.tvLessonTitle));
        for (int i = 1; i <= 10; i++)
            assertEquals("Exercise #" + i, text(list, BUTTONS[i - 1]));
        assertEquals(R.drawable.check_mark, shadowOf(checkMark(list, 1)).getCreatedFromResId());
        assertNull(checkMark(list, 2));
        assertEquals(R.drawable.check_mark, shadowOf(checkMark(list, 3)).getCreatedFromResId());
        // On the default screen the progress block is hidden altogether.
        assertEquals(View.GONE, list.findViewById(R.id.llProgressBlock).getVisibility());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge")
    public void tallXlargeScreenShowsTheProgressBlockAndPercentage() {
        // Three of lesson 1's ten exercises solved gives 3 / 10 = 30%; the progress icons are
        // shown up to the third, the fourth is invisible rather than gone, and this bucket uses
        // the larger check mark.
        solve(1, 2, 3);
        ExerciseListActivity list = openList(1);
        assertEquals("30%", text(list, R.id.tvProgressPercentage));
        assertEquals(View.VISIBLE, list.findViewById(R.id.llProgressBlock).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.clProgressStatus).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ibProgress3).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.ibProgress4).getVisibility());
        assertEquals(R.drawable.check_mark_tab_large, shadowOf(checkMark(list, 1)).getCreatedFromResId());
    }

    /**
     * Same xlarge bucket as above but 700dp tall instead of 800dp, which is enough to hide the
     * progress status and the completed part.
     */
    @Test
    @Config(qualifiers = "w1024dp-h700dp-xlarge")
    public void shortXlargeScreenHidesTheProgressBlock() {
        solve(1);
        ExerciseListActivity list = openList(1);
        assertEquals(View.GONE, list.findViewById(R.id.clProgressStatus).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.llCompleted).getVisibility());
    }

    @Test
    public void buttonsOpenTheirExerciseInTheScreenTheLessonPicks() {
        // Each pair is {lesson, exercise} and screens[i] is the screen expected for it; the screen
        // depends on both numbers, for example lesson 2 exercise 4 opens TouchPracticeActivity
        // while exercise 5 opens PracticeActivity.
        int[][] cases = {{1, 9}, {2, 4}, {2, 5}, {3, 4}, {3, 5}, {3, 7}, {3, 8}};
        Class<?>[] screens = {PracticeActivity.class, TouchPracticeActivity.class, PracticeActivity.class,
                TouchPracticeActivity.class, PracticeActivity.class, PracticeActivity.class, TouchPracticeActivity.class};
        for (int i = 0; i < cases.length; i++) {
            // A new list is opened for every case because each click finishes the list it came
            // from.
            ExerciseListActivity list = openList(cases[i][0]);
            click(list, BUTTONS[cases[i][1] - 1]);
            Intent exercise = nextStarted(list);
            assertEquals(screens[i].getName(), exercise.getComponent().getClassName());
            assertEquals(cases[i][0], exercise.getLongExtra("lessonId", 0));
            assertEquals("Exercise #" + cases[i][1], exercise.getStringExtra("practiseName"));
            assertEquals(cases[i][1], exercise.getIntExtra("exerciseIndex", 0));
            assertTrue(list.isFinishing());
        }
    }

    @Test
    public void resetExercisesAsksThenClearsThem() {
        solve(1, 2);
        ExerciseListActivity list = openList(1);
        click(list, R.id.btnResetExercise);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The count covers the whole table, so it shows both solved exercises were cleared and the
        // first button lost its mark at once.
        assertEquals(0, queryInt("select count(*) from tb_exercise where isExerciseComplete = ?", 1));
        assertNull(checkMark(list, 1));
    }

    @Test
    public void resetFromTheMenuRunsOnceWhenTheListOpens() {
        solve(2, 21);
        // This is the flag the menu's reset leaves behind; opening the list must clear lesson 1's
        // exercise and then set the flag to false, so the second open, after exercise 2 is solved
        // again, keeps its check mark.
        prefs().edit().putBoolean("exercise_reset", true).apply();
        ExerciseListActivity list = openList(1);
        assertNull(checkMark(list, 2));
        assertEquals(0, queryInt("select isExerciseComplete from tb_exercise where id = ?", 2));
        assertEquals(false, prefs().getBoolean("exercise_reset", true));

        solve(2);
        list = openList(1);
        assertEquals(R.drawable.check_mark, shadowOf(checkMark(list, 2)).getCreatedFromResId());
    }

    @Test
    public void goToLessonOpensTheNextLessonsVideo() {
        ExerciseListActivity list = openList(2);
        // From lesson 2 the button names lesson 3 and opens that lesson's video, while the
        // next-level link stays hidden.
        assertEquals("Go to Lesson 3", text(list, R.id.tvGoToLesson));
        assertEquals(View.GONE, list.findViewById(R.id.tvHandsOnEquationsOne).getVisibility());
        click(list, R.id.btnGoToLesson);
        VideoPlayerActivity player = follow(list, VideoPlayerActivity.class);
        assertEquals("Video instructions for Lesson 3", text(player, R.id.tvVideoInstruction));
        assertTrue(list.isFinishing());
    }

    @Test
    public void lessonThreeOffersTheNextLevelInsteadOfAnotherLesson() {
        ExerciseListActivity list = openList(3);
        // On lesson 3 the next-lesson button is gone and the next-level link leads to the parental
        // gate with selButton 5, the same value the menus' subscribe buttons send.
        assertEquals(View.GONE, list.findViewById(R.id.btnGoToLesson).getVisibility());
        click(list, R.id.tvHandsOnEquationsOne);
        Intent gate = nextStarted(list);
        assertEquals(ParentalGateActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals(5, gate.getIntExtra("selButton", 0));
    }

    @Test
    public void menuClosesAndHomeReturnsToTheLaunchScreen() {
        ExerciseListActivity list = openList(1);
        // Home starts the launch screen, while Menu only finishes the list and starts nothing.
        click(list, R.id.btnHome);
        assertEquals(MainActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        list = openList(1);
        click(list, R.id.btnMenu);
        assertTrue(list.isFinishing());
        assertNull(nextStarted(list));
    }
}

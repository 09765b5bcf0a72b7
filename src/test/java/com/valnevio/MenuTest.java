/*
 * Exercises both lesson menus against tb_lessons: setProgress writes a lesson's video, B and C
 * flags straight into the database before the menu starts, and each row's lock icons, dialogs and
 * started screens are then compared with those flags. The phone menu is reached after marking the
 * intro as seen; the tablet helper sets no preference because the xlarge tests expect that menu to
 * play the intro itself and store it. Reset is checked to clear the database flags and preferences
 * and to leave exercise_reset set for the exercise list.
 */
package com.valnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Both lesson menus: MenuActivityPhone on phones, MenuActivity on xlarge screens. */
public class MenuTest extends AppTest {

    /**
     * Without the seen-intro preference Start would open the intro video instead of this menu.
     */
    private static MenuActivityPhone phoneMenu() {
        prefs().edit().putBoolean("is_intro_video_seen", true).apply();
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.btnStart);
        return follow(main, MenuActivityPhone.class);
    }

    /**
     * No preference is written here, so the first tablet menu of a test plays the intro.
     */
    private static MenuActivity tabletMenu() {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.btnStart);
        return follow(main, MenuActivity.class);
    }

    private static void setProgress(long lesson, int videoSeen, int bComplete, int cComplete) {
        execute("update tb_lessons set isVideoSeen = ?, isBComplete = ?, isCComplete = ? where id = ?",
                videoSeen, bComplete, cComplete, lesson);
    }

    /**
     * A step counts as locked only when its lock icon is VISIBLE; gone or invisible both mean
     * open.
     */
    private static boolean locked(Activity menu, int position, int lockId) {
        return row(menu, position).findViewById(lockId).getVisibility() == View.VISIBLE;
    }

    private static String messageOfLatestDialog() {
        return ((TextView) dialog().findViewById(R.id.tvDialogMsg)).getText().toString();
    }

    /**
     * idle lets the dialog or started intent that the click causes settle before the test reads
     * it.
     */
    private static void clickStep(Activity menu, int position, int buttonId) {
        row(menu, position).findViewById(buttonId).performClick();
        idle();
    }

    @Test
    public void phoneMenuListsLessonsButTheFourthWithLocksFromProgress() {
        // Lesson 1 is fully done and lesson 2 has only its video seen, so lesson 2's B is open but
        // its C and exercise are locked, and lesson 3, with nothing set, has B locked as well.
        setProgress(1, 1, 1, 1);
        setProgress(2, 1, 0, 0);
        MenuActivityPhone menu = phoneMenu();
        ListView list = menu.findViewById(R.id.lvLesson);
        // Only three rows are listed although tb_lessons holds four lessons.
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++)
            assertEquals("Lesson " + (i + 1), ((TextView) row(menu, i).findViewById(R.id.tvLessonNo)).getText().toString());

        assertFalse(locked(menu, 0, R.id.ivLockLessonB));
        assertFalse(locked(menu, 0, R.id.ivLockLessonC));
        assertFalse(locked(menu, 0, R.id.ivLockLessonExercise));
        assertFalse(locked(menu, 1, R.id.ivLockLessonB));
        assertTrue(locked(menu, 1, R.id.ivLockLessonC));
        assertTrue(locked(menu, 1, R.id.ivLockLessonExercise));
        assertTrue(locked(menu, 2, R.id.ivLockLessonB));
    }

    @Test
    public void lockedStepsShowWhatIsMissing() {
        // On an untouched database each dialog names the step just before the one clicked, even
        // where earlier steps are missing too: lesson 2's C reports B, not the video.
        MenuActivityPhone menu = phoneMenu();
        clickStep(menu, 0, R.id.btnPractiseLessonB);
        assertEquals(menu.getString(R.string.dialog_msg_video_incomplete), messageOfLatestDialog());
        clickStep(menu, 1, R.id.btnPractiseLessonC);
        assertEquals(menu.getString(R.string.dialog_msg_B_incomplete), messageOfLatestDialog());
        clickStep(menu, 2, R.id.btnExerciseLesson);
        assertEquals(menu.getString(R.string.dialog_msg_C_incomplete), messageOfLatestDialog());
        // OK only dismisses the dialog; no locked step starts any screen.
        dialog().findViewById(R.id.tvOk).performClick();
        assertFalse(dialog().isShowing());
        assertEquals(null, nextStarted(menu));
    }

    @Test
    public void openStepsStartTheirScreens() {
        // With lesson 1 done and lesson 2 done up to B, the open steps are lesson 1's B, C and
        // exercise and lesson 2's B and C.
        setProgress(1, 1, 1, 1);
        setProgress(2, 1, 1, 0);
        MenuActivityPhone menu = phoneMenu();
        int[][] steps = {{0, R.id.btnPractiseLessonB}, {0, R.id.btnPractiseLessonC}, {1, R.id.btnPractiseLessonB},
                {1, R.id.btnPractiseLessonC}, {0, R.id.btnExerciseLesson}};
        // Lesson 1 practice opens PracticeActivity and lesson 2 practice TouchPracticeActivity;
        // the exercise list is sent no practiseName, hence the null.
        Class<?>[] screens = {PracticeActivity.class, PracticeActivity.class, TouchPracticeActivity.class,
                TouchPracticeActivity.class, ExerciseListActivity.class};
        String[] names = {"B", "C", "B", "C", null};
        for (int i = 0; i < steps.length; i++) {
            clickStep(menu, steps[i][0], steps[i][1]);
            Intent started = nextStarted(menu);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // lessonId is always the row position plus 1.
            assertEquals(steps[i][0] + 1L, started.getLongExtra("lessonId", 0));
            assertEquals(names[i], started.getStringExtra("practiseName"));
        }
        // The video step opens even on lesson 3 with no progress at all, sending access source
        // 501.
        clickStep(menu, 2, R.id.btnVideoLesson);
        Intent video = nextStarted(menu);
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(501, video.getIntExtra("access_source", 0));
    }

    /**
     * idle after the positive button lets the clearing finish before the caller queries the
     * database.
     */
    private static void confirmReset(Activity menu) {
        click(menu, R.id.btnReset);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void resetAsksThenClearsAllProgressAndCloses() {
        setProgress(1, 1, 1, 1);
        prefs().edit().putBoolean("is_hoe_lite_complete", true).apply();
        MenuActivityPhone menu = phoneMenu();
        click(menu, R.id.btnReset);
        // The negative button must leave the database untouched and the menu open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, queryInt("select isCComplete from tb_lessons where id = ?", 1));
        assertFalse(menu.isFinishing());

        confirmReset(menu);
        // A lesson whose four flags sum above 0 has some progress, so a count of 0 means every
        // lesson was cleared.
        assertEquals(0, queryInt("select count(*) from tb_lessons where isVideoSeen + isBComplete + isCComplete"
                + " + isExerciseComplete > ?", 0));
        assertFalse(prefs().getBoolean("is_intro_video_seen", true));
        assertFalse(prefs().getBoolean("is_hoe_lite_complete", true));
        // exercise_reset is left true for the exercise list to act on the next time it opens.
        assertTrue(prefs().getBoolean("exercise_reset", false));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void phoneMenuIntroHomeAndSubscribe() {
        MenuActivityPhone menu = phoneMenu();
        // The subscribe button stays gone until is_hoe_lite_complete is true, the flag
        // Common.updateExerciseDone sets when lesson 3's exercises are all solved.
        assertEquals(View.GONE, menu.findViewById(R.id.btnSubscribe1).getVisibility());
        click(menu, R.id.llWatchIntroVideo);
        Intent intro = nextStarted(menu);
        assertEquals(VideoPlayerActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals(502, intro.getIntExtra("access_source", 0));
        // Opening the intro from the phone menu also finishes the menu.
        assertTrue(menu.isFinishing());

        prefs().edit().putBoolean("is_hoe_lite_complete", true).apply();
        menu = phoneMenu();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btnSubscribe1).getVisibility());
        click(menu, R.id.btnSubscribe1);
        Intent gate = nextStarted(menu);
        assertEquals(ParentalGateActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals(5, gate.getIntExtra("selButton", 0));
        click(menu, R.id.ivHome);
        assertTrue(menu.isFinishing());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletMenuPlaysTheIntroOnceSizedFromTheControlBackground() {
        MenuActivity menu = tabletMenu();
        View controls = menu.findViewById(R.id.llVideoControlContainer);
        View container = menu.findViewById(R.id.rlVideoContainer);
        // inset is 20dp converted to pixels; the container must be the controls' background size
        // minus it in each dimension, so for example a 600x400 px background at density 1 gives
        // 580x380.
        int inset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, menu.getResources().getDisplayMetrics());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(controls.getBackground().getIntrinsicWidth() - inset, container.getLayoutParams().width);
        assertEquals(controls.getBackground().getIntrinsicHeight() - inset, container.getLayoutParams().height);
        VideoView video = menu.findViewById(R.id.videoView);
        // The URI points at a raw resource of this package, and starting playback also stores the
        // intro as seen.
        assertEquals("android.resource://com.valnevio/raw/category_video", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        assertTrue(prefs().getBoolean("is_intro_video_seen", false));

        // Completion hides the video container and brings back the controls.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.VISIBLE, controls.getVisibility());

        // With the preference now set, a second tablet menu starts with the video hidden until the
        // play button shows it.
        menu = tabletMenu();
        assertEquals(View.GONE, menu.findViewById(R.id.rlVideoContainer).getVisibility());
        click(menu, R.id.ivPlay);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rlVideoContainer).getVisibility());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletMenuHasTheSameRowsAndGates() {
        // Tablet rows follow the same flags: lesson 1 has no video seen so its B is locked, while
        // lesson 2 has, so its B opens the touch screen and its C reports B missing.
        setProgress(2, 1, 0, 0);
        MenuActivity menu = tabletMenu();
        assertEquals(3, ((ListView) menu.findViewById(R.id.lvLesson)).getAdapter().getCount());
        assertTrue(locked(menu, 0, R.id.ivLockLessonB));
        assertFalse(locked(menu, 1, R.id.ivLockLessonB));
        clickStep(menu, 1, R.id.btnPractiseLessonC);
        assertEquals(menu.getString(R.string.dialog_msg_B_incomplete), messageOfLatestDialog());
        clickStep(menu, 1, R.id.btnPractiseLessonB);
        assertEquals(TouchPracticeActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletMenuButtons() {
        MenuActivity menu = tabletMenu();
        int[] subscribe = {R.id.btnSubscribe1, R.id.btnSubscribe2, R.id.btnSubscribe3};
        // Each of the three subscribe buttons sends selButton 5 together with its own level, 1 to
        // 3, as HOELite.
        for (int level = 1; level <= 3; level++) {
            click(menu, subscribe[level - 1]);
            Intent gate = nextStarted(menu);
            assertEquals(5, gate.getIntExtra("selButton", 0));
            assertEquals(level, gate.getIntExtra("HOELite", 0));
        }
        click(menu, R.id.btnAboutUs);
        assertEquals(AboutUsActivity.class.getName(), nextStarted(menu).getComponent().getClassName());

        ListView list = menu.findViewById(R.id.lvLesson);
        // Next moves the list selection from row 0 to row 1, and the logo then finishes the menu.
        click(menu, R.id.btnNext);
        assertEquals(1, list.getSelectedItemPosition());
        click(menu, R.id.ivLogo);
        assertTrue(menu.isFinishing());

        menu = tabletMenu();
        // Progress written after this menu opened must still be cleared by the reset.
        setProgress(1, 1, 1, 1);
        confirmReset(menu);
        assertEquals(0, queryInt("select isCComplete from tb_lessons where id = ?", 1));
        assertTrue(prefs().getBoolean("exercise_reset", false));
        assertTrue(menu.isFinishing());
    }
}

/*
 * Exercises the practice screen used for lesson 1 and for the exercises whose pieces are set out
 * from the equation text. Tests either enter example B through the menu after marking the lesson
 * video seen in tb_lessons, or start an exercise directly, sometimes rewriting tb_exercise rows
 * first. An answer is three spinner choices, x then the two check values, where each position
 * stands for that same number; tests then read the dialog shown, the completion flags in the
 * database and the intent started next. The static helpers are reused by the touch practice tests.
 */
package com.valnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarivik.dialogs.DialogEquationIncorrect;
import com.quarivik.dialogs.DialogEquationIntroImage;
import com.quarivik.dialogs.DialogEquationSuccess;
import com.quarivik.dialogs.DialogUserGuide;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** PracticeActivity: lesson 1 and the exercises whose pieces are laid out from the equation. */
public class PracticeActivityTest extends AppTest {

    /**
     * Selects the position, then idles so posted selection callbacks have run before the test
     * looks.
     */
    static void pick(Activity screen, int spinnerId, int value) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(value);
        idle();
    }

    /** Chooses x, then both check values, as the student does. */
    static void answer(Activity screen, int x, int check1, int check2) {
        // x is picked first, as a student would; the check row stays hidden until x is set.
        pick(screen, R.id.spXValue, x);
        pick(screen, R.id.spCheckXVal1, check1);
        pick(screen, R.id.spCheckXVal2, check2);
    }

    static String dialogMessage() {
        return ((TextView) dialog().findViewById(R.id.tvDialogMsg)).getText().toString();
    }

    /**
     * Taps OK on the shown dialog and idles, so whatever its dismissal triggers has run.
     */
    static void okDialog() {
        dialog().findViewById(R.id.tvOk).performClick();
        idle();
    }

    static int position(Activity screen, int spinnerId) {
        return ((Spinner) screen.findViewById(spinnerId)).getSelectedItemPosition();
    }

    /** The pieces laid on a plank: children of flMain tagged "pawn" or with their number. */
    private static List<View> pieces(Activity screen, boolean left) {
        // Splits the board at the left edge of the right plank: a tagged ImageView left of that x
        // counts as on the left side. Untagged images are skipped, and the order is the board's
        // child order.
        ViewGroup board = screen.findViewById(R.id.flMain);
        int middle = screen.findViewById(R.id.llObjectContainerRight).getLeft();
        List<View> pieces = new ArrayList<>();
        for (int i = 0; i < board.getChildCount(); i++) {
            View child = board.getChildAt(i);
            if (child instanceof ImageView && child.getTag() != null && (child.getLeft() < middle) == left)
                pieces.add(child);
        }
        return pieces;
    }

    /**
     * Joins tags with commas and no leading comma, e.g. two pawns and a 3 give "pawn,pawn,3".
     */
    private static String tags(List<View> pieces) {
        StringBuilder tags = new StringBuilder();
        for (View piece : pieces)
            tags.append(tags.length() == 0 ? "" : ",").append(piece.getTag());
        return tags.toString();
    }

    private static PracticeActivity lessonOneB() {
        // Sets lesson 1's video-seen flag before the menu is built; the B button of row 0 is then
        // expected to lead to PracticeActivity.
        execute("update tb_lessons set isVideoSeen = ? where id = ?", 1, 1);
        MenuActivityPhone menu = start(MenuActivityPhone.class, new Intent());
        row(menu, 0).findViewById(R.id.btnPractiseLessonB).performClick();
        return follow(menu, PracticeActivity.class);
    }

    private static PracticeActivity exercise(long lesson, int index) {
        return start(PracticeActivity.class, exerciseExtras(lesson, index));
    }

    @Test
    public void piecesOfTheEquationArePlacedOnThePlanksOnceTheWindowHasFocus() {
        PracticeActivity practice = lessonOneB();
        assertEquals("2x + 3 = x + 8", text(practice, R.id.tvEquation));
        assertEquals("Example B", text(practice, R.id.tvExampleNo));
        // 2x gives two pawns and 3 one cube tagged 3; the right side x + 8 gives a pawn and an 8.
        assertEquals("pawn,pawn,3", tags(pieces(practice, true)));
        assertEquals("pawn,8", tags(pieces(practice, false)));
        View plank = practice.findViewById(R.id.llObjectContainerLeft);
        // Plank bottom in board coordinates, summing the tops of its nested containers; each left
        // piece's bottom must lie inside the plank's height band.
        int plankBottom = practice.findViewById(R.id.rlContainer).getTop()
                + practice.findViewById(R.id.llPlankContainer).getTop() + plank.getTop() + plank.getHeight();
        for (View piece : pieces(practice, true)) {
            assertEquals(View.VISIBLE, piece.getVisibility());
            assertTrue(piece.getBottom() <= plankBottom && piece.getBottom() > plankBottom - plank.getHeight());
        }
    }

    @Test
    public void eachTermBecomesPawnsOrTensAndAUnitCube() {
        // A constant above 9 splits into tens plus a cube for the rest: 20 gives two 10s and no
        // remainder piece, 13 gives a 10 and a 3, and 3*x gives three pawns.
        execute("update tb_exercise set exercise_equation = ? where id = ?", "3*x+20=x+13", 1);
        PracticeActivity practice = exercise(1, 1);
        assertEquals("pawn,pawn,pawn,10,10", tags(pieces(practice, true)));
        assertEquals("pawn,10,3", tags(pieces(practice, false)));

        // Spaces around and inside the equation do not change the result: 12 still becomes 10 and
        // 2.
        execute("update tb_exercise set exercise_equation = ? where id = ?", " 2*x + 5 = x + 12 ", 2);
        practice = exercise(1, 2);
        assertEquals("pawn,pawn,5", tags(pieces(practice, true)));
        assertEquals("pawn,10,2", tags(pieces(practice, false)));
    }

    @Test
    public void movingAPieceShowsTheHintForItsLesson() {
        PracticeActivity practice = lessonOneB();
        View pawn = pieces(practice, true).get(0);
        int[] at = screenLocation(pawn);
        // Presses 2 px inside the pawn's corner and drags three widths to the right.
        touch(practice, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2);
        touch(practice, MotionEvent.ACTION_MOVE, at[0] + 2 + pawn.getWidth() * 3, at[1] + 2);
        // In lesson 1 a move gives the later-lessons hint and disables the piece until OK is
        // tapped.
        assertTrue(dialog() instanceof DialogEquationIncorrect);
        assertTrue(dialogMessage().startsWith("In later lessons you will be able to move the game pieces."));
        assertFalse(pawn.isEnabled());
        okDialog();
        assertTrue(pawn.isEnabled());

        // Lesson 2 exercise 5 also runs on this screen and gives a different hint; here the second
        // right piece is dragged two heights upward.
        practice = exercise(2, 5);
        View cube = pieces(practice, false).get(1);
        at = screenLocation(cube);
        touch(practice, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2);
        touch(practice, MotionEvent.ACTION_MOVE, at[0] + 2, at[1] + 2 - cube.getHeight() * 2);
        assertTrue(dialogMessage().startsWith("The game pieces are not intended to be moved in this example."));
    }

    @Test
    public void choosingXShowsTheCheckRowAndTheGuideBalloon() {
        PracticeActivity practice = lessonOneB();
        assertEquals(View.INVISIBLE, practice.findViewById(R.id.llCheckContainer).getVisibility());
        pick(practice, R.id.spXValue, 3);
        assertEquals(View.VISIBLE, practice.findViewById(R.id.llCheckContainer).getVisibility());
        assertEquals(View.VISIBLE, practice.findViewById(R.id.tvAutoCheck).getVisibility());
        assertTrue(dialog() instanceof DialogUserGuide);
        View next = practice.findViewById(R.id.spCheckXVal1);
        int[] at = new int[2];
        next.getLocationInWindow(at);
        // The guide balloon sits below the first check spinner: its window y is at or under that
        // spinner's bottom edge. After it is closed, choosing the first check value shows another
        // guide.
        assertTrue(dialog().getWindow().getAttributes().y >= at[1] + next.getHeight());
        dialog().findViewById(R.id.btnOk).performClick();
        pick(practice, R.id.spCheckXVal1, 4);
        assertTrue(dialog() instanceof DialogUserGuide);
        assertTrue(dialog().isShowing());

        // Returning x to position 0 hides the auto-check button again.
        pick(practice, R.id.spXValue, 0);
        assertEquals(View.INVISIBLE, practice.findViewById(R.id.tvAutoCheck).getVisibility());
    }

    @Test
    public void rightAnswerMarksBDoneAndMovesOnToC() {
        PracticeActivity practice = lessonOneB();
        assertEquals(View.INVISIBLE, practice.findViewById(R.id.btnNext).getVisibility());
        // x = 5 solves 2x + 3 = x + 8: 2·5 + 3 = 13 and 5 + 8 = 13. Success sets isBComplete for
        // lesson 1 and shows Next.
        answer(practice, 5, 13, 13);
        assertTrue(dialog() instanceof DialogEquationSuccess);
        assertEquals(1, queryInt("select isBComplete from tb_lessons where id = ?", 1));
        assertEquals(View.VISIBLE, practice.findViewById(R.id.btnNext).getVisibility());
        okDialog();
        // OK on the success dialog opens example C and finishes B.
        PracticeActivity c = follow(practice, PracticeActivity.class);
        assertEquals("Example C", text(c, R.id.tvExampleNo));
        assertTrue(practice.isFinishing());
    }

    @Test
    public void wrongAnswersSayWhatIsWrongAndClearWhatTheyClear() {
        PracticeActivity practice = lessonOneB();
        // 2x + 3 = x + 8, so x = 5 and each side is 13. With x = 4 the sides are 11 and 12.
        answer(practice, 4, 11, 12);
        assertEquals("x is not 4.", dialogMessage());
        okDialog();
        // A wrong x whose checks fit it clears x and the second check.
        assertEquals(0, position(practice, R.id.spXValue));
        assertEquals(0, position(practice, R.id.spCheckXVal2));

        // In each row the checks do not fit x: x = 4 needs 11 and 12, x = 5 needs 13 and 13. Such
        // rows are reported as a bad check, even when x is wrong too, and keep x while resetting
        // both checks.
        int[][] cases = {{4, 10, 12}, {5, 12, 14}, {5, 12, 12}};
        for (int[] c : cases) {
            answer(practice, c[0], c[1], c[2]);
            assertEquals("Please try the check again.", dialogMessage());
            okDialog();
            assertEquals(c[0], position(practice, R.id.spXValue));
            assertEquals(0, position(practice, R.id.spCheckXVal1));
            assertEquals(0, position(practice, R.id.spCheckXVal2));
        }
        // No wrong answer marks example B done.
        assertEquals(0, queryInt("select isBComplete from tb_lessons where id = ?", 1));
    }

    @Test
    public void solvingCShowsTheIntroPictureThenTheExerciseList() {
        PracticeActivity practice = start(PracticeActivity.class, lesson(1, "C"));
        // Example C's equation is not set here; x = 4 with both sides 9 is accepted and sets
        // isCComplete.
        answer(practice, 4, 9, 9);
        assertEquals(1, queryInt("select isCComplete from tb_lessons where id = ?", 1));
        okDialog();
        Dialog picture = dialog();
        assertTrue(picture instanceof DialogEquationIntroImage);
        // After C the intro picture shows dialog_bg2, and its OK opens lesson 1's exercise list.
        assertEquals(R.drawable.dialog_bg2,
                shadowOf(((ImageView) picture.findViewById(R.id.ivMain)).getDrawable()).getCreatedFromResId());
        picture.findViewById(R.id.ivOk).performClick();
        ExerciseListActivity list = follow(practice, ExerciseListActivity.class);
        assertEquals("Exercises for Lesson 1", text(list, R.id.tvLessonTitle));
    }

    @Test
    public void solvingAnExerciseMarksItAndOpensTheNextOne() {
        PracticeActivity practice = exercise(1, 1);
        assertEquals("Exercise #1", text(practice, R.id.tvExampleNo));
        // Solving an exercise sets its isExerciseComplete and OK opens the next exercise.
        answer(practice, 4, 8, 8);
        assertEquals(1, queryInt("select isExerciseComplete from tb_exercise where id = ?", 1));
        okDialog();
        PracticeActivity next = follow(practice, PracticeActivity.class);
        assertEquals("Exercise #2", text(next, R.id.tvExampleNo));
    }

    @Test
    public void solvingAllOfLessonThreeShowsTheCompletionPictureOnceThenTheVideo() throws InterruptedException {
        // Exercise ids here follow (lesson − 1) × 10 + index, so lesson 3 exercise 5 is id 25;
        // marking every other lesson 3 row done makes solving it complete the lesson.
        execute("update tb_exercise set isExerciseComplete = 1 where lesson_id = ? and id <> ?", 3, 25);
        PracticeActivity practice = exercise(3, 5);
        answer(practice, 5, 14, 14);
        okDialog();
        Dialog picture = dialog();
        assertTrue(picture instanceof DialogEquationIntroImage);
        // Glide decodes the picture on its own thread, then binds it on the main looper.
        ImageView completion = picture.findViewById(R.id.ivMain);
        // Polls at most 100 times, 50 ms apart, about 5 s in all, idling after each sleep so the
        // bound drawable becomes visible.
        for (int waited = 0; waited < 100 && completion.getDrawable() == null; waited++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(completion.getDrawable());
        // Finishing lesson 3 sets is_hoe_lite_complete; the picture's OK then starts the video
        // player with access_source 503.
        assertTrue(prefs().getBoolean("is_hoe_lite_complete", false));
        picture.findViewById(R.id.ivOk).performClick();
        Intent video = nextStarted(practice);
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(503, video.getIntExtra("access_source", 0));

        // Solving the same exercise again shows no completion picture and goes straight to
        // exercise 6.
        practice = exercise(3, 5);
        answer(practice, 5, 14, 14);
        okDialog();
        assertFalse(dialog() instanceof DialogEquationIntroImage);
        assertEquals("Exercise #6", nextStarted(practice).getStringExtra("practiseName"));
    }

    @Test
    public void solvingAllOfLessonOneShowsThePictureThenGoesOn() {
        // Completing lesson 1 also shows a picture but leaves is_hoe_lite_complete unset; after
        // its OK exercise 2 opens.
        execute("update tb_exercise set isExerciseComplete = 1 where lesson_id = ? and id <> ?", 1, 1);
        PracticeActivity practice = exercise(1, 1);
        answer(practice, 4, 8, 8);
        okDialog();
        dialog().findViewById(R.id.ivOk).performClick();
        assertFalse(prefs().getBoolean("is_hoe_lite_complete", false));
        assertEquals("Exercise #2", nextStarted(practice).getStringExtra("practiseName"));
    }

    @Test
    public void autoCheckCountsEachSideWithRunningSums() {
        PracticeActivity practice = lessonOneB();
        // Collects every text the popup shows, in order, so the running sums can be compared once
        // the animation ends.
        List<String> sums = textsShownBy((TextView) practice.findViewById(R.id.tvPopUp));
        pick(practice, R.id.spXValue, 4);
        practice.findViewById(R.id.tvAutoCheck).performClick();
        // While auto-check runs, restart is refused with a toast; idleFor(2) lets the check
        // finish.
        practice.findViewById(R.id.btnRestartLesson).performClick();
        assertEquals("You cannot restart the lesson while auto-check is in progress.", ShadowToast.getTextOfLatestToast());
        idleFor(2);
        // With x = 4 the left side 2x + 3 counts pawn 4, pawn 8, cube 11, and the right side x + 8
        // counts pawn 4, cube 12; 11 and 12 differ, so the status is not_equal.
        assertEquals(List.of("4", "8", "11", "4", "12"), sums);
        View lastCounted = pieces(practice, false).get(1);
        // The popup ends above the last piece counted, the right plank's 8 cube.
        assertTrue(((ViewGroup.MarginLayoutParams) practice.findViewById(R.id.tvPopUp).getLayoutParams()).topMargin
                < lastCounted.getTop());
        assertEquals("11", text(practice, R.id.tvAutoCheckXVal1));
        assertEquals("12", text(practice, R.id.tvAutoCheckXVal2));
        assertEquals(practice.getString(R.string.not_equal), text(practice, R.id.tvAutoCheckStatus));

        // With x = 5 both sides reach 13 and the status reads "="; restart then resets x to
        // position 0 and hides the check row.
        pick(practice, R.id.spXValue, 5);
        practice.findViewById(R.id.tvAutoCheck).performClick();
        idleFor(2);
        assertEquals("=", text(practice, R.id.tvAutoCheckStatus));
        click(practice, R.id.btnRestartLesson);
        assertEquals(0, position(practice, R.id.spXValue));
        assertEquals(View.INVISIBLE, practice.findViewById(R.id.llCheckContainer).getVisibility());
    }

    @Test
    public void helpMenuBackAndNextDoWhatTheySay() {
        PracticeActivity practice = lessonOneB();
        // Help opens the video dialog for lesson 1, and Back from B opens the video player with
        // lesson 1's data.
        click(practice, R.id.btnHelp);
        Intent help = nextStarted(practice);
        assertEquals(VideoDialogActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(1L, help.getLongExtra("lessonId", 0));
        click(practice, R.id.btnBack);
        Intent video = nextStarted(practice);
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Lesson 1", ((com.quarivik.custom.LessonData) video.getSerializableExtra("data")).lessonName);

        // Back from C returns to B and Back from an exercise to the exercise list; the tenth
        // exercise has no Next, and Menu finishes the screen.
        practice = start(PracticeActivity.class, lesson(1, "C"));
        click(practice, R.id.btnBack);
        assertEquals("B", nextStarted(practice).getStringExtra("practiseName"));
        practice = exercise(1, 1);
        click(practice, R.id.btnBack);
        assertEquals(ExerciseListActivity.class.getName(), nextStarted(practice).getComponent().getClassName());
        practice = exercise(1, 10);
        assertEquals(View.INVISIBLE, practice.findViewById(R.id.btnNext).getVisibility());
        click(practice, R.id.btnMenu);
        assertTrue(practice.isFinishing());
    }

    @Test
    public void nextAndBackPickTheScreenByLessonAndExercise() {
        // Each row is lesson, exercise index, button, expected screen and the index it receives.
        // In lessons 2 and 3 exercise 4 is a touch screen and 5 to 7 are practice screens, lesson
        // 3 exercise 8 is a touch screen again, and lesson 1 stays on PracticeActivity.
        Object[][] cases = {
                {2L, 5, R.id.btnBack, TouchPracticeActivity.class, 4},
                {2L, 6, R.id.btnBack, PracticeActivity.class, 5},
                {2L, 6, R.id.btnNext, PracticeActivity.class, 7},
                {3L, 5, R.id.btnBack, TouchPracticeActivity.class, 4},
                {3L, 6, R.id.btnBack, PracticeActivity.class, 5},
                {3L, 7, R.id.btnNext, TouchPracticeActivity.class, 8},
                {1L, 3, R.id.btnNext, PracticeActivity.class, 4}};
        for (Object[] c : cases) {
            PracticeActivity practice = exercise((Long) c[0], (Integer) c[1]);
            click(practice, (Integer) c[2]);
            Intent next = nextStarted(practice);
            assertEquals(((Class<?>) c[3]).getName(), next.getComponent().getClassName());
            // practiseName is always "Exercise #" plus that index.
            assertEquals(c[4], next.getIntExtra("exerciseIndex", 0));
            assertEquals("Exercise #" + c[4], next.getStringExtra("practiseName"));
        }
    }
}

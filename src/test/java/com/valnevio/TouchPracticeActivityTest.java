/*
 * Exercises the touch practice screen for lessons 2 and 3, where pieces are dragged from a drawer
 * onto two planks before answering. Helpers find a piece by tag on flContainer, drag it with down,
 * move and up events, and test whether it rests on a plank; answers reuse the spinner helpers of
 * PracticeActivityTest. Tests check that placed pieces are replaced in the drawer, stray drops are
 * removed, auto-check sums what lies on the planks, and that answers, rating, completion flags and
 * navigation follow the lesson and exercise.
 */
package com.valnevio;

import static com.valnevio.PracticeActivityTest.answer;
import static com.valnevio.PracticeActivityTest.dialogMessage;
import static com.valnevio.PracticeActivityTest.okDialog;
import static com.valnevio.PracticeActivityTest.pick;
import static com.valnevio.PracticeActivityTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarivik.dialogs.DialogEquationIntroImage;
import com.quarivik.dialogs.DialogEquationSuccess;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** TouchPracticeActivity: lessons 2 and 3, where the pieces are dragged onto the planks. */
public class TouchPracticeActivityTest extends AppTest {

    /**
     * Marks lesson 2's video seen, then follows the B button of menu row 1 to the touch screen.
     */
    private static TouchPracticeActivity lessonTwoB() {
        execute("update tb_lessons set isVideoSeen = ? where id = ?", 1, 2);
        MenuActivityPhone menu = start(MenuActivityPhone.class, new Intent());
        row(menu, 1).findViewById(R.id.btnPractiseLessonB).performClick();
        return follow(menu, TouchPracticeActivity.class);
    }

    /** The piece under the drawer slot's twin: the last flContainer child with that tag. */
    private static ImageView drawerPiece(Activity screen, String tag) {
        // Searches from the last child down, so after a drag it returns the newest copy in the
        // drawer rather than the piece already moved; throws AssertionError when no child has the
        // tag.
        ViewGroup board = screen.findViewById(R.id.flContainer);
        for (int i = board.getChildCount() - 1; i >= 0; i--)
            if (tag.equals(board.getChildAt(i).getTag()))
                return (ImageView) board.getChildAt(i);
        throw new AssertionError("no piece " + tag);
    }

    /** Drags a piece with a finger to the point {@code dx} in from the left of {@code target}. */
    private static void drag(Activity screen, View piece, View target, int dx) {
        // Presses at the piece's centre, moves in one event to dx pixels in from the target's left
        // edge at its vertical middle, and lifts there.
        int[] from = screenLocation(piece);
        int[] to = screenLocation(target);
        touch(screen, MotionEvent.ACTION_DOWN, from[0] + piece.getWidth() / 2f, from[1] + piece.getHeight() / 2f);
        touch(screen, MotionEvent.ACTION_MOVE, to[0] + dx, to[1] + target.getHeight() / 2f);
        touch(screen, MotionEvent.ACTION_UP, to[0] + dx, to[1] + target.getHeight() / 2f);
    }

    private static View plank(Activity screen, boolean left) {
        return screen.findViewById(left ? R.id.llObjectContainerLeft : R.id.llObjectContainerRight);
    }

    private static void place(Activity screen, String tag, boolean left, int dx) {
        drag(screen, drawerPiece(screen, tag), plank(screen, left), dx);
    }

    private static boolean onPlank(Activity screen, View piece) {
        View plank = screen.findViewById(R.id.llObjectContainerLeft);
        // Same plank band as in PracticeActivityTest; a piece with no parent has been removed and
        // never counts as on a plank.
        int plankBottom = screen.findViewById(R.id.rlContainer).getTop()
                + screen.findViewById(R.id.llPlankContainer).getTop() + plank.getTop() + plank.getHeight();
        return piece.getParent() != null && piece.getBottom() <= plankBottom
                && piece.getBottom() > plankBottom - plank.getHeight();
    }

    @Test
    public void draggedPiecesLandOnThePlanksAndLeaveAFreshCopyInTheDrawer() {
        TouchPracticeActivity touch = lessonTwoB();
        assertEquals("3x + 4 = x + 10", text(touch, R.id.tvEquation));
        ImageView three = drawerPiece(touch, "num_3");
        int[] slot = screenLocation(three);
        // Dropped 60 px into the left plank, the piece stays there, and a new piece with the same
        // drawable takes the drawer slot after a layout pass.
        place(touch, "num_3", true, 60);
        assertTrue(onPlank(touch, three));
        ImageView copy = drawerPiece(touch, "num_3");
        assertNotSame(three, copy);
        idle();
        assertEquals(slot[0], screenLocation(copy)[0]);
        assertEquals(slot[1], screenLocation(copy)[1]);
        assertEquals(R.drawable.num_3, shadowOf(copy.getDrawable()).getCreatedFromResId());

        ImageView pawn = drawerPiece(touch, "chess_btn");
        place(touch, "chess_btn", false, 60);
        assertTrue(onPlank(touch, pawn));
        assertNotSame(pawn, drawerPiece(touch, "chess_btn"));
    }

    @Test
    public void pieceDroppedOffThePlanksFliesBack() {
        TouchPracticeActivity touch = lessonTwoB();
        ViewGroup board = touch.findViewById(R.id.flContainer);
        int pieces = board.getChildCount();
        ImageView five = drawerPiece(touch, "num_5");
        // Dropping on the equation text, off both planks, removes the piece once its return
        // animation runs; the child count matches the start, so the copy made by the drag balances
        // the removed piece.
        drag(touch, five, touch.findViewById(R.id.tvEquation), 0);
        idleFor(2);
        assertEquals(null, five.getParent());
        assertEquals(pieces, board.getChildCount());

        ImageView two = drawerPiece(touch, "num_2");
        // A piece already on a plank is removed the same way when dragged off.
        place(touch, "num_2", true, 60);
        drag(touch, two, touch.findViewById(R.id.tvEquation), 0);
        idleFor(2);
        assertEquals(null, two.getParent());
        assertEquals(pieces, board.getChildCount());
    }

    @Test
    public void clearBoardAndRestartEmptyThePlanksButNotDuringAutoCheck() {
        TouchPracticeActivity touch = lessonTwoB();
        ImageView four = drawerPiece(touch, "num_4");
        ImageView pawn = drawerPiece(touch, "chess_btn");
        place(touch, "num_4", true, 60);
        place(touch, "chess_btn", false, 60);
        // x is picked so auto-check can start; while it runs, clear and restart are refused with
        // toasts and the placed piece stays put.
        pick(touch, R.id.spXValue, 3);
        touch.findViewById(R.id.tvAutoCheck).performClick();
        touch.findViewById(R.id.btnClearBoard).performClick();
        assertEquals("You cannot clear the board while auto-check is in progress.", ShadowToast.getTextOfLatestToast());
        touch.findViewById(R.id.btnRestartLesson).performClick();
        assertEquals("You cannot restart the lesson while auto-check is in progress.", ShadowToast.getTextOfLatestToast());
        assertTrue(onPlank(touch, four));

        // After auto-check ends, clear board removes placed pieces but keeps x at 3; restart
        // removes them and also resets x to 0.
        idleFor(2);
        click(touch, R.id.btnClearBoard);
        assertEquals(null, four.getParent());
        assertEquals(null, pawn.getParent());
        assertEquals(3, position(touch, R.id.spXValue));

        ImageView one = drawerPiece(touch, "num_1");
        place(touch, "num_1", true, 60);
        click(touch, R.id.btnRestartLesson);
        assertEquals(null, one.getParent());
        assertEquals(0, position(touch, R.id.spXValue));
    }

    @Test
    public void autoCheckCountsEachPlankFromLeftToRight() {
        TouchPracticeActivity touch = lessonTwoB();
        // The left plank gets 5 at 110 px and 2 at 40 px, so left to right it reads 2, 5; the
        // pieces need not match the equation.
        place(touch, "num_5", true, 110);
        place(touch, "num_2", true, 40);
        place(touch, "chess_btn", false, 60);
        place(touch, "num_1", false, 110);
        List<String> sums = textsShownBy((TextView) touch.findViewById(R.id.tvPopUp));
        pick(touch, R.id.spXValue, 6);
        click(touch, R.id.tvAutoCheck);
        idleFor(2);
        // With x = 6: left 2, then 2 + 5 = 7; right pawn 6, then 6 + 1 = 7. Both sides are 7, so
        // the status is "=".
        assertEquals(List.of("2", "7", "6", "7"), sums);
        assertEquals("7", text(touch, R.id.tvAutoCheckXVal1));
        assertEquals("7", text(touch, R.id.tvAutoCheckXVal2));
        assertEquals("=", text(touch, R.id.tvAutoCheckStatus));
    }

    @Test
    public void rightAnswerMarksBDoneAndMovesOnToC() {
        TouchPracticeActivity touch = lessonTwoB();
        // x = 3 solves 3x + 4 = x + 10: 9 + 4 = 13 and 3 + 10 = 13.
        answer(touch, 3, 13, 13);
        assertTrue(dialog() instanceof DialogEquationSuccess);
        assertEquals(1, queryInt("select isBComplete from tb_lessons where id = ?", 2));
        okDialog();
        TouchPracticeActivity c = follow(touch, TouchPracticeActivity.class);
        assertEquals("Example C", text(c, R.id.tvExampleNo));
    }

    @Test
    public void wrongAnswersAreJudgedAgainstTheEquationAndThePlanks() {
        TouchPracticeActivity touch = lessonTwoB();
        // 3x + 4 = x + 10: x = 3 gives 13 on each side; x = 2 gives 10 and 12.
        answer(touch, 2, 10, 12);
        // Checks that fit a wrong x give "x is not 2." and clear x.
        assertEquals("x is not 2.", dialogMessage());
        okDialog();
        assertEquals(0, position(touch, R.id.spXValue));

        // Checks that fit neither x nor the planks ask for the check again, keep x and clear the
        // first check.
        answer(touch, 2, 5, 6);
        assertEquals("Please try the check again.", dialogMessage());
        okDialog();
        assertEquals(2, position(touch, R.id.spXValue));
        assertEquals(0, position(touch, R.id.spCheckXVal1));

        // With 3 on the left plank and 4 on the right, checks 3 and 4 match the planks, not the
        // equation, so the screen asks for a reset; x stays and B is not marked done.
        place(touch, "num_3", true, 60);
        place(touch, "num_4", false, 60);
        answer(touch, 3, 3, 4);
        assertEquals("Please reset the problem to do the check.", dialogMessage());
        okDialog();
        assertEquals(3, position(touch, R.id.spXValue));
        assertEquals(0, queryInt("select isBComplete from tb_lessons where id = ?", 2));
    }

    @Test
    public void solvingLessonThreeCAsksOnceForARating() {
        TouchPracticeActivity touch = start(TouchPracticeActivity.class, lesson(3, "C"));
        // Lesson 3 example C is solved by x = 5 with both sides 22; the first time, OK brings up a
        // rating prompt.
        answer(touch, 5, 22, 22);
        okDialog();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate the application!", shadowOf(rate).getTitle().toString());
        assertTrue(rate.isShowing());
        // Accepting stores is_app_rated and opens this app's store page.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(prefs().getBoolean("is_app_rated", false));
        assertEquals("market://details?id=com.valnevio", nextStarted(touch).getDataString());
        DialogEquationIntroImage picture = null;
        // The intro picture is still among the shown dialogs under the rating prompt; its OK opens
        // the exercise list.
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (shown instanceof DialogEquationIntroImage)
                picture = (DialogEquationIntroImage) shown;
        picture.findViewById(R.id.ivOk).performClick();
        assertEquals(ExerciseListActivity.class.getName(), nextStarted(touch).getComponent().getClassName());

        // Once rated, a second solve leaves a "Loading" alert as the latest one, not the rating
        // prompt.
        touch = start(TouchPracticeActivity.class, lesson(3, "C"));
        answer(touch, 5, 22, 22);
        okDialog();
        assertEquals("Loading", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void solvingTheLastExerciseOfLessonThreeShowsThePictureThenTheVideo() {
        // Id 30 is lesson 3's tenth exercise; with all others done, solving it completes lesson 3,
        // sets is_hoe_lite_complete and leads through the picture to the video player with
        // access_source 503.
        execute("update tb_exercise set isExerciseComplete = 1 where lesson_id = ? and id <> ?", 3, 30);
        TouchPracticeActivity touch = start(TouchPracticeActivity.class,
                exerciseExtras(3, 10));
        answer(touch, 4, 23, 23);
        assertEquals(1, queryInt("select isExerciseComplete from tb_exercise where id = ?", 30));
        okDialog();
        assertTrue(dialog() instanceof DialogEquationIntroImage);
        assertTrue(prefs().getBoolean("is_hoe_lite_complete", false));
        dialog().findViewById(R.id.ivOk).performClick();
        assertEquals(503, nextStarted(touch).getIntExtra("access_source", 0));
    }

    @Test
    public void backNextHelpAndMenu() {
        // Help opens the video dialog for lesson 2, and Back from B opens the video player.
        TouchPracticeActivity touch = lessonTwoB();
        click(touch, R.id.btnHelp);
        Intent help = nextStarted(touch);
        assertEquals(VideoDialogActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(2L, help.getLongExtra("lessonId", 0));
        click(touch, R.id.btnBack);
        assertEquals(VideoPlayerActivity.class.getName(), nextStarted(touch).getComponent().getClassName());

        touch = start(TouchPracticeActivity.class, lesson(2, "C"));
        click(touch, R.id.btnBack);
        assertEquals("B", nextStarted(touch).getStringExtra("practiseName"));
        // Rows are lesson, index, button, expected screen and its exerciseIndex; 0 means the extra
        // is absent, as when Back from exercise 1 or Next from lesson 3's tenth opens the exercise
        // list.
        Object[][] cases = {
                {2L, 4, R.id.btnNext, PracticeActivity.class, 5},
                {2L, 1, R.id.btnBack, ExerciseListActivity.class, 0},
                {3L, 8, R.id.btnBack, PracticeActivity.class, 7},
                {3L, 4, R.id.btnNext, PracticeActivity.class, 5},
                {3L, 9, R.id.btnNext, TouchPracticeActivity.class, 10},
                {3L, 10, R.id.btnNext, ExerciseListActivity.class, 0}};
        for (Object[] c : cases) {
            touch = start(TouchPracticeActivity.class,
                    exerciseExtras((Long) c[0], (Integer) c[1]));
            click(touch, (Integer) c[2]);
            Intent next = nextStarted(touch);
            assertEquals(((Class<?>) c[3]).getName(), next.getComponent().getClassName());
            assertEquals(c[4], next.getIntExtra("exerciseIndex", 0));
        }
        // Menu finishes the last screen started in the loop.
        click(touch, R.id.btnMenu);
        assertTrue(touch.isFinishing());
    }
}

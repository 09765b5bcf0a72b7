/*
 * Tests the intro, lesson and completed-app video screens and the help video dialog under
 * Robolectric, driving each activity through AppTest's helpers. Each test checks the URI the
 * shadowed VideoView was given, the visibility of the Continue button or purchase panel, and the
 * intent launched next. The end of playback is simulated by calling the view's completion listener
 * directly, so no media is decoded. The lesson tests read and rewrite the tb_lessons table, and
 * the intro test reads the is_intro_video_seen preference.
 */
package com.valnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.VideoView;

import com.quarivik.custom.LessonData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStream;

/** VideoPlayerActivity and the help video, VideoDialogActivity. */
public class VideoScreensTest extends AppTest {

    /**
     * Casts the view under R.id.videoView to VideoView before shadowing it, so a layout that puts
     * another view type under that id fails here with a ClassCastException rather than at an
     * assertion.
     */
    private static ShadowVideoView video(Activity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.videoView));
    }

    private static String raw(String name) {
        return "android.resource://com.valnevio/raw/" + name;
    }

    @Test
    public void introVideoContinueMarksItSeenAndOpensThePhoneMenu() {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.btnStart);
        VideoPlayerActivity player = follow(main, VideoPlayerActivity.class);
        assertEquals(raw("category_video"), video(player).getVideoURIString());
        assertEquals(View.GONE, player.findViewById(R.id.tvVideoInstruction).getVisibility());
        assertEquals(player.getString(R.string.txt_continue), text(player, R.id.tvGoToLesson));
        // Continue starts out INVISIBLE rather than GONE, so it keeps its layout space until
        // playback ends.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.btnContinue).getVisibility());

        // Passing null as the MediaPlayer runs the activity's completion handling without real
        // playback, so that handler must not dereference its argument.
        video(player).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, player.findViewById(R.id.btnContinue).getVisibility());
        click(player, R.id.btnContinue);
        assertTrue(prefs().getBoolean("is_intro_video_seen", false));
        follow(player, MenuActivityPhone.class);
        // Checks that the player closes itself after launching the phone menu.
        assertTrue(player.isFinishing());
    }

    @Test
    public void completedAppVideoContinueOpensLessonThreeExercises() {
        // With only access_source 503 in the intent and no lesson data, the player must pick the
        // completed-app video and send Continue to lesson 3's exercise list.
        VideoPlayerActivity player = start(VideoPlayerActivity.class, new Intent().putExtra("access_source", 503));
        assertEquals(raw("hoe_app_competed"), video(player).getVideoURIString());
        click(player, R.id.btnContinue);
        Intent exercises = nextStarted(player);
        assertEquals(ExerciseListActivity.class.getName(), exercises.getComponent().getClassName());
        // The default of 0 makes a missing lessonId extra fail the assertion instead of passing
        // silently.
        assertEquals(3L, exercises.getLongExtra("lessonId", 0));
    }

    @Test
    public void lessonVideoRecordsItWasSeenOnceThenContinueOpensPracticeB() {
        MenuActivityPhone menu = start(MenuActivityPhone.class, new Intent());
        row(menu, 0).findViewById(R.id.btnVideoLesson).performClick();
        VideoPlayerActivity player = follow(menu, VideoPlayerActivity.class);
        assertEquals(raw("hoe_android_lesson_1"), video(player).getVideoURIString());
        assertEquals("Video instructions for Lesson 1", text(player, R.id.tvVideoInstruction));
        assertEquals(View.INVISIBLE, player.findViewById(R.id.btnContinue).getVisibility());

        video(player).getOnCompletionListener().onCompletion(null);
        // The first completion must store isVideoSeen = 1 for lesson 1 in the database.
        assertEquals(1, queryInt("select isVideoSeen from tb_lessons where id = ?", 1));
        assertEquals(View.VISIBLE, player.findViewById(R.id.btnContinue).getVisibility());
        // Clearing the flag and completing again checks that the write happens only once per
        // player instance: the second completion must leave the row at 0.
        execute("update tb_lessons set isVideoSeen = 0 where id = ?", 1);
        video(player).getOnCompletionListener().onCompletion(null);
        assertEquals(0, queryInt("select isVideoSeen from tb_lessons where id = ?", 1));

        click(player, R.id.btnContinue);
        // Continue first shows a dialog, and practice starts only after its ivOk is pressed.
        dialog().findViewById(R.id.ivOk).performClick();
        Intent practice = nextStarted(player);
        assertEquals(PracticeActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(1L, practice.getLongExtra("lessonId", 0));
        assertEquals("B", practice.getStringExtra("practiseName"));
    }

    @Test
    public void seenLessonVideoShowsContinueAtOnceAndLaterLessonsPractiseByTouch() {
        // The lesson is built by hand and sent as the "data" extra, and isVideoSeen = 1 must make
        // Continue visible before any completion.
        LessonData lesson = new LessonData();
        lesson.id = 2;
        lesson.lessonName = "Lesson 2";
        lesson.videoName = "hoe_android_lesson_2";
        lesson.isVideoSeen = 1;
        VideoPlayerActivity player = start(VideoPlayerActivity.class, new Intent().putExtra("data", lesson));
        assertEquals(raw("hoe_android_lesson_2"), video(player).getVideoURIString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.btnContinue).getVisibility());
        click(player, R.id.btnContinue);
        dialog().findViewById(R.id.ivOk).performClick();
        // Unlike lesson 1, which opens PracticeActivity with practiseName "B", lesson 2 must open
        // TouchPracticeActivity.
        assertEquals(TouchPracticeActivity.class.getName(), nextStarted(player).getComponent().getClassName());
    }

    @Test
    public void helpPlaysTheTitleVideoOrTheLessonsHelpVideo() {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.btnHelp);
        VideoDialogActivity help = follow(main, VideoDialogActivity.class);
        assertEquals(raw("title_video_converted"), video(help).getVideoURIString());
        // Opening help from the main screen must start the title video playing at once.
        assertTrue(((VideoView) help.findViewById(R.id.videoView)).isPlaying());

        // A positive lessonId selects that lesson's video, and its completion must leave the
        // purchase panel hidden.
        help = start(VideoDialogActivity.class, new Intent().putExtra("lessonId", 2L));
        assertEquals(raw("hoe_android_lesson_2"), video(help).getVideoURIString());
        video(help).getOnCompletionListener().onCompletion(null);
        assertEquals(View.INVISIBLE, help.findViewById(R.id.llPurchasePopUp).getVisibility());
    }

    @Test
    public void closeOrAnyPauseEndsTheHelpVideo() {
        VideoDialogActivity help = start(VideoDialogActivity.class, new Intent().putExtra("lessonId", 100L));
        click(help, R.id.btnClose);
        assertTrue(help.isFinishing());

        // Built through a controller so the pause lifecycle step can be driven; pausing alone,
        // without pressing close, must finish the dialog.
        ActivityController<VideoDialogActivity> paused =
                Robolectric.buildActivity(VideoDialogActivity.class, new Intent().putExtra("lessonId", 1L)).setup();
        paused.pause();
        assertTrue(paused.get().isFinishing());
    }

    @Test
    public void finalExerciseVideoRevealsThePurchasePanelThatOpensTheGate() {
        // lessonId -101 must select the lite exercise finish video, whose panel appears only after
        // playback ends.
        VideoDialogActivity help = start(VideoDialogActivity.class, new Intent().putExtra("lessonId", -101L));
        assertEquals(raw("lite_exercise_finish_video"), video(help).getVideoURIString());
        View panel = help.findViewById(R.id.llPurchasePopUp);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        video(help).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(help, R.id.llPurchasePopUp);
        Intent gate = nextStarted(help);
        assertEquals(ParentalGateActivity.class.getName(), gate.getComponent().getClassName());
        // The gate must receive selButton 5; the default of 0 keeps a missing extra from passing.
        assertEquals(5, gate.getIntExtra("selButton", 0));
    }

    @Test
    public void everySoundAndVideoTheScreensNameIsBundled() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Lists every raw sound and video name the screens refer to, so a renamed or deleted file
        // fails here.
        String[] names = {"wrong_answer", "trumpet_success", "pop_sound", "category_video", "hoe_app_competed",
                "title_video_converted", "lite_exercise_finish_video", "hoe_android_lesson_1",
                "hoe_android_lesson_2", "hoe_android_lesson_3", "hoe_android_lesson_4"};
        for (String name : names) {
            int id = res.getIdentifier(name, "raw", "com.valnevio");
            // getIdentifier returns 0 when no raw resource has that name, and the name is the
            // failure message.
            assertNotEquals(name, 0, id);
            try (InputStream in = res.openRawResource(id)) {
                // A first read of -1 would mean the file is empty; try-with-resources closes each
                // stream even when the assertion fails.
                assertTrue(name, in.read() >= 0);
            }
        }
    }
}

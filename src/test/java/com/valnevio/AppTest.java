package com.valnevio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarivik.custom.DatabaseHelper;
import com.quarivik.custom.GlobalHandsOnEquations;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs each test on a fresh copy of the app: the helper's singleton and the size bucket are
 * static, so they are cleared, and AsyncTasks run on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshApp() {
        DatabaseHelper.mInstance = null;
        GlobalHandsOnEquations.screenSize_ = GlobalHandsOnEquations.SCREENS_SIZE.NONE;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("hoe_shared_preferences", 0);
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().visible().get();
        started.onWindowFocusChanged(true);
        idle();
        return started;
    }

    /** Starts the activity that {@code from} asked for, checking it is {@code expected}. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Activity next = follow(from);
        assertEquals(expected, next.getClass());
        return expected.cast(next);
    }

    /** Starts the activity that {@code from} asked for. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A lesson row of either menu, as the list shows it. */
    static View row(Activity menu, int position) {
        ListView list = menu.findViewById(R.id.lvLesson);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Collects every text the view shows from now on, such as auto-check's running sums. */
    static List<String> textsShownBy(TextView view) {
        List<String> texts = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) { texts.add(s.toString()); }
        });
        return texts;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Sends a touch in screen coordinates through the window, as a finger would. */
    static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    static int[] screenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    static int queryInt(String sql, Object... args) {
        try (SQLiteDatabase db = openDatabase(); Cursor cursor = db.rawQuery(sql, strings(args))) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    static void execute(String sql, Object... args) {
        try (SQLiteDatabase db = openDatabase()) {
            db.execSQL(sql, args);
        }
    }

    /** The app's database file, copied from the asset by the app's own helper. */
    private static SQLiteDatabase openDatabase() {
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        String path = RuntimeEnvironment.getApplication().getDatabasePath("hands_on_equation.sqlite").getPath();
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    private static String[] strings(Object[] args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++)
            strings[i] = String.valueOf(args[i]);
        return strings;
    }

    static Intent lesson(long lessonId, String practiseName) {
        return new Intent().putExtra("lessonId", lessonId).putExtra("practiseName", practiseName);
    }

    /** The extras ExerciseListActivity sends for exercise {@code index} of a lesson. */
    static Intent exerciseExtras(long lessonId, int index) {
        return lesson(lessonId, "Exercise #" + index).putExtra("exerciseIndex", index);
    }
}

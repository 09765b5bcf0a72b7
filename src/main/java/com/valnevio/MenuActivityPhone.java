/*
 * Shows the lesson menu: every time the screen resumes it reloads each lesson row from the
 * database into lessonDataList, and LessonListAdapter draws one row per entry with lock icons and
 * buttons for the video, practice B, practice C and exercises. Each step unlocks the next through
 * the progress flags in its row: a seen video opens B, a finished B opens C, and a finished C
 * opens the exercise list. A reset dialog zeroes those flags for all lessons, clears shared
 * preference flags and closes the screen. The subscribe button is shown only when a preference
 * flag is set, and it leads through the parental gate.
 */
package com.valnevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarivik.custom.DatabaseHelper;
import com.quarivik.custom.GlobalHandsOnEquations;
import com.quarivik.custom.LessonData;
import com.quarivik.custom.MyButton;
import com.quarivik.custom.MyTextView;
import com.quarivik.dialogs.DialogCustomMessage;

import java.util.ArrayList;

public class MenuActivityPhone extends Activity {

	/**
	 * Written into all four progress columns on reset; a row shows its lock icons whenever a flag
	 * holds anything other than 1.
	 */
	private final static int RESET_STATUS = 0;
	private final static int LOCK_STATUS = 1;
	/**
	 * Filled by getAllLessonData and read by the adapter by position; it is cleared before each
	 * reload so rows never appear twice.
	 */
	private ArrayList<LessonData> lessonDataList = new ArrayList<>();
	private ListView lvLesson;
	private MyButton btnSubscribe1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_page);
        // Only views and listeners are bound here; the list itself is filled in onResume, which
        // runs after onCreate, so the first load happens there too.
        initObjects();
    }

    /**
     * Looks up the menu views and attaches listeners; btnSubscribe1 is kept in a field because
     * toggleSubscriptionVisibility changes its visibility later.
     */
    private void initObjects(){
        lvLesson = findViewById(R.id.lvLesson);
        LinearLayout btnReset = findViewById(R.id.btnReset);
        LinearLayout llWatchIntroVideo = findViewById(R.id.llWatchIntroVideo);
        ImageView ivHome = findViewById(R.id.ivHome);
        btnSubscribe1 = findViewById(R.id.btnSubscribe1);

        ivHome.setOnClickListener(viewClickListener);
        llWatchIntroVideo.setOnClickListener(viewClickListener);
        btnReset.setOnClickListener(viewClickListener);
        btnSubscribe1.setOnClickListener(subscriptionClickListener);
    }
    /**
     * Rebuilds the lesson list from the database and attaches a fresh adapter; it is called from
     * onResume and after a reset, and it touches views, so it runs on the UI thread.
     */
    private void getAllLessonData() {
        lessonDataList.clear();

        DatabaseHelper mDBHelper = DatabaseHelper.getInstance(this);
        // The helper is opened just for this read and closed at the end; the cursor is closed
        // first, while the database is still open.
        mDBHelper.openDataBase();
        final Cursor cur = mDBHelper.getAllLessons();
        if (cur != null) {
            // An empty cursor skips the loop, leaving the list empty and the menu with no rows; a
            // null cursor does the same.
            if (cur.moveToFirst()) {
                do {
                    LessonData lessonData = new LessonData();
                    // Columns are looked up by name, so the column order of the query result does
                    // not matter.
                    lessonData.id = cur.getLong(cur.getColumnIndex("id"));
                    lessonData.lessonName = cur.getString(cur
                            .getColumnIndex("lesson_name"));
                    lessonData.videoName = cur.getString(cur
                            .getColumnIndex("video_name"));
                    lessonData.isVideoSeen = cur.getInt(cur
                            .getColumnIndex("isVideoSeen"));
                    lessonData.isBComplete = cur.getInt(cur
                            .getColumnIndex("isBComplete"));
                    lessonData.isCComplete = cur.getInt(cur
                            .getColumnIndex("isCComplete"));
                    lessonData.isExerciseComplete = cur.getInt(cur
                            .getColumnIndex("isExerciseComplete"));

                    // The row with id 4 is dropped, so list positions are not ids: with ids 1 to 5
                    // the list holds 1, 2, 3 and 5, and id 5 sits at position 3.
                    if (lessonData.id != 4) {
                        lessonDataList.add(lessonData);
                    }
                } while (cur.moveToNext());
            }
            cur.close();
        }
        mDBHelper.close();

        // A new adapter is set on every reload instead of notifying the old one; setSelection(0)
        // then scrolls back to the first lesson.
        LessonListAdapter lessonListAdapter = new LessonListAdapter();
        lvLesson.setAdapter(lessonListAdapter);
        lvLesson.setSelection(0);
    }

    /*
     * Reset, intro video and home button clicks
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Switches on the id of the clicked view; ids not listed here do nothing.
            switch (v.getId()) {
                case R.id.btnReset: {
                    Alert_ConfirmReset();
                    break;
                }
                case R.id.llWatchIntroVideo:
                    // Opens the intro video with videoAccessSource set to IS_FROM_MAIN_PAGE, then
                    // closes the menu.
                    Intent i = new Intent(MenuActivityPhone.this,
                            VideoPlayerActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra(GlobalHandsOnEquations.videoAccessSource, GlobalHandsOnEquations.IS_FROM_MAIN_PAGE);
                    startActivity(i);
                    finish();
                    break;
                // Home closes this screen, returning to the activity below it in the back stack.
                case R.id.ivHome:
                    finish();
                    break;
            }
        }
    };
    /*
     * Subscription button click
     */
    private View.OnClickListener subscriptionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSubscribe1:
                    // Opens the parental gate with selButton 5, which the gate turns into a store
                    // page; no HOELite extra is sent, so the gate uses its default of 1.
                    try {
                        Intent parentalGateScreen1 = new Intent(MenuActivityPhone.this, ParentalGateActivity.class);
                        parentalGateScreen1.putExtra("selButton", 5);
                        startActivity(parentalGateScreen1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * Serves rows straight from lessonDataList, so its count and items always follow the current
     * contents of that list.
     */
    private class LessonListAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater
                .from(MenuActivityPhone.this);

        public LessonListAdapter() {
        }

        public int getCount() {
            return lessonDataList.size();
        }

        public LessonData getItem(int position) {
            return lessonDataList.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled row when one is given; otherwise it inflates a new row and caches its
         * child views in a ViewHolder stored as the view tag.
         */
        public View getView(final int position, View view, ViewGroup parent) {

            ViewHolder viewHolder = null;

            if (view == null) {

                view = inflater.inflate(R.layout.lesson_list_row, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvLessonNo = view.findViewById(R.id.tvLessonNo);
                viewHolder.btnVideoLesson = view.findViewById(R.id.btnVideoLesson);
                viewHolder.btnPractiseLessonB = view.findViewById(R.id.btnPractiseLessonB);
                viewHolder.btnPractiseLessonC = view.findViewById(R.id.btnPractiseLessonC);
                viewHolder.btnExerciseLesson = view.findViewById(R.id.btnExerciseLesson);
                viewHolder.ivLockLessonB = view.findViewById(R.id.ivLockLessonB);
                viewHolder.ivLockLessonC = view.findViewById(R.id.ivLockLessonC);
                viewHolder.ivLockLessonExercise = view.findViewById(R.id.ivLockLessonExercise);

                view.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final LessonData data = getItem(position);

            viewHolder.tvLessonNo.setText(data.lessonName);
            // Every row state is set explicitly below because a recycled row still carries the
            // icons and listeners of the lesson it showed last.
            viewHolder.ivLockLessonB.setVisibility(View.VISIBLE);
            viewHolder.ivLockLessonC.setVisibility(View.VISIBLE);
            viewHolder.ivLockLessonExercise.setVisibility(View.VISIBLE);

            // Lock icons hide one step at a time: isVideoSeen == 1 unlocks B, isBComplete == 1
            // unlocks C, and isCComplete == 1 unlocks the exercise; any other value, including 0
            // after a reset, keeps the lock.
            if(data.isVideoSeen==1){
                viewHolder.ivLockLessonB.setVisibility(View.GONE);
            }else{
                viewHolder.ivLockLessonB.setVisibility(View.VISIBLE);
            }

            if(data.isBComplete==1){
                viewHolder.ivLockLessonC.setVisibility(View.GONE);
            }else{
                viewHolder.ivLockLessonC.setVisibility(View.VISIBLE);
            }
            if(data.isCComplete==1){
                viewHolder.ivLockLessonExercise.setVisibility(View.GONE);
            }else{
                viewHolder.ivLockLessonExercise.setVisibility(View.VISIBLE);
            }

            // The video listener uses the data captured for this row and passes the whole
            // LessonData as the "data" extra with the menu page as the source; unlike the intro
            // video, the menu stays open.
            viewHolder.btnVideoLesson.setOnClickListener(clickedView -> {
                Intent i = new Intent(MenuActivityPhone.this,
                        VideoPlayerActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("data", data);
                i.putExtra(GlobalHandsOnEquations.videoAccessSource, GlobalHandsOnEquations.IS_FROM_MENU_PAGE);
                startActivity(i);
            });

            viewHolder.btnPractiseLessonB.setOnClickListener(clickedView -> {
                // The item is fetched again at click time from the current list; ids above 1 open
                // TouchPracticeActivity, while id 1 and below open PracticeActivity, both with
                // lessonId and practiseName B.
                LessonData lessonData = LessonListAdapter.this.getItem(position);
                if (lessonData.id > 1) {
                    if (lessonData.isVideoSeen == 1) {
                        Intent intent = new Intent(MenuActivityPhone.this,
                                TouchPracticeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("lessonId", lessonData.id);
                        intent.putExtra("practiseName", "B");
                        startActivity(intent);
                    } else {
                        String msg = getString(R.string.dialog_msg_video_incomplete);
                        DialogCustomMessage dialogCustomMessage = new DialogCustomMessage(
                                MenuActivityPhone.this, msg);
                        dialogCustomMessage.show();
                    }
                } else {
                    if (lessonData.isVideoSeen == 1) {
                        Intent intent = new Intent(MenuActivityPhone.this,
                                PracticeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("lessonId", lessonData.id);
                        intent.putExtra("practiseName", "B");
                        startActivity(intent);
                    } else {
                        String msg = getString(R.string.dialog_msg_video_incomplete);
                        DialogCustomMessage dialogCustomMessage = new DialogCustomMessage(
                                MenuActivityPhone.this, msg);
                        dialogCustomMessage.show();
                    }

                }
            });

            // Mirrors the B button but checks isBComplete and passes practiseName C, again
            // splitting on an id above 1.
            viewHolder.btnPractiseLessonC.setOnClickListener(clickedView -> {
                LessonData lessonData = LessonListAdapter.this.getItem(position);

                /**
                 * C Practice is only Enable when B is completed.
                 * */
                if (lessonData.id > 1) {
                    if (lessonData.isBComplete == 1) {
                        Intent intent = new Intent(MenuActivityPhone.this,
                                TouchPracticeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("lessonId", lessonData.id);
                        intent.putExtra("practiseName", "C");
                        startActivity(intent);
                    } else {
                        String msg = getString(R.string.dialog_msg_B_incomplete);
                        DialogCustomMessage dialogCustomMessage = new DialogCustomMessage(
                                MenuActivityPhone.this, msg);
                        dialogCustomMessage.show();
                    }
                } else {
                    if (lessonData.isBComplete == 1) {
                        Intent intent = new Intent(MenuActivityPhone.this,
                                PracticeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("lessonId", lessonData.id);
                        intent.putExtra("practiseName", "C");
                        startActivity(intent);
                    } else {
                        String msg = getString(R.string.dialog_msg_B_incomplete);
                        DialogCustomMessage dialogCustomMessage = new DialogCustomMessage(
                                MenuActivityPhone.this, msg);
                        dialogCustomMessage.show();
                    }
                }
            });

            viewHolder.btnExerciseLesson.setOnClickListener(clickedView -> {
                final LessonData lessonData = LessonListAdapter.this.getItem(position);
                // The exercise list opens only after C is complete and needs just the lessonId;
                // there is no split by lesson id here.
                if (lessonData.isCComplete == 1) {
                    Intent intent = new Intent(MenuActivityPhone.this,
                            ExerciseListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("lessonId", lessonData.id);
                    startActivity(intent);
                } else {
                    String msg = getString(R.string.dialog_msg_C_incomplete);
                    DialogCustomMessage dialogCustomMessage = new DialogCustomMessage(
                            MenuActivityPhone.this, msg);
                    dialogCustomMessage.show();
                }
            });
            return view;
        }
        /**
         * Caches the row's child views so a recycled row needs no new findViewById calls.
         */
        private class ViewHolder {
            MyTextView tvLessonNo;
            ImageView btnVideoLesson;
            MyButton btnPractiseLessonB,btnPractiseLessonC,btnExerciseLesson;
            ImageView ivLockLessonB,ivLockLessonC,ivLockLessonExercise;
        }
    }

    /**
     * Asks before resetting; only the Yes button changes anything, and No just closes the dialog.
     */
    private void Alert_ConfirmReset(){
        new AlertDialog.Builder(this)
                .setTitle("Alert")
                .setMessage("Are you sure you want to reset this app for a new student?")
                .setPositiveButton("Yes", (dialog, which) -> {

                    // All four progress flags are set to RESET_STATUS in one update applied to
                    // every lesson, which relocks each row.
                    ContentValues updateValue = new ContentValues();
                    updateValue.put("isVideoSeen", RESET_STATUS);
                    updateValue.put("isBComplete", RESET_STATUS);
                    updateValue.put("isCComplete", RESET_STATUS);
                    updateValue.put("isExerciseComplete", RESET_STATUS);
                    DatabaseHelper mDBHelper = DatabaseHelper.getInstance(MenuActivityPhone.this);
                    mDBHelper.openDataBase();
                    mDBHelper.updateAllLessons(updateValue);
                    mDBHelper.close();


                    // Reloads the list right away so the rows show their locks, even though the
                    // screen closes just after.
                    getAllLessonData();

                    SharedPreferences mPrefs = getSharedPreferences(
                            "hoe_shared_preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mPrefs.edit();
                    // The intro flag is cleared, the completion flag that drives the subscribe
                    // button is set to false, and exercise_reset is raised; apply() writes them in
                    // the background.
                    editor.putBoolean("is_intro_video_seen", false);
                    editor.putBoolean("is_hoe_lite_complete", false);
                    editor.putBoolean("exercise_reset", true);
                    editor.apply();

                    // With is_hoe_lite_complete now false, this hides the subscribe button before
                    // the activity finishes.
                    toggleSubscriptionVisibility();
                    finish();
                }).setNegativeButton("No", null).show();
    }
    private void unlockAll() {
        // unlock all lessons
        ContentValues updateValue = new ContentValues();
        updateValue.put("isVideoSeen", LOCK_STATUS);
        updateValue.put("isBComplete", LOCK_STATUS);
        updateValue.put("isCComplete", LOCK_STATUS);
        updateValue.put("isExerciseComplete", LOCK_STATUS);
        DatabaseHelper mDBHelper = DatabaseHelper.getInstance(this);
        mDBHelper.openDataBase();
        mDBHelper.updateAllLessons(updateValue);
        mDBHelper.close();
        // update shared preferences
        SharedPreferences mPrefs = getSharedPreferences(
                "hoe_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("is_intro_video_seen", true);
        editor.putBoolean("is_hoe_lite_complete", false);
        editor.putBoolean("exercise_reset", false);
        editor.apply();
    }
    /**
     * Shows the subscribe button only when is_hoe_lite_complete is true; a missing key counts as
     * false, so a fresh install keeps it hidden.
     */
    private void toggleSubscriptionVisibility() {
        SharedPreferences mPrefs = getSharedPreferences("hoe_shared_preferences",
                Context.MODE_PRIVATE);
        boolean isAllLessonComplete = mPrefs.getBoolean("is_hoe_lite_complete", false);
        if (isAllLessonComplete) {
            btnSubscribe1.setVisibility(View.VISIBLE);
        } else {
            btnSubscribe1.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so progress saved by the video, practice and exercise screens
        // shows when the user comes back.
        getAllLessonData();
        toggleSubscriptionVisibility();
    }
    @Override
    protected void attachBaseContext(Context base) {
        // Copies the current configuration with fontScale forced to 1, so the system font size
        // setting does not enlarge this screen's text; the override is applied only on API 17 and
        // newer, and before super.attachBaseContext so it is in place before resources are read.
        Configuration override = new Configuration(base.getResources().getConfiguration());
        override.fontScale = 1f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            applyOverrideConfiguration(override);
        }
        super.attachBaseContext(base);
    }
}

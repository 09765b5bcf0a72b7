/*
 * Shows the lesson menu and lets the user move between its lessons. Each time the activity
 * resumes, it reloads every lesson row from the database into lessonDataList and binds a fresh
 * adapter to the list. That adapter locks or opens each row's practice B, practice C and exercise
 * buttons from the lesson's stored progress flags. onCreate wires the views' clicks to two shared
 * listeners, and when the stored preference says the intro video has not been seen, it records it
 * as seen and plays a bundled video inside the video container. The previous and next buttons step
 * the list one row at a time, using selectedItem together with the list's visible range. A
 * confirmed reset zeroes every lesson's progress columns, resets the shared preferences and closes
 * the activity.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.quarivik.custom.DatabaseHelper;
import com.quarivik.custom.GlobalHandsOnEquations;
import com.quarivik.custom.LessonData;
import com.quarivik.custom.MyButton;
import com.quarivik.custom.MyTextView;
import com.quarivik.custom.ResizableVideoView;
import com.quarivik.dialogs.DialogCustomMessage;

import java.util.ArrayList;

public class MenuActivity extends Activity {


    /**
     * Holds the video view and is shown only while a video plays; the two containers are always
     * swapped, so just one of them is visible at a time.
     */
    private RelativeLayout rlVideoContainer;
    /**
     * Shown when no video is playing; its background drawable's intrinsic size decides how large
     * the video area is made in initMediaPlayer.
     */
    private LinearLayout llVideoControlContainer;

    /**
     * Backs the adapter directly; getAllLessonData clears and refills it, and getCount and getItem
     * read it live.
     */
    private ArrayList<LessonData> lessonDataList;

    /**
     * Written into every progress column by a confirmed reset; the adapter treats any value other
     * than 1 as not done, so every step after the video is locked again.
     */
    private static final int RESET_STATUS = 0;
    /**
     * Written into every progress column by unlockAll; the adapter treats 1 as done, so this opens
     * every button in every row.
     */
    private static final int LOCK_STATUS = 1;

    private ListView lvLesson;
    /**
     * Row index last passed to setSelection by the previous and next buttons; both methods first
     * re-anchor it from the list's visible range before stepping.
     */
    private int selectedItem;
    private ResizableVideoView videoView;
    /**
     * Set in onCreate before any call to playVideo, because initMediaPlayer passes it straight to
     * setVideoURI; it names the raw resource category_video in this app's package.
     */
    private Uri uri;

    public MenuActivity() {
        lessonDataList = new ArrayList<>();
        selectedItem = 0;
    }

    /***************************************************************************************
     * Handles every onClick of Views in this Activity.
     ***************************************************************************************/
    private View.OnClickListener viewClickListener = view -> {
        // Dispatches on the clicked view's id; an id not listed here falls to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.btnReset:
                Alert_ConfirmReset();
                break;
            case R.id.btnAboutUs:
                Intent intent = new Intent(MenuActivity.this,AboutUsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            // The logo closes this activity, returning to whatever activity sits below it in the
            // task.
            case R.id.ivLogo:
                finish();
                break;

            case R.id.ivPlay:
                playVideo();
                break;
            case R.id.btnPrevious:
                previousPressed();
                break;
            case R.id.btnNext:
                nextPressed();
                break;
            default:
                break;
        }
    };

    /**
     * Each of the three subscribe buttons opens ParentalGateActivity with selButton 5 and a
     * HOELite value of 1, 2 or 3, matching the button. Any exception while starting the activity
     * is caught and printed, so the click does not crash the menu.
     */
    private View.OnClickListener subscriptionClickListener = view -> {
        switch (view.getId()) {
            case R.id.btnSubscribe1:
                try {
                    Intent intent = new Intent(MenuActivity.this, ParentalGateActivity.class);
                    intent.putExtra("selButton", 5);
                    intent.putExtra("HOELite", 1);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnSubscribe2:
                try {
                    Intent upperLabIntent = new Intent(MenuActivity.this, ParentalGateActivity.class);
                    upperLabIntent.putExtra("selButton", 5);
                    upperLabIntent.putExtra("HOELite", 2);
                    startActivity(upperLabIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnSubscribe3:
                try {
                    Intent lowerLabIntent = new Intent(MenuActivity.this, ParentalGateActivity.class);
                    lowerLabIntent.putExtra("selButton", 5);
                    lowerLabIntent.putExtra("HOELite", 3);
                    startActivity(lowerLabIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    };


    /***************************************************************************************
     * @see Activity#onCreate(Bundle)
     ***************************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // Must run before playVideo below, because playVideo and initMediaPlayer use the container
        // and video views that initObjects looks up.
        initObjects();

        uri = Uri.parse("android.resource://" +
                getApplicationContext().getPackageName() + "/raw/category_video");

        // Getting shared preference status
        SharedPreferences sharedPreferences = getSharedPreferences("hoe_shared_preferences",
                Context.MODE_PRIVATE);
        // Holds true once the intro video has been seen; a missing key gives false, so both a
        // fresh install and a state after a confirmed reset play the video on the next create.
        boolean isFirstTimeAccess = sharedPreferences.getBoolean("is_intro_video_seen", false);

        // running video at first access
        if (!isFirstTimeAccess) {
            // The flag is stored before playback starts, so the video plays automatically only
            // once, even if the user leaves partway through it.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("is_intro_video_seen", true);
            editor.apply();

            playVideo();
        }
    }

    /**
     * Looks up the views and attaches the listeners; it depends on setContentView having already
     * run, since every findViewById here reads that layout.
     */
    private void initObjects() {

        rlVideoContainer = findViewById(R.id.rlVideoContainer);
        llVideoControlContainer = findViewById(R.id.llVideoControlContainer);


        videoView = findViewById(R.id.videoView);

        ImageView ivPlay = findViewById(R.id.ivPlay);
        ivPlay.setOnClickListener(viewClickListener);
        lvLesson = findViewById(R.id.lvLesson);
        LinearLayout btnReset = findViewById(R.id.btnReset);
        LinearLayout btnAboutUs = findViewById(R.id.btnAboutUs);
        ImageView ivLogo = findViewById(R.id.ivLogo);
        MyButton btnSubscribe1 = findViewById(R.id.btnSubscribe1);
        MyButton btnSubscribe2 = findViewById(R.id.btnSubscribe2);
        MyButton btnSubscribe3 = findViewById(R.id.btnSubscribe3);
        ImageView btnPrevious = findViewById(R.id.btnPrevious);
        ImageView btnNext = findViewById(R.id.btnNext);
        btnPrevious.setOnClickListener(viewClickListener);
        btnNext.setOnClickListener(viewClickListener);
        btnReset.setOnClickListener(viewClickListener);
        btnAboutUs.setOnClickListener(viewClickListener);
        ivLogo.setOnClickListener(viewClickListener);
         btnSubscribe1.setOnClickListener(subscriptionClickListener);
        btnSubscribe2.setOnClickListener(subscriptionClickListener);
        btnSubscribe3.setOnClickListener(subscriptionClickListener);

    }

    /**
     * Sizes the video area, attaches the source and controller, and registers the prepared and
     * completion callbacks. It runs on every play, so each play builds a new MediaController and
     * replaces the earlier listeners.
     */
    private void initMediaPlayer() {
        // Video area is the control container's background size minus 20dp in each direction.
        int llVideoControlContainerIntrinsicWidth = llVideoControlContainer.getBackground().getIntrinsicWidth() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // Worked example: with a background 600 px wide and 400 px high on a density-2 screen, 20
        // dp is 40 px, so the video area becomes 560 by 360 px.
        int llVideoControlContainerIntrinsicHeight = llVideoControlContainer.getBackground().getIntrinsicHeight() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());


        // Writes the sizes into the container's existing layout params instead of setting new
        // ones; playVideo changes the container's visibility right after this, which lays the
        // views out again.
        rlVideoContainer.getLayoutParams().width = llVideoControlContainerIntrinsicWidth;
        rlVideoContainer.getLayoutParams().height = llVideoControlContainerIntrinsicHeight;

        MediaController mediaController = new MediaController(this);

        videoView.setVideoURI(uri);
        videoView.setResizable(true);
        // Gives the resizable video view the same size as its container, so the video fills the
        // computed area.
        videoView.setDimensions(llVideoControlContainerIntrinsicWidth, llVideoControlContainerIntrinsicHeight);
        videoView.setMediaController(mediaController);


        // Once the video is prepared, the container's background is changed to a drawable
        // resource.
        videoView.setOnPreparedListener(mp -> {
            rlVideoContainer.setBackgroundResource(R.drawable.video_yellow_bg_tab);

        });

        // When playback ends, the video is stopped and the containers are swapped back, so the
        // control container with its play icon reappears.
        videoView.setOnCompletionListener(mp -> {
            videoView.stopPlayback();
            rlVideoContainer.setVisibility(View.GONE);
            llVideoControlContainer.setVisibility(View.VISIBLE);
        });

        videoView.setVisibility(View.VISIBLE);
        videoView.setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * Called both on first launch and from the play icon. The order matters: the source and sizes
     * are set first, then the containers are swapped, and then focus is requested and playback
     * started.
     */
    private void playVideo() {
        initMediaPlayer();
        llVideoControlContainer.setVisibility(View.GONE);
        rlVideoContainer.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        videoView.requestFocus();
        videoView.start();
    }


    /***************************************************************************************
     * Gets all the Lesson(s) data from database and populate it in lessonDataList variable
     ***************************************************************************************/
    private void getAllLessonData() {

        // Cleared first so that repeated onResume calls replace the rows instead of appending
        // duplicates.
        lessonDataList.clear();

        // Uses the application context, so the shared helper instance does not keep a reference to
        // this activity.
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(this.getApplicationContext());
        dbHelper.openDataBase();

        Cursor cursor = dbHelper.getAllLessons();
        // When the cursor is null or empty, the list stays empty and the adapter shows no rows.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    LessonData lessonData = new LessonData();
                    lessonData.id = cursor.getLong(cursor.getColumnIndex("id"));
                    lessonData.lessonName = cursor.getString(cursor.getColumnIndex("lesson_name"));
                    lessonData.videoName = cursor.getString(cursor.getColumnIndex("video_name"));
                    lessonData.isVideoSeen = cursor.getInt(cursor.getColumnIndex("isVideoSeen"));
                    lessonData.isBComplete = cursor.getInt(cursor.getColumnIndex("isBComplete"));
                    lessonData.isCComplete = cursor.getInt(cursor.getColumnIndex("isCComplete"));
                    lessonData.isExerciseComplete = cursor.getInt(cursor.getColumnIndex("isExerciseComplete"));
                    // The lesson with id 4 is left out of the menu; every other row is added in
                    // the cursor's order.
                    if(lessonData.id!=4) {
                        lessonDataList.add(lessonData);
                    }
                } while (cursor.moveToNext());
            }
            // The cursor is closed before the helper's database, so no open cursor is left on a
            // closed database.
            cursor.close();
        }
        dbHelper.close();

        // A new adapter is built on every reload, and setSelection(0) returns the list to the top.
        // selectedItem is not reset here, but both step methods set it back to 0 whenever the
        // first row is visible.
        LessonListAdapter adapter = new LessonListAdapter();
        lvLesson.setAdapter(adapter);
        lvLesson.setSelection(0);

    }


    /***************************************************************************************
     * ListView Adapter class for Lesson List.
     ***************************************************************************************/
    private class LessonListAdapter extends BaseAdapter {

        /**
         * Created once per adapter from this activity, so inflated rows pick up the activity's
         * theme.
         */
        private LayoutInflater inflater;

        /**
         * Constructor:
         * Initializes inflater.
         */
        public LessonListAdapter() {
            super();
            inflater = LayoutInflater.from(MenuActivity.this);
        }

        @Override
        public int getCount() {
            return lessonDataList.size();
        }

        @Override
        public LessonData getItem(int i) {
            return lessonDataList.get(i);
        }

        /**
         * Every row reports id 0, so rows are told apart only by their position.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Check to see if can reuse convertView, if not create and initialize holder
            if (convertView == null) {

                // Inflates with the parent for layout params but does not attach the row, because
                // the ListView adds the returned view itself.
                convertView = inflater.inflate(R.layout.lesson_list_row, parent, false);

                holder = new ViewHolder();
                holder.tvLessonNo = convertView.findViewById(R.id.tvLessonNo);
                holder.btnVideoLesson = convertView.findViewById(R.id.btnVideoLesson);
                holder.btnPractiseLessonB = convertView.findViewById(R.id.btnPractiseLessonB);
                holder.btnPractiseLessonC = convertView.findViewById(R.id.btnPractiseLessonC);
                holder.btnExerciseLesson = convertView.findViewById(R.id.btnExerciseLesson);

                holder.ivLockLessonB = convertView.findViewById(R.id.ivLockLessonB);
                holder.ivLockLessonC = convertView.findViewById(R.id.ivLockLessonC);
                holder.ivLockLessonExercise = convertView.findViewById(R.id.ivLockLessonExercise);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Final so that the click lambdas below capture this row's lesson, not whatever lesson
            // the recycled view showed earlier.
            final LessonData lessonData = getItem(position);


            holder.tvLessonNo.setText(lessonData.lessonName);

            // All three locks are reset to visible before the flag checks, so a recycled row never
            // keeps an icon hidden for the lesson it showed before.
            holder.ivLockLessonB.setVisibility(View.VISIBLE);
            holder.ivLockLessonC.setVisibility(View.VISIBLE);
            holder.ivLockLessonExercise.setVisibility(View.VISIBLE);

            // Progress unlocks in a chain: a seen video opens B, a completed B opens C and a
            // completed C opens the exercise; isExerciseComplete does not affect any lock.
            if (lessonData.isVideoSeen == 1) {
                holder.ivLockLessonB.setVisibility(View.GONE);
            } else {
                holder.ivLockLessonB.setVisibility(View.VISIBLE);
            }

            if (lessonData.isBComplete == 1) {
                holder.ivLockLessonC.setVisibility(View.GONE);
            } else {
                holder.ivLockLessonC.setVisibility(View.VISIBLE);
            }

            if (lessonData.isCComplete == 1) {
                holder.ivLockLessonExercise.setVisibility(View.GONE);
            } else {
                holder.ivLockLessonExercise.setVisibility(View.VISIBLE);
            }
// Click listener for Video Icon.
               holder.btnVideoLesson.setOnClickListener(view -> {
                    // The whole LessonData travels as the "data" extra, together with a marker
                    // saying the player was opened from the menu, so LessonData must be a type
                    // putExtra accepts.
                    Intent intent = new Intent(MenuActivity.this,VideoPlayerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("data", lessonData);
                    intent.putExtra(GlobalHandsOnEquations.videoAccessSource, GlobalHandsOnEquations.IS_FROM_MENU_PAGE);
                    startActivity(intent);
                });


                // Lessons with an id above 1 use TouchPracticeActivity and the others use
                // PracticeActivity, but both paths require the video to be seen. For example,
                // lesson 3 with isVideoSeen 1 opens TouchPracticeActivity with lessonId 3 and
                // practiseName "B"; with isVideoSeen 0 the video-incomplete message is shown
                // instead.
                holder.btnPractiseLessonB.setOnClickListener(view -> {
                    if (lessonData.id > 1) {
                        if (lessonData.isVideoSeen == 1) {
                            Intent intent = new Intent(MenuActivity.this, TouchPracticeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("lessonId", lessonData.id);
                            intent.putExtra("practiseName", "B");
                            startActivity(intent);
                        } else {
                            String msg = getString(R.string.dialog_msg_video_incomplete);
                            DialogCustomMessage dialog = new DialogCustomMessage(MenuActivity.this, msg);
                            dialog.show();
                        }
                    } else {
                        if (lessonData.isVideoSeen == 1) {
                            Intent intent = new Intent(MenuActivity.this, PracticeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("lessonId", lessonData.id);
                            intent.putExtra("practiseName", "B");
                            startActivity(intent);
                        } else {
                            String msg = getString(R.string.dialog_msg_video_incomplete);
                            DialogCustomMessage dialog = new DialogCustomMessage(MenuActivity.this, msg);
                            dialog.show();
                        }
                    }
                });

                // The same id split as practice B, but gated on isBComplete and sending
                // practiseName "C"; when B is not complete, a B-incomplete message is shown.
                holder.btnPractiseLessonC.setOnClickListener(view -> {
                    if (lessonData.id > 1) {
                        if (lessonData.isBComplete == 1) {
                            Intent intent = new Intent(MenuActivity.this, TouchPracticeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("lessonId", lessonData.id);
                            intent.putExtra("practiseName", "C");
                            startActivity(intent);
                        } else {
                            String msg = getString(R.string.dialog_msg_B_incomplete);
                            DialogCustomMessage dialog = new DialogCustomMessage(MenuActivity.this, msg);
                            dialog.show();
                        }
                    } else {
                        if (lessonData.isBComplete == 1) {
                            Intent intent = new Intent(MenuActivity.this, PracticeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("lessonId", lessonData.id);
                            intent.putExtra("practiseName", "C");
                            startActivity(intent);
                        } else {
                            String msg = getString(R.string.dialog_msg_B_incomplete);
                            DialogCustomMessage dialog = new DialogCustomMessage(MenuActivity.this, msg);
                            dialog.show();
                        }
                    }

                });


                // The exercise list has no id split: it opens for any lesson whose C is complete
                // and otherwise shows the C-incomplete message.
                holder.btnExerciseLesson.setOnClickListener(view -> {
                    if (lessonData.isCComplete == 1) {
                        Intent intent = new Intent(MenuActivity.this, ExerciseListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("lessonId", lessonData.id);
                        startActivity(intent);
                    } else {
                        String msg = getString(R.string.dialog_msg_C_incomplete);
                        DialogCustomMessage dialog = new DialogCustomMessage(MenuActivity.this, msg);
                        dialog.show();
                    }

                });
            return convertView;
        }

        /**
         * Holds references to UI components to boost performance.
         */
        private class ViewHolder {
            /**
             * Filled once per inflated row and then reused through the view's tag whenever that
             * row is recycled.
             */
            MyTextView tvLessonNo;
            ImageView btnVideoLesson;
            MyButton btnPractiseLessonB;
            MyButton btnPractiseLessonC;
            MyButton btnExerciseLesson;

            ImageView ivLockLessonB, ivLockLessonC, ivLockLessonExercise;
            
        }
    }


    /**
     * Writes 1 to all four progress columns of every lesson through updateAllLessons, marks the
     * intro video as seen, and sets the other two preference flags to false.
     */
    private void unlockAll () {

        ContentValues values = new ContentValues();

        values.put("isVideoSeen", LOCK_STATUS);
        values.put("isBComplete", LOCK_STATUS);
        values.put("isCComplete", LOCK_STATUS);
        values.put("isExerciseComplete", LOCK_STATUS);

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(this);
        dbHelper.openDataBase();
        dbHelper.updateAllLessons(values);
        dbHelper.close();

        SharedPreferences sharedPreferences = getSharedPreferences("hoe_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_intro_video_seen", true);
        editor.putBoolean("is_hoe_lite_complete", false);
        editor.putBoolean("exercise_reset", false);
        editor.apply();

    }


    /**
     * Asks for confirmation first; only the Yes button changes anything, and No just dismisses the
     * dialog.
     */
    private void Alert_ConfirmReset() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert")
                .setMessage("Are you sure you want to reset this app for a new student?")
        .setPositiveButton("Yes" , (dialog, which) -> {
                        // Zeroes all four progress columns of every lesson, which re-locks every
                        // step after the video in every row.
                        ContentValues values = new ContentValues();

                        values.put("isVideoSeen", RESET_STATUS);
                        values.put("isBComplete", RESET_STATUS);
                        values.put("isCComplete", RESET_STATUS);
                        values.put("isExerciseComplete", RESET_STATUS);

                        DatabaseHelper dbHelper = DatabaseHelper.getInstance(MenuActivity.this);
                        dbHelper.openDataBase();
                        dbHelper.updateAllLessons(values);
                        dbHelper.close();

                        SharedPreferences sharedPreferences = getSharedPreferences("hoe_shared_preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Clearing this flag makes the next onCreate of this activity play the
                        // intro video again, while exercise_reset is stored as true.
                        editor.putBoolean("is_intro_video_seen", false);
                        editor.putBoolean("is_hoe_lite_complete", false);
                        editor.putBoolean("exercise_reset", true);
                        editor.apply();
                        // Reloads the rows so the list reflects the zeroed flags, then closes the
                        // activity.
                        getAllLessonData();
                        finish();
                    }).setNegativeButton("No", null)
                            .show();
    }

    /***************************************************************************************
     * @see Activity#onResume()
     ***************************************************************************************/
    @Override
    protected void onResume() {
        // Reloading here, and not only in onCreate, means progress saved by the lesson activities
        // shows up as soon as the user returns to the menu.
        getAllLessonData();
        super.onResume();
    }

    private void nextPressed() {
        // The count comes from the adapter, so with no rows the last index is -1 and neither step
        // below runs.
        int totalItems = lvLesson.getCount();
        int firstVisible = lvLesson.getFirstVisiblePosition();
        int lastVisible = lvLesson.getLastVisiblePosition();

        // Scrolling back to the top resets the tracked position to 0, and showing the last row
        // sets it to the first visible row. The step then moves one row further, up to the last
        // index. For example, with 5 rows and selectedItem 2, the list is set to row 3; at row 4
        // nothing happens.
        if(firstVisible == 0){
            selectedItem = 0;
        }
        if(lastVisible == totalItems - 1){
            selectedItem = firstVisible;
        }

        int lastPosition = totalItems-1;
        if(selectedItem<lastPosition ) {
            ++selectedItem;
            lvLesson.setSelection(selectedItem);
        }
    }

    /**
     * Worked example: with 5 rows, rows 1 to 3 visible and selectedItem 2, neither anchor applies,
     * so the list moves to row 1. With rows 2 to 4 visible, selectedItem is first set to 2 and
     * then stepped to 1.
     */
    private void previousPressed() {
        final int totalItems = lvLesson.getCount();

        int firstVisible = lvLesson.getFirstVisiblePosition();
        int lastVisible = lvLesson.getLastVisiblePosition();

        // As in nextPressed, the top resets the tracked position to 0 and the bottom to the first
        // visible row. The step below then only moves back while selectedItem is between 1 and
        // the last index.
        if(firstVisible ==0){
            selectedItem =0;
        }
        if(lastVisible == totalItems - 1){
            selectedItem = firstVisible;
        }

        int lastPosition = totalItems-1;
        // The upper bound keeps the step from starting past the last index, and a value of 0 means
        // the list is already at the first row.
        if(selectedItem > 0 && selectedItem<=lastPosition ){
            --selectedItem;
            lvLesson.setSelection(selectedItem );
        }
    }

    /**
     * Copies the system configuration with fontScale fixed at 1, so the device's font-size setting
     * does not scale this activity's text. The override is applied only on API 17 and above; below
     * that, the system font scale stays in effect.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration overrideConfiguration = new Configuration(newBase.getResources().getConfiguration());

        overrideConfiguration.fontScale=1;
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN_MR1){
            // Must be applied before anything reads this activity's resources, which is why it
            // comes before the super call here.
            applyOverrideConfiguration(overrideConfiguration);

        }
        super.attachBaseContext(newBase);
    }
}

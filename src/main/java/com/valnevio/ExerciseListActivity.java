/*
 * Shows the ten exercises of one lesson as buttons, puts a check mark on each completed one, and
 * on tall extra-large screens shows a ten-step progress block. onCreate takes lessonId from the
 * launching intent, loads the lesson's exercise rows from DatabaseHelper into exampleList, and
 * runs a pending reset if a shared-preferences flag asks for one. onResume then redraws the check
 * marks and progress from exampleList. Tapping an exercise matches the button text against the
 * rows' practice_name, turns it into a 1-based index through exerciseNameList, and opens
 * PracticeActivity or TouchPracticeActivity for it. A confirmed reset writes zero to every row's
 * completion flag, reloads the rows and redraws.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarivik.custom.DatabaseHelper;
import com.quarivik.custom.ExampleData;
import com.quarivik.custom.GlobalHandsOnEquations;
import com.quarivik.custom.LessonData;
import com.quarivik.custom.MyButton;
import com.quarivik.custom.MyTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ExerciseListActivity extends Activity {


    //TextView
    private MyTextView tvLessonTitle, tvHandsOnEquationsOne;
    /**
     * Label of the next-lesson button; setGoToButtonText fills it in only for lessons below 3.
     */
    private MyTextView tvGoToLesson;
    private TextView tvNewWork;

    //Button
    private Button btnListExercise1, btnListExercise2,
            btnListExercise3, btnListExercise4,
            btnListExercise5, btnListExercise6,
            btnListExercise7, btnListExercise8,
            btnListExercise9, btnListExercise10;
    /**
     * These are LinearLayouts used as tap targets; their clicks go to viewClickListener by view
     * id, like the real buttons.
     */
    private LinearLayout btnGoToLesson, btnResetExercise;
    //Local Variables
    private ArrayList<String> exerciseTitleList = new ArrayList<>();


    /**
     * Stays 0 when the intent has no extras, because the lesson setup in onCreate is then skipped;
     * onResume checks for 0 and does no redraw in that case.
     */
    private long lessonId = 0;


    //progress

    ImageButton ibProgress1, ibProgress2, ibProgress3, ibProgress4, ibProgress5,
            ibProgress6, ibProgress7, ibProgress8, ibProgress9, ibProgress10;
    //LinearLayout
    LinearLayout llProgressBlock, llCompleted;
    //TextView
    TextView tvProgressPercentage;
    /**
     * Holds the percentage text; initObjects shows or hides it together with llProgressBlock and
     * llCompleted.
     */
    ConstraintLayout clProgressStatus;

    /**
     * Fixed labels "Exercise #1" to "Exercise #10" added in onCreate; a label's position plus one
     * is the exercise index passed to the practice screens.
     */
    ArrayList<String> exerciseNameList = new ArrayList<>();
    /**
     * One entry per database row of the lesson, in cursor order. The check marks and the progress
     * count read positions 0 to 9, so buttons map to rows by position, while taps map to rows by
     * name.
     */
    private ArrayList<ExampleData> exampleList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initObjects, since every findViewById there looks in
        // it.
        setContentView(R.layout.activity_exercise_list);
        initObjects();
        exerciseNameList.add("Exercise #1");
        exerciseNameList.add("Exercise #2");
        exerciseNameList.add("Exercise #3");
        exerciseNameList.add("Exercise #4");
        exerciseNameList.add("Exercise #5");
        exerciseNameList.add("Exercise #6");
        exerciseNameList.add("Exercise #7");
        exerciseNameList.add("Exercise #8");
        exerciseNameList.add("Exercise #9");
        exerciseNameList.add("Exercise #10");

        // Without extras, the lesson is never loaded and exampleList stays empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getLong gives 0 when the key is absent, the same value as the field's default.
            lessonId = extras.getLong("lessonId");
            getAllExerciseTitles(lessonId);
            setGoToButtonText(lessonId);
            setIdentifierVisibility();
            // Fills exampleList, which the reset below and every later redraw in onResume read.
            getAllExerciseForLesson(lessonId);
            // The lesson number is appended to the localized prefix, e.g. lesson 2 shows the
            // prefix followed by "2".
            tvLessonTitle.setText(getString(R.string.exercises_for_lesson) + lessonId);
        }

        // The flag is cleared inside resetExercise, so a reset requested elsewhere runs once,
        // here, after exampleList holds the row ids it updates.
        final SharedPreferences sharedPreferences = getSharedPreferences("hoe_shared_preferences", MODE_PRIVATE);
        if (sharedPreferences.getBoolean("exercise_reset", false))
            resetExercise();

        // Only lesson 3 shows the link that opens the parental gate.
        if(lessonId==3)
            tvHandsOnEquationsOne.setVisibility(View.VISIBLE);
        else
            tvHandsOnEquationsOne.setVisibility(View.GONE);

    }

    /**
     * Binds every view, wires the two click listeners, and decides from screen class and height
     * whether the progress views appear at all.
     */
    private void initObjects() {
        // Menu and home buttons are needed only to attach the listener, so they stay local.
        MyButton btnMenu = findViewById(R.id.btnMenu);
        MyButton btnHome = findViewById(R.id.btnHome);
        btnResetExercise = findViewById(R.id.btnResetExercise);
        btnGoToLesson = findViewById(R.id.btnGoToLesson);

        tvHandsOnEquationsOne = findViewById(R.id.tvHandsOnEquationsOne);

        tvGoToLesson = findViewById(R.id.tvGoToLesson);
        tvLessonTitle = findViewById(R.id.tvLessonTitle);
        tvNewWork = findViewById(R.id.tvNewWork);

        // All non-exercise taps share one listener that switches on the view id.
        tvHandsOnEquationsOne.setOnClickListener(viewClickListener);
        btnGoToLesson.setOnClickListener(viewClickListener);
        btnMenu.setOnClickListener(viewClickListener);
        btnHome.setOnClickListener(viewClickListener);
        btnResetExercise.setOnClickListener(viewClickListener);

        llCompleted = findViewById(R.id.llCompleted);
        clProgressStatus = findViewById(R.id.clProgressStatus);

        tvProgressPercentage = findViewById(R.id.tvProgressPercentage);
        // Starts at 0% until setProgressBar runs from onResume.
        tvProgressPercentage.setText("0%");
        llProgressBlock = findViewById(R.id.llProgressBlock);

        ibProgress1 = findViewById(R.id.ibProgress1);
        ibProgress2 = findViewById(R.id.ibProgress2);
        ibProgress3 = findViewById(R.id.ibProgress3);
        ibProgress4 = findViewById(R.id.ibProgress4);
        ibProgress5 = findViewById(R.id.ibProgress5);
        ibProgress6 = findViewById(R.id.ibProgress6);
        ibProgress7 = findViewById(R.id.ibProgress7);
        ibProgress8 = findViewById(R.id.ibProgress8);
        ibProgress9 = findViewById(R.id.ibProgress9);
        ibProgress10 = findViewById(R.id.ibProgress10);

        btnListExercise1 = findViewById(R.id.btnListExercise1);
        btnListExercise2 = findViewById(R.id.btnListExercise2);
        btnListExercise3 = findViewById(R.id.btnListExercise3);
        btnListExercise4 = findViewById(R.id.btnListExercise4);
        btnListExercise5 = findViewById(R.id.btnListExercise5);
        btnListExercise6 = findViewById(R.id.btnListExercise6);
        btnListExercise7 = findViewById(R.id.btnListExercise7);
        btnListExercise8 = findViewById(R.id.btnListExercise8);
        btnListExercise9 = findViewById(R.id.btnListExercise9);
        btnListExercise10 = findViewById(R.id.btnListExercise10);

        // All ten exercise buttons share one listener, which finds the exercise by the button's
        // text, not by its id.
        btnListExercise1.setOnClickListener(exerciseClickListener);
        btnListExercise2.setOnClickListener(exerciseClickListener);
        btnListExercise3.setOnClickListener(exerciseClickListener);
        btnListExercise4.setOnClickListener(exerciseClickListener);
        btnListExercise5.setOnClickListener(exerciseClickListener);
        btnListExercise6.setOnClickListener(exerciseClickListener);
        btnListExercise7.setOnClickListener(exerciseClickListener);
        btnListExercise8.setOnClickListener(exerciseClickListener);
        btnListExercise9.setOnClickListener(exerciseClickListener);
        btnListExercise10.setOnClickListener(exerciseClickListener);

        //progress block only on tall enough xlarge screens
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // heightPixels is the current display height in pixels, so it changes with orientation.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        Log.d("height,width", height + "," + width);

        // Only an XLARGE screen at least 780 pixels high shows the progress views; for example,
        // 800 high shows them and 768 high hides them. Every other size class hides them.
        if (GlobalHandsOnEquations.screenSize_ == GlobalHandsOnEquations.SCREENS_SIZE.XLARGE) {
            if (height < 780) {
                llProgressBlock.setVisibility(View.GONE);
                llCompleted.setVisibility(View.GONE);
                clProgressStatus.setVisibility(View.GONE);

            } else {
                llProgressBlock.setVisibility(View.VISIBLE);
                llCompleted.setVisibility(View.VISIBLE);
                clProgressStatus.setVisibility(View.VISIBLE);
            }
        } else {
            llCompleted.setVisibility(View.GONE);
            llProgressBlock.setVisibility(View.GONE);
            clProgressStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Count of completed exercises; setProgressBar recomputes it on each call and resetExercise
     * sets it back to 0.
     */
    int count = 0;

    /**
     * Counts completed rows among the first ten, turns the count into a percentage and shows that
     * many progress icons; for example, 7 completed rows give 70, show "70%" and make ibProgress1
     * to ibProgress7 visible.
     */
    private void setProgressBar() {
        count = 0;
        // Fixed at ten entries: with fewer rows in exampleList, get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 10; i++) {
            // Only the value 1 counts as complete.
            if (exampleList.get(i).isExerciseComplete == 1) {
                count++;
            }
        }
        Log.d("count", "" + count);
        // Integer arithmetic with count between 0 and 10 gives only multiples of 10 from 0 to 100,
        // each of which has its own case below.
        int percentage = (count * 100 / 10);
        Log.d("percentage", "" + percentage);
        String percentageString = percentage + "%";
        tvProgressPercentage.setText(percentageString);

        // Case n shows the first n/10 icons and makes the rest INVISIBLE, which keeps their space
        // in the layout so the bar does not shift.
        switch (percentage) {
            case 0:
                // None of the other cases sets llProgressBlock back to VISIBLE; only initObjects
                // does that.
                llProgressBlock.setVisibility(View.INVISIBLE);
                break;
            case 10:
                ibProgress1.setVisibility(View.VISIBLE);
                ibProgress2.setVisibility(View.INVISIBLE);
                ibProgress3.setVisibility(View.INVISIBLE);
                ibProgress4.setVisibility(View.INVISIBLE);
                ibProgress5.setVisibility(View.INVISIBLE);
                ibProgress6.setVisibility(View.INVISIBLE);
                ibProgress7.setVisibility(View.INVISIBLE);
                ibProgress8.setVisibility(View.INVISIBLE);
                ibProgress9.setVisibility(View.INVISIBLE);
                ibProgress10.setVisibility(View.INVISIBLE);
                break;
            case 20:
                ibProgress1.setVisibility(View.VISIBLE);
                ibProgress2.setVisibility(View.VISIBLE);
                ibProgress3.setVisibility(View.INVISIBLE);
                ibProgress4.setVisibility(View.INVISIBLE);
                ibProgress5.setVisibility(View.INVISIBLE);
                ibProgress6.setVisibility(View.INVISIBLE);
                ibProgress7.setVisibility(View.INVISIBLE);
                ibProgress8.setVisibility(View.INVISIBLE);
                ibProgress9.setVisibility(View.INVISIBLE);
                ibProgress10.setVisibility(View.INVISIBLE);
                break;
            case 30:
                ibProgress1.setVisibility(View.VISIBLE);
                ibProgress2.setVisibility(View.VISIBLE);
                ibProgress3.setVisibility(View.VISIBLE);
                ibProgress4.setVisibility(View.INVISIBLE);
                ibProgress5.setVisibility(View.INVISIBLE);
                ibProgress6.setVisibility(View.INVISIBLE);
                ibProgress7.setVisibility(View.INVISIBLE);
                ibProgress8.setVisibility(View.INVISIBLE);
                ibProgress9.setVisibility(View.INVISIBLE);
                ibProgress10.setVisibility(View.INVISIBLE);
                break;
            case 40:
                ibProgress1.setVisibility(View.VISIBLE);
                ibProgress2.setVisibility(View.VISIBLE);
                ibProgress3.setVisibility(View.VISIBLE);
                ibProgress4.setVisibility(View.VISIBLE);
                ibProgress5.setVisibility(View.INVISIBLE);
                ibProgress6.setVisibility(View.INVISIBLE);
                ibProgress7.setVisibility(View.INVISIBLE);
                ibProgress8.setVisibility(View.INVISIBLE);
                ibProgress9.setVisibility(View.INVISIBLE);
                ibProgress10.setVisibility(View.INVISIBLE);
                break;
            case 50:
                ibProgress1.setVisibility(View.VISIBLE);
                ibProgress2.setVisibility(View.VISIBLE);
                ibProgress3.setVisibility(View.VISIBLE);
                ibProgress4.setVisibility(View.VISIBLE);
                ibProgress5.setVisibility(View.VISIBLE);
                ibProgress6.setVisibility(View.INVISIBLE);
                ibProgress7.setVisibility(View.INVISIBLE);
                ibProgress8.setVisibility(View.INVISIBLE);
                ibProgress9.setVisibility(View.INVISIBLE);
                ibProgress10.setVisibility(View.INVISIBLE);
                break;
            case 60:
                ibProgress1.setVisibility(View.VISIBLE);
                ibProgress2.setVisibility(View.VISIBLE);
                ibProgress3.setVisibility(View.VISIBLE);
                ibProgress4.setVisibility(View.VISIBLE);
                ibProgress5.setVisibility(View.VISIBLE);
                ibProgress6.setVisibility(View.VISIBLE);
                ibProgress7.setVisibility(View.INVISIBLE);
                ibProgress8.setVisibility(View.INVISIBLE);
                ibProgress9.setVisibility(View.INVISIBLE);
                ibProgress10.setVisibility(View.INVISIBLE);
                break;
            case 70:
                ibProgress1.setVisibility(View.VISIBLE);
                ibProgress2.setVisibility(View.VISIBLE);
                ibProgress3.setVisibility(View.VISIBLE);
                ibProgress4.setVisibility(View.VISIBLE);
                ibProgress5.setVisibility(View.VISIBLE);
                ibProgress6.setVisibility(View.VISIBLE);
                ibProgress7.setVisibility(View.VISIBLE);
                ibProgress8.setVisibility(View.INVISIBLE);
                ibProgress9.setVisibility(View.INVISIBLE);
                ibProgress10.setVisibility(View.INVISIBLE);
                break;
            case 80:
                ibProgress1.setVisibility(View.VISIBLE);
                ibProgress2.setVisibility(View.VISIBLE);
                ibProgress3.setVisibility(View.VISIBLE);
                ibProgress4.setVisibility(View.VISIBLE);
                ibProgress5.setVisibility(View.VISIBLE);
                ibProgress6.setVisibility(View.VISIBLE);
                ibProgress7.setVisibility(View.VISIBLE);
                ibProgress8.setVisibility(View.VISIBLE);
                ibProgress9.setVisibility(View.INVISIBLE);
                ibProgress10.setVisibility(View.INVISIBLE);
                break;
            case 90:
                ibProgress1.setVisibility(View.VISIBLE);
                ibProgress2.setVisibility(View.VISIBLE);
                ibProgress3.setVisibility(View.VISIBLE);
                ibProgress4.setVisibility(View.VISIBLE);
                ibProgress5.setVisibility(View.VISIBLE);
                ibProgress6.setVisibility(View.VISIBLE);
                ibProgress7.setVisibility(View.VISIBLE);
                ibProgress8.setVisibility(View.VISIBLE);
                ibProgress9.setVisibility(View.VISIBLE);
                ibProgress10.setVisibility(View.INVISIBLE);
                break;
            // All ten icons are visible when every exercise is complete.
            case 100:
                ibProgress1.setVisibility(View.VISIBLE);
                ibProgress2.setVisibility(View.VISIBLE);
                ibProgress3.setVisibility(View.VISIBLE);
                ibProgress4.setVisibility(View.VISIBLE);
                ibProgress5.setVisibility(View.VISIBLE);
                ibProgress6.setVisibility(View.VISIBLE);
                ibProgress7.setVisibility(View.VISIBLE);
                ibProgress8.setVisibility(View.VISIBLE);
                ibProgress9.setVisibility(View.VISIBLE);
                ibProgress10.setVisibility(View.VISIBLE);
                break;
            default:
                llProgressBlock.setVisibility(View.INVISIBLE);
                break;
        }

    }

    /**
     * Finds the row whose practice_name equals the tapped button's text, ignoring case, and starts
     * that exercise. Before API 24 a loop with break keeps the first match; from API 24 a stream
     * collects every match. Both paths then use only element 0, so the first matching row wins.
     */
    private View.OnClickListener exerciseClickListener = view -> {
        Button button = (Button) view;
        List<ExampleData> exampleDataGet;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            exampleDataGet = new ArrayList<>();
            for (ExampleData example : exampleList) {
                if (example.practice_name.equalsIgnoreCase(button.getText().toString())) {
                    exampleDataGet.add(example);
                    break;
                }
            }
        } else {
            exampleDataGet = exampleList.stream()
                    .filter(example -> example.practice_name.equalsIgnoreCase(button.getText().toString()))
                    .collect(Collectors.toList());

        }
        // If no row's name matches the button text, get(0) throws IndexOutOfBoundsException; the
        // button labels and the database names must agree.
        Log.d("exampleDataGet",exampleDataGet.get(0).getPractice_name());

        // indexOf is case-sensitive, unlike the filter above. For example, "Exercise #5" gives
        // position 4 and index 5, while a name that differs only in case gives -1 and index 0.
        final int index = exerciseNameList.indexOf(exampleDataGet.get(0).getPractice_name()) + 1;
        startNewIntent(index, exampleDataGet.get(0).getPractice_name());

    };

    /**
     * Fills exerciseTitleList from the exercise_name column of getExerciseTitle, querying with the
     * lessonId field; every call passes that same value.
     */
    private void getAllExerciseTitles(long lessonId) {
        // Cleared first, so the repeated calls from onResume do not append duplicates.
        exerciseTitleList.clear();
        DatabaseHelper db = DatabaseHelper.getInstance(getApplicationContext());
        db.openDataBase();
        Cursor cursor = db.getExerciseTitle(this.lessonId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // getColumnIndex returns -1 when the column is absent, and getString then
                    // throws.
                    String titleName = cursor.getString(cursor.getColumnIndex("exercise_name"));
                    exerciseTitleList.add(titleName);
                } while (cursor.moveToNext());
            }
            // The cursor is closed before the database so the query's resources are released
            // first.
            cursor.close();
        }
        db.close();
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen without starting anything.
        finish();
    }


    /**
     * Lessons 1 and 2 label the button with the next lesson number (lesson 2 shows the prefix with
     * "3"); lesson 3 and above hide the button.
     */
    private void setGoToButtonText(long lessonId) {
        if (this.lessonId < 3)
            tvGoToLesson.setText(getString(R.string.go_to_lesson) + (lessonId + 1));
        else btnGoToLesson.setVisibility(View.GONE);
    }


    /**
     * Builds a LessonData for the lessonId field. Each row overwrites every field, so the last row
     * wins, and an empty or null cursor returns a LessonData with default values.
     */
    private LessonData getLessonData() {
        LessonData data = new LessonData();
        DatabaseHelper db = DatabaseHelper.getInstance(getApplicationContext());
        db.openDataBase();
        Cursor cursor = db.getLesson(this.lessonId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    data.id = cursor.getLong(cursor.getColumnIndex("id"));
                    data.lessonName = cursor.getString(cursor.getColumnIndex("lesson_name"));
                    data.videoName = cursor.getString(cursor.getColumnIndex("video_name"));
                    data.isVideoSeen = cursor.getInt(cursor.getColumnIndex("isVideoSeen"));
                    data.isBComplete = cursor.getInt(cursor.getColumnIndex("isBComplete"));
                    data.isCComplete = cursor.getInt(cursor.getColumnIndex("isCComplete"));
                    data.isExerciseComplete = cursor.getInt(cursor.getColumnIndex("isExerciseComplete"));
                } while (cursor.moveToNext());

            }
            cursor.close();
        }
        db.close();
        return data;
    }

    /**
     * Runs after onCreate and whenever the screen comes back into view. It reloads the titles and
     * redraws from exampleList, which is loaded only in onCreate and resetExercise. Any exception,
     * such as fewer than ten rows, is swallowed so the screen still resumes.
     */
    @Override
    protected void onResume() {
        try {
            if (lessonId != 0) {
                getAllExerciseTitles(lessonId);
                setCheckMarkVisibility();
            }
        } catch (Exception e) {
            // ignored: exercise list may be incomplete
        }
        // Called after the try block, so the framework's onResume runs even when the redraw fails.
        super.onResume();
    }

    private View.OnClickListener viewClickListener = view -> {
        switch (view.getId()) {
            case R.id.btnMenu://finish
                finish();
                break;

            case R.id.btnHome://go to MainActivity
                Intent intent = new Intent(ExerciseListActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TOP brings an existing MainActivity to the front and removes
                // the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

            case R.id.btnResetExercise:
                // Resetting needs confirmation; the dialog's Yes button calls resetExercise.
                Alert_ConfirmReset();
                break;


            case R.id.btnGoToLesson://go to next lesson
                // lessonId is raised first because getLessonData reads the field, so the player
                // gets the next lesson's row as the "data" extra.
                lessonId = lessonId + 1;
                Intent intentGoToLesson = new Intent(ExerciseListActivity.this, VideoPlayerActivity.class);
                intentGoToLesson.putExtra("data", getLessonData());
                startActivity(intentGoToLesson);
                finish();
                break;
            case R.id.tvHandsOnEquationsOne:
                // This screen is not finished, so back from the gate returns here; "selButton" is
                // passed as 5.
                Intent i=new Intent(ExerciseListActivity.this, ParentalGateActivity.class);
                i.putExtra("selButton",5);
                startActivity(i);
                break;

        }
    };

    /**
     * Both branches make tvNewWork visible, so it shows for every lesson that reaches this call.
     */
    private void setIdentifierVisibility() {
        if (lessonId == 1) {
            tvNewWork.setVisibility(View.VISIBLE);

        } else {
            tvNewWork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the practice screen from lesson and 1-based exercise index. Lesson 1 and below always
     * use PracticeActivity. Lesson 2 uses PracticeActivity for exercises 5 to 10 and
     * TouchPracticeActivity for 1 to 4. Lesson 3 and above use PracticeActivity only for 5, 6 and
     * 7; for example, lesson 3 exercise 8 opens TouchPracticeActivity.
     */
    private void startNewIntent(int exerciseNo, String practiseName) {
        if (lessonId > 1) {
            Intent intent;
            if (lessonId == 2) {
                if (exerciseNo > 4) {
                    intent = new Intent(ExerciseListActivity.this, PracticeActivity.class);
                } else {
                    intent = new Intent(ExerciseListActivity.this, TouchPracticeActivity.class);
                }
            } else {
                if (exerciseNo == 5 || exerciseNo == 6 || exerciseNo == 7) {
                    intent = new Intent(ExerciseListActivity.this, PracticeActivity.class);
                } else {
                    intent = new Intent(ExerciseListActivity.this, TouchPracticeActivity.class);
                }
            }
            // Both branches pass the same three extras, and then finish removes this list from the
            // back stack.
            intent.putExtra("lessonId", lessonId);
            intent.putExtra("practiseName", practiseName);
            intent.putExtra("exerciseIndex", exerciseNo);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(ExerciseListActivity.this, PracticeActivity.class);
            intent.putExtra("lessonId", lessonId);
            intent.putExtra("practiseName", practiseName);
            intent.putExtra("exerciseIndex", exerciseNo);
            Log.d("exerciseNo", "" + exerciseNo);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Replaces exampleList with the rows of getAllExercise; lesson_id comes from the parameter,
     * not from the cursor.
     */
    private void getAllExerciseForLesson(long lessonId) {
        exampleList.clear();
        DatabaseHelper db = DatabaseHelper.getInstance(getApplicationContext());
        db.openDataBase();
        Cursor cursor = db.getAllExercise(lessonId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ExampleData data = new ExampleData();
                    data.id = cursor.getLong(cursor.getColumnIndex("id"));
                    data.lesson_id = lessonId;
                    // Stored as read from the database; the check marks and progress count treat
                    // only 1 as complete.
                    data.isExerciseComplete = cursor.getInt(cursor.getColumnIndex("isExerciseComplete"));
                    data.practice_name = cursor.getString(cursor.getColumnIndex("exercise_name"));
                    exampleList.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
    }

    /**
     * Button n gets the check mark as its right-hand drawable when row n-1 is complete, and
     * passing 0 removes any drawable. It reads positions 0 to 9, so it needs at least ten rows,
     * and it ends by refreshing the progress bar.
     */
    private void setCheckMarkVisibility() {
        if (exampleList.get(0).isExerciseComplete == 1) {
            btnListExercise1.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkMarkDrawableId(), 0);
        } else {
            btnListExercise1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (exampleList.get(1).isExerciseComplete == 1) {
            btnListExercise2.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkMarkDrawableId(), 0);
        } else {
            btnListExercise2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (exampleList.get(2).isExerciseComplete == 1) {
            btnListExercise3.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkMarkDrawableId(), 0);
        } else {
            btnListExercise3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (exampleList.get(3).isExerciseComplete == 1) {
            btnListExercise4.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkMarkDrawableId(), 0);
        } else {
            btnListExercise4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (exampleList.get(4).isExerciseComplete == 1) {
            btnListExercise5.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkMarkDrawableId(), 0);
        } else {
            btnListExercise5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (exampleList.get(5).isExerciseComplete == 1) {
            btnListExercise6.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkMarkDrawableId(), 0);
        } else {
            btnListExercise6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (exampleList.get(6).isExerciseComplete == 1) {
            btnListExercise7.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkMarkDrawableId(), 0);
        } else {
            btnListExercise7.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (exampleList.get(7).isExerciseComplete == 1) {
            btnListExercise8.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkMarkDrawableId(), 0);
        } else {
            btnListExercise8.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (exampleList.get(8).isExerciseComplete == 1) {
            btnListExercise9.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkMarkDrawableId(), 0);
        } else {
            btnListExercise9.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (exampleList.get(9).isExerciseComplete == 1) {
            btnListExercise10.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkMarkDrawableId(), 0);
        } else {
            btnListExercise10.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        setProgressBar();
    }

    private void resetExercise() {
        DatabaseHelper db = DatabaseHelper.getInstance(this);
        db.openDataBase();
        // Writes 0 to the completion flag of every loaded row by its id, so rows of other lessons
        // are untouched.
        for (int i = 0; i < exampleList.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("isExerciseComplete", 0);
            db.updateExerciseCompleteStatus(exampleList.get(i).id, values);
        }
        count = 0;
        // Reloading makes the in-memory flags match the database before the redraw; otherwise the
        // old check marks would stay.
        getAllExerciseForLesson(lessonId);
        db.close();
        setCheckMarkVisibility();
        final SharedPreferences sharedPreferences = getSharedPreferences("hoe_shared_preferences",
                MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply writes asynchronously; the cleared flag keeps onCreate from resetting again on the
        // next visit.
        editor.putBoolean("exercise_reset", false);
        editor.apply();
    }

    /**
     * Asks before resetting; No has a null listener, so it only dismisses the dialog.
     */
    private void Alert_ConfirmReset() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert")
                .setMessage("Are you sure you want to reset all exercises?")
                .setPositiveButton("Yes", (dialog, id) -> {
                    resetExercise();

                }).setNegativeButton("No", null).show();
    }

    /**
     * LARGE and XLARGE screens use the larger check mark drawable, and all other sizes use the
     * standard one.
     */
    private int checkMarkDrawableId() {
        int id;
        if (GlobalHandsOnEquations.screenSize_ == GlobalHandsOnEquations.SCREENS_SIZE.LARGE
                || GlobalHandsOnEquations.screenSize_ == GlobalHandsOnEquations.SCREENS_SIZE.XLARGE)
            id = R.drawable.check_mark_tab_large;
        else id = R.drawable.check_mark;
        return id;
    }


    /**
     * Copies the current configuration with fontScale fixed at 1.0, so the system font-size
     * setting does not resize this screen's text. applyOverrideConfiguration exists only from API
     * 17, so older devices keep the system scale; it is applied before super.attachBaseContext.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        override.fontScale = 1.0f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            applyOverrideConfiguration(override);
        }
        super.attachBaseContext(newBase);

    }
}

/*
 * Shows one linear equation as number tiles and pawns on the two sides of a plank, and has the
 * learner pick a value of x and then the total of each side from spinners. onCreate reads the
 * lesson id, practice name and exercise index from the intent, and initView loads the lesson and
 * its examples or exercises from the database and turns the chosen equation into hidden image
 * views. When the window first gains focus, a background task measures where each piece goes and
 * then reveals it. checkAnswer compares the spinner choices with the stored answers and the piece
 * sums, records completion and opens a success or retry dialog. The auto-check button zooms each
 * piece in turn to add up both sides. Back and next start a neighbouring example or exercise
 * screen and finish this one.
 */
package com.valnevio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quarivik.custom.Common;
import com.quarivik.custom.CustomSpinnerSelection;
import com.quarivik.custom.DatabaseHelper;
import com.quarivik.custom.ExampleData;
import com.quarivik.custom.GlobalHandsOnEquations;
import com.quarivik.custom.GlobalHandsOnEquations.SCREENS_SIZE;
import com.quarivik.custom.LessonData;
import com.quarivik.custom.MyButton;
import com.quarivik.custom.NoValueAdapter;
import com.quarivik.dialogs.DialogEquationIncorrect;
import com.quarivik.dialogs.DialogEquationIntroImage;
import com.quarivik.dialogs.DialogEquationSuccess;
import com.quarivik.dialogs.DialogUserGuide;

import java.util.ArrayList;

public class PracticeActivity extends Activity {

	private Common common;
	/**
	 * Holds ids of solved exercises for this lesson, refilled from the database by each
	 * isAllExercisesSolved call.
	 */
	private ArrayList<Integer> solvedExerciseList = new ArrayList<Integer>();
	/**
	 * Makes onWindowFocusChanged start the layout task only once, on the first focus change after
	 * creation.
	 */
	private boolean IS_INIT_DONE = false;

	private String practiseName = "";
	private long lessonId = 0;
	/**
	 * Left and right totals are shared: checkAnswer recomputes both from the pieces, and the
	 * auto-check animation rebuilds them piece by piece, so each overwrites the other's values.
	 */
	private int leftSum = 0;
	private int rightSum = 0;

	/**
	 * Index of the piece being animated on each side during auto-check.
	 */
	private int leftCount = 0;
	private int rightCount = 0;
	/**
	 * Spinner position of the chosen x, set by valueSpinnerListener; getObjectValue counts every
	 * pawn as this position, not as the parsed spinner text.
	 */
	private int selectedX = 0;
	/**
	 * 1-based exercise number used to build "Exercise #n" names for next and back. When the intent
	 * has extras but no "exerciseIndex", getInt gives 0.
	 */
	private int exerciseIndex = 1;
	/**
	 * Screen size in pixels, and sizes scaled from it against an 800 x 480 reference set in
	 * onCreate.
	 */
	private float deviceHeight = 0;
	private float scalePopUpHeight = 0;
	private float scaleObjectTop = 0;
	private float scaleObjectLeft = 0;
	private float scaleObjectRight = 0;
	private float deviceWidth = 0;
	private float scaleHelpDialog = 0;
	private float cubeMargin = 0;
	private float tabPawnMargin = 0;
	/**
	 * True while no auto-check animation is running. AutoCheck clears it and
	 * finalAnimationCompleteListener sets it again; the x spinner touch handler and the restart
	 * button refuse to act while it is false.
	 */
	private boolean IS_AUTO_CHECK_COMPLETE = true;

	private ImageView ivChessIconX;
	private ImageView ivChessIconX1;
	private LinearLayout llBtnContainer;
	private RelativeLayout rlContainer;
	private LinearLayout llPlankContainer;
	private LinearLayout llObjectContainerLeft;
	private LinearLayout llObjectContainerRight;
	private LinearLayout llCheckContainer;
	private ImageView ivCheckEqualStatus;
	private ImageView ivNum0, ivNum1, ivNum2, ivNum3, ivNum4, ivNum5, ivNum6,
	ivNum7, ivNum8, ivNum9, ivNum10;
	private TextView tvLessonNo, tvExampleNo, tvEquation, tvAutoCheck;
	private TextView tvAutoCheckXVal1, tvAutoCheckXVal2, tvAutoCheckStatus;
	/**
	 * Examples or exercises loaded for the lesson; getCurrentExample picks one of them.
	 */
	private ArrayList<ExampleData> exampleList = new ArrayList<ExampleData>();
	/**
	 * Pieces per side in equation order, created by addPawn and addNumber. The coordinate lists
	 * below are parallel to them by index.
	 */
	private ArrayList<ImageView> leftImageList = new ArrayList<ImageView>();
	private ArrayList<ImageView> rightImageList = new ArrayList<ImageView>();
	private ArrayList<LayoutParams> leftCordsList = new ArrayList<LayoutParams>();
	private ArrayList<LayoutParams> rightCordsList = new ArrayList<LayoutParams>();
	private ProgressDialog loadingDialog;
	/**
	 * The example on screen. initView replaces it when the intent names a lesson and practice.
	 */
	private ExampleData exampleData = new ExampleData();
	private LessonData lessonData = new LessonData();
	private LinearLayout btnNext;
	private FrameLayout flMain;
	private LinearLayout llXContainer;
	private Spinner spXValue;
	private Spinner spCheckXVal1;
	private CustomSpinnerSelection spCheckXVal2;
	private TextView tvPopUp;

	private LinearLayout llCheckInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views must be found by initObjects before the scaling and initView below touch them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise);
		initObjects();
		// Display width and height in pixels for the current orientation, used to scale offsets.
		Display display = getWindowManager().getDefaultDisplay();
		deviceHeight = display.getHeight(); // deprecated
		deviceWidth = display.getWidth();
		common = Common.getInstance();
		// Each offset is scaled from the 800 x 480 reference; for example a display height of 960
		// gives a pop-up lift of 960*60/480 = 120 px and a piece lift of 24 px.
		scalePopUpHeight = (deviceHeight * 60) / 480;
		scaleObjectTop = (deviceHeight * 12) / 480;
		scaleObjectLeft = (deviceWidth * 35) / 800;
		scaleObjectRight = (deviceWidth * 45) / 800;
		scaleHelpDialog = (deviceWidth * 5) / 800;
		// The tile margin is the same on every size; only the extra pawn margin differs, 4/480 of
		// the height on large and extra-large screens and 10/480 elsewhere.
		if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.LARGE
				|| GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.XLARGE) {
			cubeMargin = (deviceHeight * 5) / 480;
			tabPawnMargin = (deviceHeight * 4) / 480;
		} else {
			cubeMargin = (deviceHeight * 5) / 480;
			tabPawnMargin = (deviceHeight * 10) / 480;
		}
		// Without extras the fields keep their defaults (lesson 0, empty name), and initView then
		// skips the database load.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			lessonId = extras.getLong("lessonId");
			practiseName = extras.getString("practiseName");
			exerciseIndex = extras.getInt("exerciseIndex");
			Log.d("exerciseIndex", String.format("exec time - %d",
					exerciseIndex));
		}
		// The button row and both x icons are hidden on this screen.
		llBtnContainer.setVisibility(View.GONE);
		ivChessIconX.setVisibility(View.GONE);
		ivChessIconX1.setVisibility(View.GONE);
		initView();
	}

	private void initObjects() {
		MyButton btnMenu = findViewById(R.id.btnMenu);
		MyButton btnHelp = findViewById(R.id.btnHelp);
		LinearLayout btnBack = findViewById(R.id.btnBack);
		tvLessonNo = findViewById(R.id.tvLessonNo);
		tvEquation = findViewById(R.id.tvEquation);
		tvExampleNo = findViewById(R.id.tvExampleNo);
		ivCheckEqualStatus = findViewById(R.id.ivCheckEqualStatus);
		btnNext = findViewById(R.id.btnNext);
		// Next stays invisible until setNextButtonVisibility or a correct answer shows it.
		btnNext.setVisibility(View.INVISIBLE);
		tvPopUp = findViewById(R.id.tvPopUp);

		spXValue = findViewById(R.id.spXValue);
		spCheckXVal1 = findViewById(R.id.spCheckXVal1);
		spCheckXVal2 = findViewById(R.id.spCheckXVal2);

		tvAutoCheck = findViewById(R.id.tvAutoCheck);
		tvAutoCheckXVal1 = findViewById(R.id.tvAutoCheckXVal1);
		tvAutoCheckStatus = findViewById(R.id.tvAutoCheckStatus);
		tvAutoCheckXVal2 = findViewById(R.id.tvAutoCheckXVal2);

		// Restart is handled by the shared click listener, which refuses it during auto-check.
		LinearLayout btnRestartLesson = findViewById(R.id.btnRestartLesson);
		btnRestartLesson.setOnClickListener(viewClickListener);

		ivChessIconX = findViewById(R.id.ivChessIconX);
		ivChessIconX1 = findViewById(R.id.ivChessIconX1);

		ivNum0 = findViewById(R.id.ivNum0);
		ivNum1 = findViewById(R.id.ivNum1);
		ivNum2 = findViewById(R.id.ivNum2);
		ivNum3 = findViewById(R.id.ivNum3);
		ivNum4 = findViewById(R.id.ivNum4);
		ivNum5 = findViewById(R.id.ivNum5);
		ivNum6 = findViewById(R.id.ivNum6);
		ivNum7 = findViewById(R.id.ivNum7);
		ivNum8 = findViewById(R.id.ivNum8);
		ivNum9 = findViewById(R.id.ivNum9);
		ivNum10 = findViewById(R.id.ivNum10);

		llObjectContainerLeft = findViewById(R.id.llObjectContainerLeft);
		llObjectContainerRight = findViewById(R.id.llObjectContainerRight);
		llPlankContainer = findViewById(R.id.llPlankContainer);
		rlContainer = findViewById(R.id.rlContainer);
		llCheckContainer = findViewById(R.id.llCheckContainer);
		flMain = findViewById(R.id.flMain);
		llBtnContainer = findViewById(R.id.llBtnContainer);
		llBtnContainer.setVisibility(View.GONE);
		llCheckInput = findViewById(R.id.llCheckInput);
		llXContainer = findViewById(R.id.llXContainer);

		// Every fixed piece and number image gets the same touch listener, which never lets a
		// piece move.
		tvAutoCheck.setOnClickListener(viewClickListener);
		ivChessIconX.setOnTouchListener(pieceTouchListener);
		ivChessIconX1.setOnTouchListener(pieceTouchListener);
		ivNum0.setOnTouchListener(pieceTouchListener);
		ivNum1.setOnTouchListener(pieceTouchListener);
		ivNum2.setOnTouchListener(pieceTouchListener);
		ivNum3.setOnTouchListener(pieceTouchListener);
		ivNum4.setOnTouchListener(pieceTouchListener);
		ivNum5.setOnTouchListener(pieceTouchListener);
		ivNum6.setOnTouchListener(pieceTouchListener);
		ivNum7.setOnTouchListener(pieceTouchListener);
		ivNum8.setOnTouchListener(pieceTouchListener);
		ivNum9.setOnTouchListener(pieceTouchListener);
		ivNum10.setOnTouchListener(pieceTouchListener);
		// One adapter over R.array.values is shared by all three spinners. The rest of the class
		// treats position 0 as "no value chosen", so answers are only checked when all three are
		// past it.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.values,
						R.layout.custom_spinner);
		adapter.setDropDownViewResource(R.layout.custom_spinner_row);
		NoValueAdapter noValueAdapter = new NoValueAdapter(adapter,
				R.layout.no_value_selected_spinner, this);
		// Each setAdapter is wrapped separately so a failure on one spinner does not stop the
		// others from getting the adapter.
		try {
			spXValue.setAdapter(noValueAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			spCheckXVal1.setAdapter(noValueAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			spCheckXVal2.setAdapter(noValueAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// While auto-check runs, the touch is consumed (true) so the x spinner cannot open, and a
		// toast explains why on finger-up. Otherwise false lets the spinner handle the touch
		// normally.
		spXValue.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (IS_AUTO_CHECK_COMPLETE) {
					return false;
				} else {
					if (event.getAction() == MotionEvent.ACTION_UP)
						Toast.makeText(
								PracticeActivity.this,
								"You cannot change the value of X while auto-check is in progress.",
								Toast.LENGTH_SHORT)
								.show();
				}
				return true;
			}
		});
		// A single listener serves all three spinners and tells them apart by view id.
		spXValue.setOnItemSelectedListener(valueSpinnerListener);
		spCheckXVal1.setOnItemSelectedListener(valueSpinnerListener);
		spCheckXVal2.setOnItemSelectedListener(valueSpinnerListener);
		// On finger-up the second check spinner scrolls its list to the first one's position, then
		// returns false so the spinner still opens.
		spCheckXVal2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					spCheckXVal2.setFirstVisibleItem(spCheckXVal1
							.getSelectedItemPosition());
				}
				return false;
			}
		});
		btnNext.setOnClickListener(viewClickListener);
		btnBack.setOnClickListener(viewClickListener);
		btnHelp.setOnClickListener(viewClickListener);
		btnMenu.setOnClickListener(viewClickListener);

		// Created once and shown by backPressed and nextPressed while the next screen starts;
		// onDestroy dismisses it.
		loadingDialog = new ProgressDialog(PracticeActivity.this);
	}

	/**
	 * Fills lessonData from the first row for the id. With a null or empty cursor lessonData keeps
	 * its current values. The cursor is closed before the helper, and the elapsed time in ms is
	 * logged.
	 */
	private void getLessonData(long lessonId) {
		long time = System.currentTimeMillis();
		DatabaseHelper dbHelper = DatabaseHelper
				.getInstance(getApplicationContext());
		dbHelper.openDataBase();
		Cursor cursor = dbHelper.getLesson(lessonId);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				lessonData.id = cursor.getLong(cursor
						.getColumnIndex("id"));
				lessonData.lessonName = cursor
						.getString(cursor
								.getColumnIndex("lesson_name"));
				lessonData.videoName = cursor.getString(cursor
						.getColumnIndex("video_name"));
				lessonData.isVideoSeen = cursor.getInt(cursor
						.getColumnIndex("isVideoSeen"));
				lessonData.isBComplete = cursor.getInt(cursor
						.getColumnIndex("isBComplete"));
				lessonData.isCComplete = cursor.getInt(cursor
						.getColumnIndex("isCComplete"));
				lessonData.isExerciseComplete = cursor.getInt(cursor
						.getColumnIndex("isExerciseComplete"));

			}
			cursor.close();
		}
		dbHelper.close();
		Log.d("PracticeActivity", String.format("exec time - %d",
				(System.currentTimeMillis() - time)));
	}

	/**
	 * Rebuilds exampleList with one entry per practice row of the lesson. lesson_id comes from the
	 * argument, not from a column, so getCurrentExample can match on it.
	 */
	private void getAllPracticeForLesson(long lesson_id) {
		long time = System.currentTimeMillis();
		exampleList.clear();
		DatabaseHelper dbHelper = DatabaseHelper
				.getInstance(getApplicationContext());
		dbHelper.openDataBase();
		Cursor cursor = dbHelper.getAllExamples(lesson_id);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					ExampleData data = new ExampleData();
					data.id = cursor.getLong(cursor
							.getColumnIndex("id"));
					data.lesson_id = lesson_id;
					data.practice_name = cursor
							.getString(cursor
									.getColumnIndex("practice_name"));
					data.title = cursor
							.getString(cursor
									.getColumnIndex("practice_title"));
					data.practice_eqution = cursor
							.getString(cursor
									.getColumnIndex("practice_equation"));
					data.ans_of_x = cursor.getInt(cursor
							.getColumnIndex("ans_of_x"));
					data.ans_of_equation = cursor
							.getInt(cursor
									.getColumnIndex("ans_of_equation"));
					exampleList.add(data);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		dbHelper.close();
		Log.d("PracticeActivity", String.format(
				"exec getAllPracticeForLesson time - %d",
				(System.currentTimeMillis() - time)));
	}

	/**
	 * Same as the practice loader, but reads the exercise_* columns into the same practice_name,
	 * title and equation fields so the rest of the class handles exercises and examples alike.
	 */
	private void getAllExerciseForLesson(long lesson_id) {
		long time = System.currentTimeMillis();
		exampleList.clear();
		DatabaseHelper dbHelper = DatabaseHelper
				.getInstance(getApplicationContext());
		dbHelper.openDataBase();
		Cursor cursor = dbHelper.getAllExercise(lesson_id);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					ExampleData data = new ExampleData();
					data.id = cursor.getLong(cursor
							.getColumnIndex("id"));
					data.lesson_id = lesson_id;
					data.practice_name = cursor
							.getString(cursor
									.getColumnIndex("exercise_name"));
					data.title = cursor
							.getString(cursor
									.getColumnIndex("exercise_title"));
					data.practice_eqution = cursor.getString(
							cursor.getColumnIndex("exercise_equation"));
					data.ans_of_x = cursor.getInt(cursor
							.getColumnIndex("ans_of_x"));
					data.ans_of_equation = cursor
							.getInt(cursor
									.getColumnIndex("ans_of_equation"));
					exampleList.add(data);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		dbHelper.close();
		Log.d("PracticeActivity", String.format(
				"exec getAllPracticeForLesson time - %d",
				(System.currentTimeMillis() - time)));
	}

	/**
	 * Returns true only when all ten exercise ids of the lesson are solved, exactly ten are
	 * recorded, and the exercise-done flag for the lesson was not yet set. It sets that flag
	 * before returning true.
	 */
	private boolean isAllExercisesSolved() {
		solvedExerciseList.clear();
		// Uses its own helper instance rather than the shared getInstance one used elsewhere.
		DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
		dbHelper.openDataBase();
		Cursor cursor = dbHelper.getSolvedExercises(lessonId);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int id = cursor.getInt(cursor
							.getColumnIndex("id"));
					solvedExerciseList.add(id);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		dbHelper.close();
		boolean isAllSolved = false;
		// Exercise ids are taken as ten per lesson: lesson 2 gives ids 11 to 20. The loop stops at
		// the first missing id, so isAllSolved is true only if every id in the range is present.
		int lastCount = (int) (lessonId * 10);
		int firstCount = lastCount - 10 + 1;
		for (int i = firstCount; i <= lastCount; i++) {
			isAllSolved = solvedExerciseList.contains(i);
			if (!isAllSolved) {
				break;
			}
		}
		if (isAllSolved) {
			String lessonStr = String.valueOf(lessonId);
			if (solvedExerciseList.size() == 10) {
				if (!common
						.getExerciseDialogDisplayed(
								PracticeActivity.this,
								lessonStr)) {
					common.updateExerciseDone(
							PracticeActivity.this,
							lessonStr);
					return true;
				}
			}
		}
		return false;
	}

	private void checkAnswer() {

		// Nothing is judged until x and both side totals are chosen; position 0 is the empty
		// choice.
		if (spXValue.getSelectedItemPosition() == 0) {
			return;
		}

		if (spCheckXVal1.getSelectedItemPosition() == 0) {
			return;
		}

		if (spCheckXVal2.getSelectedItemPosition() == 0) {
			return;
		}

		// The values compared are the spinner item texts parsed as ints, while pawn values in the
		// sums use selectedX.
		int xVal = Integer.parseInt((String) spXValue.getSelectedItem());
		int AutoCheckXVal1 = Integer.parseInt((String) spCheckXVal1
				.getSelectedItem());
		int AutoCheckXVal2 = Integer.parseInt((String) spCheckXVal2
				.getSelectedItem());

		// Sums are rebuilt from the pieces. For "2x+3=11" with selectedX 4, the left gives 4+4+3 =
		// 11 and the right gives the ten tile plus the one tile = 11.
		leftSum = 0;
		rightSum = 0;
		for (int i = 0; i < leftImageList.size(); i++) {
			leftSum += getObjectValue(leftImageList.get(i));
		}
		for (int i = 0; i < rightImageList.size(); i++) {
			rightSum += getObjectValue(rightImageList.get(i));
		}

		// The branches are tested in order and the first match wins. Success needs the right x and
		// both totals equal to the stored equation answer, not to the sums just computed.
		if (xVal == exampleData.ans_of_x
				&& AutoCheckXVal1 == exampleData.ans_of_equation
				&& AutoCheckXVal2 == exampleData.ans_of_equation) {
			setCheckValueEquality(R.drawable.equal);
			// The lesson flag is written only the first time; updating lessonData too keeps later
			// correct answers from rewriting it, and shows Next.
			if (exampleData.practice_name.equals("B")) {
				if (lessonData.isBComplete == 0) {
					DatabaseHelper dbHelper = DatabaseHelper
							.getInstance(getApplicationContext());
					dbHelper.openDataBase();
					ContentValues cv = new ContentValues();
					cv.put("isBComplete", 1);
					dbHelper.updateLesson(lessonData.id, cv);
					dbHelper.close();
					lessonData.isBComplete = 1;
					btnNext.setVisibility(View.VISIBLE);
				}
			}
			if (exampleData.practice_name.equals("C")) {
				if (lessonData.isCComplete == 0) {
					DatabaseHelper dbHelper = DatabaseHelper
							.getInstance(getApplicationContext());
					dbHelper.openDataBase();
					ContentValues cv = new ContentValues();
					cv.put("isCComplete", 1);
					dbHelper.updateLesson(lessonData.id, cv);
					dbHelper.close();
					lessonData.isCComplete = 1;
					btnNext.setVisibility(View.VISIBLE);
				}
			}
			// Exercise rows are marked complete by their own id rather than through the lesson
			// row.
			if (exampleData.practice_name.contains("Exercise")) {
				if (exampleData.isExerciseComplete == 0) {
					DatabaseHelper dbHelper = DatabaseHelper
							.getInstance(getApplicationContext());
					dbHelper.openDataBase();
					ContentValues cv = new ContentValues();
					cv.put("isExerciseComplete", 1);
					dbHelper.updateExerciseCompleteStatus(exampleData.id, cv);
					dbHelper.close();
				}
			}
			// After the success dialog: B moves on to C; C shows intro image 1 and then moves on;
			// an exercise moves on unless this answer completed the lesson, in which case intro
			// image 2 is shown first. For lesson 3 that leads to the video player as the last
			// page; other lessons just move on.
			DialogEquationSuccess successDialog = new DialogEquationSuccess(
					PracticeActivity.this, () -> {
						if (exampleData.practice_name.equals("B")) {
							btnNext.performClick();
						} else if (exampleData.practice_name.equals("C")) {
							DialogEquationIntroImage dialogIntroImage = new DialogEquationIntroImage(
									PracticeActivity.this, () -> btnNext.performClick(), 1);
							dialogIntroImage.show();
						} else {
							if (!isAllExercisesSolved()) {
								btnNext.performClick();
							} else {
								DialogEquationIntroImage dialogIntroImage = new DialogEquationIntroImage(
										PracticeActivity.this, () -> {
									if (lessonId == 3) {
										Intent intent = new Intent(
												PracticeActivity.this,
												VideoPlayerActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra(GlobalHandsOnEquations.videoAccessSource, GlobalHandsOnEquations.IS_FROM_LAST_PAGE);
										startActivity(intent);
										finish();
									} else {
										btnNext.performClick();
									}
								}, 2);
								dialogIntroImage.show();
							}
						}
					});
			successDialog.show();

		} else if (xVal == exampleData.ans_of_x
				&& AutoCheckXVal1 == leftSum
				&& AutoCheckXVal2 == rightSum
				&& AutoCheckXVal1 != AutoCheckXVal2) {
			if (AutoCheckXVal1 == AutoCheckXVal2) {
				setCheckValueEquality(R.drawable.equal);
			} else {
				setCheckValueEquality(R.drawable.not_equal);
			}
			DialogEquationIncorrect incorrectDialog = new DialogEquationIncorrect(
					PracticeActivity.this, new DialogEquationIncorrect.OnDialogChangeListerner() {
						@Override
						public void onDismiss() {
							spCheckXVal1.setSelection(0);
							spCheckXVal2.setSelection(0);
							ivCheckEqualStatus
									.setImageResource(R.drawable.equal_questionmark);
						}
					}, "Please try the check again.");
			incorrectDialog.show();
		} else if (xVal != exampleData.ans_of_x
				&& AutoCheckXVal1 == leftSum
				&& AutoCheckXVal2 == rightSum) {
			if (AutoCheckXVal1 == AutoCheckXVal2) {
				setCheckValueEquality(R.drawable.equal);
			} else {
				setCheckValueEquality(R.drawable.not_equal);
			}
			DialogEquationIncorrect incorrectDialog = new DialogEquationIncorrect(
					PracticeActivity.this, new DialogEquationIncorrect.OnDialogChangeListerner() {
						@Override
						public void onDismiss() {
							spXValue.setSelection(0);
							spCheckXVal1.setSelection(0);
							spCheckXVal2.setSelection(0);
							ivCheckEqualStatus
									.setImageResource(R.drawable.equal_questionmark);
						}
					}, "x is not " + xVal + ".");
			incorrectDialog.show();
		} else if (xVal == exampleData.ans_of_x
				&& (AutoCheckXVal1 != leftSum || AutoCheckXVal2 != rightSum)
				&& AutoCheckXVal1 != AutoCheckXVal2) {
			if (AutoCheckXVal1 == AutoCheckXVal2) {
				setCheckValueEquality(R.drawable.equal);
			} else {
				setCheckValueEquality(R.drawable.not_equal);
			}
			DialogEquationIncorrect incorrectDialog = new DialogEquationIncorrect(
					PracticeActivity.this, new DialogEquationIncorrect.OnDialogChangeListerner() {
						@Override
						public void onDismiss() {
							spCheckXVal1.setSelection(0);
							spCheckXVal2.setSelection(0);
							ivCheckEqualStatus
									.setImageResource(R.drawable.equal_questionmark);
						}
					}, "Please try the check again.");
			incorrectDialog.show();
		} else if (xVal != exampleData.ans_of_x
				&& (AutoCheckXVal1 != leftSum || AutoCheckXVal2 != rightSum)) {

			if (AutoCheckXVal1 == AutoCheckXVal2) {
				setCheckValueEquality(R.drawable.equal);
			} else {
				setCheckValueEquality(R.drawable.not_equal);
			}

			DialogEquationIncorrect incorrectDialog = new DialogEquationIncorrect(
					PracticeActivity.this, new DialogEquationIncorrect.OnDialogChangeListerner() {
						@Override
						public void onDismiss() {
							ivCheckEqualStatus
									.setImageResource(R.drawable.equal_questionmark);
							spCheckXVal1.setSelection(0);
							spCheckXVal2.setSelection(0);
						}
					}, "Please try the check again.");
			incorrectDialog.show();
		} else if (xVal == exampleData.ans_of_x
				&& AutoCheckXVal1 == AutoCheckXVal2
				&& (AutoCheckXVal1 != exampleData.ans_of_equation || AutoCheckXVal2 != exampleData.ans_of_equation)) {
			if (AutoCheckXVal1 == AutoCheckXVal2) {
				setCheckValueEquality(R.drawable.equal);
			} else {
				setCheckValueEquality(R.drawable.not_equal);
			}
			DialogEquationIncorrect incorrectDialog = new DialogEquationIncorrect(
					PracticeActivity.this, new DialogEquationIncorrect.OnDialogChangeListerner() {
						@Override
						public void onDismiss() {
							spCheckXVal1.setSelection(0);
							spCheckXVal2.setSelection(0);
							ivCheckEqualStatus
									.setImageResource(R.drawable.equal_questionmark);
						}

					}, "Please try the check again.");
			incorrectDialog.show();
		}
	}

	// Splits the equation at "=" and adds a pawn per x and number tiles per constant to each side
	private void getTotalObjectCount() {
		// The equation needs exactly one "=" and terms joined by "+". initView has already removed
		// any "*".
		String practice_eqution = exampleData.practice_eqution;
		practice_eqution = practice_eqution.trim();
		String valueList[] = practice_eqution.split("=");
		String leftEqu = valueList[0];
		leftEqu = leftEqu.trim();
		String rightEqu = valueList[1];
		rightEqu = rightEqu.trim();
		Log.e("log_tag", "leftEquation: " + leftEqu
				+ "\nrightEquation: " + rightEqu);
		// "+" is a regex metacharacter, so it is escaped for split.
		String leftEquArr[] = leftEqu.split("\\+");
		String rightEquArr[] = rightEqu.split("\\+");

		for (String value : leftEquArr) {
			value = value.trim();
			// An x term's coefficient is the text before its last character: "3x" gives 3 pawns
			// and a bare "x" gives 1.
			if (value.contains("x")) {
				int count = 1;
				if (value.length() > 1)
					count = Integer.parseInt(value.substring(0,
							value.length() - 1));
				for (int i = 0; i < count; i++)
					addPawn(llObjectContainerLeft);
			} else {
				// Multi-digit constants become ten tiles plus one unit tile: "23" gives two "10"
				// tiles and a "3" tile, and "20" gives two ten tiles and no unit tile.
				if (value.length() > 1) {
					int number = Integer.parseInt(value);
					int tenCount = number / 10;
					int units = number % 10;
					for (int i = 0; i < tenCount; i++) {
						if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.XLARGE) {
							addNumber(llObjectContainerLeft,
									R.drawable.num_10_tab_large, "10");
						} else if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.LARGE) {
							addNumber(llObjectContainerLeft,
									R.drawable.num_10_tab, "10");
						} else {
							addNumber(llObjectContainerLeft,
									R.drawable.num_10, "10");
						}
					}
					if (units != 0) {
						// The unit tile drawable is looked up by name; only extra-large screens
						// use the "_tab_large" variant.
						String imgName = "";
						if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.XLARGE) {
							imgName = "num_" + units + "_tab_large";
						} else if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.LARGE) {
							imgName = "num_" + units;
						} else {
							imgName = "num_" + units;
						}
						int id = getResources().getIdentifier(imgName,
								"drawable", getPackageName());
						// The tag text is the value getObjectValue later parses for this tile.
						addNumber(llObjectContainerLeft, id, String.valueOf(units));
					}
				} else {
					// A single-digit constant is one tile whose drawable and tag come from the
					// digit itself.
					int number = Integer.parseInt(value);
					String imgName = "";
					if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.XLARGE) {
						imgName = "num_" + number + "_tab_large";
					} else if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.LARGE) {
						imgName = "num_" + number;
					} else {
						imgName = "num_" + number;
					}
					int id = getResources().getIdentifier(imgName, "drawable",
							getPackageName());
					addNumber(llObjectContainerLeft, id, String.valueOf(number));
				}
			}
		}
		// Same parsing for the right side, filling the right container's list.
		for (String value : rightEquArr) {
			value = value.trim();
			if (value.contains("x")) {
				int count = 1;
				if (value.length() > 1) {
					count = Integer.parseInt(value.substring(0,
							value.length() - 1));
				}
				for (int i = 0; i < count; i++) {
					addPawn(llObjectContainerRight);
				}
			} else {
				if (value.length() > 1) {
					int number = Integer.parseInt(value);
					int tenCount = number / 10;
					int units = number % 10;
					for (int i = 0; i < tenCount; i++) {
						if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.XLARGE) {
							addNumber(llObjectContainerRight,
									R.drawable.num_10_tab_large, "10");
						} else if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.LARGE) {
							addNumber(llObjectContainerRight,
									R.drawable.num_10_tab, "10");
						} else {
							addNumber(llObjectContainerRight,
									R.drawable.num_10, "10");
						}
					}
					if (units != 0) {
						String imgName = "";
						if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.XLARGE) {
							imgName = "num_" + units + "_tab_large";
						} else if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.LARGE) {
							imgName = "num_" + units;
						} else {
							imgName = "num_" + units;
						}
						int id = getResources().getIdentifier(imgName,
								"drawable", getPackageName());
						addNumber(llObjectContainerRight, id, String.valueOf(units));
					}
				} else {
					int number = Integer.parseInt(value);
					String imgName = "";
					if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.XLARGE) {
						imgName = "num_" + number + "_tab_large";
					} else if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.LARGE) {
						imgName = "num_" + number;
					} else {
						imgName = "num_" + number;
					}
					int id = getResources().getIdentifier(imgName, "drawable",
							getPackageName());
					addNumber(llObjectContainerRight,id, String.valueOf(number));
				}
			}
		}
	}

	/**
	 * Creates a hidden pawn tagged "pawn" and adds it to flMain, not to ll. ll only selects which
	 * side's list receives it, and it stays invisible until setLeftPlankObjects or
	 * setRightPlankObjects places it.
	 */
	private void addPawn(LinearLayout ll) {
		ImageView imgView = new ImageView(PracticeActivity.this);
		if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.XLARGE) {
			imgView.setImageResource(R.drawable.chess_btn_tab_large);
		} else if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.LARGE) {
			imgView.setImageResource(R.drawable.chess_btn);
		} else {
			imgView.setImageResource(R.drawable.chess_btn);
		}
		imgView.setVisibility(View.INVISIBLE);
		imgView.setOnTouchListener(pieceTouchListener);
		imgView.setTag("pawn");
		if (ll == llObjectContainerLeft)
			leftImageList.add(imgView);
		else
			rightImageList.add(imgView);
		FrameLayout.LayoutParams pams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
		flMain.addView(imgView, pams);
	}

	/**
	 * Creates a hidden number tile tagged with its value text. Like pawns, it goes into flMain and
	 * is placed after the layout task runs.
	 */
	private void addNumber(LinearLayout ll, int resourceId, String tagText) {
		ImageView imgView = new ImageView(PracticeActivity.this);
		imgView.setImageResource(resourceId);
		imgView.setOnTouchListener(pieceTouchListener);
		imgView.setTag(tagText);
		imgView.setVisibility(View.INVISIBLE);
		if (ll == llObjectContainerLeft)
			leftImageList.add(imgView);
		else
			rightImageList.add(imgView);
		FrameLayout.LayoutParams pams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
		flMain.addView(imgView, pams);
	}

	/**
	 * Starts the left-side zoom chain at the first piece, unless a run is already in progress. The
	 * left list must not be empty, since index 0 is read directly.
	 */
	private void AutoCheck() {

		if (IS_AUTO_CHECK_COMPLETE) {
			IS_AUTO_CHECK_COMPLETE = false;
			leftCount = 0;
			leftSum = 0;
			// Hides the previous run's totals and result symbol before counting again.
			setAutoCheckVisibility(View.INVISIBLE);

			Animation zoomAnim = AnimationUtils.loadAnimation(
					PracticeActivity.this, R.anim.zoom);
			addAnimationToImage(leftImageList.get(leftCount), zoomAnim);
			zoomAnim.setAnimationListener(leftAnimListener);
			// The first piece's value starts the running sum shown in the pop-up above it; each
			// animation end adds the next piece.
			leftSum = getObjectValue(leftImageList.get(leftCount));
			tvPopUp.setLayoutParams(getPopUpParams(leftImageList, leftCount));
			tvPopUp.setText(String.valueOf(leftSum));
			tvPopUp.setVisibility(View.VISIBLE);
			// The x spinner stays unclickable until finalAnimationCompleteListener re-enables it.
			spXValue.setClickable(false);
		}
	}

	/**
	 * Clearing first lets a piece that is still animating restart the zoom from its start.
	 */
	private void addAnimationToImage(ImageView imageview,
			Animation anim) {
		imageview.clearAnimation();
		imageview.startAnimation(anim);
	}

	/**
	 * Each zoom end advances to the next left piece and re-registers this listener on a fresh
	 * animation, so the pieces play one after another. After the last one it shows the left total
	 * and starts the right side the same way.
	 */
	private Animation.AnimationListener leftAnimListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			playPopUpSound();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// For example, with left pieces 4, 4, 3 the pop-up reads 4, then 8, then 11, and 11
			// becomes the shown left total.
			leftCount++;
			if (leftCount < leftImageList.size()) {
				Animation zoomAnim = AnimationUtils.loadAnimation(
						PracticeActivity.this, R.anim.zoom);
				addAnimationToImage(leftImageList.get(leftCount), zoomAnim);
				zoomAnim.setAnimationListener(this);
				leftSum += getObjectValue(leftImageList.get(leftCount));
				tvPopUp.setLayoutParams(getPopUpParams(leftImageList, leftCount));
				tvPopUp.setText(String.valueOf(leftSum));
				tvPopUp.setVisibility(View.VISIBLE);
			} else {
				tvAutoCheckXVal1.setVisibility(View.VISIBLE);
				tvAutoCheckXVal1.setText(String.valueOf(leftSum));

				rightCount = 0;
				rightSum = 0;
				Animation rightAnim = AnimationUtils.loadAnimation(
						PracticeActivity.this, R.anim.zoom);
				// The right list must not be empty either, since its first piece is read directly.
				addAnimationToImage(rightImageList.get(rightCount), rightAnim);
				rightAnim.setAnimationListener(rightAnimListener);
				rightSum = getObjectValue(rightImageList.get(rightCount));
				tvPopUp.setLayoutParams(getPopUpParams(rightImageList, rightCount));
				tvPopUp.setText(String.valueOf(rightSum));
				tvPopUp.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Walks the right pieces the same way. After the last one it shows the right total, hides the
	 * pop-up and zooms in "=" or the not-equal string depending on whether the two sums match.
	 */
	private Animation.AnimationListener rightAnimListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			playPopUpSound();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			rightCount++;
			if (rightCount < rightImageList.size()) {
				Animation zoomAnim = AnimationUtils.loadAnimation(
						PracticeActivity.this, R.anim.zoom);
				addAnimationToImage(rightImageList.get(rightCount), zoomAnim);
				zoomAnim.setAnimationListener(this);
				rightSum += getObjectValue(rightImageList.get(rightCount));
				tvPopUp.setLayoutParams(getPopUpParams(rightImageList, rightCount));
				tvPopUp.setText(String.valueOf(rightSum));
				tvPopUp.setVisibility(View.VISIBLE);
			} else {
				tvAutoCheckXVal2.setVisibility(View.VISIBLE);
				tvAutoCheckXVal2.setText(String.valueOf(rightSum));
				tvPopUp.setVisibility(View.INVISIBLE);

				Animation zoomAnim = AnimationUtils.loadAnimation(
						PracticeActivity.this, R.anim.zoom);
				zoomAnim.setAnimationListener(finalAnimationCompleteListener);
				if (leftSum == rightSum) {
					tvAutoCheckStatus.setText("=");
					tvAutoCheckStatus.setVisibility(View.VISIBLE);
					tvAutoCheckStatus.startAnimation(zoomAnim);
				} else {
					tvAutoCheckStatus
							.setText(getString(R.string.not_equal));
					tvAutoCheckStatus.setVisibility(View.VISIBLE);
					// The not-equal symbol starts 100 ms later than "=" would.
					zoomAnim.setStartOffset(100);
					tvAutoCheckStatus.startAnimation(zoomAnim);
				}
			}
		}

	};

	/**
	 * Only the result symbol's animation ends the run, so the x spinner and restart unlock after
	 * the whole sequence.
	 */
	private Animation.AnimationListener finalAnimationCompleteListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			IS_AUTO_CHECK_COMPLETE = true;
			spXValue.setClickable(true);
		}
	};

	/**
	 * A pawn is worth selectedX. Any other piece parses its tag, so "10" is worth 10; a tag that
	 * is not a number would throw here.
	 */
	private Integer getObjectValue(View v) {
		return (v.getTag().equals("pawn")) ? selectedX : Integer.parseInt((String) v.getTag());
	}

	private void setAutoCheckVisibility(int visibility) {
		tvAutoCheckXVal1.setVisibility(visibility);
		tvAutoCheckXVal2.setVisibility(visibility);
		tvAutoCheckStatus.setVisibility(visibility);
	}

	/**
	 * Clears all three spinners back to "no value" and hides the check area and auto-check
	 * results. The pieces themselves stay where they are.
	 */
	private void resetExercise() {
		llCheckContainer.setVisibility(View.INVISIBLE);
		spCheckXVal1.setSelection(0);
		spCheckXVal2.setSelection(0);
		spXValue.setSelection(0);
		setAutoCheckVisibility(View.INVISIBLE);
	}

	/**
	 * Picks the first loaded row whose lesson and name match the intent. If none matches, it falls
	 * back to the first row, and an empty list throws.
	 */
	private ExampleData getCurrentExample() {
		int pos = 0;
		for (int i = 0; i < exampleList.size(); i++) {
			ExampleData data = exampleList.get(i);
			if (data.lesson_id == lessonId
					&& data.practice_name.equals(practiseName)) {
				pos = i;
				break;
			}
		}
		return exampleList.get(pos);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * B and C show Next only once their lesson flag is set. Exercises 1 to 9 always show it, and
	 * exercise 10 shows it only after a correct answer.
	 */
	private void setNextButtonVisibility() {
		if (practiseName.equals("B") && lessonData.isBComplete == 1) {
			btnNext.setVisibility(View.VISIBLE);
		} else if (practiseName.equals("C") && lessonData.isCComplete == 1) {
			btnNext.setVisibility(View.VISIBLE);
		} else if (practiseName.contains("Exercise")) {
			if (exerciseIndex < 10) {
				btnNext.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initView() {
		// Data is loaded only when the intent named both a lesson and a practice; otherwise the
		// labels and pieces come from the default lessonData and exampleData.
		if (lessonId != 0 && practiseName != null && !practiseName.equals("")) {
			getLessonData(lessonId);
			// B and C come from the practice table; every other name is looked up as an exercise.
			if (practiseName.equals("B") || practiseName.equals("C")) {
				getAllPracticeForLesson(lessonId);
			} else {
				getAllExerciseForLesson(lessonId);
			}
			exampleData = getCurrentExample();
			// Removing "*" turns "2*x" into "2x", the form getTotalObjectCount parses.
			exampleData.practice_eqution = exampleData.practice_eqution
					.replace("*", "");
		}
		tvLessonNo.setText(lessonData.lessonName);
		tvEquation.setText(exampleData.title);
		if (practiseName.equals("B") || practiseName.equals("C")) {
			tvExampleNo.setText(getString(R.string.example)
					+ exampleData.practice_name);
		} else {
			tvExampleNo.setText(exampleData.practice_name);
		}
		// Pieces are created hidden here; their positions are set after layout by
		// LoadObjectCordsTask.
		getTotalObjectCount();
		setNextButtonVisibility();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Piece positions depend on measured view sizes, which are ready by the time the window
		// first gains focus; later focus changes must not place the pieces again.
		if (!IS_INIT_DONE) {
			LoadObjectCordsTask getCordsTask = new LoadObjectCordsTask();
			getCordsTask.execute();
			IS_INIT_DONE = true;
		}
	}

	/**
	 * Fills leftCordsList with one FrameLayout position per left piece, run from the layout task.
	 */
	private void getLeftCords() {

		float leftMargin = 0;
		float topMargin = 0;
		float scaleX = 0;

		// The gap between pieces is 5/800 of the width, for example 8 px on a 1280 px wide
		// display.
		leftMargin = (deviceWidth * 5) / 800;

		leftCordsList.clear();
		for (int i = 0; i < leftImageList.size(); i++) {
			ImageView imgView = leftImageList.get(i);
			// Adds up the nested containers' tops and aligns each piece's bottom with the bottom
			// of the left container, lifted by scaleObjectTop. Hidden pieces are still measured,
			// so their heights are known.
			topMargin = rlContainer.getTop()
					+ llPlankContainer.getTop()
					+ llObjectContainerLeft.getTop()
					+ llObjectContainerLeft.getHeight() - imgView.getHeight()
					- scaleObjectTop;

			// The first piece starts one piece width plus scaleObjectLeft in from the container's
			// left edge; each later one follows the previous piece's width plus the gap. For
			// example, plank at 100, container at 20, piece width 40 and lift 56 give 216, and the
			// next piece lands at 216+40+8 = 264.
			if (i == 0) {
				scaleX = llPlankContainer.getLeft()
						+ llObjectContainerLeft.getLeft() + imgView.getWidth()
						+ scaleObjectLeft;
			} else {
				scaleX += leftImageList.get(i - 1).getWidth() + leftMargin;
			}

			LayoutParams pams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
			pams.leftMargin = Math.round(scaleX);
			pams.topMargin = Math.round(topMargin);
			leftCordsList.add(pams);
		}

	}

	/**
	 * Applies the computed positions to the left pieces and makes them visible. It needs
	 * leftCordsList filled to the same size, and it adds to the stored LayoutParams objects
	 * themselves.
	 */
	private void setLeftPlankObjects() {

		for (int i = 0; i < leftImageList.size(); i++) {
			LayoutParams pams = leftCordsList.get(i);
			// Tiles are pushed down by cubeMargin; on large and extra-large screens pawns are
			// pushed down by tabPawnMargin instead.
			if (!leftImageList.get(i).getTag().equals("pawn")) {
				pams.topMargin += cubeMargin;
			}
			if ((GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.XLARGE || GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.LARGE)
					&& leftImageList.get(i).getTag().equals("pawn")) {
				pams.topMargin += tabPawnMargin;
			}
			leftImageList.get(i).setLayoutParams(pams);
			leftImageList.get(i).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Same computation as getLeftCords for the right container, using scaleObjectRight as the
	 * first piece's offset.
	 */
	private void getRightCords() {
		float leftMargin = 0;
		float topMargin = 0;
		float scaleX = 0;

		leftMargin = (deviceWidth * 5) / 800;

		rightCordsList.clear();
		for (int i = 0; i < rightImageList.size(); i++) {
			ImageView imgView = rightImageList.get(i);
			topMargin = rlContainer.getTop()
					+ llPlankContainer.getTop()
					+ llObjectContainerRight.getTop()
					+ llObjectContainerRight.getHeight() - imgView.getHeight()
					- scaleObjectTop;

			if (i == 0) {
				scaleX = llPlankContainer.getLeft()
						+ llObjectContainerRight.getLeft() + imgView.getWidth()
						+ scaleObjectRight;
			} else {
				scaleX += rightImageList.get(i - 1).getWidth() + leftMargin;
			}

			LayoutParams pams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
			pams.leftMargin = Math.round(scaleX);
			pams.topMargin = Math.round(topMargin);
			rightCordsList.add(pams);
		}

	}

	/**
	 * Applies rightCordsList to the right pieces with the same tile and pawn adjustments, then
	 * shows them.
	 */
	private void setRightPlankObjects() {

		for (int i = 0; i < rightImageList.size(); i++) {
			LayoutParams pams = rightCordsList.get(i);
			if (!rightImageList.get(i).getTag().equals("pawn")) {
				pams.topMargin += cubeMargin;
			}
			if ((GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.XLARGE || GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.LARGE)
					&& rightImageList.get(i).getTag().equals("pawn")) {
				pams.topMargin += tabPawnMargin;
			}
			rightImageList.get(i).setLayoutParams(pams);
			rightImageList.get(i).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Places the pop-up at the piece's current left edge and scalePopUpHeight above its top, using
	 * the positions laid out from the margins set earlier.
	 */
	private FrameLayout.LayoutParams getPopUpParams(ArrayList<ImageView> imgList, int position) {
		FrameLayout.LayoutParams pams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
		int leftMargin = imgList.get(position).getLeft();
		int topMargin = imgList.get(position).getTop();
		pams.leftMargin = leftMargin;
		pams.topMargin = (int) (topMargin - scalePopUpHeight);
		return pams;
	}

	/**
	 * Shows a progress dialog, computes both sides' coordinates in doInBackground, then dismisses
	 * the dialog and places and reveals the pieces in onPostExecute.
	 */
	private class LoadObjectCordsTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(PracticeActivity.this);
			if (!dialog.isShowing()) {
				dialog.setTitle("Loading..");
				dialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			getLeftCords();
			getRightCords();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			setLeftPlankObjects();
			setRightPlankObjects();
		}

	}

	// Pieces cannot be moved here; dragging one outside its bounds shows a hint instead
	private View.OnTouchListener pieceTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(final View v, MotionEvent event) {

			// Lesson 2 gets its own wording; every other lesson gets the one that mentions later
			// lessons.
			final String MESSAGE = lessonId == 2 ? "The game pieces are not intended to be moved in this example. " +
					"Use reasoning or guess-and-check to figure out the value of the pawn."
					: "In later lessons you will be able to move the game pieces. " +
					"For now, please use reasoning or guess-and-check to figure out the value of the pawn.";

			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float x1 = v.getLeft() + event.getX();
				float y1 = v.getTop() + event.getY();

				float left = v.getLeft();
				float bottom = v.getBottom();
				float right = v.getRight();
				float top = v.getTop();

				if (x1 > right || x1 <= left || y1 <= top || y1 > bottom) {
					// Disabling the piece stops its touch listener from being called again, so a
					// single drag opens only one dialog. Dismissing the dialog enables the piece
					// again.
					v.setEnabled(false);

					DialogEquationIncorrect incorrectDialog = new DialogEquationIncorrect(
							PracticeActivity.this, new DialogEquationIncorrect.OnDialogChangeListerner() {
						@Override
						public void onDismiss() {
							v.setEnabled(true);
						}
					}, MESSAGE);
					incorrectDialog.show();
				}
			}
			return true;
		}
	};

	/**
	 * Goes to the previous screen and finishes this one. The checks run in order, so a lesson 3
	 * exercise above 1 goes back one step: exercises 5 to 7 use this activity, and the others use
	 * the touch screen.
	 */
	private void backPressed() {
		if (!loadingDialog.isShowing()) {
			loadingDialog.setMessage("Loading..");
			loadingDialog.show();
		}
		if (exampleData.practice_name.contains("Exercise")
				&& lessonId == 3 && exerciseIndex > 1) {
			exerciseIndex--;
			practiseName = "Exercise #" + exerciseIndex;
			Intent intent;
			if (exerciseIndex == 5 || exerciseIndex == 6
					|| exerciseIndex == 7) {
				intent = new Intent(PracticeActivity.this,
						PracticeActivity.class);
			} else {
				intent = new Intent(PracticeActivity.this,
						TouchPracticeActivity.class);
			}
			intent.putExtra("lessonId", lessonId);
			intent.putExtra("practiseName", practiseName);
			intent.putExtra("exerciseIndex", exerciseIndex);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_push_in_right,
					R.anim.slide_out_to_right);
			finish();
		} else if (exampleData.practice_name.contains("Exercise")
				&& lessonId == 2 && exerciseIndex == 5) {
			exerciseIndex--;
			practiseName = "Exercise #" + exerciseIndex;
			Intent intent = new Intent(PracticeActivity.this,
					TouchPracticeActivity.class);
			intent.putExtra("lessonId", lessonId);
			intent.putExtra("practiseName", practiseName);
			intent.putExtra("exerciseIndex", exerciseIndex);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_push_in_right,
					R.anim.slide_out_to_right);
			finish();
		} else if (exampleData.practice_name.contains("Exercise")
				&& exerciseIndex == 1) {
			Intent exerciseScreen = new Intent(PracticeActivity.this,
					ExerciseListActivity.class);
			exerciseScreen.putExtra("lessonId", lessonData.id);
			startActivity(exerciseScreen);
			finish();
		} else if (exampleData.practice_name.contains("Exercise")) {
			exerciseIndex--;
			practiseName = "Exercise #" + exerciseIndex;
			Intent i = new Intent(PracticeActivity.this, PracticeActivity.class);
			i.putExtra("lessonId", lessonId);
			i.putExtra("practiseName", "Exercise #" + exerciseIndex);
			i.putExtra("exerciseIndex", exerciseIndex);
			startActivity(i);
			overridePendingTransition(R.anim.slide_push_in_right, R.anim.slide_out_to_right);
			finish();
		} else if (exampleData.practice_name.equals("C")) {
			practiseName = "B";
			Intent intent = new Intent(PracticeActivity.this, PracticeActivity.class);
			intent.putExtra("lessonId", lessonId);
			intent.putExtra("practiseName", "B");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_push_in_right,
					R.anim.slide_out_to_right);
			finish();
		} else if (exampleData.practice_name.equals("B")) {
			Intent intent = new Intent(PracticeActivity.this,
					VideoPlayerActivity.class);
			intent.putExtra("data", lessonData);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Goes forward. Exercises below 10 open the next one: lesson 1 uses this activity for all of
	 * them, lesson 2 from exercise 5 on, and other lessons only for exercises 5 to 7. For example,
	 * lesson 2 exercise 4 moves to exercise 5 here.
	 */
	private void nextPressed() {

		if (!loadingDialog.isShowing()) {
			loadingDialog.setMessage("Loading..");
			loadingDialog.show();
		}
		Log.d("exerciseNo", "" + exerciseIndex);
		if (exampleData.practice_name.contains("Exercise")
				&& exerciseIndex < 10) {
			exerciseIndex++;
			practiseName = "Exercise #" + exerciseIndex;
			Intent intent;
			if (lessonId == 1) {
				intent = new Intent(PracticeActivity.this,
						PracticeActivity.class);
			} else if (lessonId == 2) {
				if (exerciseIndex >= 5) {
					intent = new Intent(PracticeActivity.this,
							PracticeActivity.class);
				} else {
					intent = new Intent(PracticeActivity.this,
							TouchPracticeActivity.class);
				}
			} else {
				if (exerciseIndex == 5 || exerciseIndex == 6
						|| exerciseIndex == 7) {
					intent = new Intent(PracticeActivity.this,
							PracticeActivity.class);
				} else {
					intent = new Intent(PracticeActivity.this,
							TouchPracticeActivity.class);
				}
			}
			intent.putExtra("lessonId", lessonId);
			intent.putExtra("practiseName", "Exercise #" + exerciseIndex);
			intent.putExtra("exerciseIndex", exerciseIndex);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_push_in_left, R.anim.slide_out_to_left);
			finish();
		} else if (exampleData.practice_name.contains("Exercise")
				&& exerciseIndex >= 10) {
			Intent exerciseScreen = new Intent(PracticeActivity.this,
					ExerciseListActivity.class);
			exerciseScreen.putExtra("lessonId", lessonData.id);
			startActivity(exerciseScreen);
			finish();
		} else if (exampleData.practice_name.equals("B")) {
			practiseName = "C";
			Intent intent = new Intent(PracticeActivity.this,
					PracticeActivity.class);
			intent.putExtra("lessonId", lessonId);
			intent.putExtra("practiseName", "C");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_push_in_left,
					R.anim.slide_out_to_left);
			finish();
		} else if (exampleData.practice_name.equals("C")) {
			Intent intent = new Intent(PracticeActivity.this,
					ExerciseListActivity.class);
			intent.putExtra("lessonId", lessonData.id);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the navigation loading dialog so it is not left showing on a destroyed
		// activity.
		try {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set while a guide balloon from popHelpDialog is open, and cleared when it is dismissed, so
	 * only one shows at a time.
	 */
	private boolean isDialogShowing = false;
	private View.OnClickListener viewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Auto-check runs only when selectedX is not -1.
			if (id == R.id.tvAutoCheck) {
				if (selectedX != -1)
					AutoCheck();
			} else if (id == R.id.btnHelp) {
				Intent videoHelpDialog = new Intent(PracticeActivity.this,
						VideoDialogActivity.class);
				videoHelpDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				videoHelpDialog.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				videoHelpDialog.putExtra("lessonId", lessonId);
				startActivity(videoHelpDialog);
			} else if (id == R.id.btnBack) {
				backPressed();
			} else if (id == R.id.btnMenu) {
				finish();
			} else if (id == R.id.btnNext) {
				nextPressed();
			} else if (id == R.id.btnRestartLesson) {
				// A restart during auto-check is refused, since resetting spinners mid-animation
				// would conflict with the running sums.
				if (!IS_AUTO_CHECK_COMPLETE) {
					Toast.makeText(
							PracticeActivity.this,
							"You cannot restart the lesson while auto-check is in progress.",
							Toast.LENGTH_SHORT).show();
					return;
				}
				resetExercise();
			}
		}
	};

	/**
	 * userSelect is set by a touch so that only user picks, not setSelection calls, run the
	 * branches below. A user pick on the first check spinner copies its position into the second.
	 */
	public class SpinnerInteractionListener implements
	OnItemSelectedListener, OnTouchListener {
		boolean userSelect = false;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			userSelect = true;
			return false;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, final View view,
				final int position, long id) {
			int viewId = parent.getId();
			if (viewId == R.id.spCheckXVal1) {
				if (userSelect) {
					userSelect = false;
					if (lessonId == 1 && practiseName.equals("B")
							&& position != 0) {
						popHelpDialog(spCheckXVal2);
					}
					checkAnswer();
					spCheckXVal2.setSelection(position);
				}
			} else if (viewId == R.id.spCheckXVal2) {
				if (userSelect) {
					userSelect = false;
					checkAnswer();
				} else {
					((TextView) parent.getChildAt(0)).setText("?");
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	private OnItemSelectedListener valueSpinnerListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, final View view,
				final int position, long id) {
			int viewId = parent.getId();
			// A new x first runs checkAnswer with the current totals, then clears both totals so
			// they must be entered again for this x.
			if (viewId == R.id.spXValue) {
				checkAnswer();
				spCheckXVal1.setSelection(0);
				spCheckXVal2.setSelection(0);
				selectedX = position;
				// A real x opens the check area, sized to the x row's height, and the auto-check
				// button. Choosing the empty entry hides them again.
				if (position != 0) {
					llCheckContainer.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llCheckContainer
							.getLayoutParams();
					params.height = llXContainer.getHeight();
					tvAutoCheck.setVisibility(View.VISIBLE);
				} else {
					setAutoCheckVisibility(View.INVISIBLE);
					tvAutoCheck.setVisibility(View.INVISIBLE);
				}

				// In lesson 1 example B, a guide balloon points to the next spinner to fill: the
				// first total after x, then the second total after the first.
				if (lessonId == 1 && practiseName.equals("B")
						&& position != 0) {
					popHelpDialog(spCheckXVal1);
				}
			} else if (viewId == R.id.spCheckXVal1) {
				if (lessonId == 1 && practiseName.equals("B")
						&& position != 0) {
					popHelpDialog(spCheckXVal2);
				}
				checkAnswer();
			} else if (viewId == R.id.spCheckXVal2) {
				checkAnswer();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Places a guide balloon just below and to the right of the spinner. On extra-large screens it
	 * is shifted left by half the balloon drawable's width. It only shows when no balloon is open
	 * and the spinner still holds no value.
	 */
	private void popHelpDialog(Spinner spinner) {
		int[] points = new int[2];
		spinner.getLocationInWindow(points);
		Drawable d = getResources().getDrawable(R.drawable.dialog_baloon_tab_large);
		int x = 0;
		if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.XLARGE) {
			x = llCheckInput.getLeft() + llCheckContainer.getLeft()
					+ spinner.getLeft() + spinner.getWidth() - d.getIntrinsicWidth() / 2;
		} else if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.LARGE) {
			x = llCheckInput.getLeft() + llCheckContainer.getLeft()
					+ spinner.getLeft() + spinner.getWidth();
		} else {
			x = llCheckInput.getLeft() + llCheckContainer.getLeft()
					+ spinner.getLeft() + spinner.getWidth();
		}
		// y is the spinner's window position plus its height plus scaleHelpDialog, for example 5
		// px on a 800 px wide display.
		int y = (int) (points[1] + spinner.getHeight() + scaleHelpDialog);

		DialogUserGuide.OnDialogDismissListener dismissListener = () -> {
			if (isDialogShowing)
				isDialogShowing = false;
		};
		DialogUserGuide guideDialog = new DialogUserGuide(PracticeActivity.this, x, y,
				dismissListener);
		guideDialog.setCanceledOnTouchOutside(false);
		if (!isDialogShowing && spinner.getSelectedItemPosition() == 0) {
			guideDialog.show();
			isDialogShowing = true;
		}
	}

	/**
	 * Swaps the symbol between the two totals and restarts its zoom so each check is visibly
	 * marked.
	 */
	private void setCheckValueEquality(int drawId) {
		ivCheckEqualStatus.setImageResource(drawId);
		Animation anim = AnimationUtils.loadAnimation(PracticeActivity.this, R.anim.zoom);
		ivCheckEqualStatus.clearAnimation();
		ivCheckEqualStatus.startAnimation(anim);
	}

	/**
	 * Plays the raw pop sound through RingtoneManager for each counted piece; any failure is only
	 * printed.
	 */
	private void playPopUpSound() {
		try {
			Uri notification = Uri.parse("android.resource://com.valnevio/raw/pop_sound");
			Ringtone r = RingtoneManager.getRingtone(PracticeActivity.this, notification);
			r.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Pins fontScale to 1.0 so the system font-size setting cannot resize the text and break
		// the measured layout. The override API exists from API 17, so older versions keep the
		// system scale.
		Configuration config = new Configuration(newBase.getResources().getConfiguration());
		config.fontScale = 1.0f;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			applyOverrideConfiguration(config);
		}
		super.attachBaseContext(newBase);
	}
}

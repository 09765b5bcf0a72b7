/*
 * Runs one balance-scale practice or exercise screen: the user drags pawn and number tiles from a
 * tray onto a left or right plank, picks a value for x and two check values, and gets the answer
 * checked. onCreate binds the views, builds the parallel tray lists, reads the screen size and the
 * intent extras, then initView loads the lesson and example rows from the database. On first
 * window focus LoadObjectTask records where each tray tile sits and lays a draggable copy over it;
 * the shared touch listener then moves tiles and keeps leftPlankList, rightPlankList and statusMap
 * in step. Auto-check chains zoom animations tile by tile while summing values, checkAnswer
 * compares the spinners with the stored answers and writes completion flags, and backPressed or
 * nextPressed start the neighbouring screen and finish this one.
 */
package com.valnevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quarivik.custom.Common;
import com.quarivik.custom.CustomSpinnerSelection;
import com.quarivik.custom.CustomTypefaceSpan;
import com.quarivik.custom.DatabaseHelper;
import com.quarivik.custom.ExampleData;
import com.quarivik.custom.GlobalHandsOnEquations;
import com.quarivik.custom.GlobalHandsOnEquations.SCREENS_SIZE;
import com.quarivik.custom.LessonData;
import com.quarivik.custom.MyButton;
import com.quarivik.custom.NoValueAdapter;
import com.quarivik.custom.Utils;
import com.quarivik.dialogs.DialogEquationIncorrect;
import com.quarivik.dialogs.DialogEquationIntroImage;
import com.quarivik.dialogs.DialogEquationSuccess;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Holds the board state for one example: the tiles on each plank, which tray slots are filled, the
 * running sums of an auto-check, and the loaded lesson and example rows.
 */
public class TouchPracticeActivity extends Activity {

	/**
	 * Set after the first window focus so LoadObjectTask runs once; focus comes back after every
	 * dialog, and a second run would append another 13 entries to objectCordList.
	 */
	private boolean IS_INIT_DONE = false;
	/**
	 * False from the start of AutoCheck until finalAnimationCompleteListener ends; while false,
	 * the x spinner touch, restart and clear-board actions are refused with a toast, and AutoCheck
	 * itself does nothing.
	 */
	private boolean IS_AUTO_CHECK_COMPLETE = true;
	private Common common;

	private TextView tvLessonNo, tvEquation, tvExampleNo, tvPopUp,
			tvAutoCheckXVal1, tvAutoCheckStatus, tvAutoCheckXVal2,
			tvAutoCheck;
	private ImageView ivChessIconX, ivChessIconX1;
	private ImageView ivCheckEqualStatus;
	public Spinner spXValue;
	public Spinner spCheckXVal1;
	/**
	 * Uses a custom spinner so its dropdown can open at the position already chosen in
	 * spCheckXVal1.
	 */
	public CustomSpinnerSelection spCheckXVal2;
	private FrameLayout flContainer, rlSubContainer,
			llBalance;
	private LinearLayout llObjectContainerLeft, llObjectContainerRight,
			llPlankContainer, llCheckContainer, llXContainer, llBtnContainer;
	private RelativeLayout rlContainer;
	private Utils utils;
	/**
	 * Start spots, as left and top margins in flContainer, for each tile tag; they stay null until
	 * LoadObjectTask fills them, and both spawned copies and tiles dropped off the planks are
	 * placed at these spots.
	 */
	private int[] num0InitLocation, num1InitLocation, num2InitLocation,
			num3InitLocation, num4InitLocation, num5InitLocation,
			num6InitLocation, num7InitLocation, num8InitLocation,
			num9InitLocation, num10InitLocation, pawnInitLocation,
			pawn1InitLocation;
	/**
	 * The ivNum*, ivChessIconX and ivChessIconX1 views are the tray pictures that get hidden,
	 * while the ivNo* and ivPawn views are the draggable tiles placed over them with the same
	 * margins.
	 */
	private ImageView ivNum0, ivNum1, ivNum2, ivNum3, ivNum4, ivNum5, ivNum6,
			ivNum7, ivNum8, ivNum9, ivNum10, ivPawn, ivPawn1, ivNo0, ivNo1,
			ivNo2, ivNo3, ivNo4, ivNo5, ivNo6, ivNo7, ivNo8, ivNo9, ivNo10;

	/**
	 * Both are written by ACTION_MOVE and read at ACTION_UP: IS_DRAGGED tells a drag from a tap,
	 * and IS_MOVABLE is false when a plank tile has moved only within its small touch window.
	 */
	private boolean IS_MOVABLE = false, IS_DRAGGED = false;
	/**
	 * The sums and counts are shared between the animation listeners and checkAnswer; selectedX is
	 * the position chosen in spXValue, and getObjectValue uses it as the value of every pawn tile.
	 */
	int leftSum = 0, rightSum = 0, leftCount = 0, rightCount = 0, selectedX = 0;

	/**
	 * Number of the current exercise; it defaults to 1 and is replaced by the intent extra when
	 * one is sent.
	 */
	private int exerciseIndex = 1;
	private long lessonId = 0;
	private String practiseName = "";

	/**
	 * Sizes scaled from a 480-pixel-high baseline in onCreate; with a 960-pixel-high display,
	 * scaleObject is 30, cubeMargin is 12, and scalePopUpHeight is 90, or 120 on XLARGE screens.
	 */
	float deviceHeight = 0, deviceWidth = 0, scalePopUpHeight = 0,
			scaleObject = 0, cubeMargin = 0;
	private final long FINAL_EXERCISE_FINISH_CODE = -101;

	LessonData lessonData = new LessonData();
	private ExampleData exampleData = new ExampleData();
	/**
	 * Rows of the current lesson's practices or exercises; getCurrentExample picks the shown one
	 * by name.
	 */
	ArrayList<ExampleData> exampleList = new ArrayList<ExampleData>();
	/**
	 * Tiles currently on each plank. Membership is tested by view id, and both lists are sorted by
	 * left margin before an auto-check so the count runs from left to right.
	 */
	ArrayList<ImageView> leftPlankList = new ArrayList<ImageView>();
	ArrayList<ImageView> rightPlankList = new ArrayList<ImageView>();
	/**
	 * draggableObjectList, objectCordList and staticObjectList are parallel by index: 0 is the
	 * first pawn, 1 the second pawn, and 2 to 12 the numbers 0 to 10.
	 */
	ArrayList<ImageView> draggableObjectList = new ArrayList<ImageView>();
	ArrayList<FrameLayout.LayoutParams> objectCordList = new ArrayList<FrameLayout.LayoutParams>();
	ArrayList<ImageView> staticObjectList = new ArrayList<ImageView>();

	/**
	 * Chooses which store link the rating prompt opens.
	 */
	private boolean isAmazon = false;
	private ProgressDialog loadingDialog;
	/**
	 * Id for the next spawned tile copy, counted up from 0; plank checks compare ids, so each copy
	 * gets its own.
	 */
	private int btnId = 0;
	private LinearLayout btnRestartLesson, btnClearBoard, btnNext;
	/**
	 * For each tag, true while the tray has a tile of that kind waiting at its start spot; it is
	 * set false when that tile is taken off and true again once a replacement is spawned.
	 */
	private HashMap<String, Boolean> statusMap = new HashMap<String, Boolean>();
	/**
	 * Display size in pixels; ACTION_MOVE uses it as the right and bottom limits for a dragged
	 * tile.
	 */
	private int widthPix = 0, heightPix = 0;
	/**
	 * Reused buffer for getLocationOnScreen during touch handling.
	 */
	int[] offset = new int[2];

	/**
	 * Solved exercise ids, refilled from the database on each isAllExercisesSolved call.
	 */
	private ArrayList<Integer> solvedExerciseList = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touch_exercise);
		common = Common.getInstance();

		// initObjects must run first, because the two list builders below read the views it finds,
		// and loadDraggableObjectList also resets statusMap.
		initObjects();
		loadDraggableObjectList();
		loadStaticObjectList();

		// The raw display height feeds the proportional scales below; the metrics pixel size is
		// kept apart for drag limits.
		final Display display = this.getWindowManager().getDefaultDisplay();
		deviceHeight = display.getHeight();
		deviceWidth = display.getWidth();
		
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		widthPix = metrics.widthPixels;
		heightPix = metrics.heightPixels;
		
		Log.e("log_tag", "w/h: "+widthPix+" "+heightPix);

		// A taller pop-up offset on XLARGE screens: 60/480 of the height, against 45/480
		// elsewhere.
		if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.XLARGE)
			scalePopUpHeight = ((deviceHeight * 60) / 480);
		else
			scalePopUpHeight = ((deviceHeight * 45) / 480);

		// SMALL screens lift a plank tile by 10/480 of the height, other sizes by 15/480.
		if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.SMALL)
			scaleObject = ((deviceHeight * 10) / 480);
		else
			scaleObject = ((deviceHeight * 15) / 480);

		// cubeMargin is 6/480 of the height for every screen size, for example 6 pixels on a
		// 480-pixel display.
		if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.LARGE
				|| GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.XLARGE)
			cubeMargin = (deviceHeight * 6) / 480;
		else
			cubeMargin = (deviceHeight * 6) / 480;

		// Without extras lessonId stays 0, and initView then skips the database and shows default
		// data.
		Bundle data = getIntent().getExtras();

		if (data != null) {
			lessonId = data.getLong("lessonId");
			practiseName = data.getString("practiseName");
			exerciseIndex = data.getInt("exerciseIndex");
		}

		// initView needs the views bound above and clears the board at its end.
		initView();
	}

	/**
	 * Finds every view, tags the tiles, sets up the three spinners with a shared placeholder
	 * adapter, and routes all button clicks through viewClickListener.
	 */
	private void initObjects() {
		utils = new Utils(this);
		tvLessonNo = findViewById(R.id.tvLessonNo);
		tvEquation = findViewById(R.id.tvEquation);
		tvExampleNo = findViewById(R.id.tvExampleNo);
		tvPopUp = findViewById(R.id.tvPopUp);
		btnNext = findViewById(R.id.btnNext);
		tvAutoCheckXVal1 = findViewById(R.id.tvAutoCheckXVal1);
		tvAutoCheckStatus = findViewById(R.id.tvAutoCheckStatus);
		tvAutoCheckXVal2 = findViewById(R.id.tvAutoCheckXVal2);
		ivChessIconX = findViewById(R.id.ivChessIconX);
		ivChessIconX1 = findViewById(R.id.ivChessIconX1);
		tvAutoCheck = findViewById(R.id.tvAutoCheck);
		ivCheckEqualStatus = findViewById(R.id.ivCheckEqualStatus);
		llXContainer = findViewById(R.id.llXContainer);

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

		ivPawn = findViewById(R.id.ivPawn);
		ivPawn1 = findViewById(R.id.ivPawn1);

		ivNo0 = findViewById(R.id.ivNo0);
		ivNo1 = findViewById(R.id.ivNo1);
		ivNo2 = findViewById(R.id.ivNo2);
		ivNo3 = findViewById(R.id.ivNo3);
		ivNo4 = findViewById(R.id.ivNo4);
		ivNo5 = findViewById(R.id.ivNo5);
		ivNo6 = findViewById(R.id.ivNo6);
		ivNo7 = findViewById(R.id.ivNo7);
		ivNo8 = findViewById(R.id.ivNo8);
		ivNo9 = findViewById(R.id.ivNo9);
		ivNo10 = findViewById(R.id.ivNo10);

		// Tags must be set before anything else reads them; they drive tile values, drawable
		// names, start spots and statusMap keys.
		setObjectTags();

		flContainer = findViewById(R.id.flContainer);
		llObjectContainerLeft = findViewById(R.id.llObjectContainerLeft);
		llObjectContainerRight = findViewById(R.id.llObjectContainerRight);
		llPlankContainer = findViewById(R.id.llPlankContainer);
		llCheckContainer = findViewById(R.id.llCheckContainer);
		llBtnContainer = findViewById(R.id.llBtnContainer);
		rlContainer = findViewById(R.id.rlContainer);
		rlSubContainer = findViewById(R.id.rlSubContainer);
		llBalance = findViewById(R.id.llBalance);

		spXValue = findViewById(R.id.spXValue);
		spCheckXVal1 = findViewById(R.id.spCheckXVal1);
		spCheckXVal2 = findViewById(R.id.spCheckXVal2);
		btnRestartLesson = findViewById(R.id.btnRestartLesson);
		btnClearBoard = findViewById(R.id.btnClearBoard);

		MyButton btnMenu = findViewById(R.id.btnMenu);
		MyButton btnHelp = findViewById(R.id.btnHelp);
		LinearLayout btnBack = findViewById(R.id.btnBack);

		// Next stays hidden until setNextButtonVisibility or a correct answer reveals it.
		btnNext.setVisibility(View.INVISIBLE);

		// set the adapters for the 3 spinners with no default value
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.values,
						R.layout.custom_spinner);
		adapter.setDropDownViewResource(R.layout.custom_spinner_row);
		// Wraps the value list so position 0 shows a "no value" row; checkAnswer and the spinner
		// listener treat position 0 as nothing chosen.
		NoValueAdapter valueAdapter = new NoValueAdapter(adapter,
				R.layout.no_value_selected_spinner, this);
		// Each setAdapter call has its own try block, so a failure on one spinner still lets the
		// others get the adapter.
		try {
			spXValue.setAdapter(valueAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			spCheckXVal1.setAdapter(valueAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			spCheckXVal2.setAdapter(valueAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		spXValue.setOnItemSelectedListener(valueSpinnerListener);
		spCheckXVal1.setOnItemSelectedListener(valueSpinnerListener);
		spCheckXVal2.setOnItemSelectedListener(valueSpinnerListener);

		this.spCheckXVal2.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// this is where you set the first visible item of spinner2
					// using the selected index of spinner1
					spCheckXVal2
							.setFirstVisibleItem(spCheckXVal1
									.getSelectedItemPosition());
					break;
				}
				// Returning false lets the spinner still handle the touch and open its dropdown.
				return false;
			}
		});

		// Consumes every touch on the x spinner while auto-check runs, so its dropdown cannot
		// open, and shows the toast only once per tap, on ACTION_UP.
		spXValue.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!IS_AUTO_CHECK_COMPLETE) {
					if (event.getAction() == MotionEvent.ACTION_UP)
						Toast.makeText(
								TouchPracticeActivity.this,
								"You cannot change the value of X while auto-check is in progress.",
								Toast.LENGTH_SHORT).show();
					return true;
				}
				return false;
			}
		});

		tvAutoCheck.setOnClickListener(viewClickListener);
		btnRestartLesson.setOnClickListener(viewClickListener);

		btnClearBoard.setOnClickListener(viewClickListener);
		btnClearBoard.setVisibility(View.VISIBLE);

		btnNext.setOnClickListener(viewClickListener);

		btnBack.setOnClickListener(viewClickListener);
		btnHelp.setOnClickListener(viewClickListener);
		btnMenu.setOnClickListener(viewClickListener);

		// Shown by backPressed and nextPressed while the next screen starts, and dismissed in
		// onDestroy.
		loadingDialog = new ProgressDialog(this);

	}

	/**
	 * View positions are only final once the window is laid out and focused, so the tray spots are
	 * captured here instead of in onCreate.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!IS_INIT_DONE) {
			new LoadObjectTask().execute();
			IS_INIT_DONE = true;
		}
	}

	/**
	 * Returns whether a tile overlaps the drop area of a plank container. The area starts one tile
	 * width in from the container's left edge at its top, reaches right to that edge plus the
	 * container width minus twice the tile width, and reaches down to the container height minus
	 * the tile height. For example, a container at x 100 and 400 wide with a 50-wide tile gives an
	 * area from 150 to 450; Rect.intersects needs a real overlap, so just touching an edge does
	 * not count.
	 */
	private boolean isViewContains(View viewGroup, View view) {
		int[] groupLocation = new int[2];
		viewGroup.getLocationOnScreen(groupLocation);
		int[] viewLocation = new int[2];
		view.getLocationOnScreen(viewLocation);

		// drop area: the container, shifted and shrunk by the object's size
		Rect dropArea;
		if (viewGroup == llObjectContainerLeft)
			dropArea = new Rect(groupLocation[0] + view.getWidth(), groupLocation[1],
					groupLocation[0] + view.getWidth(), groupLocation[1]);
		else
			dropArea = new Rect(groupLocation[0] + view.getWidth(), groupLocation[1],
					groupLocation[0] + view.getWidth(), groupLocation[1]);
		if (view.getTag().equals("chess_btn") && view.getTag().equals("chess_btn1"))
			dropArea.right = dropArea.right + viewGroup.getWidth() - view.getWidth()
					- view.getWidth() / 2;
		else
		{
			if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.LARGE
					|| GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.XLARGE)
				dropArea.right = dropArea.right + viewGroup.getWidth()
						- view.getWidth() * 2;
			else
				dropArea.right = dropArea.right + viewGroup.getWidth()
						- view.getWidth() * 2;
		}
		dropArea.bottom = dropArea.bottom + viewGroup.getHeight() - view.getHeight();

		Rect viewArea = new Rect(viewLocation[0], viewLocation[1], viewLocation[0]
				+ view.getWidth(), viewLocation[1] + view.getHeight());
		if (Rect.intersects(dropArea, viewArea)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * One listener serves every tile, both the layout tiles and the spawned copies; the fields
	 * keep the size and the touch window from ACTION_DOWN for the rest of the gesture.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		int objectHeight;
		int objectWidth;
		float minX = 0, minY = 0, maxX = 0, maxY = 0, touchX = 0, touchY = 0;

		public boolean onTouch(View view, MotionEvent event) {
			float padding3dp = getApplicationContext().getResources()
					.getDimension(R.dimen.scale_3dp);
			float padding5dp = getApplicationContext().getResources()
					.getDimension(R.dimen.scale_5dp);

			// Start spot of this tile's kind, used to animate it back when it is dropped outside
			// both planks.
			int[] point = getInitLocationOfView(view);

			switch (event.getActionMasked()) {

			case MotionEvent.ACTION_DOWN:

				IS_DRAGGED = false;
				if (checkIfLeftPlankContainsObject(view)
						|| checkIfRightPlankContainsObject(view)) {

					// For a tile already on a plank, records where the finger is in margin terms
					// and a box of 3dp around it, so that ACTION_MOVE can tell a small wobble from
					// a real drag.
					view.getLocationOnScreen(offset);
					float originX = offset[0] - view.getLeft() + padding5dp
							+ objectWidth / 2;
					float originY = offset[1] - view.getTop() + padding5dp
							+ objectHeight / 2;
					float marginX = (event.getRawX() - originX);
					float marginY = (event.getRawY() - originY);

					touchX = marginX;
					touchY = marginY;
					minX = touchX - padding3dp;
					minY = touchY - padding3dp;
					maxX = touchX + padding3dp;
					maxY = touchY + padding3dp;
				}
				objectHeight = view.getHeight();
				objectWidth = view.getWidth();
				break;

			case MotionEvent.ACTION_MOVE:
				IS_DRAGGED = true;

				float maxLeft, maxTop;

				view.getLocationOnScreen(offset);
				// Turns the raw finger position into a left margin: the screen x minus the view's
				// left gives its parent's screen x, and 5dp plus half the width are then taken
				// off. With the parent at 0, the finger at 300, 5dp of 10 pixels and a 60-pixel
				// tile, marginX is 260.
				float originX = offset[0] - view.getLeft() + padding5dp
						+ objectWidth / 2;
				float originY = offset[1] - view.getTop() + padding5dp
						+ objectHeight / 2;
				float marginX = (event.getRawX() - originX);
				float marginY = (event.getRawY() - originY);

				// A plank tile stays put while the finger is within 3dp sideways of where it went
				// down and not more than 3dp above it.
				if ((checkIfLeftPlankContainsObject(view)
						|| checkIfRightPlankContainsObject(view))
						&& (marginX > minX && marginX < maxX) && marginY > minY) {

					IS_MOVABLE = false;
				} else {
					IS_MOVABLE = true;
					// Only the right and bottom edges are limited: for a 60-pixel tile with 5dp of
					// 10 pixels on a 1080-pixel screen, the left margin is capped at 1080 - 100 =
					// 980.
					maxLeft = widthPix - (objectWidth + padding5dp + objectWidth / 2);
					maxTop = heightPix - (padding5dp + objectHeight + objectHeight / 2);

					FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) view
							.getLayoutParams());
					// Top gravity makes topMargin count from the container's top edge.
					params.gravity = Gravity.TOP;

					if (marginX > maxLeft)
						params.leftMargin = (int) maxLeft;
					else
						params.leftMargin = (int) marginX;

					if (marginY > maxTop)
						params.topMargin = (int) maxTop;
					else
						params.topMargin = (int) marginY;

					view.setLayoutParams(params);
				}
				break;

			case MotionEvent.ACTION_UP:
				// IS_DRAGGED is set only by ACTION_MOVE. A plain tap with no movement therefore
				// leaves the board and the lists unchanged.
				if (!IS_DRAGGED)
					break;

				final FrameLayout.LayoutParams leftFrameParams = (FrameLayout.LayoutParams) view
						.getLayoutParams();
				
				// Bottom of the left object container in container coordinates, summed from the
				// nested tops; it is also used as the resting line on the right plank. With tops
				// of 100, 200 and 20 and a height of 80 it is 400, and a 60-pixel tile with
				// scaleObject 30 and cubeMargin 12 then gets a top margin of 322.
				float fBalanceBottom = rlContainer.getTop()
						+ llPlankContainer.getTop()
						+ llObjectContainerLeft.getTop()
						+ llObjectContainerLeft.getHeight();
				float topMargin = fBalanceBottom - objectHeight;

				// On LARGE, XLARGE and SMALL screens every tile is lifted by scaleObject and
				// lowered by cubeMargin; on other sizes pawns skip the cubeMargin and so sit that
				// many pixels higher than numbers.
				if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.LARGE
						|| GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.XLARGE) {
					if (view.getTag().equals("chess_btn") || view.getTag().equals("chess_btn1"))
						topMargin = fBalanceBottom - objectHeight
								- scaleObject + cubeMargin;
					else
						topMargin = fBalanceBottom - objectHeight
								- scaleObject + cubeMargin;
				} else if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.SMALL) {
					if (view.getTag().equals("chess_btn") || view.getTag().equals("chess_btn1"))
						topMargin = fBalanceBottom - objectHeight
								- scaleObject + cubeMargin;
					else
						topMargin = fBalanceBottom - objectHeight
								- scaleObject + cubeMargin;
				} else {
					if (view.getTag().equals("chess_btn") || view.getTag().equals("chess_btn1"))
						topMargin = fBalanceBottom - objectHeight
								- scaleObject;
					else
						topMargin = fBalanceBottom - objectHeight
								- scaleObject + cubeMargin;
				}

				final int intTopMargin = (int) topMargin;

				// an object on a plank that was not dragged away stays on the plank
				if (!IS_MOVABLE && (leftPlankList.contains(view) || rightPlankList.contains(view)))
				{
					leftFrameParams.topMargin = intTopMargin;
					setCustomLayoutParams(view, leftFrameParams);
				}
				else
				{
					// Places the tile from the release point with the same sums as ACTION_MOVE;
					// the half-height is taken off separately here.
					int[] locationV = new int[2];
					view.getLocationOnScreen(locationV);
					
					float dropOriginX = locationV[0] - view.getLeft() + padding5dp
							+ objectWidth / 2;
					float dropOriginY = locationV[1] - view.getTop() + padding5dp;
					int rawX = (int) event.getRawX();
					int rawY = (int) event.getRawY();
					
					FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) view
							.getLayoutParams());
					
					// These margins are written into the existing params object without a layout
					// pass; the containment checks below read the tile's screen position as it was
					// last laid out.
					params.topMargin = (int) (rawY - dropOriginY - objectHeight / 2);
					params.leftMargin = (int) (rawX - dropOriginX);
					
					// if object is out of container then set the positions to initial position
					if (!isViewContains(llObjectContainerLeft, view)
							&& !isViewContains(llObjectContainerRight, view)) {
							
							// Slides the tile back to its start spot, offset by 5dp on each side.
							// When the slide ends the tile is removed: a plank tile leaves its
							// list, and a tray tile is replaced by a fresh copy at the same spot.
							ViewPropertyAnimator
							.animate(view)
							.x(point[0] + padding5dp)
							.y(point[1] + padding5dp)
							.setListener(new Animator.AnimatorListener() {
								public void onAnimationStart(
										final Animator animator) {
								}

								public void onAnimationRepeat(
										final Animator animator) {
								}

								public void onAnimationEnd(
										final Animator animator) {
									flContainer.removeView(view);
									setObjectStatus(view, false);
									// remove from plank places, if needed
									if (isFromPlank(view)) {
										if (checkIfLeftPlankContainsObject(view))
											leftPlankList.remove(view);
										if (checkIfRightPlankContainsObject(view))
											rightPlankList.remove(view);
									} else {
										if (!getObjectStatus(view)) {
											addNewView(view);
											setObjectStatus(view, true);
										}
									}

								}

								public void onAnimationCancel(
										final Animator animator) {
									return;
								}
							});
							// Returns early so the plank-list updates below do not run; the
							// animation's end handler does the bookkeeping.
							return true;
					}
					// an object taken from the drawer leaves its slot empty until a new one is added
					if (!isFromPlank(view) && getObjectStatus(view))
						setObjectStatus(view, false);
					//if finally dropped in left container
					if (isViewContains(llObjectContainerLeft, view)) {
							// A tile already on this plank is only moved within it; a tile newly
							// arriving from the tray also spawns its replacement.
							if (!leftPlankList.contains(view)) {
								leftPlankList.add((ImageView) view);
								if (!getObjectStatus(view)) {
									addNewView(view);
									setObjectStatus(view, true);
								}
							}

							// Snaps the tile down to the plank line and keeps the horizontal
							// margin from the drop.
							leftFrameParams.topMargin = intTopMargin;
							setCustomLayoutParams(view, leftFrameParams);
							// Remove view from right if it is there already
							if (checkIfRightPlankContainsObject(view))
								rightPlankList.remove(view);
						}
					//if finally dropped in right container
					if (isViewContains(llObjectContainerRight, view)) {
							if (!rightPlankList.contains(view)) {
								rightPlankList.add((ImageView) view);
								if (!getObjectStatus(view)) {
									addNewView(view);
									setObjectStatus(view, true);
								}
							}

							leftFrameParams.topMargin = intTopMargin;
							setCustomLayoutParams(view, leftFrameParams);
							// Remove view from left if it is there already
							if (checkIfLeftPlankContainsObject(view))
								leftPlankList.remove(view);
						}
				}

				break;
			}
			// Returning true keeps the MOVE and UP events of the gesture coming to this listener.
			return true;
		}
	};

	/**
	 * Compares by view id, not by reference, and gives false for an empty list.
	 */
	private boolean checkIfLeftPlankContainsObject(View view) {
		boolean isContains = false;
		for (int index = 0; index < leftPlankList.size(); index++) {
			if (view.getId() == leftPlankList.get(index).getId()) {
				isContains = true;
				break;
			}
		}
		return isContains;
	}

	private boolean checkIfRightPlankContainsObject(View view) {
		boolean isContains = false;
		for (int index = 0; index < rightPlankList.size(); index++) {
			if (view.getId() == rightPlankList.get(index).getId()) {
				isContains = true;
				break;
			}
		}
		return isContains;
	}

	/**
	 * Spawns a fresh tray tile of the same kind at its start spot, with the same tag and listener
	 * and a new id taken from btnId.
	 */
	private void addNewView(View view) {
		ImageView ivObject = new ImageView(this);
		ivObject.setLayoutParams(getInitParams(view));
		ivObject.setOnTouchListener(onTouchListener);
		ivObject.setImageResource(getDrawableIdFromImageView(view));
		ivObject.setTag(view.getTag().toString());
		ivObject.setId(btnId);

		flContainer.addView(ivObject);
		btnId++;

	}

	/**
	 * Builds the drawable name from the tag plus a suffix for the screen size: "num_3" becomes
	 * "num_3_tab" on LARGE and stays "num_3" on a normal screen. getIdentifier returns 0 when no
	 * drawable has that name.
	 */
	private int getDrawableIdFromImageView(View view) {
		String objectName = view.getTag().toString();
		if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.XLARGE)
			objectName = objectName + "_tab_large";
		else if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.LARGE)
			objectName = objectName + "_tab";
		else if (GlobalHandsOnEquations.screenSize_ == SCREENS_SIZE.SMALL)
			objectName = objectName + "_small";
		return getResources().getIdentifier(objectName, "drawable",
				getPackageName());
	}

	/**
	 * Needs LoadObjectTask to have filled the start-spot arrays; an unknown tag leaves both
	 * margins at 0.
	 */
	private FrameLayout.LayoutParams getInitParams(View view) {

		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP);
		String tag = view.getTag().toString();
		switch (tag) {
		case "chess_btn":
			layoutParam.leftMargin = pawnInitLocation[0];
			layoutParam.topMargin = pawnInitLocation[1];
			break;
		case "chess_btn1":
			layoutParam.leftMargin = pawn1InitLocation[0];
			layoutParam.topMargin = pawn1InitLocation[1];
			break;
		case "num_0":
			layoutParam.leftMargin = num0InitLocation[0];
			layoutParam.topMargin = num0InitLocation[1];
			break;
		case "num_1":
			layoutParam.leftMargin = num1InitLocation[0];
			layoutParam.topMargin = num1InitLocation[1];
			break;
		case "num_2":
			layoutParam.leftMargin = num2InitLocation[0];
			layoutParam.topMargin = num2InitLocation[1];
			break;
		case "num_3":
			layoutParam.leftMargin = num3InitLocation[0];
			layoutParam.topMargin = num3InitLocation[1];
			break;
		case "num_4":
			layoutParam.leftMargin = num4InitLocation[0];
			layoutParam.topMargin = num4InitLocation[1];
			break;
		case "num_5":
			layoutParam.leftMargin = num5InitLocation[0];
			layoutParam.topMargin = num5InitLocation[1];
			break;
		case "num_6":
			layoutParam.leftMargin = num6InitLocation[0];
			layoutParam.topMargin = num6InitLocation[1];
			break;
		case "num_7":
			layoutParam.leftMargin = num7InitLocation[0];
			layoutParam.topMargin = num7InitLocation[1];
			break;
		case "num_8":
			layoutParam.leftMargin = num8InitLocation[0];
			layoutParam.topMargin = num8InitLocation[1];
			break;
		case "num_9":
			layoutParam.leftMargin = num9InitLocation[0];
			layoutParam.topMargin = num9InitLocation[1];
			break;
		case "num_10":
			layoutParam.leftMargin = num10InitLocation[0];
			layoutParam.topMargin = num10InitLocation[1];
			break;
		default:
			break;
		}
		return layoutParam;
	}

	/**
	 * Adds the first pawn's params and then the second's, matching indexes 0 and 1 of
	 * draggableObjectList.
	 */
	private void initPawn() {
		FrameLayout.LayoutParams layoutParam = getDraggablePawnParams(ivChessIconX);
		layoutParam.gravity = Gravity.TOP;

		FrameLayout.LayoutParams layoutParam1 = getDraggablePawnParams(ivChessIconX1);
		layoutParam1.gravity = Gravity.TOP;
		
		
		pawn1InitLocation = new int[] { layoutParam1.leftMargin,
				layoutParam1.topMargin };

		pawnInitLocation = new int[] { layoutParam.leftMargin,
				layoutParam.topMargin };
		
		objectCordList.add(layoutParam);
		objectCordList.add(layoutParam1);
	}

	/**
	 * Each initNum method records the tray picture's spot and appends it to objectCordList; the
	 * call order in doInBackground fixes the list index.
	 */
	private void initNum0() {
		FrameLayout.LayoutParams layoutParam = getDraggableObjectParams(ivNum0);
		num0InitLocation = new int[] { layoutParam.leftMargin,
				layoutParam.topMargin };
		objectCordList.add(layoutParam);
	}

	private void initNum1() {
		FrameLayout.LayoutParams layoutParam = getDraggableObjectParams(ivNum1);
		num1InitLocation = new int[] { layoutParam.leftMargin,
				layoutParam.topMargin };
		objectCordList.add(layoutParam);
	}

	private void initNum2() {
		FrameLayout.LayoutParams layoutParam = getDraggableObjectParams(ivNum2);
		num2InitLocation = new int[] { layoutParam.leftMargin,
				layoutParam.topMargin };
		objectCordList.add(layoutParam);
	}

	private void initNum3() {
		FrameLayout.LayoutParams layoutParam = getDraggableObjectParams(ivNum3);
		num3InitLocation = new int[] { layoutParam.leftMargin,
				layoutParam.topMargin };
		objectCordList.add(layoutParam);
	}

	private void initNum4() {
		FrameLayout.LayoutParams layoutParam = getDraggableObjectParams(ivNum4);
		num4InitLocation = new int[] { layoutParam.leftMargin,
				layoutParam.topMargin };
		objectCordList.add(layoutParam);
	}

	private void initNum5() {
		FrameLayout.LayoutParams layoutParam = getDraggableObjectParams(ivNum5);
		num5InitLocation = new int[] { layoutParam.leftMargin,
				layoutParam.topMargin };
		objectCordList.add(layoutParam);
	}

	private void initNum6() {
		FrameLayout.LayoutParams layoutParam = getDraggableObjectParams(ivNum6);
		num6InitLocation = new int[] { layoutParam.leftMargin,
				layoutParam.topMargin };
		objectCordList.add(layoutParam);
	}

	private void initNum7() {
		FrameLayout.LayoutParams layoutParam = getDraggableObjectParams(ivNum7);
		num7InitLocation = new int[] { layoutParam.leftMargin,
				layoutParam.topMargin };
		objectCordList.add(layoutParam);
	}

	private void initNum8() {
		FrameLayout.LayoutParams layoutParam = getDraggableObjectParams(ivNum8);
		num8InitLocation = new int[] { layoutParam.leftMargin,
				layoutParam.topMargin };
		objectCordList.add(layoutParam);
	}

	private void initNum9() {
		FrameLayout.LayoutParams layoutParam = getDraggableObjectParams(ivNum9);
		num9InitLocation = new int[] { layoutParam.leftMargin,
				layoutParam.topMargin };
		objectCordList.add(layoutParam);
	}

	private void initNum10() {
		FrameLayout.LayoutParams layoutParam = getDraggableObjectParams(ivNum10);
		num10InitLocation = new int[] { layoutParam.leftMargin,
				layoutParam.topMargin };
		objectCordList.add(layoutParam);
	}
	
	/**
	 * Puts each draggable tile on top of its tray picture by index, hides the picture and attaches
	 * the drag listener; objectCordList must hold at least as many entries as draggableObjectList.
	 */
	private void setDraggableObjectsOnScreen() {
		for(int i=0;i<draggableObjectList.size(); i++)
		{
			FrameLayout.LayoutParams params = objectCordList.get(i);
			draggableObjectList.get(i).setLayoutParams(params);
			draggableObjectList.get(i).setVisibility(View.VISIBLE);
			staticObjectList.get(i).setVisibility(View.INVISIBLE);
			draggableObjectList.get(i).setOnTouchListener(onTouchListener);
		}
	}

	/**
	 * Returns a copy of the stored start spot, so callers cannot change it; an unknown tag gives
	 * {0, 0}.
	 */
	private int[] getInitLocationOfView(View view) {
		int[] point = new int[2];
		String tag = view.getTag().toString();
		switch (tag) {
		case "chess_btn":
			point = pawnInitLocation.clone();
			break;
		case "chess_btn1":
			point = pawn1InitLocation.clone();
			break;
		case "num_0":
			point = num0InitLocation.clone();
			break;
		case "num_1":
			point = num1InitLocation.clone();
			break;
		case "num_2":
			point = num2InitLocation.clone();
			break;
		case "num_3":
			point = num3InitLocation.clone();
			break;
		case "num_4":
			point = num4InitLocation.clone();
			break;
		case "num_5":
			point = num5InitLocation.clone();
			break;
		case "num_6":
			point = num6InitLocation.clone();
			break;
		case "num_7":
			point = num7InitLocation.clone();
			break;
		case "num_8":
			point = num8InitLocation.clone();
			break;
		case "num_9":
			point = num9InitLocation.clone();
			break;
		case "num_10":
			point = num10InitLocation.clone();
			break;
		default:
			break;
		}
		return point;
	}

	private View.OnClickListener viewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int rid = v.getId();
			if (rid == R.id.tvAutoCheck) {

				// Auto-check needs a chosen x and at least one tile on each plank, since AutoCheck
				// and the left listener read index 0 of both lists.
				if (selectedX == -1)
					return;
				if (leftPlankList.size() <= 0
						|| rightPlankList.size() <= 0)
					return;
				AutoCheck();

			} else if (rid == R.id.btnHelp) {
				// Opens the help video for this lesson.
				Intent i = new Intent(TouchPracticeActivity.this,
						VideoDialogActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("lessonId", lessonId);
				startActivity(i);

			} else if (rid == R.id.btnBack) {
				backPressed();
			} else if (rid == R.id.btnMenu) {
				finish();
			} else if (rid == R.id.btnNext) {
				nextPressed();
			} else if (rid == R.id.btnRestartLesson) {
				if (!IS_AUTO_CHECK_COMPLETE)
					Toast.makeText(
							TouchPracticeActivity.this,
							"You cannot restart the lesson while auto-check is in progress.",
							Toast.LENGTH_SHORT).show();
				else
					resetExercise();

			} else if (rid == R.id.btnClearBoard) {
				if (!IS_AUTO_CHECK_COMPLETE)
					Toast.makeText(
							TouchPracticeActivity.this,
							"You cannot clear the board while auto-check is in progress.",
							Toast.LENGTH_SHORT).show();
				else
					clearBoard();
			}
		}
	};

	/**
	 * Reacts to all three spinners; each change re-runs checkAnswer, which returns early while any
	 * of them is still at position 0.
	 */
	private AdapterView.OnItemSelectedListener valueSpinnerListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			int rid = parent.getId();
			if (rid == R.id.spXValue) {
				// Runs before the check spinners are reset and before selectedX is updated, so it
				// still sees the previous selection; setting the check spinners back to 0 then
				// forces the user to choose them again.
				checkAnswer();
				spCheckXVal1.setSelection(0);
				spCheckXVal2.setSelection(0);
				selectedX = position;
				// Position 0 is the placeholder, so the check row and the auto-check button are
				// hidden until a real x is chosen.
				if (position == 0) {
					setAutoCheckVisibility(View.INVISIBLE);
					tvAutoCheck.setVisibility(View.INVISIBLE);
					llCheckContainer.setVisibility(View.INVISIBLE);
				} else {
					llCheckContainer.setVisibility(View.VISIBLE);
					((LinearLayout.LayoutParams) llCheckContainer
							.getLayoutParams()).height = llXContainer.getHeight();
					tvAutoCheck.setVisibility(View.VISIBLE);
				}
			} else if (rid == R.id.spCheckXVal1) {
				checkAnswer();
			} else if (rid == R.id.spCheckXVal2) {
				checkAnswer();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Chained listener for the left plank: each tile's zoom end starts the next tile, adds its
	 * value and shows the running total above it. Tiles worth 2, x = 3 and 1 show 2, 5 and then 6;
	 * after the last one the left total is shown and the same chain starts on the right plank.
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

			leftCount = leftCount + 1;
			if (leftCount < leftPlankList.size()) {
				Animation anim = AnimationUtils.loadAnimation(
						TouchPracticeActivity.this, R.anim.zoom);
				addAnimationToImage(leftPlankList.get(leftCount), anim);
				anim.setAnimationListener(this);

				leftSum = leftSum + getObjectValue(leftPlankList.get(leftCount));
				tvPopUp.setLayoutParams(getPopUpParams(leftPlankList, leftCount));
				tvPopUp.setText(String.valueOf(leftSum));
				tvPopUp.setVisibility(View.VISIBLE);
			} else {
				tvAutoCheckXVal1.setVisibility(View.VISIBLE);
				tvAutoCheckXVal1.setText(String.valueOf(leftSum));
				rightCount = 0;
				rightSum = 0;
				Animation anim = AnimationUtils.loadAnimation(
						TouchPracticeActivity.this, R.anim.zoom);
				addAnimationToImage(rightPlankList.get(rightCount), anim);
				anim.setAnimationListener(rightAnimListener);

				rightSum = getObjectValue(rightPlankList
						.get(rightCount));
				tvPopUp.setLayoutParams(getPopUpParams(rightPlankList,
						rightCount));
				tvPopUp.setText(String.valueOf(rightSum));
				tvPopUp.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * The right-plank chain works the same way; after the last tile it shows the total, hides the
	 * pop-up, and zooms "=" or the not-equal sign depending on whether the two sums match.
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

			rightCount = rightCount + 1;
			if (rightCount < rightPlankList.size()) {
				Animation anim = AnimationUtils.loadAnimation(
						TouchPracticeActivity.this, R.anim.zoom);
				addAnimationToImage(rightPlankList.get(rightCount), anim);
				anim.setAnimationListener(this);

				rightSum = rightSum + getObjectValue(rightPlankList.get(rightCount));
				tvPopUp.setLayoutParams(getPopUpParams(rightPlankList,
						rightCount));
				tvPopUp.setText(String.valueOf(rightSum));
				tvPopUp.setVisibility(View.VISIBLE);
			} else {
				tvAutoCheckXVal2.setVisibility(View.VISIBLE);
				tvAutoCheckXVal2.setText(String.valueOf(rightSum));
				tvPopUp.setVisibility(View.INVISIBLE);

				Animation anim = AnimationUtils.loadAnimation(
						TouchPracticeActivity.this, R.anim.zoom);
				anim.setAnimationListener(finalAnimationCompleteListener);
				if (leftSum == rightSum) {
					tvAutoCheckStatus.setText("=");
					tvAutoCheckStatus.setVisibility(View.VISIBLE);
					tvAutoCheckStatus.startAnimation(anim);

					flContainer.setEnabled(true);
				} else {
					tvAutoCheckStatus.setText(getString(R.string.not_equal));
					tvAutoCheckStatus.setVisibility(View.VISIBLE);
					// On a mismatch the status zoom starts 100 ms later.
					anim.setStartOffset(100);
					tvAutoCheckStatus.startAnimation(anim);
				}
			}
		}
	};

	/**
	 * Runs when the status zoom ends; it ends the auto-check and lets the x spinner be used again.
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
	 * Starts the tile-by-tile count, and does nothing while one is already running. It sorts both
	 * planks, seeds leftSum with the first left tile's value, and leaves the rest to
	 * leftAnimListener.
	 */
	private void AutoCheck() {

		if (IS_AUTO_CHECK_COMPLETE) {
			sortLeftNRightPlankList();
			IS_AUTO_CHECK_COMPLETE = false;
			leftCount = 0;
			leftSum = 0;
			setAutoCheckVisibility(View.INVISIBLE);
			Animation anim = AnimationUtils.loadAnimation(
					TouchPracticeActivity.this, R.anim.zoom);
			addAnimationToImage(leftPlankList.get(leftCount), anim);
			anim.setAnimationListener(leftAnimListener);

			leftSum = getObjectValue(leftPlankList
					.get(leftCount));

			tvPopUp.setLayoutParams(getPopUpParams(leftPlankList, leftCount));
			tvPopUp.setText(String.valueOf(leftSum));
			tvPopUp.setVisibility(View.VISIBLE);
			spXValue.setClickable(false);
		}
	}

	private void sortLeftNRightPlankList() {
		// sort the left & right plancks
		Collections.sort(leftPlankList, new CustomComparator());
		Collections.sort(rightPlankList, new CustomComparator());
	}

	/**
	 * Orders tiles by left margin, smallest first; Collections.sort is stable, so tiles with the
	 * same margin keep their order.
	 */
	private class CustomComparator implements Comparator<ImageView> {
		@Override
		public int compare(ImageView viewFirst, ImageView viewSecond) {

			FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) viewFirst
					.getLayoutParams();
			FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) viewSecond
					.getLayoutParams();

			Integer mainValue1 = params1.leftMargin;
			Integer mainValue2 = params2.leftMargin;
			return mainValue1.compareTo(mainValue2);
		}
	}

	private void addAnimationToImage(ImageView view, Animation animation) {
		// Clears any animation still on the tile so the new zoom starts fresh.
		view.clearAnimation();
		view.startAnimation(animation);
	}

	/**
	 * A pawn is worth the chosen x position; a number tile is worth the digits after the
	 * underscore in its tag, so "num_10" splits into "num" and "10" and gives 10.
	 */
	private Integer getObjectValue(View view) {
		int val;
		if (view.getTag().equals("chess_btn") || view.getTag().equals("chess_btn1"))
		{
			val = selectedX;
		}
		else
		{
			String tag = view.getTag().toString();
			tag.trim();
			String[] tagData = tag.split("[_]");
			tagData[1].trim();
			val = Integer.parseInt(tagData[1]);
		}
		return val;
	}

	/**
	 * Puts the pop-up at the tile's left edge, raised by scalePopUpHeight above its top; a tile
	 * top of 322 with a height offset of 90 gives 232.
	 */
	private FrameLayout.LayoutParams getPopUpParams(
			ArrayList<ImageView> plankList, int index) {
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);

		int left = plankList.get(index).getLeft();
		int top = plankList.get(index).getTop();

		layoutParam.leftMargin = left;
		layoutParam.topMargin = (int) (top - scalePopUpHeight);
		return layoutParam;
	}

	/**
	 * Returns true when every exercise of this lesson is solved and the completion dialog has not
	 * yet been recorded for the lesson; in that case it records it through common.
	 */
	private boolean isAllExercisesSolved() {
		solvedExerciseList.clear();
		DatabaseHelper objDatabaseHelper = new DatabaseHelper(
				getApplicationContext());
		objDatabaseHelper.openDataBase();
		Cursor cursor = objDatabaseHelper.getSolvedExercises(lessonId);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int index = cursor.getColumnIndex("id");
					int id = cursor.getInt(index);
					solvedExerciseList.add(id);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		objDatabaseHelper.close();

		// Exercise ids are expected to be 10 per lesson, running from 10 × lessonId − 9 to 10 ×
		// lessonId; lesson 2 covers ids 11 to 20.
		int baseExerciseId = (int) (lessonId * 10);
		int totalExercises = 10;
		boolean validate = false;

		for (int index = (baseExerciseId - totalExercises) + 1; index <= baseExerciseId; index++) {

			if (solvedExerciseList.contains(index)) {
				validate = true;
			} else {
				validate = false;
				break;
			}
		}

		if (validate) {
			String strLessonId = String.valueOf(lessonId);
			// Needs exactly 10 solved ids, so extra solved rows outside this lesson's range also
			// give false.
			if ((solvedExerciseList.size() == totalExercises)
					&& !common.getExerciseDialogDisplayed(
							TouchPracticeActivity.this, strLessonId)) {
				common.updateExerciseDone(TouchPracticeActivity.this,
						strLessonId);

				return true;
			}
		}
		return false;
	}

	private void setAutoCheckVisibility(int visibility) {
		tvAutoCheckXVal1.setVisibility(visibility);
		tvAutoCheckXVal2.setVisibility(visibility);
		tvAutoCheckStatus.setVisibility(visibility);
	}

	/*
	 * Checks the values chosen in the spinners against the current equation
	 * and shows the user a success or an error dialog.
	 */
	private void checkAnswer() {
		// Any spinner still on its placeholder means the answer is not complete yet, so nothing is
		// checked.
		if (spXValue.getSelectedItemPosition() == 0)
			return;
		if (spCheckXVal1.getSelectedItemPosition() == 0)
			return;
		if (spCheckXVal2.getSelectedItemPosition() == 0)
			return;

		int xVal = Integer
				.parseInt((String) spXValue.getSelectedItem());
		int checkVal1 = Integer
				.parseInt((String) spCheckXVal1.getSelectedItem());
		int checkVal2 = Integer
				.parseInt((String) spCheckXVal2.getSelectedItem());
		// These two computed values are accepted below as another valid pair of check values when
		// x is wrong.
		float[] output = utils.calculateAnswer(exampleData.practice_eqution,
				xVal);

		// Recomputes both plank sums from the tiles now on the board, with pawns counted as
		// selectedX.
		leftSum = 0;
		rightSum = 0;

		for (int i = 0; i < leftPlankList.size(); i++) {
			leftSum = leftSum + getObjectValue(leftPlankList.get(i));
		}

		for (int i = 0; i < rightPlankList.size(); i++) {
			rightSum = rightSum + getObjectValue(rightPlankList.get(i));
		}

		// The answer is right only when x and both check values equal the stored answers; the
		// first time, the completion flag for B, C or the exercise is written to the database.
		if (xVal == exampleData.ans_of_x
				&& checkVal1 == exampleData.ans_of_equation
				&& checkVal2 == exampleData.ans_of_equation) {
			// x and both check values are correct
			setCheckValueEquality(R.drawable.equal);

			// Only the first completion of B writes the flag and reveals Next; the C block below
			// works the same way.
			if (exampleData.practice_name.equals("B")
					&& lessonData.isBComplete == 0) {

				DatabaseHelper objHelper = DatabaseHelper
						.getInstance(getApplicationContext());
				objHelper.openDataBase();
				ContentValues values = new ContentValues();
				values.put("isBComplete", 1);
				objHelper.updateLesson(lessonData.id, values);
				objHelper.close();
				lessonData.isBComplete = 1;
				btnNext.setVisibility(View.VISIBLE);

			}
			if (exampleData.practice_name.equals("C")
					&& lessonData.isCComplete == 0) {
				DatabaseHelper objHelper = DatabaseHelper
						.getInstance(getApplicationContext());
				objHelper.openDataBase();
				ContentValues values = new ContentValues();
				values.put("isCComplete", 1);
				objHelper.updateLesson(lessonData.id, values);
				objHelper.close();
				lessonData.isCComplete = 1;

				btnNext.setVisibility(View.VISIBLE);
			}
			if (exampleData.practice_name.contains("Exercise")
					&& exampleData.isExerciseComplete == 0) {
				DatabaseHelper objHelper = DatabaseHelper
						.getInstance(getApplicationContext());
				objHelper.openDataBase();
				ContentValues values = new ContentValues();
				values.put("isExerciseComplete", 1);
				objHelper.updateExerciseCompleteStatus(exampleData.id, values);
				objHelper.close();
			}

			// After the success dialog, B goes straight to Next, C shows an intro image before
			// Next, and an exercise either shows the all-solved image once or moves on.
			new DialogEquationSuccess(TouchPracticeActivity.this, () -> {

							SharedPreferences preferences = getSharedPreferences(
									"hoe_shared_preferences", Context.MODE_PRIVATE);
							final boolean is_app_rated = preferences.getBoolean(
									"is_app_rated", false);

							if (exampleData.practice_name.equals("B")) {
								btnNext.performClick();
							} else if (exampleData.practice_name.equals("C")) {
								new DialogEquationIntroImage(
										TouchPracticeActivity.this,
										() -> btnNext.performClick(), 1).show();

								// On lesson 3's C example the rating prompt also appears, unless
								// the preference already records a rating.
								if (exampleData.lesson_id == 3 && !is_app_rated) {
									// Show a dialog asking for the app rating.
									new AlertDialog.Builder(TouchPracticeActivity.this)
											.setTitle("Rate the application!")
											.setMessage("Would you like to rate this app five stars?")
											.setNegativeButton("NO", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {}
											})
											.setPositiveButton("YES", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													try {
														// Remember that the app was rated.
														SharedPreferences.Editor editor = preferences.edit();
														editor.putBoolean("is_app_rated", true);
														editor.apply();

														Intent i = new Intent(
																Intent.ACTION_VIEW);
														// Amazon Appstore or Google Play marketplace.
														if (isAmazon)
															i.setData(Uri
																			.parse("http://www.amazon.com/gp/mas/dl/android?p=" +
																					getPackageName())
														);
														else {
															// Otherwise the rating prompt opens the store
															// details page for this package.
															i.setData(Uri.parse("market://details?id="
																			+ getPackageName()
															));
														}

														startActivity(i);
														return;
													}
													catch (Exception exception) {
														exception.printStackTrace();
														return;
													}
												}
											}).show();
								}
							} else if (isAllExercisesSolved()) {
								// The all-solved image leads lesson 3 to the video player and
								// closes this screen; other lessons go on to Next.
								new DialogEquationIntroImage(TouchPracticeActivity.this, () -> {

										if (lessonId == 3) {
											// 503 is the access source code passed to the video player.
											Intent intent = new Intent(TouchPracticeActivity.this, VideoPlayerActivity.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.putExtra(GlobalHandsOnEquations.videoAccessSource, GlobalHandsOnEquations.IS_FROM_LAST_PAGE);
											startActivity(intent);
											finish();
										} else
											btnNext.performClick();
								}, 2).show();
							} else {
								btnNext.performClick();
							}
					}).show();

		} else if (xVal != exampleData.ans_of_x
				&& ((checkVal1 == leftSum && checkVal2 == rightSum) || (checkVal1 == output[0] && checkVal2 == output[1]))) {

			// The icon shows only whether the two check values are equal to each other, not
			// whether they are right.
			if (checkVal1 == checkVal2)
				setCheckValueEquality(R.drawable.equal);
			else
				setCheckValueEquality(R.drawable.not_equal);

			new DialogEquationIncorrect(
					TouchPracticeActivity.this,
					() -> {
							spXValue.setSelection(0);
							spCheckXVal1.setSelection(0);
							spCheckXVal2.setSelection(0);
							ivCheckEqualStatus.setImageResource(R.drawable.equal_questionmark);
					}, "x is not " + xVal + ".").show();

		} else if (checkVal1 == leftSum && checkVal2 == rightSum) {
			if (xVal == exampleData.ans_of_x && checkVal1 == leftSum
					&& checkVal2 == rightSum && checkVal1 != checkVal2) {

				if (checkVal1 == checkVal2)
					setCheckValueEquality(R.drawable.equal);
				else
					setCheckValueEquality(R.drawable.not_equal);

				new DialogEquationIncorrect(
						TouchPracticeActivity.this,
						() -> {
								spCheckXVal1.setSelection(0);
								spCheckXVal2.setSelection(0);
								ivCheckEqualStatus
										.setImageResource(R.drawable.equal_questionmark);
						}, "Please reset the problem to do the check.").show();

			} else if (xVal == exampleData.ans_of_x
					&& !(checkVal1 == leftSum && checkVal2 == rightSum)
					&& checkVal1 != checkVal2) {

				if (checkVal1 == checkVal2)
					setCheckValueEquality(R.drawable.equal);
				else
					setCheckValueEquality(R.drawable.not_equal);

				new DialogEquationIncorrect(
						TouchPracticeActivity.this,
						() -> {
								spCheckXVal1.setSelection(0);
								spCheckXVal2.setSelection(0);
								ivCheckEqualStatus
										.setImageResource(R.drawable.equal_questionmark);
						}, "Please try the check again.").show();

			} else if (xVal != exampleData.ans_of_x
					&& !(checkVal1 == leftSum && checkVal2 == rightSum)) {

				if (checkVal1 == checkVal2)
					setCheckValueEquality(R.drawable.equal);
				else
					setCheckValueEquality(R.drawable.not_equal);

				new DialogEquationIncorrect(
						TouchPracticeActivity.this,
						() -> {
								spCheckXVal1.setSelection(0);
								spCheckXVal2.setSelection(0);
								ivCheckEqualStatus
										.setImageResource(R.drawable.equal_questionmark);
						}, "Please try the check again.").show();

			} else if (xVal == exampleData.ans_of_x
					&& checkVal1 == checkVal2
					&& !(checkVal1 == exampleData.ans_of_equation && checkVal2 == exampleData.ans_of_equation)) {

				if (checkVal1 == checkVal2)
					setCheckValueEquality(R.drawable.equal);
				else
					setCheckValueEquality(R.drawable.not_equal);

				new DialogEquationIncorrect(
						TouchPracticeActivity.this,
						() -> {
								spCheckXVal1.setSelection(0);
								spCheckXVal2.setSelection(0);
								ivCheckEqualStatus
										.setImageResource(R.drawable.equal_questionmark);
						}, "Please reset the problem to do the check.").show();

			}
		} else {

			if (checkVal1 == checkVal2)
				setCheckValueEquality(R.drawable.equal);
			else
				setCheckValueEquality(R.drawable.not_equal);

			new DialogEquationIncorrect(TouchPracticeActivity.this,
					() -> {
							spCheckXVal1.setSelection(0);
							spCheckXVal2.setSelection(0);
							ivCheckEqualStatus
									.setImageResource(R.drawable.equal_questionmark);
					}, "Please try the check again.").show();

		}
	}

	/**
	 * Replaces exampleList with the lesson's practice rows, taking the lesson id from the argument
	 * rather than the cursor.
	 */
	private void getAllPracticeForLesson(long lessonId) {
		exampleList.clear();

		DatabaseHelper objDatabaseHelper = DatabaseHelper
				.getInstance(getApplicationContext());
		objDatabaseHelper.openDataBase();

		Cursor cursor = objDatabaseHelper.getAllExamples(lessonId);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					ExampleData exampleData = new ExampleData();

					int index = cursor.getColumnIndex("id");
					exampleData.id = cursor.getLong(index);

					exampleData.lesson_id = lessonId;

					index = cursor.getColumnIndex("practice_name");
					exampleData.practice_name = cursor.getString(index);

					index = cursor.getColumnIndex("practice_title");
					exampleData.title = cursor.getString(index);

					index = cursor.getColumnIndex("practice_equation");
					exampleData.practice_eqution = cursor.getString(index);

					index = cursor.getColumnIndex("ans_of_x");
					exampleData.ans_of_x = cursor.getInt(index);

					index = cursor.getColumnIndex("ans_of_equation");
					exampleData.ans_of_equation = cursor.getInt(index);

					exampleList.add(exampleData);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		objDatabaseHelper.close();
	}

	/**
	 * Same as the practice loader, but the exercise columns are stored in the same fields, so
	 * later code finds "Exercise" in practice_name.
	 */
	private void getAllExerciseForLesson(long lessonId) {
		exampleList.clear();

		DatabaseHelper objDatabaseHelper = DatabaseHelper
				.getInstance(getApplicationContext());
		objDatabaseHelper.openDataBase();

		Cursor cursor = objDatabaseHelper.getAllExercise(lessonId);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					ExampleData exampleData = new ExampleData();

					int index = cursor.getColumnIndex("id");
					exampleData.id = cursor.getLong(index);

					exampleData.lesson_id = lessonId;

					index = cursor.getColumnIndex("exercise_name");
					exampleData.practice_name = cursor.getString(index);

					index = cursor.getColumnIndex("exercise_title");
					exampleData.title = cursor.getString(index);

					index = cursor.getColumnIndex("exercise_equation");
					exampleData.practice_eqution = cursor.getString(index);

					index = cursor.getColumnIndex("ans_of_x");
					exampleData.ans_of_x = cursor.getInt(index);

					index = cursor.getColumnIndex("ans_of_equation");
					exampleData.ans_of_equation = cursor.getInt(index);

					exampleList.add(exampleData);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		objDatabaseHelper.close();
	}

	/* Function to get lesson details from database */
	private void getLessonData(long lessonId) {
		DatabaseHelper objDatabaseHelper = DatabaseHelper
				.getInstance(getApplicationContext());
		objDatabaseHelper.openDataBase();
		Cursor cursor = objDatabaseHelper.getLesson(lessonId);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex("id");
				lessonData.id = cursor.getLong(index);

				index = cursor.getColumnIndex("lesson_name");
				lessonData.lessonName = cursor.getString(index);

				index = cursor.getColumnIndex("video_name");
				lessonData.videoName = cursor.getString(index);

				index = cursor.getColumnIndex("isVideoSeen");
				lessonData.isVideoSeen = cursor.getInt(index);

				index = cursor.getColumnIndex("isBComplete");
				lessonData.isBComplete = cursor.getInt(index);

				index = cursor.getColumnIndex("isCComplete");
				lessonData.isCComplete = cursor.getInt(index);

				index = cursor.getColumnIndex("isExerciseComplete");
				lessonData.isExerciseComplete = cursor.getInt(index);

			}
			cursor.close();
		}
		objDatabaseHelper.close();
	}

	/**
	 * Returns the first example whose name matches practiseName, or index 0 when none matches; an
	 * empty list makes get(0) throw.
	 */
	private ExampleData getCurrentExample() {
		int index = 0;
		for (int i = 0; i < exampleList.size(); i++) {
			ExampleData data = exampleList.get(i);
			if (data.lesson_id == lessonId
					&& data.practice_name.equals(practiseName)) {
				index = i;
				break;
			}
		}
		return exampleList.get(index);
	}

	/**
	 * Clears the board, then sets x back to the placeholder, which through the spinner listener
	 * also hides the check row.
	 */
	private void resetExercise() {
		clearBoard();
		tvAutoCheck.setVisibility(View.INVISIBLE);
		spXValue.setSelection(0);
	}

	/**
	 * Removes only the plank tiles; tray tiles and statusMap stay as they are, since every taken
	 * tile already left a replacement.
	 */
	private void clearBoard() {
		setAutoCheckVisibility(View.INVISIBLE);

		for (int i = 0; i < leftPlankList.size(); i++) {
			flContainer.removeView(leftPlankList.get(i));
		}
		leftPlankList.clear();

		for (int i = 0; i < rightPlankList.size(); i++) {
			flContainer.removeView(rightPlankList.get(i));
		}
		rightPlankList.clear();
	}

	/**
	 * Captures the tray spots while a progress dialog shows. doInBackground only reads positions
	 * and builds params; the views are changed in onPostExecute, which runs on the main thread.
	 */
	private class LoadObjectTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog dialog;

		public LoadObjectTask() {
			dialog = new ProgressDialog(TouchPracticeActivity.this);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setTitle("Loading");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			initPawn();
			initNum0();
			initNum1();
			initNum2();
			initNum3();
			initNum4();
			initNum5();
			initNum6();
			initNum7();
			initNum8();
			initNum9();
			initNum10();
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
			setDraggableObjectsOnScreen();
		}

	}

	/**
	 * Only calls super.
	 */
	protected void onResume() {
		super.onResume();
	}

	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Dismisses the navigation dialog if it is still showing so it does not outlive the
			// activity.
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setCustomLayoutParams(View view, FrameLayout.LayoutParams params) {
		view.setLayoutParams(params);

	}

	/**
	 * The hardware back key just closes the screen and does not go through backPressed's routing.
	 */
	public void onBackPressed() {
		finish();
	}

	/**
	 * B and C show Next only once they are completed, and exercises show it up to exercise 10; in
	 * every other case it keeps its current visibility.
	 */
	private void setNextButtonVisibility() {
		if (practiseName.equals("B") && lessonData.isBComplete == 1)
			btnNext.setVisibility(View.VISIBLE);
		else if (practiseName.equals("C") && lessonData.isCComplete == 1)
			btnNext.setVisibility(View.VISIBLE);
		else if (practiseName.contains("Exercise")) {
			if (exerciseIndex <= 10)
				btnNext.setVisibility(View.VISIBLE);
			else
				btnNext.setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * Loads the current practice or exercise and sets up the view with its
	 * data.
	 */
	private void initView() {

		// All three extras are needed to load data; otherwise lessonData and exampleData keep
		// their defaults.
		if (lessonId != 0 && practiseName != null && !practiseName.equals("")) {

			getLessonData(lessonId);

			if (practiseName.equals("B") || practiseName.equals("C"))
				getAllPracticeForLesson(lessonId);
			else
				getAllExerciseForLesson(lessonId);

			exampleData = getCurrentExample();

		}

		tvLessonNo.setText(lessonData.lessonName);
		Log.v("JPC", "Equation current: " + exampleData.title);

		Typeface fontBold = Typeface.createFromAsset(getAssets(),
				getString(R.string.font_times_bold));
		Typeface fontBoldItalic = Typeface.createFromAsset(getAssets(),
				getString(R.string.font_times_bold_italic));

		SpannableString spannableValue = new SpannableString(
				exampleData.title);
		// Every x or X is set in bold italic and every other character in bold.
		for (int p = 0; p < spannableValue.length(); p++) {
			if (spannableValue.charAt(p) == 'x'
					|| spannableValue.charAt(p) == 'X')
				spannableValue.setSpan(new CustomTypefaceSpan("", fontBoldItalic), p,
						p + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			else
				spannableValue.setSpan(new CustomTypefaceSpan("", fontBold), p,
						p + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		tvEquation.setText(spannableValue);

		// Practices are labelled "Example B" or "Example C"; exercises show their stored name.
		if (practiseName.equals("B") || practiseName.equals("C"))
			tvExampleNo.setText("Example " + exampleData.practice_name);
		else {
			tvExampleNo.setText(exampleData.practice_name);
		}

		setNextButtonVisibility();

		resetExercise();
	}

	/**
	 * Tray tile spot as the sum of the button container's, the sub-container's and the tile's own
	 * offsets, rounded; tops of 500, 20 and 10 give a top margin of 530.
	 */
	private FrameLayout.LayoutParams getDraggableObjectParams(ImageView view) {
		LinearLayout childLayout = findViewById(R.id.llBtnSubCont);
		float topParent = llBtnContainer.getTop() + childLayout.getTop();
		float leftParent = llBtnContainer.getLeft() + childLayout.getLeft();

		float cTop = view.getTop();
		float cLeft = view.getLeft();

		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.gravity = Gravity.TOP;
		layoutParam.topMargin = Math.round(topParent + cTop);
		layoutParam.leftMargin = Math.round(leftParent + cLeft);

		
		return layoutParam;
	}

	/**
	 * Pawn spot taken from the balance area's top and left offsets plus the pawn's own offsets.
	 */
	private FrameLayout.LayoutParams getDraggablePawnParams(ImageView view) {
		float topParent = rlSubContainer.getTop();
		float leftParent = llBalance.getLeft();

		float cTop = view.getTop();
		float cLeft = view.getLeft();

		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.gravity = Gravity.TOP;
		layoutParam.topMargin = Math.round(topParent + cTop);
		layoutParam.leftMargin = Math.round(leftParent + cLeft);
		return layoutParam;
	}

	/**
	 * Goes back one step. Lesson 3 exercises after the first open the previous one, on
	 * PracticeActivity for 5 to 7 and here otherwise. Lesson 2 exercise 5 goes back to 4 here.
	 * Exercise 1 goes to the exercise list, and any other exercise goes back on PracticeActivity.
	 * C goes back to B, and B goes to the lesson video. For example, lesson 3 exercise 8 opens
	 * "Exercise #7" on PracticeActivity.
	 */
	private void backPressed() {
		if (!loadingDialog.isShowing()) {
			loadingDialog.setMessage("Loading..");
			loadingDialog.show();
		}

		if (exampleData.practice_name.contains("Exercise")) {

			if (lessonId == 3 && exerciseIndex > 1) {
				exerciseIndex = exerciseIndex - 1;
				practiseName = "Exercise #" + exerciseIndex;
				Intent i;
				if(this.exerciseIndex == 5 || this.exerciseIndex == 6 || this.exerciseIndex == 7){
					i = new Intent(this, PracticeActivity.class);
				}else{
					i = new Intent(this, TouchPracticeActivity.class);
				}
				i.putExtra("lessonId", lessonId);
				i.putExtra("practiseName", practiseName);
				i.putExtra("exerciseIndex", exerciseIndex);
				startActivity(i);
				overridePendingTransition(R.anim.slide_push_in_right, R.anim.slide_out_to_right);
				finish();

			} else if (lessonId == 2 && exerciseIndex == 5) {
				exerciseIndex = exerciseIndex - 1;
				practiseName = "Exercise #" + exerciseIndex;
				Intent i = new Intent(this, TouchPracticeActivity.class);
				i.putExtra("lessonId", lessonId);
				i.putExtra("practiseName", practiseName);
				i.putExtra("exerciseIndex", exerciseIndex);
				startActivity(i);
				overridePendingTransition(R.anim.slide_push_in_right, R.anim.slide_out_to_right);
				finish();
			} else if (exerciseIndex == 1) {
				Intent i = new Intent(this, ExerciseListActivity.class);
				i.putExtra("lessonId", lessonData.id);
				startActivity(i);
				finish();
			} else {
				exerciseIndex = exerciseIndex - 1;
				practiseName = "Exercise #" + exerciseIndex;
				Intent i = new Intent(this, PracticeActivity.class);
				i.putExtra("lessonId", lessonId);
				i.putExtra("practiseName", "Exercise #" + exerciseIndex);
				i.putExtra("exerciseIndex", exerciseIndex);
				startActivity(i);
				overridePendingTransition(R.anim.slide_push_in_right, R.anim.slide_out_to_right);
				finish();
			}

		} else if (exampleData.practice_name.equals("C")) {
			practiseName = "B";
			Intent i = new Intent(this, TouchPracticeActivity.class);
			i.putExtra("lessonId", lessonId);
			i.putExtra("practiseName", "B");
			startActivity(i);
			overridePendingTransition(R.anim.slide_push_in_right, R.anim.slide_out_to_right);
			finish();
		} else if (exampleData.practice_name.equals("B")) {
			Intent i = new Intent(this, VideoPlayerActivity.class);
			i.putExtra("data", lessonData);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Goes forward one step. Exercises below 10 advance by one: lesson 1 always on
	 * PracticeActivity, lesson 2 on PracticeActivity from 5 onward, and other lessons on
	 * PracticeActivity only for 5 to 7. Exercise 10 and C go to the exercise list, and B goes to C
	 * here.
	 */
	private void nextPressed() {
		if (!loadingDialog.isShowing()) {
			loadingDialog.setMessage("Loading..");
			loadingDialog.show();
		}

		if (exampleData.practice_name.contains("Exercise")) {
			if (exerciseIndex < 10) {
				++exerciseIndex;
				practiseName = "Exercise #" + exerciseIndex;
				Intent i;
				if (lessonId == 1)
					i = new Intent(this, PracticeActivity.class);
				else if (lessonId == 2) {
					if(exerciseIndex >= 5)
						i = new Intent(this, PracticeActivity.class);
					else
						i = new Intent(this, TouchPracticeActivity.class);
				}
				else {
					if(this.exerciseIndex == 5 || this.exerciseIndex == 6 || this.exerciseIndex == 7){
						i = new Intent(this, PracticeActivity.class);
					}else{
						i = new Intent(this, TouchPracticeActivity.class);
					}
				}

				i.putExtra("lessonId", lessonId);
				i.putExtra("practiseName", practiseName);
				i.putExtra("exerciseIndex", exerciseIndex);
				startActivity(i);
				overridePendingTransition(R.anim.slide_push_in_left, R.anim.slide_out_to_left);
				finish();
			} else {
				// move to the exercise list
				Intent i = new Intent(this, ExerciseListActivity.class);
				i.putExtra("lessonId", lessonData.id);
				startActivity(i);
				finish();
			}
		} else if (exampleData.practice_name.equals("B")) {
			practiseName = "C";
			Intent i = new Intent(this, TouchPracticeActivity.class);
			i.putExtra("lessonId", lessonId);
			i.putExtra("practiseName", "C");
			startActivity(i);
			overridePendingTransition(R.anim.slide_push_in_left,
					R.anim.slide_out_to_left);
			finish();
		} else if (exampleData.practice_name.equals("C")) {
			Intent i = new Intent(this, ExerciseListActivity.class);
			i.putExtra("lessonId", lessonId);
			startActivity(i);
			finish();
		}
	}

	/**
	 * The order here must match loadStaticObjectList and the init calls in LoadObjectTask, because
	 * the three lists are paired by index.
	 */
	private void loadDraggableObjectList() {
		
		draggableObjectList.clear();
		
		draggableObjectList.add(ivPawn);
		draggableObjectList.add(ivPawn1);
		draggableObjectList.add(ivNo0);
		draggableObjectList.add(ivNo1);
		draggableObjectList.add(ivNo2);
		draggableObjectList.add(ivNo3);
		draggableObjectList.add(ivNo4);
		draggableObjectList.add(ivNo5);
		draggableObjectList.add(ivNo6);
		draggableObjectList.add(ivNo7);
		draggableObjectList.add(ivNo8);
		draggableObjectList.add(ivNo9);
		draggableObjectList.add(ivNo10);
		
		addValuesToHashMap();
	}
	
	private void loadStaticObjectList() {
		
		staticObjectList.clear();
		
		staticObjectList.add(ivChessIconX);
		staticObjectList.add(ivChessIconX1);
		staticObjectList.add(ivNum0);
		staticObjectList.add(ivNum1);
		staticObjectList.add(ivNum2);
		staticObjectList.add(ivNum3);
		staticObjectList.add(ivNum4);
		staticObjectList.add(ivNum5);
		staticObjectList.add(ivNum6);
		staticObjectList.add(ivNum7);
		staticObjectList.add(ivNum8);
		staticObjectList.add(ivNum9);
		staticObjectList.add(ivNum10);
	}
	
	private void setObjectTags()
	{
		ivPawn.setTag("chess_btn");	
		ivPawn1.setTag("chess_btn1");

		ivNo1.setTag("num_1");
		ivNo0.setTag("num_0");
		ivNo2.setTag("num_2");
		ivNo3.setTag("num_3");
		ivNo4.setTag("num_4");
		ivNo5.setTag("num_5");
		ivNo6.setTag("num_6");
		ivNo7.setTag("num_7");
		ivNo8.setTag("num_8");
		ivNo9.setTag("num_9");
		ivNo10.setTag("num_10");
	}
	
	/**
	 * Every tray slot starts filled.
	 */
	private void addValuesToHashMap()
	{
		statusMap.clear();
		
		statusMap.put("chess_btn", true);
		statusMap.put("chess_btn1", true);
		
		statusMap.put("num_0", true);
		statusMap.put("num_1", true);
		statusMap.put("num_2", true);
		statusMap.put("num_3", true);
		statusMap.put("num_4", true);
		statusMap.put("num_5", true);
		statusMap.put("num_6", true);
		statusMap.put("num_7", true);
		statusMap.put("num_8", true);
		statusMap.put("num_9", true);
		statusMap.put("num_10", true);
	}
	
	/**
	 * A tag missing from the map gives null, and callers that negate the result would then throw
	 * when it is unboxed.
	 */
	private Boolean getObjectStatus(View view)
	{
		return statusMap.get(view.getTag().toString());
	}
	
	private void setObjectStatus(View view, boolean status)
	{
		statusMap.put(view.getTag().toString(), status);
	}
	
	/**
	 * True when the tile is on either plank, by id.
	 */
	private boolean isFromPlank(View view)
	{
		if(checkIfLeftPlankContainsObject(view))
			return true;
		else if(checkIfRightPlankContainsObject(view))
			return true;

		return false;
	}
	
	/**
	 * Sets the equality icon and zooms it, clearing any earlier zoom first.
	 */
	private void setCheckValueEquality(int resourceId)
	{
		ivCheckEqualStatus.setImageResource(resourceId);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoom);
		ivCheckEqualStatus.clearAnimation();
		ivCheckEqualStatus.startAnimation(anim);
		
	}
	
	/**
	 * Plays the bundled pop sound once for each counted tile; a failure is only printed and no
	 * sound plays.
	 */
	private void playPopUpSound(){
		try{
			Uri uri = Uri.parse("android.resource://"+getPackageName()+"/raw/pop_sound");
			Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
			ringtone.play();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Forces font scale 1.0 so the system text-size setting cannot change this screen's layout;
	 * the override is applied only on API 17 and above.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		Configuration overrideConfiguration = new Configuration(newBase.getResources().getConfiguration());
		overrideConfiguration.fontScale = 1.0f;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			applyOverrideConfiguration(overrideConfiguration);
		}
		super.attachBaseContext(newBase);
	}
}

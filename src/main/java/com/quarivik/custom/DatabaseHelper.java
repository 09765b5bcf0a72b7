package com.quarivik.custom;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a prebuilt SQLite file copied from the assets folder. onCreate is empty, so the asset
 * must already hold every table named below.
 */
public class DatabaseHelper extends SQLiteOpenHelper{
	
	private static final String log_tag = "log_tag";

	// The Android's default system path of your application database.
	private static String DB_PATH ;
	private static String DB_NAME = "hands_on_equation.sqlite";
	private SQLiteDatabase myDataBase; 
	private final Context myContext;

	public static DatabaseHelper mInstance = null;

	/**
	 * Built once on the application context and reused on later calls.
	 */
	public static DatabaseHelper getInstance(Context ctx) {

		// Use the application context, which will ensure that you 
		// don't accidentally leak an Activity's context.
		if (mInstance == null) {
			mInstance = new DatabaseHelper(ctx.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	public DatabaseHelper(Context context) {
		// Version 1 with an empty onUpgrade, so raising this number runs no migration.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// Static and overwritten by every constructor. getDatabasePath gives the full file path
		// including DB_NAME, which checkDataBase relies on.
		DB_PATH = myContext.getDatabasePath(DB_NAME).getPath();

		Log.e("database", DB_PATH);
		try{
			// Copies the asset only on first run, then closes. Callers must call openDataBase
			// before any query, because myDataBase stays null until then.
			createDataBase();
			close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 * */
	public void createDataBase() throws IOException{
		boolean dbExist = checkDataBase();

		if(dbExist){
			//do nothing - database already exist
		}
		else{

			//By calling this method and empty database will be created into the default system path
			//of your application so we are gonna be able to overwrite that database with our database.
			SQLiteDatabase db = this.getReadableDatabase();
			if (db.isOpen())
				db.close();
			try {

				copyDataBase();
				Log.d(log_tag, "Data base created.......");
			} 
			catch (IOException e) {
				e.printStackTrace();
				// Raised as an Error, so the constructor's IOException catch does not intercept a
				// failed copy.
				throw new Error("Error copying database");

			}

		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase(){
		// DB_PATH normally already ends with the file name. The second branch handles a path that
		// is only the directory.
		if (DB_PATH.contains(DB_NAME))
			return new File(DB_PATH).exists();
		else return new File(DB_PATH+DB_NAME).exists();
	}

	/**
	 * Copies your database from your local assets-folder to the just created empty database in the
	 * system folder, from where it can be accessed and handled.
	 * This is done by transferring ByteStream.
	 * */
	private void copyDataBase() throws IOException{
		//Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		// Path to the just created empty db
		String outFileName =DB_PATH;
		File databasePath = myContext.getDatabasePath(DB_NAME);
		
		//Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop. Data is copied in chunks of up to
		// 1024 bytes.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}

		//Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public void openDataBase() throws SQLException{

		//Open the database
		myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE|SQLiteDatabase.CREATE_IF_NECESSARY);
		// Write-ahead logging is turned off both here and in onOpen, so this handle and handles
		// opened through the helper use the same journal mode.
		myDataBase.disableWriteAheadLogging();

	}

	@SuppressLint("NewApi")
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		db.disableWriteAheadLogging();
	}

	@Override
	public synchronized void close() {

		if(myDataBase != null)
			myDataBase.close();

		SQLiteDatabase.releaseMemory();
		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public Cursor getEquationData(long _id, String practiceName){

		// The id and name are bound as ? arguments rather than concatenated.
		Cursor myCursor = myDataBase.rawQuery("select * from "+TB_PRACTICE+"  where "+LESSON_ID_KEY+"=? and "+PRACTICE_NAME_KEY+"=?",
				new String[]{String.valueOf(_id),practiceName});
		return myCursor;
	}

	public Cursor getProgressStatus(long feature_id){

		String [] columns = {IS_B_COMPLETE_KEY,IS_C_COMPLETE_KEY,IS_VIDEO_SEEN_KEY};

		// The where clause is built from a long, so it can only contain a number.
		Cursor mycursor = myDataBase.query(TB_LESSONS, columns, ROWID_KEY+"="+feature_id, null, null, null, null);
		return mycursor;

	}

	public void updateFeatureStatus(long feature_id,ContentValues values ){

		myDataBase.update(TB_LESSONS, values, ROWID_KEY+"="+feature_id, null);
	}

	public Cursor getAllLessons(){

		Cursor myCursor =myDataBase.query(TB_LESSONS, null, null, null, null, null, null);
		return myCursor; 
	}

	public Cursor getLesson(long _id){

		Cursor myCursor =myDataBase.query(TB_LESSONS, null, ROWID_KEY+"="+_id, null, null, null, null);
		return myCursor; 
	}

	public void updateLesson(long _id,ContentValues values){

		myDataBase.update(TB_LESSONS, values, ROWID_KEY+"="+_id, null);

	}
	public Cursor getAllExamples(long feature_id){

		Cursor mycursor = myDataBase.query(TB_PRACTICE, null, LESSON_ID_KEY + '=' + feature_id, null, null, null, null);

		return mycursor;
	}
	
	public void updateAllLessons(ContentValues values ){
		
		// A null where clause applies the values to every row.
		myDataBase.update(TB_LESSONS, values, null, null);// update all records
	}

	public Cursor getExerciseTitle(long _id){

		String [] columns = {EXERCISE_NAME_KEY};

		Cursor mycursor = myDataBase.query(TB_EXERCISE, columns, LESSON_ID_KEY+"="+_id, null, null, null, null);
		return mycursor;

	}

	public Cursor getSolvedExercises(long _id){

		// Only rows with isExerciseComplete equal to 1 are returned.
		Cursor myCursor =myDataBase.query(TB_EXERCISE, null, IS_EXERCISE_COMPLETE_KEY+"=1 and "+LESSON_ID_KEY+"="+_id, null, null, null, null);
		return myCursor;
	}

	public Cursor getAllExercise(long _id){
		Cursor myCursor =myDataBase.query(TB_EXERCISE, null, LESSON_ID_KEY+"="+_id, null, null, null, null);
		return myCursor; 
	}

	public void updateExerciseCompleteStatus(long _id,ContentValues values ){

		myDataBase.update(TB_EXERCISE, values, ROWID_KEY+"="+_id, null);
	}

	// TABLE NAMES
	public static final String TB_LESSONS = "tb_lessons";
	public static final String TB_PRACTICE = "tb_practice";
	public static final String TB_EXERCISE = "tb_exercise";


	/**
	 * Also used as the row key of tb_exercise in updateExerciseCompleteStatus.
	 */
	public static final String ROWID_KEY = "id"; // LESSON ID
	public static final String PRACTICE_NAME_KEY = "practice_name";
	public static final String PRACTICE_EQUATION_KEY = "practice_equation";
	public static final String PRACTICE_TITLE_KEY = "practice_title";
	public static final String LESSON_NAME_KEY = "lesson_name";
	public static final String VIDEO_NAME_KEY = "video_name";
	public static final String LESSON_ID_KEY = "lesson_id";
	public static final String IS_C_COMPLETE_KEY = "isCComplete";
	public static final String IS_B_COMPLETE_KEY = "isBComplete";
	public static final String IS_VIDEO_SEEN_KEY ="isVideoSeen";
	public static final String EXERCISE_NAME_KEY ="exercise_name";
	public static final String EXERCISE_EQUATION_KEY ="exercise_equation";
	public static final String EXERCISE_TITLE_KEY ="exercise_title";
	public static final String ANS_OF_EQUATION_KEY ="ans_of_equation";
	public static final String ANS_OF_X_KEY ="ans_of_x";
	public static final String IS_EXERCISE_COMPLETE_KEY = "isExerciseComplete";
	
}

/*
 * Checks that the helper copies its database asset only on the first run: a solved flag written
 * through one helper instance must still be read back after the singleton is cleared and a new
 * instance opens the same file.
 */
package com.valnevio;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import com.quarivik.custom.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseHelperTest extends AppTest {

    @Test
    public void assetIsCopiedOnFirstRunAndLaterRunsKeepTheWrites() {
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        db.openDataBase();
        ContentValues solved = new ContentValues();
        solved.put("isExerciseComplete", 1);
        db.updateExerciseCompleteStatus(12, solved);
        db.close();

        // Clearing the static instance makes the next getInstance build a new helper, as a later
        // app start would, so the copy step runs again against the file that already exists.
        DatabaseHelper.mInstance = null;
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        db.openDataBase();
        // Exercise 12 belongs to lesson 2, so the only solved row that lesson returns must be 12,
        // and all four lessons must still be in tb_lessons.
        try (Cursor lessons = db.getAllLessons(); Cursor exercises = db.getSolvedExercises(2)) {
            assertEquals(4, lessons.getCount());
            exercises.moveToFirst();
            assertEquals(12, exercises.getInt(exercises.getColumnIndex("id")));
            assertEquals(1, exercises.getCount());
        }
        db.close();
    }
}

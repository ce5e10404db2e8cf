/*
 * Stores walking sessions in the step table through the shared DBHelper and reads them back,
 * either as per-day sums or as one full list. insertStep writes every field of a Step. getStep,
 * getCount and getDuration all go through the private sum query, which filters by date, activity
 * and user. getAllSteps maps each row back into a new Step. The DAO keeps no state besides the
 * helper and asks it for a database on each call.
 */
package cn.com.telvabex.interestgroup.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cn.com.telvabex.interestgroup.db.DBHelper;
import cn.com.telvabex.interestgroup.entity.Step;

/**
 * Walking sessions of the step table; the day totals add up every session of one user in one
 * activity on one date.
 */
public class StepDao {

    /**
     * Set once in the constructor; every method gets its readable or writable database from it.
     */
    private DBHelper helper;

    public StepDao(DBHelper helper) {
        this.helper = helper;
    }

    public void insertStep(Step step) {
        ContentValues values = new ContentValues();
        values.put("id", step.getId());
        values.put("activityId", step.getActivityId());
        values.put("userId", step.getUserId());
        values.put("date", step.getDate());
        values.put("startTime", step.getStartTime());
        values.put("endTime", step.getEndTime());
        values.put("count", step.getCount());
        values.put("duration", step.getDuration());
        values.put("step", step.getStep());
        // CONFLICT_REPLACE means a row that clashes with a stored one on a unique or primary key
        // deletes the old row and is then inserted, so saving the same session again replaces it
        // instead of failing.
        helper.getWritableDatabase().insertWithOnConflict(DBHelper.TABLE_STEP, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    //当天有效步数
    public int getStep(String date, String activityId, String userId) {
        // The long sum from the helper is narrowed to int here, while getDuration keeps the long.
        return (int) sum("step", date, activityId, userId);
    }

    //当天实际步数
    public int getCount(String date, String activityId, String userId) {
        return (int) sum("count", date, activityId, userId);
    }

    //当天运动时长（秒）
    public long getDuration(String date, String activityId, String userId) {
        return sum("duration", date, activityId, userId);
    }

    private long sum(String column, String date, String activityId, String userId) {
        // A column name cannot be bound as a ? argument, so it is put into the SQL text; the three
        // callers pass only "step", "count" or "duration". The filter values are bound as
        // arguments.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT SUM(" + column + ") FROM " + DBHelper.TABLE_STEP
                + " WHERE date = ? AND activityId = ? AND userId = ?", new String[]{date, activityId, userId});
        try {
            // For sessions of 1200 and 800 steps on that date this returns 2000. If the cursor has
            // no row, the moveToFirst check returns 0 instead.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Every stored session, the latest first.
     */
    public List<Step> getAllSteps() {
        List<Step> steps = new ArrayList<>();
        // Passing null for the columns selects all of them, and a null selection returns the
        // sessions of every user and activity.
        Cursor cursor = helper.getReadableDatabase().query(DBHelper.TABLE_STEP, null, null, null, null, null, "startTime DESC");
        try {
            // moveToNext starts before the first row and visits each row once; an empty table
            // leaves the list empty.
            while (cursor.moveToNext()) {
                Step step = new Step();
                step.setId(cursor.getString(cursor.getColumnIndex("id")));
                step.setActivityId(cursor.getString(cursor.getColumnIndex("activityId")));
                step.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                step.setDate(cursor.getString(cursor.getColumnIndex("date")));
                step.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
                step.setEndTime(cursor.getLong(cursor.getColumnIndex("endTime")));
                step.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                step.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
                step.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                steps.add(step);
            }
        } finally {
            // Closed in finally, so the cursor is released even if mapping a row throws.
            cursor.close();
        }
        return steps;
    }
}

package cn.com.telvabex.interestgroup.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.interestgroup.db.DBHelper;
import cn.com.telvabex.interestgroup.entity.StepScore;

/**
 * Day scores of the step_score table: one row per user, activity and date, kept until it has been
 * uploaded (upload = 1).
 */
public class StepScoreDao {

    private DBHelper helper;

    public StepScoreDao(DBHelper helper) {
        this.helper = helper;
    }

    /**
     * The score of one day, or null when none is stored yet.
     */
    public StepScore getScore(String date, String activityId, String userId) {
        List<StepScore> scores = query("date = ? AND activityId = ? AND userId = ?", new String[]{date, activityId, userId});
        return scores.isEmpty() ? null : scores.get(0);
    }

    public void insertScore(StepScore score) {
        ContentValues values = new ContentValues();
        values.put("id", score.getId());
        values.put("date", score.getDate());
        values.put("activityId", score.getActivityId());
        values.put("userId", score.getUserId());
        values.put("createDate", score.getCreateDate());
        values.put("updateDate", score.getUpdateDate());
        values.put("stepNumber", score.getStepNumber());
        values.put("upload", score.isUpload() ? 1 : 0);
        helper.getWritableDatabase().insert(DBHelper.TABLE_STEP_SCORE, null, values);
    }

    /**
     * Saves the step number, update time and upload flag of the row with the score's id.
     */
    public void updateScore(StepScore score) {
        ContentValues values = new ContentValues();
        values.put("stepNumber", score.getStepNumber());
        values.put("updateDate", score.getUpdateDate());
        values.put("upload", score.isUpload() ? 1 : 0);
        helper.getWritableDatabase().update(DBHelper.TABLE_STEP_SCORE, values, "id = ?", new String[]{score.getId()});
    }

    /**
     * The user's scores not uploaded yet of the days before dayStart (the start of today), also
     * those made today for an earlier day (a walk left running over midnight).
     */
    public List<StepScore> getUnuploadScore(long dayStart, String userId) {
        return query("upload = 0 AND date < ? AND userId = ?", new String[]{AbDateUtil.getStringByFormat(dayStart, "yyyy-MM-dd"), userId});
    }

    /**
     * The scores of the days before dayStart that still wait for their upload.
     */
    public List<StepScore> getBeforeScore(long dayStart, String userId) {
        return getUnuploadScore(dayStart, userId);
    }

    private List<StepScore> query(String selection, String[] args) {
        List<StepScore> scores = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(DBHelper.TABLE_STEP_SCORE, null, selection, args, null, null, "createDate");
        try {
            while (cursor.moveToNext()) {
                StepScore score = new StepScore();
                score.setId(cursor.getString(cursor.getColumnIndex("id")));
                score.setDate(cursor.getString(cursor.getColumnIndex("date")));
                score.setActivityId(cursor.getString(cursor.getColumnIndex("activityId")));
                score.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                score.setCreateDate(cursor.getLong(cursor.getColumnIndex("createDate")));
                score.setUpdateDate(cursor.getLong(cursor.getColumnIndex("updateDate")));
                score.setStepNumber(cursor.getInt(cursor.getColumnIndex("stepNumber")));
                score.setUpload(cursor.getInt(cursor.getColumnIndex("upload")) == 1);
                scores.add(score);
            }
        } finally {
            cursor.close();
        }
        return scores;
    }
}

package cn.com.telvabex.interestgroup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Opens the local database, the file DB_NAME in the folder DBPATH (set at start-up; the settings
 * screen backs this file up and restores it), and creates its tables.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static String DBPATH;// 数据库所在文件夹
    public static final String DB_NAME = "zgyz_new.db";
    private static final int VERSION = 1;

    public static final String TABLE_STEP = "step";
    public static final String TABLE_STEP_SCORE = "step_score";
    public static final String TABLE_MEMBER = "member";
    public static final String TABLE_MESSAGE = "message";

    /**
     * Opens (and on first use creates) the database at once, so a call made only for its side
     * effect leaves the file and its tables in place.
     */
    public DBHelper(Context context) {
        super(context, dbFile(), null, VERSION);
        getWritableDatabase();
    }

    private static String dbFile() {
        if (DBPATH == null) {
            return DB_NAME;
        }
        File dir = new File(DBPATH);
        dir.mkdirs();
        return new File(dir, DB_NAME).getAbsolutePath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STEP + " (id TEXT PRIMARY KEY, activityId TEXT, userId TEXT, date TEXT, "
                + "startTime INTEGER, endTime INTEGER, count INTEGER, duration INTEGER, step INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STEP_SCORE + " (id TEXT PRIMARY KEY, date TEXT, activityId TEXT, userId TEXT, "
                + "stepNumber INTEGER, createDate INTEGER, updateDate INTEGER, upload INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MEMBER + " (id TEXT, description TEXT, avatar TEXT, sortLetters TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGE + " (id TEXT PRIMARY KEY, alertText TEXT, data TEXT, "
                + "createDate INTEGER, createDateStr TEXT, state INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}

/*
 * Stores push messages in the message table and reads them back as a paged list, an unread count
 * and the newest timestamp. insert keeps the first copy of each id, so a message stored again does
 * not reset its read flag. updateMessage and updateMessages change only that flag.
 */
package cn.com.telvabex.interestgroup.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cn.com.telvabex.interestgroup.db.DBHelper;
import cn.com.telvabex.interestgroup.entity.MessageS;

/**
 * Push messages kept on the phone, newest first; state is the read flag (1 = read).
 */
public class MessageSDao {

    private DBHelper helper;

    public MessageSDao(DBHelper helper) {
        this.helper = helper;
    }

    /**
     * One page of messages, newest first; page starts at 0.
     */
    public List<MessageS> getSomeMessage(int size, int page) {
        List<MessageS> messages = new ArrayList<>();
        // The limit string is "offset,count": page 2 with size 20 gives "40,20", which is rows 41
        // to 60.
        Cursor cursor = helper.getReadableDatabase().query(DBHelper.TABLE_MESSAGE, null, null, null, null, null,
                "createDate DESC", page * size + "," + size);
        try {
            while (cursor.moveToNext()) {
                MessageS message = new MessageS();
                message.setId(cursor.getString(cursor.getColumnIndex("id")));
                message.setAlertText(cursor.getString(cursor.getColumnIndex("alertText")));
                message.setData(cursor.getString(cursor.getColumnIndex("data")));
                message.setCreateDate(cursor.getLong(cursor.getColumnIndex("createDate")));
                message.setCreateDateStr(cursor.getString(cursor.getColumnIndex("createDateStr")));
                // Any stored value other than 1 reads as unread.
                message.setState(cursor.getInt(cursor.getColumnIndex("state")) == 1);
                messages.add(message);
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    /**
     * The time of the newest stored message, 0 when none is stored.
     */
    public Long getLastTime() {
        // An aggregate query always yields one row, so moveToFirst succeeds even on an empty
        // table, where the value is NULL.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT MAX(createDate) FROM " + DBHelper.TABLE_MESSAGE, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }

    //未读消息数
    public int getMessageCount() {
        // Counts rows whose state is 0, the unread ones; a value of 1 or anything else is not
        // counted.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + DBHelper.TABLE_MESSAGE + " WHERE state = ?", new String[]{"0"});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores a message with the given read flag; a message already stored (same id) is kept as it
     * is.
     */
    public void insert(MessageS message, boolean state) {
        ContentValues values = new ContentValues();
        values.put("id", message.getId());
        values.put("alertText", message.getAlertText());
        values.put("data", message.getData());
        values.put("createDate", message.getCreateDate());
        values.put("createDateStr", message.getCreateDateStr());
        values.put("state", state ? 1 : 0);
        // CONFLICT_IGNORE on the id primary key skips the row instead of replacing it, so a stored
        // message keeps its read flag.
        helper.getWritableDatabase().insertWithOnConflict(DBHelper.TABLE_MESSAGE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void updateMessage(MessageS message) {
        ContentValues values = new ContentValues();
        values.put("state", message.isState() ? 1 : 0);
        // Matches by id; an id that is not stored updates nothing and raises no error.
        helper.getWritableDatabase().update(DBHelper.TABLE_MESSAGE, values, "id = ?", new String[]{message.getId()});
    }

    public void updateMessages(List<MessageS> messages) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // updateMessage gets its database from the same helper, which returns this open database,
        // so each update joins this transaction and all of them commit together.
        db.beginTransaction();
        try {
            for (MessageS message : messages) {
                updateMessage(message);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}

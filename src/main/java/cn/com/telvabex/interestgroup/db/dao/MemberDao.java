/*
 * Keeps the member list in the member table through a shared DBHelper. deleteAll and insertMembers
 * replace the stored list, and getAllMembers reads it back into Member objects. The table has no
 * primary key, so inserting without deleting first stores each member a second time.
 */
package cn.com.telvabex.interestgroup.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cn.com.telvabex.interestgroup.db.DBHelper;
import cn.com.telvabex.interestgroup.entity.Member;

/**
 * The local copy of the organisation's member list, stored as the server sends it (description
 * still encoded).
 */
public class MemberDao {

    private DBHelper helper;

    public MemberDao(DBHelper helper) {
        this.helper = helper;
    }

    public void deleteAll() {
        helper.getWritableDatabase().delete(DBHelper.TABLE_MEMBER, null, null);
    }

    public void insertMembers(List<Member> members) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction covers the whole list: an exception leaves none of its members stored,
        // and the rows are written in one commit.
        db.beginTransaction();
        try {
            for (Member member : members) {
                ContentValues values = new ContentValues();
                values.put("id", member.getId());
                values.put("description", member.getDescription());
                values.put("avatar", member.getAvatar());
                values.put("sortLetters", member.getSortLetters());
                db.insert(DBHelper.TABLE_MEMBER, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<Member> getAllMembers() {
        List<Member> members = new ArrayList<>();
        // No selection or order is given, so all rows come back in SQLite's own order.
        Cursor cursor = helper.getReadableDatabase().query(DBHelper.TABLE_MEMBER, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                Member member = new Member();
                member.setId(cursor.getString(cursor.getColumnIndex("id")));
                member.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                member.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                member.setSortLetters(cursor.getString(cursor.getColumnIndex("sortLetters")));
                members.add(member);
            }
        } finally {
            // Closed in finally, so a failed read still releases the cursor.
            cursor.close();
        }
        return members;
    }
}

package app.quickreply.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.quickreply.model.QuickReply;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the quick replies the user adds in the table quick_reply. The built-in replies are not
 * stored. Values go in through ContentValues and selection arguments, never into the SQL text.
 */
public class QuickReplyDao extends SQLiteOpenHelper {

    public QuickReplyDao(Context context) {
        // Version 1 with an empty onUpgrade. A schema change needs a version bump plus upgrade
        // code, or existing installs keep the old table.
        super(context, "QuickReply", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // AUTOINCREMENT never reuses a deleted row's id, so ordering by _id gives insertion order.
        database.execSQL("CREATE TABLE quick_reply (_id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, phone_number TEXT, contact_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}

    private static ContentValues toValues(QuickReply reply) {
        ContentValues values = new ContentValues();
        values.put("message", reply.getMessage());
        values.put("phone_number", reply.getPhoneNumber());
        values.put("contact_name", reply.getContactName());
        return values;
    }

    /** Adds a row and keeps its id in the reply, so a later edit of it rewrites that row. */
    public void insert(QuickReply reply) {
        SQLiteDatabase database = getWritableDatabase();
        // insert returns -1 when the row could not be added, and that value is stored as the id.
        reply.setId(database.insert("quick_reply", null, toValues(reply)));
        database.close();
    }

    /** Rewrites the row the reply was read from or inserted into. */
    public void update(QuickReply reply) {
        SQLiteDatabase database = getWritableDatabase();
        // An id that matches no row makes this update change nothing, without error.
        database.update("quick_reply", toValues(reply), "_id = ?", new String[]{String.valueOf(reply.getId())});
        database.close();
    }

    /** Every stored reply, oldest first. */
    public List<QuickReply> getQuickReplies() {
        List<QuickReply> list = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query("quick_reply", null, null, null, null, null, "_id");
        // Starting before the first row, moveToNext visits every row, and none on an empty table.
        while (cursor.moveToNext()) {
            QuickReply reply = new QuickReply();
            reply.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            reply.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("message")));
            reply.setPhoneNumber(cursor.getString(cursor.getColumnIndexOrThrow("phone_number")));
            reply.setContactName(cursor.getString(cursor.getColumnIndexOrThrow("contact_name")));
            list.add(reply);
        }
        cursor.close();
        database.close();
        return list;
    }
}

package com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for database "SaveItem", version 1, holding one table that pairs each waname with
 * the savedname it was stored under.
 */
public class StatusStorage extends SQLiteOpenHelper {

    public StatusStorage(Context context) {
        super(context, "SaveItem", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Neither column is unique, so the same waname or savedname can appear on several rows.
        db.execSQL("CREATE TABLE imagelist(_id INTEGER PRIMARY KEY AUTOINCREMENT,waname TEXT ,savedname TEXT )");
    }

    /**
     * Nothing happens on upgrade, so raising the version in the constructor leaves the existing
     * table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * Returns false both when no row matches and when the query throws, so a failure reads as "not
     * saved".
     */
    public boolean isSavedNameExists(String savedname) {
        boolean exists = false;

        // Checks whether the savedname exists in the database
        try {
            // Get a readable database
            SQLiteDatabase database = getReadableDatabase();

            // Query the database to find a row with the given savedname
            String query = "SELECT * FROM imagelist WHERE savedname =?";
            String[] selectionArgs = {savedname};
            Cursor cursor = database.rawQuery(query, selectionArgs);

            // If the cursor has any rows, it means the savedname exists
            if (cursor.moveToFirst()) {
                exists = true;
            }
            cursor.close();
        } catch (Exception e) {
            // Handle any exceptions
            e.printStackTrace();
        }

        return exists;
    }
    /**
     * Same rule as isSavedNameExists: an exception gives false rather than reaching the caller.
     */
    public boolean isWaNameSaved(String waname) {
        boolean exists = false;

        // Checks whether the waname exists in the database
        try {
            // Get a readable database
            SQLiteDatabase database = getReadableDatabase();

            // Query the database to find a row with the given waname
            String query = "SELECT * FROM imagelist WHERE waname =?";
            String[] selectionArgs = {waname};
            Cursor cursor = database.rawQuery(query, selectionArgs);

            // If the cursor has any rows, it means the waname exists
            if (cursor.moveToFirst()) {
                exists = true;
            }
            cursor.close();
        } catch (Exception e) {
            // Handle any exceptions
            e.printStackTrace();
        }

        return exists;
    }

    /**
     * No duplicate check happens here; a second call with the same names adds another row.
     */
    public void insertImage(String waname, String savedname) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("waname", waname);
        cv.put("savedname", savedname);
        // A failed insert is not reported to the caller.
        db.insert("imagelist", null, cv);
        db.close();
    }

    /**
     * Removes every row with this savedname; no match is not an error.
     */
    public void deleteBySavedName(String savedname) {
        SQLiteDatabase db = this.getWritableDatabase();
        String table = "imagelist";
        String whereClause = "savedname=?";
        String[] whereArgs = new String[]{savedname};
        db.delete(table, whereClause, whereArgs);
        db.close();
    }

}

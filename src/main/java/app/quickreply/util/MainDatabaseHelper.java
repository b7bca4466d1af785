/*
 * Gives access to a prebuilt SQLite database named "Main" bundled in the app's assets.
 * openDatabase copies it into the app's databases directory when absent and opens the file
 * directly. The query methods go through SQLiteOpenHelper's getReadableDatabase on the same name,
 * with empty onCreate and onUpgrade. The copy must happen before the first query; otherwise
 * getReadableDatabase creates an empty "Main", and the existence check then skips the copy. Each
 * query runs one SELECT, maps each row by column position to a model object and closes the cursor
 * and the database.
 */
package app.quickreply.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.quickreply.model.StatusDetail;
import app.quickreply.model.StatusGroup;
import app.quickreply.model.StatusItem;

public class MainDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Static, so openDatabase, copyDatabaseFromAssets and getDatabaseFilePath use the context of the
     * most recently constructed helper.
     */
    static Context context;

    public MainDatabaseHelper(Context context) {
        // Also stores the context in the static field, replacing the one from any earlier helper.
        super(context, "Main", null, 9);
        MainDatabaseHelper.context = context;
    }

    /**
     * This hand-built path is the copy's target, while the existence checks use
     * getDatabasePath("Main").
     */
    private static String getDatabaseFilePath() {
        return context.getApplicationInfo().dataDir + "/databases/Main";
    }

    /**
     * An IOException from the copy is rethrown as a RuntimeException. CREATE_IF_NECESSARY makes an
     * empty file if the copy left none, and NO_LOCALIZED_COLLATORS opens without the localized
     * collator.
     */
    public SQLiteDatabase openDatabase() {
        File databasePath = context.getDatabasePath("Main");
        if (!databasePath.exists()) {
            try {
                copyDatabaseFromAssets();
                System.out.println("Copying sucess from Assets folder");
                Log.e("copy database", "sucess");
            } catch (IOException e) {
                Log.e("copy database", "Error creating source database");
                throw new RuntimeException("Error creating source database", e);
            }
        }
        return SQLiteDatabase.openDatabase(databasePath.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    /** Copies the bundled "Main" database from the assets when it is not on the device yet. */
    public void copyDatabaseFromAssets() throws IOException {
        String message;
        // Checked again here so a direct call leaves an existing database untouched.
        if (!context.getDatabasePath("Main").exists()) {
            Log.e("Database", "New database has been copied to device!");
            InputStream input = context.getAssets().open("Main");
            String outputPath = getDatabaseFilePath();
            File directory = new File(context.getApplicationInfo().dataDir + "/databases/");
            // mkdir makes only the last level, databases, under the existing data directory.
            if (!directory.exists()) {
                directory.mkdir();
            }
            // Written under a temporary name and renamed once complete, so a copy that stops
            // partway leaves no "Main" that later opens would take as whole.
            FileOutputStream output = new FileOutputStream(outputPath + ".tmp");
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                // read returns -1 at end of stream; the loop copies at most 1024 bytes per pass.
                if (read <= 0) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            output.flush();
            output.close();
            new File(outputPath + ".tmp").renameTo(new File(outputPath));
            input.close();
            message = "New database has been copied to device! success";
        } else {
            message = "db already exist";
        }
        Log.e("Database", message);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {}

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}

    /**
     * Columns 0, 1 and 2 are read as id, text and category, so the table must keep that column
     * order; an empty table gives an empty list.
     */
    public ArrayList<StatusItem> getStatusItems() {
        ArrayList<StatusItem> list = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = readableDatabase.rawQuery("SELECT * FROM English_status_new", null);
        if (cursor.moveToFirst()) {
            do {
                StatusItem item = new StatusItem();
                item.setId(cursor.getInt(0));
                item.setText(cursor.getString(1));
                item.setCategory(cursor.getInt(2));
                list.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The helper's database is closed after each query, so the next call opens it again.
        readableDatabase.close();
        return list;
    }

    public ArrayList<StatusDetail> getStatusDetails(int categoryId) {
        ArrayList<StatusDetail> list = new ArrayList<>();
        Log.e("id value", String.valueOf(categoryId));
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // categoryId is an int, so the WHERE clause is plain digits: 5 gives "... where cat_id=5".
        // Column 1 becomes the title and column 3 the category.
        Cursor cursor = readableDatabase.rawQuery("Select * from English_newstatus where cat_id=" + String.valueOf(categoryId),
                null);
        if (cursor.moveToFirst()) {
            do {
                StatusDetail detail = new StatusDetail();
                detail.setId(cursor.getInt(0));
                detail.setTitle(cursor.getString(1));
                detail.setCategory(cursor.getInt(3));
                detail.setPriority(cursor.getInt(4));
                list.add(detail);
            } while (cursor.moveToNext());
        }
        cursor.close();
        readableDatabase.close();
        return list;
    }

    /**
     * Same query as getStatusDetails, but builds StatusGroup objects and takes column 2 as the id.
     */
    public ArrayList<StatusGroup> getTaggedStatuses(int categoryId) {
        ArrayList<StatusGroup> list = new ArrayList<>();
        Log.e("id value", String.valueOf(categoryId));
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = readableDatabase.rawQuery("select * from English_newstatus where cat_id=" + String.valueOf(categoryId),
                null);
        if (cursor.moveToFirst()) {
            do {
                StatusGroup group = new StatusGroup();
                group.setCategory(cursor.getInt(3));
                group.setTitle(cursor.getString(1));
                group.setId(cursor.getInt(2));
                list.add(group);
            } while (cursor.moveToNext());
        }
        cursor.close();
        readableDatabase.close();
        return list;
    }
}

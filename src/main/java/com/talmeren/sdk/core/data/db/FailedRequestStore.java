/*
 * save inserts a row with frequency 0, and loadAll returns every row as strings, oldest first.
 * updateFrequency and deleteById address a row by its _id, so callers parse _id and frequency back
 * into ints. Every call opens the database through this helper.
 */
package com.talmeren.sdk.core.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.black.tools.io.StreamUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SQLite store of report requests that failed on the network. ResendRunnable posts every row again
 * after a login: a failed post raises the row's frequency, any answer deletes the row.
 */
public class FailedRequestStore extends SQLiteOpenHelper {

    public static final String DB_NAME = "vsdk_failed_request_db";
    public static final int DB_VERSION = 1;

    public static final String TABLE_NAME = "vsdk_failed_requests";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_REQUEST_URL = "request_url";
    public static final String COLUMN_PARAMS = "re_encoded_request_params";
    public static final String COLUMN_FREQUENCY = "frequency";

    public FailedRequestStore(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" makes the statement harmless on an existing table; frequency defaults to
        // 0 here, and save also sets 0 explicitly.
        db.execSQL("create table if not exists " + TABLE_NAME + "("
                + COLUMN_ID + " integer primary key autoincrement,"
                + COLUMN_REQUEST_URL + " text,"
                + COLUMN_PARAMS + " text,"
                + COLUMN_FREQUENCY + " integer default 0);");
    }

    /**
     * The version is 1 and this method does nothing, so raising DB_VERSION changes no schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean save(String requestUrl, String reEncodedParams) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_REQUEST_URL, requestUrl);
        values.put(COLUMN_PARAMS, reEncodedParams);
        values.put(COLUMN_FREQUENCY, 0);
        // insert returns -1 on failure and the new row id otherwise; autoincrement ids start at 1,
        // so > 0 means success.
        return getWritableDatabase().insert(TABLE_NAME, null, values) > 0;
    }

    /**
     * Every row, each keyed by the column names, all values as strings.
     */
    public ArrayList<HashMap<String, String>> loadAll() {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Ordered by _id, so rows come back oldest first.
            cursor = getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, COLUMN_ID);
            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString turns integer columns into decimal text, e.g. _id 7 becomes "7".
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            StreamUtils.closeStream(cursor);
        }
        return rows;
    }

    /**
     * Counts one more failed resend of the row.
     */
    public boolean updateFrequency(int id, int frequency) {
        ContentValues values = new ContentValues();
        // The caller passes the current count and this stores one more: loadAll gives "2", the
        // caller passes 2, and the row now holds 3. Passing an already raised value would count
        // that failure twice.
        values.put(COLUMN_FREQUENCY, frequency + 1);
        // Returns false when no row has that id, for example one already deleted; deleteById does
        // the same.
        return getWritableDatabase().update(TABLE_NAME, values, COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)}) > 0;
    }

    public boolean deleteById(int id) {
        return getWritableDatabase().delete(TABLE_NAME, COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)}) > 0;
    }
}

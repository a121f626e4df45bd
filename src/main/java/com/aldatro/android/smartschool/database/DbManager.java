package com.aldatro.android.smartschool.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one database connection among the callers of getInstance(). Each openDatabase() must be
 * matched by a closeDatabase(); the connection closes when the last opener closes it. The helper
 * (a DatabaseHandler) must be handed over once through initializeInstance before the first
 * getInstance().
 */
public class DbManager {

    private static DbManager instance;
    private static SQLiteOpenHelper mDatabaseHelper;
    /**
     * How many callers hold the connection open now.
     */
    private int mOpenCounter;
    private SQLiteDatabase mDatabase;

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        // Later calls keep the first helper, so every caller shares one connection.
        if (instance == null) {
            instance = new DbManager();
            mDatabaseHelper = helper;
        }
    }

    public static synchronized DbManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DbManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        // Only the first opener asks the helper for a connection; the others share it.
        if (mOpenCounter == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        if (mOpenCounter == 0) {
            // mDatabase keeps the closed object; the next first opener replaces it with a fresh
            // connection.
            mDatabase.close();
        }
    }

    /**
     * Runs a raw SELECT on the open database; the caller closes the cursor.
     */
    public synchronized Cursor getDetails(String sql) {
        // Like the other queries here, this needs an open connection from openDatabase().
        return mDatabase.rawQuery(sql, null);
    }

    /**
     * @return true when the row was inserted.
     */
    public synchronized boolean insertsinglerecored(String table, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row could not be inserted.
        return mDatabase.insert(table, null, values) != -1;
    }

    /**
     * @return the number of rows changed.
     */
    public synchronized int updaterecord(String table, ContentValues values, String whereClause, String... whereArgs) {
        return mDatabase.update(table, values, whereClause, whereArgs);
    }

    /**
     * Deletes the rows whose column equals value.
     * @return true when at least one row was deleted.
     */
    public synchronized boolean delete(String table, String column, String value) {
        // column goes into the SQL text as written; only value is bound as an argument.
        return mDatabase.delete(table, column + " = ?", new String[]{value}) > 0;
    }
}

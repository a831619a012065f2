/*
 * Creates and versions the SQLite database that stores the history table. onCreate builds the
 * table with an autoincrement id, text columns for type, display text, timestamp and image path,
 * and an integer isScan column. When the stored version differs from DB_VERSION upward, onUpgrade
 * drops the table and recreates it, so every saved row is lost rather than migrated.
 */
package com.torvodex.qrcodescanner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DBHelper extends SQLiteOpenHelper {
    /**
     * Raising this number runs onUpgrade on existing installs, which deletes all history; lowering
     * it goes to SQLiteOpenHelper's default onDowngrade, not to this class.
     */
    private static final int DB_VERSION = 8;
    private static final String DB_NAME = "barcode_scanner_history.db";
    static final String TABLE_NAME = "history";
    static final String ID_COL = "id";
    static final String TYPE_COL = "type";
    static final String DISPLAY_COL = "display";
    static final String TIMESTAMP_COL = "timestamp";
    static final String IMAGEPATH_COL = "imagepath";
    static final String IS_SCAN_COL = "isScan";

    public static final int SCAN = 0;
    public static final int GENERATE = 1;

    DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The timestamp is stored as TEXT, so any ordering by it compares strings, not numbers.
        final String create_table_sql = "CREATE TABLE " + TABLE_NAME + " (" +
                ID_COL + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                TYPE_COL + " TEXT, " +
                DISPLAY_COL + " TEXT, " +
                TIMESTAMP_COL + " TEXT, " +
                IMAGEPATH_COL + " TEXT, " +
                IS_SCAN_COL + " INTEGER" + " );";
        db.execSQL(create_table_sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Dropping before onCreate is required because onCreate issues a plain CREATE TABLE, which
        // would fail if the table were still there.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
}

/*
 * Keeps scan history in a SQLite table named "history", opened through DBHelper, with one row per
 * result holding type, display text, timestamp text, image path and an isScan flag. Each method
 * builds its own helper and database, and try-with-resources closes the database and any cursor
 * before the method returns. Adding a row first deletes every row with the same display text, so
 * repeated scans leave one row carrying the newest timestamp. Reads and positional deletes order
 * rows by timestamp descending, so a position from buildHistoryItems names the same row in
 * deleteHistoryItem, and trimHistory keeps the first MAX_ITEMS rows of that order.
 */
package com.torvodex.qrcodescanner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Manages scan/barcode history in the app. This class handles the db used to store history and
 * reading history data back into {@link ResultData} items.
 */
public final class HistoryManager {

    private static final String TAG = "HistoryManager";

    /** The maximum number of items kept in the history. */
    public static final int MAX_ITEMS = 200;
    /**
     * The order here fixes the cursor indexes 0 to 4 that buildHistoryItems reads.
     */
    private static final String[] COLUMNS = {"type", "display", "timestamp", "imagepath","isScan"};
    /**
     * A COUNT aggregate yields one row whose column 0 is the number of rows in the table.
     */
    private static final String[] COUNT_COLUMN = {"COUNT(1)"};
    private static final String[] ID_COL_PROJECTION = {"id"};
    private static final Pattern DOUBLE_QUOTE = Pattern.compile("\"", Pattern.LITERAL);
    private Context mContext;
    public HistoryManager(Context context)
    {
        mContext=context;
    }

    /**
     * @return whether any history items are stored
     */
    public boolean hasHistoryItems()
    {
        SQLiteOpenHelper helper = new DBHelper(mContext);
        try (SQLiteDatabase db = helper.getReadableDatabase();
              Cursor cursor = db.query("history", COUNT_COLUMN, null, null, null, null, null)) {
            // The count query returns a row even for an empty table, so column 0 is read without
            // checking the move; a count of 0 gives false, as does any SQLException.
            cursor.moveToFirst();
            return cursor.getInt(0) > 0;
        } catch (SQLException sqle) {
            Log.w(TAG, "hasHistoryItems: ", sqle);
            return false;
        }
    }
    /**
     * Rows come newest first and map one to one onto ResultData; an empty table gives an empty
     * list.
     */
    public List<ResultData> buildHistoryItems()
    {
        SQLiteOpenHelper helper = new DBHelper(mContext);
        List<ResultData> items = new ArrayList<>();

        try (SQLiteDatabase db = helper.getReadableDatabase();
              Cursor cursor = db.query("history", COLUMNS, null, null, null, null, "timestamp DESC")) {
            while (cursor.moveToNext()) {
                String type = cursor.getString(0);
                String display = cursor.getString(1);
                String dateobj = cursor.getString(2);
                String imageobj = cursor.getString(3);
                int isScan=cursor.getInt(4);
                items.add(new ResultData(type, display,dateobj,imageobj,isScan));
            }
        } catch (CursorIndexOutOfBoundsException iobe) {
            Log.w(TAG, iobe);
        }

        return items;
    }

    public void addHistoryItem(String type, String display, String dateTime, String imageFile,int isScan) {

        // The old row is removed on its own writable connection before the insert below opens
        // another.
        deletePrevious(display);
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("display", display);
        values.put("timestamp", dateTime);
        values.put("imagepath", imageFile);
        values.put("isScan",isScan);

        try (SQLiteDatabase writableDatabase = new DBHelper(mContext).getWritableDatabase()) {
            // The "timestamp" null-column argument only matters for an empty ContentValues, which
            // cannot happen here since five values are put.
            writableDatabase.insert("history", "timestamp", values);
        }

    }

    /**
     * number is a zero-based position in the newest-first order.
     */
    public void deleteHistoryItem(int number) {
        SQLiteOpenHelper helper = new DBHelper(mContext);
        try (SQLiteDatabase db = helper.getWritableDatabase();
              Cursor cursor = db.query("history",
                    ID_COL_PROJECTION, null, null, null, null, "timestamp DESC")) {
            // A fresh cursor sits at -1, so moving number + 1 lands on row number: number 0 moves
            // 1 step to the newest row.
            cursor.move(number + 1);
            db.delete("history", "id=" + cursor.getString(0), null);
        } catch (SQLException sqle) {
            Log.w(TAG, "deleteHistoryItem: ", sqle);
        }
    }

    // If a previous scan exists with this data, clear it. We will reinsert the new one so the time
    // is correct. In a way, we're creating a manual "sort by time" at insertion time.
    private void deletePrevious(String text)
    {
        SQLiteOpenHelper helper = new DBHelper(mContext);
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
               // The text is passed as a bound argument, so quotes or other SQL characters in
               // scanned text do not change the statement.
               db.delete("history", "display=?", new String[]{text});
        } catch (SQLException sqle) {
            Log.w(TAG, sqle);
        }
    }

    public void trimHistory()
    {
        SQLiteOpenHelper helper = new DBHelper(mContext);
        try (SQLiteDatabase db = helper.getWritableDatabase();
              Cursor cursor = db.query("history",
                    ID_COL_PROJECTION, null, null, null, null, "timestamp DESC")) {
            // From -1, moving MAX_ITEMS (200) leaves the cursor on the 200th row, so the loop
            // starts at the 201st; with 205 rows the 5 oldest are deleted, and with 200 or fewer
            // the loop body never runs.
            cursor.move(MAX_ITEMS);
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                Log.i(TAG, "Deleting scan history ID " + id);
                // The id comes from this same table, and each delete is its own statement.
                db.delete("history", "id=" + id, null);
            }
        } catch (SQLException sqle) {
            Log.w(TAG, sqle);
        }
    }

    void clearHistory() {
        SQLiteOpenHelper helper = new DBHelper(mContext);
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            // A null where clause deletes every row.
            db.delete("history", null, null);
        } catch (SQLException sqle) {
            Log.w(TAG, "clearHistory: ", sqle);
        }
    }

}

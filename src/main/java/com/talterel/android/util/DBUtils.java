/*
 * Reads a named column from a Cursor's current row, returning "" or 0 when the index lookup or the
 * read throws.
 */
package com.talterel.android.util;

import android.database.Cursor;

public class DBUtils {

    public static String getString(Cursor cursor, String colName) {
        String colValue = "";
        try {
            colValue = cursor.getString(cursor.getColumnIndex(colName));
        } catch (Exception e) {
        }
        return colValue;
    }

    public static int getInt(Cursor cursor, String colName) {
        int colValue = 0;
        try {
            colValue = cursor.getInt(cursor.getColumnIndex(colName));
        } catch (Exception e) {

        }
        return colValue;
    }

}

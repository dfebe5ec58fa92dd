/*
 * Keeps one row per widget id in a single SQLite table, mapping the widget to the text position of
 * its sound. addContact writes a DatabaseElement, and getContact reads it back by the numeric id,
 * which is matched as text.
 */
package com.app.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of which sound each placed widget plays: one row per widget id.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "widgetiBaza";
    private static final String TABLE_WIDGETI = "widgeti";
    private static final String KEY_WIDGET_ID = "widget_id";
    private static final String KEY_POZICIJA = "pozicija";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The widget id is the text primary key, which is what lets CONFLICT_REPLACE in addContact
        // overwrite a widget's row instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE_WIDGETI + " (" + KEY_WIDGET_ID + " TEXT PRIMARY KEY, "
                + KEY_POZICIJA + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so every stored widget sound is lost and the table
        // starts empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WIDGETI);
        onCreate(db);
    }

    /**
     * A widget that already has a row (reconfigured) gets it replaced.
     */
    public void addContact(DatabaseElement element) {
        ContentValues values = new ContentValues();
        values.put(KEY_WIDGET_ID, element.getWidgetId());
        values.put(KEY_POZICIJA, element.getPozicija());
        getWritableDatabase().insertWithOnConflict(TABLE_WIDGETI, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns null when the widget has no row.
     */
    public DatabaseElement getContact(int widgetId) {
        // The int id is turned into text to match the TEXT column, so widget 7 is looked up as
        // "7".
        Cursor cursor = getReadableDatabase().query(TABLE_WIDGETI,
                new String[]{KEY_WIDGET_ID, KEY_POZICIJA}, KEY_WIDGET_ID + "=?",
                new String[]{Integer.toString(widgetId)}, null, null, null);
        // The finally block closes the cursor on both the no-row return and the found-row return.
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new DatabaseElement(cursor.getString(0), cursor.getString(1));
        } finally {
            cursor.close();
        }
    }
}

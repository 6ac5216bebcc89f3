/*
 * Keeps play records in one SQLite table, reached through a single process-wide helper.
 * getInstance builds the helper on the application context. onCreate makes the table when the
 * database is first created. insert writes a record, replacing any row that already has the same
 * recordId.
 */
package com.dravovel.xlyt.module.mine.record;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravovel.xlyt.Api.record.RecordBean;

/**
 * The play history: one row a played item, the latest play replacing an earlier row of the same id.
 */
public class RecordDBHelper extends SQLiteOpenHelper {
    private static final String TABLE = "play_record";
    private static RecordDBHelper instance;

    private RecordDBHelper(Context context) {
        // Version 1 with an empty onUpgrade, so raising the version would leave the existing table
        // unchanged.
        super(context, "record.db", null, 1);
    }

    /**
     * Uses the application context, so the helper held in the static field does not keep the
     * calling activity alive.
     */
    public static synchronized RecordDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RecordDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // recordId is the primary key, which is what makes insert's CONFLICT_REPLACE overwrite a
        // repeated id instead of failing.
        db.execSQL("CREATE TABLE " + TABLE + " (recordId TEXT PRIMARY KEY, name TEXT, playUrl TEXT, picUrl TEXT,"
                + " describe TEXT, columnId TEXT, columnName TEXT, providerCode TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insert(RecordBean bean) {
        ContentValues v = new ContentValues();
        v.put("recordId", bean.getRecordId());
        v.put("name", bean.getName());
        v.put("playUrl", bean.getPlayUrl());
        v.put("picUrl", bean.getPicUrl());
        v.put("describe", bean.getDescribe());
        v.put("columnId", bean.getColumnId());
        v.put("columnName", bean.getColumnName());
        v.put("providerCode", bean.getProviderCode());
        v.put("date", bean.getDate());
        // CONFLICT_REPLACE deletes the clashing row and inserts this one. getWritableDatabase
        // opens the database on first use, creating it if needed.
        getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

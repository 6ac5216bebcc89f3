/*
 * Keeps download tasks in one SQLite table with one row per unique songId, reached through a
 * single process-wide helper instance. getAllTasks reads the rows back in _id order, which is the
 * order the rows were first inserted. insert skips a songId that is already stored, and update and
 * delete match rows by songId. saveTasks writes a whole list inside one transaction. The data
 * methods lock on that one instance, and they build every row through values(), so all writes fill
 * the same ten columns.
 */
package com.dravovel.xlyt.components.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the download queue in SQLite, one row per song id, in the order the songs were queued.
 * The methods are synchronized: update is called from the downloader's thread.
 */
public class DownloadDBHelpler extends SQLiteOpenHelper {
    private static final String TABLE = "download_task";
    /**
     * Created lazily by getInstance, which is synchronized on the class, so two threads calling it
     * at once still get the same helper.
     */
    private static DownloadDBHelpler instance;

    private DownloadDBHelpler(Context context) {
        // Schema version 1 with an empty onUpgrade, so the table only comes from onCreate when the
        // database file is first created.
        super(context, "download.db", null, 1);
    }

    public static synchronized DownloadDBHelpler getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the long-lived singleton from keeping
            // whichever Activity first passed its context.
            instance = new DownloadDBHelpler(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // songId UNIQUE makes a second row for the same song a conflict. The AUTOINCREMENT _id
        // records the order in which rows were first added.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, songId TEXT UNIQUE, name TEXT, playUrl TEXT,"
                + " picUrl TEXT, columnId TEXT, columnName TEXT, state INTEGER, totalSize INTEGER, progressSize INTEGER, breakSize INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized List<DownloadTask> getAllTasks() {
        List<DownloadTask> list = new ArrayList<>();
        // Ordering by _id returns tasks in first-insert order. Later updates keep a row's _id, so
        // they do not move it. An empty table gives an empty list.
        Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        while (c.moveToNext()) {
            DownloadTask task = new DownloadTask();
            task.setSongId(c.getString(c.getColumnIndex("songId")));
            task.setName(c.getString(c.getColumnIndex("name")));
            task.setPlayUrl(c.getString(c.getColumnIndex("playUrl")));
            task.setPicUrl(c.getString(c.getColumnIndex("picUrl")));
            task.setColumnId(c.getString(c.getColumnIndex("columnId")));
            task.setColumnName(c.getString(c.getColumnIndex("columnName")));
            task.setState(c.getInt(c.getColumnIndex("state")));
            task.setTotalSize(c.getLong(c.getColumnIndex("totalSize")));
            task.setProgressSize(c.getLong(c.getColumnIndex("progressSize")));
            task.setBreakSize(c.getLong(c.getColumnIndex("breakSize")));
            list.add(task);
        }
        // The cursor is closed only after the loop ends. If an exception is thrown while reading a
        // row, the cursor is not closed here.
        c.close();
        return list;
    }

    public synchronized void insert(DownloadTask task) {
        // CONFLICT_IGNORE leaves an existing row for this songId untouched, so stored progress is
        // not overwritten. The returned row id, or -1 on a skipped conflict, is discarded.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values(task), SQLiteDatabase.CONFLICT_IGNORE);
    }

    public synchronized void update(DownloadTask task) {
        // Changes only a row that already exists for this songId. If no row matches, nothing is
        // written, unlike saveTasks, which inserts in that case.
        getWritableDatabase().update(TABLE, values(task), "songId = ?", new String[]{task.getSongId()});
    }

    public synchronized void delete(DownloadTask task) {
        // Removes the row matching this songId. Deleting a song that is not stored changes
        // nothing.
        getWritableDatabase().delete(TABLE, "songId = ?", new String[]{task.getSongId()});
    }

    public synchronized void saveTasks(List<DownloadTask> tasks) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (DownloadTask task : tasks) {
                // update returns the number of rows it changed. A result of 0 means the song is
                // new, so it is inserted at the end of the _id order, while existing songs keep
                // their place.
                if (db.update(TABLE, values(task), "songId = ?", new String[]{task.getSongId()}) == 0) {
                    db.insert(TABLE, null, values(task));
                }
            }
            // Without this call, endTransaction rolls back. An exception inside the loop skips it,
            // so none of the list's writes are kept.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Builds the column values for every write path. _id is left out, so SQLite assigns it on
     * insert and keeps it on update.
     */
    private static ContentValues values(DownloadTask task) {
        ContentValues v = new ContentValues();
        v.put("songId", task.getSongId());
        v.put("name", task.getName());
        v.put("playUrl", task.getPlayUrl());
        v.put("picUrl", task.getPicUrl());
        v.put("columnId", task.getColumnId());
        v.put("columnName", task.getColumnName());
        v.put("state", task.getState());
        v.put("totalSize", task.getTotalSize());
        v.put("progressSize", task.getProgressSize());
        v.put("breakSize", task.getBreakSize());
        return v;
    }
}

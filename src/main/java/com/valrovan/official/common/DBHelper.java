/*
 * Manages one SQLite file under the app's files directory that holds a userinfo table. The
 * constructor creates the folder, the file and the table when any of them is missing. After that,
 * the get methods each open a new connection to the same file, which the caller must close, for
 * example through safeClose.
 */
package com.valrovan.official.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DBHelper {

    public static final int VERSION = 2;

    private static final String QUERY_TABLE_EXIST = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='userinfo';";

    private static final String CREATE_USER_INFO_SQL = "create table userinfo (id Integer not null primary key autoincrement, username varchar not null, password varchar, login_token varchar, type Integer);";

    private final static String TAG = DBHelper.class.getSimpleName();

    private File mFile;

    private File mFileFolder;

    public DBHelper(Context context) {
        mFile = new File(context.getFilesDir() + "/" + Constant.Persistence.CACHE_FOLDER + "/" + Constant.Persistence.DATA_BASE);
        mFileFolder = new File(context.getFilesDir() + "/" + Constant.Persistence.CACHE_FOLDER);

        checkDBFileExsist();
    }

    public void checkDBFileExsist() {
        if (!mFileFolder.exists()) {
            mFileFolder.mkdir();
        }

        // openOrCreateDatabase creates a missing file, so the table can be made at once. An
        // existing file may still lack the table, so it is checked below.
        if (!mFile.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mFile, null);
            db.execSQL(CREATE_USER_INFO_SQL);
            db.close();
        } else {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mFile, null);
            Cursor c = db.rawQuery(QUERY_TABLE_EXIST, null);
            // count(*) always yields exactly one row, so one move is enough before reading column
            // 0.
            c.moveToNext();
            int num = c.getInt(0);
            c.close();
            db.close();

            if (num == 0) {
                db = SQLiteDatabase.openOrCreateDatabase(mFile, null);
                db.execSQL(CREATE_USER_INFO_SQL);
                db.close();
            }
        }
    }

    /**
     * Accepts null for either argument and skips anything already closed, so it can run after an
     * open that only partly succeeded.
     */
    public void safeClose(Cursor cur, SQLiteDatabase db) {
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        return SQLiteDatabase.openOrCreateDatabase(mFile,null);
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        return SQLiteDatabase.openOrCreateDatabase(mFile,null);
    }
}

package cn.brirovia.systemoptimize.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the whitelist (table_pretect, one package name a row) and the clean records
 * (table_cleandata: size in bytes, date in milliseconds).
 */
public class CleanDataDbHelper extends SQLiteOpenHelper {

    public CleanDataDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists table_pretect (protect text)");
        db.execSQL("create table if not exists table_cleandata (cleansize integer, cleandate integer)");
    }

    /**
     * Adds whichever table an older file lacks; rows already stored stay.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}

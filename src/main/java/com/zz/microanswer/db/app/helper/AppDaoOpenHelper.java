package com.zz.microanswer.db.app.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zz.microanswer.db.app.dao.DaoMaster;

/**
 * Open helper of the app database (ma_app); onCreate makes all tables of the schema.
 */
public class AppDaoOpenHelper extends DaoMaster.DevOpenHelper {

    public AppDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}

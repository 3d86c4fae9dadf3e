package com.zz.microanswer.db.chat.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zz.microanswer.db.chat.dao.DaoMaster;

/**
 * Open helper of one user's chat database; name is an absolute path; onCreate makes all tables of the schema.
 */
public class ChatDaoOpenHelper extends DaoMaster.DevOpenHelper {

    public ChatDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}

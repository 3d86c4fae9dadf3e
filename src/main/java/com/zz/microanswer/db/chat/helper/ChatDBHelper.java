/*
 * Opens and holds one user's chat database as a process-wide singleton. setContext has to be
 * called before initChatDatabase, because the open helper is built from that context.
 * initChatDatabase builds a per-user folder and file name from a hash of the uid, opens the
 * database for writing, builds a DaoMaster and DaoSession, and then has the other chat helpers set
 * up their DAOs. closeDB releases the database and drops the master and session, so the next
 * initChatDatabase opens it again. getmDaoSession opens the database on demand for the logged-in
 * user; when no user is logged in, it only calls initUserInfo before returning the field.
 */
package com.zz.microanswer.db.chat.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.db.chat.dao.DaoMaster;
import com.zz.microanswer.db.chat.dao.DaoSession;

import java.io.File;

public class ChatDBHelper {

    /**
     * Set to true once a database is opened and reset to false by closeDB. While it is true and
     * the master and session exist, initChatDatabase does not reopen anything.
     */
    public boolean isInitDB = false;

    private String databaseName; // 返回数据库名称，仅返回名称，不带路径
    private DaoSession mDaoSession;
    private String mDatabaseDir; // 数据库数据文件夹，不包含后面的 sql 等文件，仅包含路径，且路径末尾不带 斜杠
    private DaoMaster mDaoMaster;
    private SQLiteDatabase mDB;
    private static ChatDBHelper instance;
    private Context context;
    private String userDir;

    /**
     * Creates the single shared helper lazily, taking the class lock for the second check so that
     * two threads cannot both create it.
     */
    public static ChatDBHelper getInstance() {
        if (instance == null) {
            synchronized (ChatDBHelper.class) {
                if (instance == null) {
                    instance = new ChatDBHelper();
                }
            }
        }

        return instance;
    }

    public void setContext(Context nCon) {
        context = nCon;
    }

    public void initChatDatabase(String uid) {
        // Does nothing if a database is already open, even one for a different uid, so call
        // closeDB before switching users.
        if (!isInitDB || mDaoMaster == null || mDaoSession == null) {
            String dataPath = getDatabasePath(uid);
            ChatDaoOpenHelper hlp = new ChatDaoOpenHelper(context, dataPath, null);
            mDB = hlp.getWritableDatabase();
            mDaoMaster = new DaoMaster(mDB);
            mDaoSession = mDaoMaster.newSession();
            isInitDB = true;

            // Runs after mDaoSession is assigned, so a helper that calls getmDaoSession here gets
            // the new session and does not start another open.
            ChatUserListDaoHelper.getInstance().initDao();
            ChatDetailDaoHelper.getInstance().initDao();
            UserContactHelper.getInstance().initDao();
            UserChatHelper.getInstance().initUserChatDir(uid);
            EmojiDBHelper.getInstance().initDao();
        }
    }

    // 获取单个数据库路径
    public String getDatabasePath(String keyId) {
        // Builds the path from the hash of keyId rather than keyId itself. For keyId "7", whose
        // hashCode is 55, the result is the base path followed by "55/db/chat_db_55". A negative
        // hash puts a minus sign into both names.
        userDir = ChatConfigs.CHAT_BASE_PASE + keyId.hashCode() + "/";
        mDatabaseDir = userDir + "db";
        File mdbDir = new File(mDatabaseDir + "/");
        // Creates the db folder and any missing parent folders before SQLite opens the file inside
        // it.
        if (!mdbDir.exists()) {
            mdbDir.mkdirs();
        }
        databaseName = "chat_db_" + keyId.hashCode();
        return mDatabaseDir + "/" + databaseName;
    }

    public void closeDB() {
        // Resets the state only when an open database exists. Otherwise isInitDB, the master and
        // the session stay as they are.
        if (mDB != null && mDB.isOpen()) {
            mDB.close();
            isInitDB = false;
            mDaoMaster = null;
            mDaoSession = null;
        }
    }

    public boolean isDatabaseOpen() {
        return mDB != null ? mDB.isOpen() : false;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getmDatabaseDir() {
        return mDatabaseDir;
    }

    public void setmDatabaseDir(String mDatabaseDir) {
        this.mDatabaseDir = mDatabaseDir;
    }

    public DaoMaster getmDaoMaster() {
        return mDaoMaster;
    }

    public DaoSession getmDaoSession() {
        if (mDaoSession == null) {
            if (!UserInfoManager.getInstance().isLogin()) {
                UserInfoManager.getInstance().initUserInfo();
            } else {
                initChatDatabase(UserInfoManager.getInstance().getUid() + "");
            }
        }
        return mDaoSession;
    }

    public String getUserDir() {
        return userDir;
    }

    public void setUserDir(String userDir) {
        this.userDir = userDir;
    }

}

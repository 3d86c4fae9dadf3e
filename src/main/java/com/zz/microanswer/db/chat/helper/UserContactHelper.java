/*
 * Wraps the chat database's generated DAO for contact rows behind a lazily created singleton,
 * offering insert, delete, update, count and lookup calls plus two hand-written cursor queries.
 * The DAO sits in a static field, filled by the constructor or initDao from ChatDBHelper's current
 * session. Until it is set, every operation does nothing or returns an empty answer: null, 0,
 * true, false or an empty list. The cursor queries first call checkDBStatu, which rebuilds the
 * chat database for the logged-in uid when the DAO's database has been closed.
 */
package com.zz.microanswer.db.chat.helper;

import android.database.Cursor;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.dao.UserContactBeanDao;

import java.util.ArrayList;
import java.util.List;

public class UserContactHelper implements MaDaoHelperInterface {

    private static UserContactHelper mInstance;

    /**
     * Static, so the singleton and any instance made through the public constructor share it;
     * whichever call last assigns it decides the DAO they all use.
     */
    private static UserContactBeanDao mContactDao;

    /**
     * Creates the instance on first call; the class lock and the second null check stop two
     * threads from each constructing one.
     */
    public static UserContactHelper getInstance() {
        if (mInstance == null) {
            synchronized (UserContactHelper.class) {
                if (mInstance == null) {
                    mInstance = new UserContactHelper();
                }
            }
        }

        return mInstance;
    }

    /**
     * Re-reads the DAO from ChatDBHelper's session, which covers the constructor path that opens
     * the database without assigning mContactDao. With no session it leaves the previous DAO in
     * place.
     */
    public void initDao() {
        if (ChatDBHelper.getInstance().getmDaoSession() != null) {
            mContactDao = ChatDBHelper.getInstance().getmDaoSession().getUserContactBeanDao();
        }
    }

    /**
     * With no session and a logged-in user, it opens the chat database keyed by the uid as text
     * (uid 123 gives "123") but takes no DAO. With a session it takes the DAO. Logged out with no
     * session, it does nothing.
     */
    public UserContactHelper() {
        if (ChatDBHelper.getInstance().getmDaoSession() == null && UserInfoManager.getInstance().isLogin()) {
            ChatDBHelper.getInstance().initChatDatabase(UserInfoManager.getInstance().getUid()+"");
        } else if (ChatDBHelper.getInstance().getmDaoSession() != null) {
            mContactDao = ChatDBHelper.getInstance().getmDaoSession().getUserContactBeanDao();
        }

    }

    /**
     * The four write methods cast their argument to UserContactBean, so any other type throws
     * ClassCastException; with no DAO they silently do nothing.
     */
    @Override
    public <T> void insert(T t) {
        if (mContactDao != null) {
            mContactDao.insert((UserContactBean) t);
        }
    }

    @Override
    public <T> void delete(T t) {
        if (mContactDao != null) {
            mContactDao.delete((UserContactBean) t);
        }
    }

    @Override
    public void deleteAll() {
        if (mContactDao != null) {
            mContactDao.deleteAll();
        }
    }

    @Override
    public <T> void update(T t) {
        if (null != mContactDao) {
            mContactDao.update((UserContactBean) t);
        }
    }

    @Override
    public List<UserContactBean> findAll() {
        // Returns null, not an empty list, when no DAO is set.
        return mContactDao != null ? mContactDao.loadAll() : null;
    }

    @Override
    public long getCount() {
        return mContactDao != null ? mContactDao.queryBuilder().buildCount().count() : 0;
    }

    @Override
    public boolean isEmpty() {
        // True both when there is no DAO and when the table has zero rows; a count of 1 passes >
        // 0, so the result is false.
        return mContactDao == null ? true : !(mContactDao.queryBuilder().buildCount().count() > 0);
    }

    @Override
    public <T> boolean isExist(T t) {
        // Loads every row and matches with the bean's equals, so the cost grows with table size.
        return mContactDao != null ? mContactDao.loadAll().contains(t) : false;
    }

    @Override
    public <T> T getDao() {
        // Unchecked cast: the caller's target type decides, and a wrong type fails where the
        // caller uses the result; null when no DAO is set.
        return (T) mContactDao;
    }

    public UserContactBean query(String uId) {
        UserContactBean contactBean = null;
        if (null != mContactDao) {
            // Reopens the database first if it was closed, so the query below does not run on a
            // closed connection.
            checkDBStatu();
            // uId is bound as a selection argument; String.valueOf turns a null uId into the text
            // "null".
            Cursor query = mContactDao.getDatabase().query(mContactDao.getTablename(), mContactDao.getAllColumns(),
                    "UID = ?", new String[]{String.valueOf(uId)}, null, null, null);
            // Each matching row overwrites contactBean, so with duplicate UIDs the last row
            // returned wins; no match leaves the result null.
            while (query.moveToNext()) {
                contactBean = new UserContactBean();
                contactBean.setId(query.getLong(query.getColumnIndex("_id")));
                contactBean.setAvatar(query.getString(query.getColumnIndex("AVATAR")));
                contactBean.setNick(query.getString(query.getColumnIndex("NICK")));
                contactBean.setLetter(query.getString(query.getColumnIndex("LETTER")));
                contactBean.setIsFriend(query.getInt(query.getColumnIndex("IS_FRIEND")));
                contactBean.setSignature(query.getString(query.getColumnIndex("SIGNATURE")));
                contactBean.setUid(query.getLong(query.getColumnIndex("UID")));
                contactBean.setRemarkName(query.getString(query.getColumnIndex("REMARK_NAME")));
            }
            query.close();
        }
        return contactBean;
    }

    public ArrayList<UserContactBean> queryByASC() {
        // Called before the null check; it does nothing itself when there is no DAO.
        checkDBStatu();

        ArrayList<UserContactBean> list = new ArrayList<>();
        if (mContactDao == null) {
            // Unlike findAll, this returns an empty list rather than null when no DAO is set.
            return list;
        }

        // Sorted ascending by SQLite's text order on LETTER; SQLite places rows with a null LETTER
        // first.
        Cursor query = mContactDao.getDatabase().query(mContactDao.getTablename(), mContactDao.getAllColumns(),
                null, null, null, null, "LETTER ASC");

        while (query.moveToNext()) {
            UserContactBean contactBean = new UserContactBean();
            contactBean.setId(query.getLong(query.getColumnIndex("_id")));
            contactBean.setAvatar(query.getString(query.getColumnIndex("AVATAR")));
            contactBean.setNick(query.getString(query.getColumnIndex("NICK")));
            contactBean.setLetter(query.getString(query.getColumnIndex("LETTER")));
            contactBean.setIsFriend(query.getInt(query.getColumnIndex("IS_FRIEND")));
            contactBean.setSignature(query.getString(query.getColumnIndex("SIGNATURE")));
            contactBean.setUid(query.getLong(query.getColumnIndex("UID")));
            contactBean.setRemarkName(query.getString(query.getColumnIndex("REMARK_NAME")));
            list.add(contactBean);
        }
        query.close();
        return list;
    }

    /**
     * With no DAO, or with an open database, it does nothing. Otherwise it clears ChatDBHelper's
     * isInitDB and then re-runs initChatDatabase for the current uid.
     */
    public static void checkDBStatu() {
        if (mContactDao != null && !mContactDao.getDatabase().isOpen()) {
            ChatDBHelper.getInstance().isInitDB = false;
            ChatDBHelper.getInstance().initChatDatabase(UserInfoManager.getInstance().getUid()+"");
        }
    }
}

/*
 * Reads and writes emoji rows in the per-user chat database through the EmojiBeanDao taken from
 * ChatDBHelper's shared session. A lazily created singleton keeps that DAO in a static field,
 * which is set by the constructor or by initDao once a session exists. Until then, each method
 * does nothing or returns null, zero, true (isEmpty) or false (isExist). The query methods first
 * call checkDBStatu, which reinitializes the chat database for the logged-in uid if the DAO's
 * database is closed. They then build EmojiBean objects column by column from a cursor, filtering
 * by TYPE, PARENT_ID, FIRST_IMAGE or LINK, and tell user emoji apart by
 * EmojiDataHelper.ID_DEAFULT_USER_EMOJI.
 */
package com.zz.microanswer.db.chat.helper;

import android.database.Cursor;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.face.EmojiDataHelper;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.dao.EmojiBeanDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the emoji table's DAO from the shared chat session; every method tolerates a null DAO.
 */
public class EmojiDBHelper implements MaDaoHelperInterface{

    /**
     * Created once by getInstance, but the constructor is public, so other instances can exist;
     * all of them share the static DAO below.
     */
    private static EmojiDBHelper mInstance;

    /**
     * Takes the DAO only when ChatDBHelper already has a session. Without a session and with a
     * logged-in user, it asks ChatDBHelper to initialize the database for the uid but leaves
     * emojiBeanDao unassigned, so initDao must run afterwards to pick the DAO up. Without a login,
     * nothing happens.
     */
    public EmojiDBHelper() {
        if (ChatDBHelper.getInstance().getmDaoSession() == null) {
            if (UserInfoManager.getInstance().isLogin()) {
                ChatDBHelper.getInstance().initChatDatabase(UserInfoManager.getInstance().getUid() + "");
            }
        } else {
            emojiBeanDao = ChatDBHelper.getInstance().getmDaoSession().getEmojiBeanDao();
        }
    }

    /**
     * Double-checked lazy creation: the first call builds the instance under the class lock, and
     * later calls return it without locking. Because the constructor reads ChatDBHelper state, the
     * moment of that first call decides whether the DAO is set here or must come later from
     * initDao.
     */
    public static EmojiDBHelper getInstance() {
        if (mInstance == null) {
            synchronized (EmojiDBHelper.class) {
                if (mInstance == null) {
                    mInstance = new EmojiDBHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Static, so every instance and the static checkDBStatu see the same DAO; it stays null until
     * a session exists when the constructor or initDao runs.
     */
    private static EmojiBeanDao emojiBeanDao;

    //初始化
    public void initDao() {
        // Re-reads the DAO from the current session. Nothing else in this class updates the field,
        // so after ChatDBHelper creates or replaces its session the field keeps the old reference
        // or stays null until this runs.
        if(ChatDBHelper.getInstance().getmDaoSession() != null){
            emojiBeanDao = ChatDBHelper.getInstance().getmDaoSession().getEmojiBeanDao();
        }
    }

    public <T> void insert(T t) {
        // Runs before the null check below; with a null DAO it does nothing and the insert is
        // skipped.
        checkDB();
        if (emojiBeanDao!=null){
            // The cast makes any argument that is not an EmojiBean fail with ClassCastException;
            // delete and update cast the same way.
            emojiBeanDao.insert((EmojiBean) t);
        }
    }


    public <T> void delete(T entity) {
        if (emojiBeanDao!=null){
            emojiBeanDao.delete((EmojiBean) entity);
        }
    }

    public void deleteAll() {
        if (emojiBeanDao!=null){
            emojiBeanDao.deleteAll();
        }
    }


    public <T> void update(T t) {
        if (emojiBeanDao!=null){
            emojiBeanDao.update((EmojiBean) t);
        }
    }

    public List findAll() {
        // Returns null rather than an empty list when no DAO is set, so callers must null-check
        // the result.
        return emojiBeanDao!=null?emojiBeanDao.loadAll():null;
    }

    public long getCount() {
        // Counts with a COUNT query instead of loading rows, and returns 0 when no DAO is set.
        return emojiBeanDao!=null?emojiBeanDao.queryBuilder().buildCount().count():0;
    }

    public boolean isEmpty() {
        // A missing DAO counts as empty, which matches getCount returning 0.
        return emojiBeanDao==null||emojiBeanDao.queryBuilder().buildCount().count()==0;
    }

    public <T> boolean isExist(T t) {
        // Loads the whole table and relies on EmojiBean's equals for the match, so the cost grows
        // with the row count; returns false when no DAO is set.
        return emojiBeanDao!=null&&emojiBeanDao.loadAll().contains((EmojiBean)t);
    }

    public <T> T getDao() {
        // Unchecked cast: the caller chooses T, and a type that EmojiBeanDao is not assignable to
        // fails with ClassCastException where the result is used.
        return (T) emojiBeanDao;
    }

    /**
     * Acts only when a DAO exists but its database is closed. It clears ChatDBHelper's isInitDB
     * flag and then reinitializes the chat database for the current uid; the DAO field itself is
     * not reassigned here.
     */
    private void checkDB(){
        if (emojiBeanDao != null && !emojiBeanDao.getDatabase().isOpen()){
            ChatDBHelper.getInstance().isInitDB =false;
            ChatDBHelper.getInstance().initChatDatabase(UserInfoManager.getInstance().getUid() + "");
        }
    }


    /**
     * Returns every row of the given TYPE, ordered by DOWNLOAD descending. The result is null when
     * no DAO is set, and otherwise a list that may be empty. The type is concatenated into the
     * WHERE clause, so type 2 gives "TYPE = 2".
     */
    public ArrayList query(int type){
        ArrayList<EmojiBean> emojis = null;
        if (emojiBeanDao != null){
            emojis = new ArrayList<>();
            // Runs before getDatabase() is queried, so a closed database is reinitialized before
            // the query.
            checkDBStatu();
            Cursor rawQuery =  emojiBeanDao.getDatabase().query(emojiBeanDao.getTablename(),
                    emojiBeanDao.getAllColumns(),
                    "TYPE = " + type,
                    null,null,null,"DOWNLOAD DESC");
            // Each row becomes a new EmojiBean filled by column name; the names must match the
            // columns of the emoji table, or getColumnIndex returns -1.
            while (rawQuery.moveToNext()){
                EmojiBean emojiBean = new EmojiBean();
                emojiBean.setId(rawQuery.getLong(rawQuery.getColumnIndex("_id")));
                emojiBean.setType(rawQuery.getInt(rawQuery.getColumnIndex("TYPE")));
                emojiBean.setFaceId(rawQuery.getString(rawQuery.getColumnIndex("FACE_ID")));
                emojiBean.setFirstImage(rawQuery.getString(rawQuery.getColumnIndex("FIRST_IMAGE")));
                emojiBean.setLink(rawQuery.getString(rawQuery.getColumnIndex("LINK")));
                emojiBean.setPathUrl(rawQuery.getString(rawQuery.getColumnIndex("PATH_URL")));
                emojiBean.setTitle(rawQuery.getString(rawQuery.getColumnIndex("TITLE")));
                emojiBean.setParentId(rawQuery.getString(rawQuery.getColumnIndex("PARENT_ID")));
                emojiBean.setCount(rawQuery.getInt(rawQuery.getColumnIndex("COUNT")));
                emojiBean.setTime(rawQuery.getLong(rawQuery.getColumnIndex("TIME")));
                emojiBean.setPosition(rawQuery.getInt(rawQuery.getColumnIndex("POSITION")));
                emojiBean.setDownload(rawQuery.getInt(rawQuery.getColumnIndex("DOWNLOAD")));
                emojis.add(emojiBean);
            }
            rawQuery.close();
        }
        return emojis;
    }

    /**
     * Returns rows under one parent with the given TYPE, in whatever order SQLite returns them,
     * since there is no ORDER BY. parentId is bound as a query argument; String.valueOf turns a
     * null parentId into the text "null", which matches only a PARENT_ID stored as that text.
     */
    public ArrayList queryChild(String parentId,int type){
        ArrayList<EmojiBean> emojis = null;
        if (emojiBeanDao != null){
            emojis = new ArrayList<>();
            checkDBStatu();
            Cursor rawQuery =  emojiBeanDao.getDatabase().query(emojiBeanDao.getTablename(), emojiBeanDao.getAllColumns(),
                    "PARENT_ID = ? AND "+
                    "TYPE = "+type,
                    new String[]{String.valueOf(parentId)},null,null,null);
            while (rawQuery.moveToNext()){
                EmojiBean emojiBean = new EmojiBean();
                emojiBean.setId(rawQuery.getLong(rawQuery.getColumnIndex("_id")));
                emojiBean.setType(rawQuery.getInt(rawQuery.getColumnIndex("TYPE")));
                emojiBean.setFaceId(rawQuery.getString(rawQuery.getColumnIndex("FACE_ID")));
                emojiBean.setFirstImage(rawQuery.getString(rawQuery.getColumnIndex("FIRST_IMAGE")));
                emojiBean.setLink(rawQuery.getString(rawQuery.getColumnIndex("LINK")));
                emojiBean.setPathUrl(rawQuery.getString(rawQuery.getColumnIndex("PATH_URL")));
                emojiBean.setTitle(rawQuery.getString(rawQuery.getColumnIndex("TITLE")));
                emojiBean.setParentId(rawQuery.getString(rawQuery.getColumnIndex("PARENT_ID")));
                emojiBean.setCount(rawQuery.getInt(rawQuery.getColumnIndex("COUNT")));
                emojiBean.setTime(rawQuery.getLong(rawQuery.getColumnIndex("TIME")));
                emojiBean.setPosition(rawQuery.getInt(rawQuery.getColumnIndex("POSITION")));
                emojiBean.setDownload(rawQuery.getInt(rawQuery.getColumnIndex("DOWNLOAD")));
                emojis.add(emojiBean);
            }
            rawQuery.close();
        }
        return emojis;
    }

    /**
     * Runs the same selection as queryChild and reads the cursor's row count, so all columns are
     * fetched just to count them; returns 0 when no DAO is set.
     */
    public int queryChildCount(String parentId,int type){
        int count = 0;
        if (emojiBeanDao != null){
            checkDBStatu();
            Cursor rawQuery =  emojiBeanDao.getDatabase().query(emojiBeanDao.getTablename(), emojiBeanDao.getAllColumns(),
                    "PARENT_ID = ? AND "+
                            "TYPE = "+type,
                    new String[]{String.valueOf(parentId)},null,null,null);
            count = rawQuery.getCount();
            rawQuery.close();
        }
        return count;
    }

    /**
     * Despite the parameter name, the value is compared with PARENT_ID. When several rows match,
     * the loop replaces emojiBean each time and returns the last row read; it returns null when
     * nothing matches or no DAO is set.
     */
    public EmojiBean query(String pathurl){
        EmojiBean emojiBean = null;
        if (emojiBeanDao != null){
            checkDBStatu();
            Cursor rawQuery =  emojiBeanDao.getDatabase().query(emojiBeanDao.getTablename(), emojiBeanDao.getAllColumns(),
                    "PARENT_ID = ?", new String[]{String.valueOf(pathurl)},null,null,null);
            while (rawQuery.moveToNext()){
                emojiBean = new EmojiBean();
                emojiBean.setId(rawQuery.getLong(rawQuery.getColumnIndex("_id")));
                emojiBean.setType(rawQuery.getInt(rawQuery.getColumnIndex("TYPE")));
                emojiBean.setFaceId(rawQuery.getString(rawQuery.getColumnIndex("FACE_ID")));
                emojiBean.setFirstImage(rawQuery.getString(rawQuery.getColumnIndex("FIRST_IMAGE")));
                emojiBean.setLink(rawQuery.getString(rawQuery.getColumnIndex("LINK")));
                emojiBean.setPathUrl(rawQuery.getString(rawQuery.getColumnIndex("PATH_URL")));
                emojiBean.setTitle(rawQuery.getString(rawQuery.getColumnIndex("TITLE")));
                emojiBean.setCount(rawQuery.getInt(rawQuery.getColumnIndex("COUNT")));
                emojiBean.setTime(rawQuery.getLong(rawQuery.getColumnIndex("TIME")));
                emojiBean.setPosition(rawQuery.getInt(rawQuery.getColumnIndex("POSITION")));
                emojiBean.setDownload(rawQuery.getInt(rawQuery.getColumnIndex("DOWNLOAD")));
                emojiBean.setParentId(rawQuery.getString(rawQuery.getColumnIndex("PARENT_ID")));
            }
            rawQuery.close();
        }
        return emojiBean;
    }

    /**
     * Uses the same last-row-wins lookup as query(String), limited to TYPE 1 rows under the given
     * parent.
     */
    public EmojiBean queryParentEmoji(String parentId){
        EmojiBean emojiBean = null;
        if (emojiBeanDao != null){
            checkDBStatu();
            Cursor rawQuery =  emojiBeanDao.getDatabase().query(emojiBeanDao.getTablename(), emojiBeanDao.getAllColumns(),
                    "PARENT_ID = ? AND "+
                    " TYPE = 1", new String[]{String.valueOf(parentId)},null,null,null);
            while (rawQuery.moveToNext()){
                emojiBean = new EmojiBean();
                emojiBean.setId(rawQuery.getLong(rawQuery.getColumnIndex("_id")));
                emojiBean.setType(rawQuery.getInt(rawQuery.getColumnIndex("TYPE")));
                emojiBean.setFaceId(rawQuery.getString(rawQuery.getColumnIndex("FACE_ID")));
                emojiBean.setFirstImage(rawQuery.getString(rawQuery.getColumnIndex("FIRST_IMAGE")));
                emojiBean.setLink(rawQuery.getString(rawQuery.getColumnIndex("LINK")));
                emojiBean.setPathUrl(rawQuery.getString(rawQuery.getColumnIndex("PATH_URL")));
                emojiBean.setTitle(rawQuery.getString(rawQuery.getColumnIndex("TITLE")));
                emojiBean.setCount(rawQuery.getInt(rawQuery.getColumnIndex("COUNT")));
                emojiBean.setTime(rawQuery.getLong(rawQuery.getColumnIndex("TIME")));
                emojiBean.setPosition(rawQuery.getInt(rawQuery.getColumnIndex("POSITION")));
                emojiBean.setDownload(rawQuery.getInt(rawQuery.getColumnIndex("DOWNLOAD")));
                emojiBean.setParentId(rawQuery.getString(rawQuery.getColumnIndex("PARENT_ID")));
            }
            rawQuery.close();
        }
        return emojiBean;
    }



    /**
     * Static twin of checkDB with the same steps; the query methods call it, and it can be called
     * without an instance.
     */
    public static void checkDBStatu(){
        if (emojiBeanDao != null && !emojiBeanDao.getDatabase().isOpen()){
            ChatDBHelper.getInstance().isInitDB =false;
            ChatDBHelper.getInstance().initChatDatabase(UserInfoManager.getInstance().getUid() + "");
        }
    }

    /**
     * Paged variant of queryChild: it orders by _id ascending and appends limitSize to the ORDER
     * BY text, so limitSize "8" yields "_id ASC limit 8". limitSize goes in as raw SQL text, so
     * "10,8" would mean SQLite's offset 10, count 8.
     */
    public ArrayList queryChild(String parentId,int type,String limitSize){
        ArrayList<EmojiBean> emojis = null;
        if (emojiBeanDao != null){
            emojis = new ArrayList<>();
            checkDBStatu();
            Cursor rawQuery =  emojiBeanDao.getDatabase().query(emojiBeanDao.getTablename(), emojiBeanDao.getAllColumns(),
                    "PARENT_ID = ? AND "+
                            "TYPE = "+type,
                    new String[]{String.valueOf(parentId)},null,null," _id ASC "+" limit "+limitSize);
            while (rawQuery.moveToNext()){
                EmojiBean emojiBean = new EmojiBean();
                emojiBean.setId(rawQuery.getLong(rawQuery.getColumnIndex("_id")));
                emojiBean.setType(rawQuery.getInt(rawQuery.getColumnIndex("TYPE")));
                emojiBean.setFaceId(rawQuery.getString(rawQuery.getColumnIndex("FACE_ID")));
                emojiBean.setFirstImage(rawQuery.getString(rawQuery.getColumnIndex("FIRST_IMAGE")));
                emojiBean.setLink(rawQuery.getString(rawQuery.getColumnIndex("LINK")));
                emojiBean.setPathUrl(rawQuery.getString(rawQuery.getColumnIndex("PATH_URL")));
                emojiBean.setTitle(rawQuery.getString(rawQuery.getColumnIndex("TITLE")));
                emojiBean.setParentId(rawQuery.getString(rawQuery.getColumnIndex("PARENT_ID")));
                emojiBean.setCount(rawQuery.getInt(rawQuery.getColumnIndex("COUNT")));
                emojiBean.setTime(rawQuery.getLong(rawQuery.getColumnIndex("TIME")));
                emojiBean.setPosition(rawQuery.getInt(rawQuery.getColumnIndex("POSITION")));
                emojiBean.setDownload(rawQuery.getInt(rawQuery.getColumnIndex("DOWNLOAD")));
                emojis.add(emojiBean);
            }
            rawQuery.close();
        }
        return emojis;
    }

    /**
     * Finds a non-user emoji by FIRST_IMAGE, excluding rows whose PARENT_ID equals
     * EmojiDataHelper.ID_DEAFULT_USER_EMOJI. The constant is concatenated unquoted into the SQL,
     * while the FIRST_IMAGE value is bound. The last matching row wins.
     */
    public EmojiBean queryByPlatEmoji(String pathurl){
        EmojiBean emojiBean = null;
        if (emojiBeanDao != null){
            checkDBStatu();
            Cursor rawQuery =  emojiBeanDao.getDatabase().query(emojiBeanDao.getTablename(), emojiBeanDao.getAllColumns(),
                    "PARENT_ID != "+ EmojiDataHelper.ID_DEAFULT_USER_EMOJI+" AND "+
                            "FIRST_IMAGE = ?"
                    , new String[]{String.valueOf(pathurl)},null,null,null);
            while (rawQuery.moveToNext()){
                emojiBean = new EmojiBean();
                emojiBean.setId(rawQuery.getLong(rawQuery.getColumnIndex("_id")));
                emojiBean.setType(rawQuery.getInt(rawQuery.getColumnIndex("TYPE")));
                emojiBean.setFaceId(rawQuery.getString(rawQuery.getColumnIndex("FACE_ID")));
                emojiBean.setFirstImage(rawQuery.getString(rawQuery.getColumnIndex("FIRST_IMAGE")));
                emojiBean.setLink(rawQuery.getString(rawQuery.getColumnIndex("LINK")));
                emojiBean.setPathUrl(rawQuery.getString(rawQuery.getColumnIndex("PATH_URL")));
                emojiBean.setTitle(rawQuery.getString(rawQuery.getColumnIndex("TITLE")));
                emojiBean.setCount(rawQuery.getInt(rawQuery.getColumnIndex("COUNT")));
                emojiBean.setTime(rawQuery.getLong(rawQuery.getColumnIndex("TIME")));
                emojiBean.setPosition(rawQuery.getInt(rawQuery.getColumnIndex("POSITION")));
                emojiBean.setDownload(rawQuery.getInt(rawQuery.getColumnIndex("DOWNLOAD")));
                emojiBean.setParentId(rawQuery.getString(rawQuery.getColumnIndex("PARENT_ID")));
            }
            rawQuery.close();
        }
        return emojiBean;
    }

    /**
     * Inverse of queryByPlatEmoji: it considers only rows under the user-emoji parent id, matched
     * on FIRST_IMAGE.
     */
    public EmojiBean queryUserEmoji(String pathurl){
        EmojiBean emojiBean = null;
        if (emojiBeanDao != null){
            checkDBStatu();
            Cursor rawQuery =  emojiBeanDao.getDatabase().query(emojiBeanDao.getTablename(), emojiBeanDao.getAllColumns(),
                    "PARENT_ID = "+ EmojiDataHelper.ID_DEAFULT_USER_EMOJI+" AND "+
                            "FIRST_IMAGE = ?"
                    , new String[]{String.valueOf(pathurl)},null,null,null);
            while (rawQuery.moveToNext()){
                emojiBean = new EmojiBean();
                emojiBean.setId(rawQuery.getLong(rawQuery.getColumnIndex("_id")));
                emojiBean.setType(rawQuery.getInt(rawQuery.getColumnIndex("TYPE")));
                emojiBean.setFaceId(rawQuery.getString(rawQuery.getColumnIndex("FACE_ID")));
                emojiBean.setFirstImage(rawQuery.getString(rawQuery.getColumnIndex("FIRST_IMAGE")));
                emojiBean.setLink(rawQuery.getString(rawQuery.getColumnIndex("LINK")));
                emojiBean.setPathUrl(rawQuery.getString(rawQuery.getColumnIndex("PATH_URL")));
                emojiBean.setTitle(rawQuery.getString(rawQuery.getColumnIndex("TITLE")));
                emojiBean.setCount(rawQuery.getInt(rawQuery.getColumnIndex("COUNT")));
                emojiBean.setTime(rawQuery.getLong(rawQuery.getColumnIndex("TIME")));
                emojiBean.setPosition(rawQuery.getInt(rawQuery.getColumnIndex("POSITION")));
                emojiBean.setDownload(rawQuery.getInt(rawQuery.getColumnIndex("DOWNLOAD")));
                emojiBean.setParentId(rawQuery.getString(rawQuery.getColumnIndex("PARENT_ID")));
            }
            rawQuery.close();
        }
        return emojiBean;
    }

    /**
     * User-emoji lookup matched on LINK instead of FIRST_IMAGE; the last matching row wins.
     */
    public EmojiBean queryUserEmojiByLink(String pathurl){
        EmojiBean emojiBean = null;
        if (emojiBeanDao != null){
            checkDBStatu();
            Cursor rawQuery =  emojiBeanDao.getDatabase().query(emojiBeanDao.getTablename(), emojiBeanDao.getAllColumns(),
                    "PARENT_ID = "+ EmojiDataHelper.ID_DEAFULT_USER_EMOJI+" AND "+
                            "LINK = ?"
                    , new String[]{String.valueOf(pathurl)},null,null,null);
            while (rawQuery.moveToNext()){
                emojiBean = new EmojiBean();
                emojiBean.setId(rawQuery.getLong(rawQuery.getColumnIndex("_id")));
                emojiBean.setType(rawQuery.getInt(rawQuery.getColumnIndex("TYPE")));
                emojiBean.setFaceId(rawQuery.getString(rawQuery.getColumnIndex("FACE_ID")));
                emojiBean.setFirstImage(rawQuery.getString(rawQuery.getColumnIndex("FIRST_IMAGE")));
                emojiBean.setLink(rawQuery.getString(rawQuery.getColumnIndex("LINK")));
                emojiBean.setPathUrl(rawQuery.getString(rawQuery.getColumnIndex("PATH_URL")));
                emojiBean.setTitle(rawQuery.getString(rawQuery.getColumnIndex("TITLE")));
                emojiBean.setCount(rawQuery.getInt(rawQuery.getColumnIndex("COUNT")));
                emojiBean.setTime(rawQuery.getLong(rawQuery.getColumnIndex("TIME")));
                emojiBean.setPosition(rawQuery.getInt(rawQuery.getColumnIndex("POSITION")));
                emojiBean.setDownload(rawQuery.getInt(rawQuery.getColumnIndex("DOWNLOAD")));
                emojiBean.setParentId(rawQuery.getString(rawQuery.getColumnIndex("PARENT_ID")));
            }
            rawQuery.close();
        }
        return emojiBean;
    }

    /**
     * Matches LINK with no PARENT_ID filter, so rows under the user-emoji parent can be returned
     * as well.
     */
    public EmojiBean queryPlatEmojiByLink(String pathurl){
        EmojiBean emojiBean = null;
        if (emojiBeanDao != null){
            checkDBStatu();
            Cursor rawQuery =  emojiBeanDao.getDatabase().query(emojiBeanDao.getTablename(), emojiBeanDao.getAllColumns(),
                    "LINK = ?"
                    , new String[]{String.valueOf(pathurl)},null,null,null);
            while (rawQuery.moveToNext()){
                emojiBean = new EmojiBean();
                emojiBean.setId(rawQuery.getLong(rawQuery.getColumnIndex("_id")));
                emojiBean.setType(rawQuery.getInt(rawQuery.getColumnIndex("TYPE")));
                emojiBean.setFaceId(rawQuery.getString(rawQuery.getColumnIndex("FACE_ID")));
                emojiBean.setFirstImage(rawQuery.getString(rawQuery.getColumnIndex("FIRST_IMAGE")));
                emojiBean.setLink(rawQuery.getString(rawQuery.getColumnIndex("LINK")));
                emojiBean.setPathUrl(rawQuery.getString(rawQuery.getColumnIndex("PATH_URL")));
                emojiBean.setTitle(rawQuery.getString(rawQuery.getColumnIndex("TITLE")));
                emojiBean.setCount(rawQuery.getInt(rawQuery.getColumnIndex("COUNT")));
                emojiBean.setTime(rawQuery.getLong(rawQuery.getColumnIndex("TIME")));
                emojiBean.setPosition(rawQuery.getInt(rawQuery.getColumnIndex("POSITION")));
                emojiBean.setDownload(rawQuery.getInt(rawQuery.getColumnIndex("DOWNLOAD")));
                emojiBean.setParentId(rawQuery.getString(rawQuery.getColumnIndex("PARENT_ID")));
            }
            rawQuery.close();
        }
        return emojiBean;
    }

    /**
     * Deletes only TYPE 3 rows under the parent; skipped when the DAO is missing, with no database
     * reopen.
     */
    public void deleteChildById(String parentId){
        if (emojiBeanDao != null){
            // parentId is bound directly rather than through String.valueOf, so SQLiteDatabase
            // rejects a null parentId with IllegalArgumentException instead of matching the text
            // "null".
            emojiBeanDao.getDatabase().delete(emojiBeanDao.getTablename(), "PARENT_ID = ? AND TYPE = 3",
                    new String[]{parentId});
        }
    }
}

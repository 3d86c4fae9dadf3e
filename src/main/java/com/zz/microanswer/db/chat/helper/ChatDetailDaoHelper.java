/*
 * Reads and writes chat message rows (UserChatDetailBean) through a single lazily created helper
 * that holds one static DAO taken from ChatDBHelper's session. The constructor or initDao fills
 * that DAO field, and every operation guards on it: when it is null, writes do nothing and reads
 * return null, 0, true or an empty list. The generic interface methods cast their argument to
 * UserChatDetailBean and delegate to the DAO. The custom queries run raw SQL on the DAO's database
 * and copy each cursor row into a new bean column by column. Most read paths call checkDB first,
 * so a closed database is re-initialised for the current user before the query runs.
 */
package com.zz.microanswer.db.chat.helper;

import android.database.Cursor;
import android.text.TextUtils;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.dao.UserChatDetailBeanDao;

import java.util.LinkedList;
import java.util.List;

public class ChatDetailDaoHelper implements MaDaoHelperInterface {

    /**
     * Static, so it is shared by the singleton and by any instance made through the public
     * constructor. It stays null until a DAO session exists.
     */
    private static UserChatDetailBeanDao mChatDetailDao;
    private static ChatDetailDaoHelper mInstance;

    /**
     * Locks on the class during first creation, so two threads making the first call still end up
     * with one instance.
     */
    public static ChatDetailDaoHelper getInstance() {
        if (mInstance == null) {
            synchronized (ChatDetailDaoHelper.class) {
                if (mInstance == null) {
                    mInstance = new ChatDetailDaoHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Meant to run once ChatDBHelper has a session. If there is still no session, the field keeps
     * its previous value.
     */
    public void initDao() {
        if (ChatDBHelper.getInstance().getmDaoSession() != null)
            mChatDetailDao = ChatDBHelper.getInstance().getmDaoSession().getUserChatDetailBeanDao();
    }

    /**
     * If there is no session and the user is logged in, this only starts database setup for the
     * current uid and does not set the DAO field in this branch. If a session already exists, it
     * takes the DAO from it. If there is no session and no login, the field is left unchanged.
     */
    public ChatDetailDaoHelper() {
        if (ChatDBHelper.getInstance().getmDaoSession() == null && UserInfoManager.getInstance().isLogin()) {
            ChatDBHelper.getInstance().initChatDatabase(UserInfoManager.getInstance().getUid() + "");
        } else if (ChatDBHelper.getInstance().getmDaoSession() != null) {
            mChatDetailDao = ChatDBHelper.getInstance().getmDaoSession().getUserChatDetailBeanDao();
        }
    }

    @Override
    public <T> void insert(T t) {
        // insert is the only generic write that runs checkDB first, so a closed database is
        // reopened before the row is added.
        checkDB();
        if (mChatDetailDao != null) {
            mChatDetailDao.insert((UserChatDetailBean) t);
        }
    }

    @Override
    public <T> void delete(T t) {
        if (mChatDetailDao != null) {
            mChatDetailDao.delete((UserChatDetailBean) t);
        }
    }

    @Override
    public void deleteAll() {
        if (mChatDetailDao != null) {
            mChatDetailDao.deleteAll();
        }
    }

    @Override
    public <T> void update(T t) {
        if (mChatDetailDao != null) {
            mChatDetailDao.update((UserChatDetailBean) t);
        }
    }

    @Override
    public List findAll() {
        // Returns null, not an empty list, when there is no DAO, so callers must handle both
        // results.
        return mChatDetailDao != null ? mChatDetailDao.loadAll() : null;
    }

    @Override
    public long getCount() {
        return mChatDetailDao != null ? mChatDetailDao.queryBuilder().buildCount().count() : 0;
    }

    @Override
    public boolean isEmpty() {
        // Reports empty both when the table has no rows and when there is no DAO at all.
        return !(mChatDetailDao != null && mChatDetailDao.queryBuilder().buildCount().count() != 0);
    }

    @Override
    public <T> boolean isExist(T t) {
        // Loads every row and relies on the bean's equals, so the cost grows with the size of the
        // table.
        return mChatDetailDao != null && mChatDetailDao.loadAll().contains((UserChatDetailBean) t);
    }

    @Override
    public <T> T getDao() {
        // Unchecked cast; the caller's chosen type decides what the DAO is treated as.
        return (T) mChatDetailDao;
    }

    /**
     * @param conversationId conversation to load, or empty for all conversations
     * @param indexNum       sql-limit indexNum
     */
    public LinkedList queryOrderBy(String conversationId, String indexNum) {
        // With an empty or null conversationId, no selection is passed, so rows from all
        // conversations are read.
        String where = "";
        String[] whereArgs = null;
        if (!TextUtils.isEmpty(conversationId)) {
            where = "CONVERSATION_ID = ?";
            whereArgs = new String[]{conversationId};
        }
        checkDB();
        LinkedList<UserChatDetailBean> chats = new LinkedList<>();
        if (mChatDetailDao != null) {
            // The limit text rides on the ORDER BY argument. For example, indexNum "20" returns
            // the 20 newest rows by _id, and "20,20" skips those and returns the next 20. Results
            // come newest first.
            Cursor cursor = mChatDetailDao.getDatabase().query(mChatDetailDao.getTablename(),
                    mChatDetailDao.getAllColumns(), where, whereArgs, null,
                    null, " _id DESC  limit " + indexNum);
            while (cursor.moveToNext()) {
                UserChatDetailBean chat = new UserChatDetailBean();
                // Column indexes are looked up by name for each row. The same mapping is repeated
                // in every query method here, so a schema change must be made in each of them.
                chat.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                chat.setTargetUserId(cursor.getLong(cursor.getColumnIndex("TARGET_USER_ID")));
                chat.setWhoSend(cursor.getInt(cursor.getColumnIndex("WHO_SEND")));
                chat.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                chat.setContentType(cursor.getInt(cursor.getColumnIndex("CONTENT_TYPE")));
                chat.setMsgTime(cursor.getLong(cursor.getColumnIndex("MSG_TIME")));
                chat.setAudioTime(cursor.getInt(cursor.getColumnIndex("AUDIO_TIME")));
                chat.setShareId(cursor.getLong(cursor.getColumnIndex("SHARE_ID")));
                chat.setShareUid(cursor.getLong(cursor.getColumnIndex("SHARE_UID")));
                chat.setMsgId(cursor.getString(cursor.getColumnIndex("MSG_ID")));
                chat.setMsgStatus(cursor.getInt(cursor.getColumnIndex("MSG_STATUS")));
                chat.setConversationId(cursor.getString(cursor.getColumnIndex("CONVERSATION_ID")));
                chat.setShareInfo(cursor.getString(cursor.getColumnIndex("SHARE_INFO")));
                chats.add(chat);
            }
            cursor.close();
        }
        return chats;
    }

    /**
     * Deletes every message of one conversation directly on the database, bypassing the DAO's
     * entity methods. No checkDB is done first.
     */
    public void delete(String conversationId) {
        if (mChatDetailDao == null) return;
        mChatDetailDao.getDatabase().delete(mChatDetailDao.getTablename(),
                "CONVERSATION_ID =? ",
                new String[]{conversationId});
    }

    /**
     * Counts by fetching all columns of every matching row and reading the cursor's size. Returns
     * 0 when there is no DAO.
     */
    public int getCountByUID(String targetUserId) {
        if (mChatDetailDao == null) return 0;
        Cursor cursor = mChatDetailDao.getDatabase().query(mChatDetailDao.getTablename(),
                mChatDetailDao.getAllColumns(),
                "TARGET_USER_ID =?", new String[]{String.valueOf(targetUserId)}, null,
                null, null);
        int num = cursor.getCount();
        cursor.close();
        return num;

    }

    /**
     * MSG_TIME is compared with the bound string. If several rows share that time, each loop pass
     * replaces chat, so the last row the cursor yields is returned. Returns null when nothing
     * matches.
     */
    public UserChatDetailBean query(String msgtime) {
        checkDB();
        if (mChatDetailDao == null) return null;
        Cursor cursor = mChatDetailDao.getDatabase().query(mChatDetailDao.getTablename(),
                mChatDetailDao.getAllColumns(),
                "MSG_TIME = ?", new String[]{String.valueOf(msgtime)}, null,
                null, null);
        UserChatDetailBean chat = null;
        while (cursor.moveToNext()) {
            chat = new UserChatDetailBean();
            chat.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            chat.setTargetUserId(cursor.getLong(cursor.getColumnIndex("TARGET_USER_ID")));
            chat.setWhoSend(cursor.getInt(cursor.getColumnIndex("WHO_SEND")));
            chat.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
            chat.setContentType(cursor.getInt(cursor.getColumnIndex("CONTENT_TYPE")));
            chat.setMsgTime(cursor.getLong(cursor.getColumnIndex("MSG_TIME")));
            chat.setAudioTime(cursor.getInt(cursor.getColumnIndex("AUDIO_TIME")));
            chat.setShareId(cursor.getLong(cursor.getColumnIndex("SHARE_ID")));
            chat.setShareUid(cursor.getLong(cursor.getColumnIndex("SHARE_UID")));
            chat.setMsgId(cursor.getString(cursor.getColumnIndex("MSG_ID")));
            chat.setMsgStatus(cursor.getInt(cursor.getColumnIndex("MSG_STATUS")));
            chat.setConversationId(cursor.getString(cursor.getColumnIndex("CONVERSATION_ID")));
            chat.setShareInfo(cursor.getString(cursor.getColumnIndex("SHARE_INFO")));
        }
        cursor.close();
        return chat;
    }

    /**
     * Finds the earliest message of content type 4625 with the given share id for the target user.
     */
    public UserChatDetailBean queryByType(long targetUserId, long shareId) {
        checkDB();
        String where;
        where = "TARGET_USER_ID = " + targetUserId + " " +
                " AND CONTENT_TYPE = 4625 AND SHARE_ID = " + shareId;
        UserChatDetailBean chat = null;
        if (mChatDetailDao != null) {
            Cursor cursor = mChatDetailDao.getDatabase().query(mChatDetailDao.getTablename(),
                    mChatDetailDao.getAllColumns(), where, null, null,
                    null, " MSG_TIME ASC  limit 1");
            while (cursor.moveToNext()) {
                chat = new UserChatDetailBean();
                chat.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                chat.setTargetUserId(cursor.getLong(cursor.getColumnIndex("TARGET_USER_ID")));
                chat.setWhoSend(cursor.getInt(cursor.getColumnIndex("WHO_SEND")));
                chat.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                chat.setContentType(cursor.getInt(cursor.getColumnIndex("CONTENT_TYPE")));
                chat.setMsgTime(cursor.getLong(cursor.getColumnIndex("MSG_TIME")));
                chat.setAudioTime(cursor.getInt(cursor.getColumnIndex("AUDIO_TIME")));
                chat.setShareId(cursor.getLong(cursor.getColumnIndex("SHARE_ID")));
                chat.setShareUid(cursor.getLong(cursor.getColumnIndex("SHARE_UID")));
                chat.setMsgStatus(cursor.getInt(cursor.getColumnIndex("MSG_STATUS")));
                chat.setMsgId(cursor.getString(cursor.getColumnIndex("MSG_ID")));
                chat.setConversationId(cursor.getString(cursor.getColumnIndex("CONVERSATION_ID")));
                chat.setShareInfo(cursor.getString(cursor.getColumnIndex("SHARE_INFO")));
            }
            cursor.close();
        }
        return chat;

    }

    /**
     * Runs only when a DAO is held and its database is no longer open.
     */
    private void checkDB() {
        // Does nothing when the DAO field is null. The callers check for null afterwards.
        if (mChatDetailDao != null && !mChatDetailDao.getDatabase().isOpen()) {
            // The flag is cleared before initChatDatabase is called for the current user's uid.
            ChatDBHelper.getInstance().isInitDB = false;
            ChatDBHelper.getInstance().initChatDatabase(UserInfoManager.getInstance().getUid() + "");
        }
    }

    /**
     * @param userid   target uid
     * @param indexNum sql-limit indexNum
     */
    public LinkedList queryOrderBy(long userid, String indexNum) {
        checkDB();
        LinkedList<UserChatDetailBean> chats = new LinkedList<>();
        if (mChatDetailDao != null) {
            Cursor cursor = mChatDetailDao.getDatabase().query(mChatDetailDao.getTablename(),
                    mChatDetailDao.getAllColumns(),
                    "TARGET_USER_ID = " + userid, null, null,
                    null, " _id DESC  limit " + indexNum);
            while (cursor.moveToNext()) {
                UserChatDetailBean chat = new UserChatDetailBean();
                chat.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                chat.setTargetUserId(cursor.getLong(cursor.getColumnIndex("TARGET_USER_ID")));
                chat.setWhoSend(cursor.getInt(cursor.getColumnIndex("WHO_SEND")));
                chat.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                chat.setContentType(cursor.getInt(cursor.getColumnIndex("CONTENT_TYPE")));
                chat.setMsgTime(cursor.getLong(cursor.getColumnIndex("MSG_TIME")));
                chat.setAudioTime(cursor.getInt(cursor.getColumnIndex("AUDIO_TIME")));
                chat.setShareId(cursor.getLong(cursor.getColumnIndex("SHARE_ID")));
                chat.setShareUid(cursor.getLong(cursor.getColumnIndex("SHARE_UID")));
                chat.setMsgId(cursor.getString(cursor.getColumnIndex("MSG_ID")));
                chat.setMsgStatus(cursor.getInt(cursor.getColumnIndex("MSG_STATUS")));
                chat.setConversationId(cursor.getString(cursor.getColumnIndex("CONVERSATION_ID")));
                chat.setShareInfo(cursor.getString(cursor.getColumnIndex("SHARE_INFO")));
                chats.add(chat);
            }
            cursor.close();
        }
        return chats;
    }

    /**
     * Removes all messages for one target user. The id is bound as its decimal string, for example
     * 42 becomes "42".
     */
    public void delete(long targetUserId) {
        if (mChatDetailDao == null) return;
        mChatDetailDao.getDatabase().delete(mChatDetailDao.getTablename(),
                "TARGET_USER_ID =? ",
                new String[]{targetUserId + ""});
    }

    /**
     * Loads a single chat message by its row id.
     */
    public UserChatDetailBean queryById(String id) {
        checkDB();
        if (mChatDetailDao == null) return null;
        Cursor cursor = mChatDetailDao.getDatabase().query(mChatDetailDao.getTablename(),
                mChatDetailDao.getAllColumns(),
                "_id = ?", new String[]{String.valueOf(id)}, null,
                null, null);
        UserChatDetailBean chat = null;
        while (cursor.moveToNext()) {
            chat = new UserChatDetailBean();
            chat.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            chat.setTargetUserId(cursor.getLong(cursor.getColumnIndex("TARGET_USER_ID")));
            chat.setWhoSend(cursor.getInt(cursor.getColumnIndex("WHO_SEND")));
            chat.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
            chat.setContentType(cursor.getInt(cursor.getColumnIndex("CONTENT_TYPE")));
            chat.setMsgTime(cursor.getLong(cursor.getColumnIndex("MSG_TIME")));
            chat.setAudioTime(cursor.getInt(cursor.getColumnIndex("AUDIO_TIME")));
            chat.setShareId(cursor.getLong(cursor.getColumnIndex("SHARE_ID")));
            chat.setShareUid(cursor.getLong(cursor.getColumnIndex("SHARE_UID")));
            chat.setMsgId(cursor.getString(cursor.getColumnIndex("MSG_ID")));
            chat.setMsgStatus(cursor.getInt(cursor.getColumnIndex("MSG_STATUS")));
            chat.setConversationId(cursor.getString(cursor.getColumnIndex("CONVERSATION_ID")));
            chat.setShareInfo(cursor.getString(cursor.getColumnIndex("SHARE_INFO")));
        }
        cursor.close();
        return chat;
    }

}

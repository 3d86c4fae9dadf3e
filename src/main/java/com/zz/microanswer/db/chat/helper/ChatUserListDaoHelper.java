package com.zz.microanswer.db.chat.helper;

import android.database.Cursor;
import android.text.TextUtils;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.dao.ChatListBeanDao;

import java.util.LinkedList;
import java.util.List;

public class ChatUserListDaoHelper implements MaDaoHelperInterface {
    private static ChatListBeanDao chatUserListBeanDao;
    private static ChatUserListDaoHelper mInstance;

    public ChatUserListDaoHelper() {
        if (ChatDBHelper.getInstance().getmDaoSession() == null && UserInfoManager.getInstance().isLogin()) {
            ChatDBHelper.getInstance().initChatDatabase(UserInfoManager.getInstance().getUid() + "");
        } else if (ChatDBHelper.getInstance().getmDaoSession() != null) {
            chatUserListBeanDao = ChatDBHelper.getInstance().getmDaoSession().getChatListBeanDao();
        }
    }

    public void initDao() {
        if (ChatDBHelper.getInstance().getmDaoSession() != null) {
            chatUserListBeanDao = ChatDBHelper.getInstance().getmDaoSession().getChatListBeanDao();
        }
    }

    public static ChatUserListDaoHelper getInstance() {
        if (mInstance == null) {
            synchronized (ChatUserListDaoHelper.class) {
                if (mInstance == null) {
                    mInstance = new ChatUserListDaoHelper();
                }
            }
        }

        return mInstance;
    }

    @Override
    public <T> void insert(T t) {
        checkDB();
        if (chatUserListBeanDao != null) {
            chatUserListBeanDao.insert((ChatListBean) t);
        }
    }

    @Override
    public <T> void delete(T entity) {
        if (chatUserListBeanDao != null) {
            chatUserListBeanDao.delete((ChatListBean) entity);
        }
    }

    @Override
    public void deleteAll() {
        if (chatUserListBeanDao != null) {
            chatUserListBeanDao.deleteAll();
        }
    }

    @Override
    public <T> void update(T t) {
        if (chatUserListBeanDao != null) {
            chatUserListBeanDao.update((ChatListBean) t);
        }
    }

    @Override
    public List findAll() {
        return chatUserListBeanDao != null ? chatUserListBeanDao.loadAll() : null;
    }

    @Override
    public long getCount() {
        if (chatUserListBeanDao != null) {
            return chatUserListBeanDao.queryBuilder().buildCount().count();
        }
        return 0L;
    }

    @Override
    public boolean isEmpty() {
        return chatUserListBeanDao != null ? chatUserListBeanDao.queryBuilder().buildCount().count() == 0 : false;
    }

    @Override
    public <T> boolean isExist(T t) {
        return chatUserListBeanDao != null ? chatUserListBeanDao.loadAll().contains((ChatListBean) t) : false;
    }

    @Override
    public <T> T getDao() {
        return (T) chatUserListBeanDao;
    }

    public LinkedList<ChatListBean> queryDesc() {
        ChatListBean userListBean;
        LinkedList<ChatListBean> user = null;
        if (chatUserListBeanDao != null) {
            checkDB();
            user = new LinkedList<>();

            Cursor c = chatUserListBeanDao.getDatabase().query(chatUserListBeanDao.getTablename(), chatUserListBeanDao.getAllColumns(), null, null, null, null, "LAST_TIME DESC");
            while (c.moveToNext()) {
                userListBean = new ChatListBean();
                userListBean.setId(c.getLong(c.getColumnIndex("_id")));
                userListBean.setTargetUserId(c.getLong(c.getColumnIndex("TARGET_USER_ID")));
                userListBean.setNick(c.getString(c.getColumnIndex("NICK")));
                userListBean.setAvatar(c.getString(c.getColumnIndex("AVATAR")));
                userListBean.setLastContent(c.getString(c.getColumnIndex("LAST_CONTENT")));
                userListBean.setLastTime(c.getLong(c.getColumnIndex("LAST_TIME")));
                userListBean.setUnReadCount(c.getInt(c.getColumnIndex("UN_READ_COUNT")));
                userListBean.setType(c.getInt(c.getColumnIndex("TYPE")));
                userListBean.setChatNum(c.getInt(c.getColumnIndex("CHAT_NUM")));
                userListBean.setDynamic(c.getString(c.getColumnIndex("DYNAMIC")));
                userListBean.setDynamicTime(c.getLong(c.getColumnIndex("DYNAMIC_TIME")));
                userListBean.setShareId(c.getLong(c.getColumnIndex("SHARE_ID")));
                userListBean.setShareUid(c.getLong(c.getColumnIndex("SHARE_UID")));
                userListBean.setConversationId(c.getString(c.getColumnIndex("CONVERSATION_ID")));
                user.add(userListBean);
            }

            c.close();
        }
        return user;
    }

    public ChatListBean query(String conversationId) {
        ChatListBean userListBean = null;
        if (chatUserListBeanDao != null) {
            checkDB();
            String select = null;
            String[] selectArgs = null;
            if (!TextUtils.isEmpty(conversationId)) {
                select = "CONVERSATION_ID = ?";
                selectArgs = new String[]{conversationId};
            }
            Cursor c = chatUserListBeanDao.getDatabase().query(chatUserListBeanDao.getTablename(), chatUserListBeanDao.getAllColumns(), select, selectArgs, null, null, "");
            while (c.moveToNext()) {
                userListBean = new ChatListBean();
                userListBean.setId(c.getLong(c.getColumnIndex("_id")));
                userListBean.setTargetUserId(c.getLong(c.getColumnIndex("TARGET_USER_ID")));
                userListBean.setNick(c.getString(c.getColumnIndex("NICK")));
                userListBean.setAvatar(c.getString(c.getColumnIndex("AVATAR")));
                userListBean.setLastContent(c.getString(c.getColumnIndex("LAST_CONTENT")));
                userListBean.setLastTime(c.getLong(c.getColumnIndex("LAST_TIME")));
                userListBean.setUnReadCount(c.getInt(c.getColumnIndex("UN_READ_COUNT")));
                userListBean.setType(c.getInt(c.getColumnIndex("TYPE")));
                userListBean.setChatNum(c.getInt(c.getColumnIndex("CHAT_NUM")));
                userListBean.setDynamic(c.getString(c.getColumnIndex("DYNAMIC")));
                userListBean.setDynamicTime(c.getLong(c.getColumnIndex("DYNAMIC_TIME")));
                userListBean.setShareId(c.getLong(c.getColumnIndex("SHARE_ID")));
                userListBean.setShareUid(c.getLong(c.getColumnIndex("SHARE_UID")));
                userListBean.setConversationId(c.getString(c.getColumnIndex("CONVERSATION_ID")));
            }

            c.close();
        }
        return userListBean;
    }

    public ChatListBean query(int type, long sharId) {
        ChatListBean userListBean = null;
        if (chatUserListBeanDao != null) {
            checkDB();
            String select;
            if (sharId != 0) {
                select = "TYPE = " + type + " AND SHARE_ID = " + sharId;
            } else {
                select = "TYPE = " + type;
            }
            Cursor c = chatUserListBeanDao.getDatabase().query(chatUserListBeanDao.getTablename(), chatUserListBeanDao.getAllColumns(), select, null, null, null, "");
            while (c.moveToNext()) {
                userListBean = new ChatListBean();
                userListBean.setId(c.getLong(c.getColumnIndex("_id")));
                userListBean.setTargetUserId(c.getLong(c.getColumnIndex("TARGET_USER_ID")));
                userListBean.setNick(c.getString(c.getColumnIndex("NICK")));
                userListBean.setAvatar(c.getString(c.getColumnIndex("AVATAR")));
                userListBean.setLastContent(c.getString(c.getColumnIndex("LAST_CONTENT")));
                userListBean.setLastTime(c.getLong(c.getColumnIndex("LAST_TIME")));
                userListBean.setUnReadCount(c.getInt(c.getColumnIndex("UN_READ_COUNT")));
                userListBean.setType(c.getInt(c.getColumnIndex("TYPE")));
                userListBean.setChatNum(c.getInt(c.getColumnIndex("CHAT_NUM")));
                userListBean.setDynamic(c.getString(c.getColumnIndex("DYNAMIC")));
                userListBean.setDynamicTime(c.getLong(c.getColumnIndex("DYNAMIC_TIME")));
                userListBean.setShareId(c.getLong(c.getColumnIndex("SHARE_ID")));
                userListBean.setShareUid(c.getLong(c.getColumnIndex("SHARE_UID")));
                userListBean.setConversationId(c.getString(c.getColumnIndex("CONVERSATION_ID")));
            }

            c.close();
        }
        return userListBean;
    }

    public int getUnReadNumber() {
        List<ChatListBean> beanList = findAll();
        int unRead = 0;
        if (beanList == null) {
            return unRead;
        }

        for (ChatListBean bean : beanList) {
            if (bean.getUnReadCount() != null && bean.getUnReadCount() > 0) {
                unRead += Integer.valueOf(bean.getUnReadCount());
            }
        }

        return unRead;
    }

    public LinkedList<ChatListBean> queryByShareId(long shareId) {
        ChatListBean userListBean;
        LinkedList<ChatListBean> user = new LinkedList<>();
        if (chatUserListBeanDao != null) {
            checkDB();
            String select = "";
            if (shareId != 0) {
                select = "SHARE_ID = " + shareId + " AND TYPE != 4";
            }
            Cursor c = chatUserListBeanDao.getDatabase().query(chatUserListBeanDao.getTablename(), chatUserListBeanDao.getAllColumns(), select, null, null, null, "LAST_TIME DESC");
            while (c.moveToNext()) {
                userListBean = new ChatListBean();
                userListBean.setId(c.getLong(c.getColumnIndex("_id")));
                userListBean.setTargetUserId(c.getLong(c.getColumnIndex("TARGET_USER_ID")));
                userListBean.setNick(c.getString(c.getColumnIndex("NICK")));
                userListBean.setAvatar(c.getString(c.getColumnIndex("AVATAR")));
                userListBean.setLastContent(c.getString(c.getColumnIndex("LAST_CONTENT")));
                userListBean.setLastTime(c.getLong(c.getColumnIndex("LAST_TIME")));
                userListBean.setUnReadCount(c.getInt(c.getColumnIndex("UN_READ_COUNT")));
                userListBean.setType(c.getInt(c.getColumnIndex("TYPE")));
                userListBean.setChatNum(c.getInt(c.getColumnIndex("CHAT_NUM")));
                userListBean.setDynamic(c.getString(c.getColumnIndex("DYNAMIC")));
                userListBean.setDynamicTime(c.getLong(c.getColumnIndex("DYNAMIC_TIME")));
                userListBean.setShareId(c.getLong(c.getColumnIndex("SHARE_ID")));
                userListBean.setShareUid(c.getLong(c.getColumnIndex("SHARE_UID")));
                userListBean.setConversationId(c.getString(c.getColumnIndex("CONVERSATION_ID")));
                user.add(userListBean);
            }

            c.close();
        }
        return user;
    }

    private void checkDB() {
        if (chatUserListBeanDao != null && !chatUserListBeanDao.getDatabase().isOpen()) {
            ChatDBHelper.getInstance().isInitDB = false;
            ChatDBHelper.getInstance().initChatDatabase(UserInfoManager.getInstance().getUid() + "");
        }
    }

    public ChatListBean query(long target) {
        ChatListBean userListBean = null;
        if (chatUserListBeanDao != null) {
            checkDB();
            if (target != 0) {
                Cursor c = chatUserListBeanDao.getDatabase().query(chatUserListBeanDao.getTablename(), chatUserListBeanDao.getAllColumns(), "TARGET_USER_ID = " + target, null, null, null, "");
                while (c.moveToNext()) {
                    userListBean = new ChatListBean();
                    userListBean.setId(c.getLong(c.getColumnIndex("_id")));
                    userListBean.setTargetUserId(c.getLong(c.getColumnIndex("TARGET_USER_ID")));
                    userListBean.setNick(c.getString(c.getColumnIndex("NICK")));
                    userListBean.setAvatar(c.getString(c.getColumnIndex("AVATAR")));
                    userListBean.setLastContent(c.getString(c.getColumnIndex("LAST_CONTENT")));
                    userListBean.setLastTime(c.getLong(c.getColumnIndex("LAST_TIME")));
                    userListBean.setUnReadCount(c.getInt(c.getColumnIndex("UN_READ_COUNT")));
                    userListBean.setType(c.getInt(c.getColumnIndex("TYPE")));
                    userListBean.setChatNum(c.getInt(c.getColumnIndex("CHAT_NUM")));
                    userListBean.setDynamic(c.getString(c.getColumnIndex("DYNAMIC")));
                    userListBean.setDynamicTime(c.getLong(c.getColumnIndex("DYNAMIC_TIME")));
                    userListBean.setShareId(c.getLong(c.getColumnIndex("SHARE_ID")));
                    userListBean.setShareUid(c.getLong(c.getColumnIndex("SHARE_UID")));
                    userListBean.setConversationId(c.getString(c.getColumnIndex("CONVERSATION_ID")));
                }
                c.close();
            }
        }
        return userListBean;
    }
}

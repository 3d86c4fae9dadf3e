/*
 * Builds the greenDAO session for the chat database. For each of the four entity DAOs, the
 * constructor clones the config from the given map, gives the clone an identity scope of the
 * requested type, creates the DAO bound to this session and registers it under its entity class.
 * The getters then return these same DAO instances for as long as the session lives. clear()
 * empties the four identity scopes, so later loads read rows from the database instead of reusing
 * cached objects.
 */
package com.zz.microanswer.db.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.bean.UserContactBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are the session's own copies of the configs, and their identity scopes are what
     * clear() empties.
     */
    private final DaoConfig userChatDetailBeanDaoConfig;
    private final DaoConfig chatListBeanDaoConfig;
    private final DaoConfig userContactBeanDaoConfig;
    private final DaoConfig emojiBeanDaoConfig;

    private final UserChatDetailBeanDao userChatDetailBeanDao;
    private final ChatListBeanDao chatListBeanDao;
    private final UserContactBeanDao userContactBeanDao;
    private final EmojiBeanDao emojiBeanDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session an identity scope separate from any other session built from
        // the same map. If the map has no entry for a DAO class, get returns null and this line
        // throws a NullPointerException.
        userChatDetailBeanDaoConfig = daoConfigMap.get(UserChatDetailBeanDao.class).clone();
        userChatDetailBeanDaoConfig.initIdentityScope(type);

        chatListBeanDaoConfig = daoConfigMap.get(ChatListBeanDao.class).clone();
        chatListBeanDaoConfig.initIdentityScope(type);

        userContactBeanDaoConfig = daoConfigMap.get(UserContactBeanDao.class).clone();
        userContactBeanDaoConfig.initIdentityScope(type);

        emojiBeanDaoConfig = daoConfigMap.get(EmojiBeanDao.class).clone();
        emojiBeanDaoConfig.initIdentityScope(type);

        // Each DAO gets its cloned config together with this session.
        userChatDetailBeanDao = new UserChatDetailBeanDao(userChatDetailBeanDaoConfig, this);
        chatListBeanDao = new ChatListBeanDao(chatListBeanDaoConfig, this);
        userContactBeanDao = new UserContactBeanDao(userContactBeanDaoConfig, this);
        emojiBeanDao = new EmojiBeanDao(emojiBeanDaoConfig, this);

        // Registering maps each entity class to its DAO, which lets the session's generic entity
        // methods find the right DAO.
        registerDao(UserChatDetailBean.class, userChatDetailBeanDao);
        registerDao(ChatListBean.class, chatListBeanDao);
        registerDao(UserContactBean.class, userContactBeanDao);
        registerDao(EmojiBean.class, emojiBeanDao);
    }
    
    /**
     * Clears only the in-memory identity scopes. Rows in the database tables are not touched.
     */
    public void clear() {
        userChatDetailBeanDaoConfig.getIdentityScope().clear();
        chatListBeanDaoConfig.getIdentityScope().clear();
        userContactBeanDaoConfig.getIdentityScope().clear();
        emojiBeanDaoConfig.getIdentityScope().clear();
    }

    public UserChatDetailBeanDao getUserChatDetailBeanDao() {
        return userChatDetailBeanDao;
    }

    public ChatListBeanDao getChatListBeanDao() {
        return chatListBeanDao;
    }

    public UserContactBeanDao getUserContactBeanDao() {
        return userContactBeanDao;
    }

    public EmojiBeanDao getEmojiBeanDao() {
        return emojiBeanDao;
    }

}

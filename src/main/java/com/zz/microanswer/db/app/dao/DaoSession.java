/*
 * Builds the greenDAO session that owns one DAO for each of the two user tables. Each DAO gets its
 * own copy of the shared config, with an identity scope of the given type. Each is then registered
 * by entity class, so the session's generic entity calls reach the right DAO.
 */
package com.zz.microanswer.db.app.dao;

import android.database.sqlite.SQLiteDatabase;

import com.zz.microanswer.db.app.bean.UserBean;
import com.zz.microanswer.db.app.bean.UserDynamicBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userBeanDaoConfig;
    private final DaoConfig userDynamicBeanDaoConfig;

    private final UserBeanDao userBeanDao;
    private final UserDynamicBeanDao userDynamicBeanDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope off the config held in the shared map. A
        // missing map entry makes get return null, and the constructor throws.
        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);

        userDynamicBeanDaoConfig = daoConfigMap.get(UserDynamicBeanDao.class).clone();
        userDynamicBeanDaoConfig.initIdentityScope(type);

        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);
        userDynamicBeanDao = new UserDynamicBeanDao(userDynamicBeanDaoConfig, this);

        registerDao(UserBean.class, userBeanDao);
        registerDao(UserDynamicBean.class, userDynamicBeanDao);
    }
    
    /**
     * Empties only the in-memory identity caches of both DAOs; stored rows are unchanged.
     */
    public void clear() {
        userBeanDaoConfig.getIdentityScope().clear();
        userDynamicBeanDaoConfig.getIdentityScope().clear();
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

    public UserDynamicBeanDao getUserDynamicBeanDao() {
        return userDynamicBeanDao;
    }

}

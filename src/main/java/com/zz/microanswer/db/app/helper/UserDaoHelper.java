/*
 * Keeps the local copy of the current user in the UserBean table, stored as one JSON string. A
 * lazily created singleton fetches the DAO from the application's session. If that fails, the DAO
 * stays null, and the table methods do nothing or return an empty list, zero, false or null.
 * updateUserInfor replaces the stored user and hands both forms to UserInfoManager.
 */
package com.zz.microanswer.db.app.helper;

import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.db.app.bean.UserBean;
import com.zz.microanswer.db.app.dao.UserBeanDao;
import com.zz.microanswer.db.chat.helper.MaDaoHelperInterface;
import com.zz.microanswer.utils.GsonUtils;

import java.util.Collections;
import java.util.List;

public class UserDaoHelper implements MaDaoHelperInterface {

    private static UserDaoHelper instance;

    private UserBeanDao userBeanDao;

    private UserDaoHelper() {
        try {
            userBeanDao = MaApplication.getInstance().getmDaoSession().getUserBeanDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static UserDaoHelper getInstance() {
        if (instance == null) {
            instance = new UserDaoHelper();
        }
        return instance;
    }

    @Override
    public <T> void insert(T t) {
        // Takes a UserInforBean, not a UserBean. It is serialised to JSON, and the wrapping
        // UserBean is handed to UserInfoManager before being inserted.
        if (userBeanDao == null || t == null) {
            return;
        }

        UserInforBean cacheUserBean = (UserInforBean) t;
        UserBean userBeanConvert = new UserBean();
        String userBeanConvertString = GsonUtils.getInstance().generateJson(cacheUserBean);
        userBeanConvert.setUserInfo(userBeanConvertString);
        UserInfoManager.getInstance().setUserBean(userBeanConvert);
        userBeanDao.insert(userBeanConvert);
    }

    @Override
    public <T> void delete(T t) {
        if (userBeanDao == null || t == null) {
            return;
        }

        // Unlike insert, delete and update expect an already stored UserBean.
        userBeanDao.delete((UserBean) t);
    }

    @Override
    public List findAll() {
        return userBeanDao != null ? userBeanDao.loadAll() : Collections.emptyList();
    }

    @Override
    public void deleteAll() {
        if (userBeanDao != null) {
            userBeanDao.deleteAll();
        }
    }

    @Override
    public <T> void update(T t) {
        if (userBeanDao == null || t == null) {
            return;
        }

        userBeanDao.update((UserBean) t);
    }

    @Override
    public long getCount() {
        return userBeanDao != null ? userBeanDao.queryBuilder().buildCount().count() : 0;
    }

    @Override
    public boolean isEmpty() {
        // Without a DAO this reports false, not empty.
        return userBeanDao != null && userBeanDao.queryBuilder().buildCount().count() == 0;
    }

    @Override
    public <T> boolean isExist(T t) {
        // Loads every row and relies on UserBean equality to find a match.
        return userBeanDao != null && t != null && userBeanDao.loadAll().contains(t);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getDao() {
        return (T) userBeanDao;
    }

    /**
     * 更新本地当前用户数据
     */
    public void updateUserInfor(UserInforBean userInforBean) {
        // Clearing first leaves the newly inserted row as the only one in the table.
        deleteAll();
        insert(userInforBean);

        UserInfoManager.getInstance().setUserInforBean(userInforBean);

    }

}

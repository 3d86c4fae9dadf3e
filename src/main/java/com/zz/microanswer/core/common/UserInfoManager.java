/*
 * Caches the signed-in user's profile in memory, loading it lazily from the first row of the local
 * user table. The getters fill the cache through initUserInfo when it is empty; initUserInfo
 * parses the stored JSON with Gson and opens the chat database for a non-zero uid.
 * updateUserInfoDB writes new JSON to that row and reloads the cache from it. A uid of 0, or no
 * stored row, means no user is signed in.
 */
package com.zz.microanswer.core.common;

import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.db.app.bean.UserBean;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.utils.GsonUtils;

/**
 * <p>
 * 用户信息管理者
 */

public class UserInfoManager {
    /**
     * Parsed profile; null until initUserInfo or setUserInforBean fills it.
     */
    private UserInforBean userInforBean;
    private static UserInfoManager instance;
    /**
     * Database row whose userInfo field holds the profile JSON.
     */
    private UserBean userBean;

    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }


    public UserInforBean getUserInforBean() {
        return userInforBean;
    }

    public void setUserInforBean(UserInforBean userInforBean) {
        this.userInforBean = userInforBean;
    }

    /**
     * true 表示已经登录，false表示没有登录
     *
     * @return boolean
     */
    public boolean isLogin() {
        if (userInforBean == null) {
            initUserInfo();
        }
        // Stays false when the table is empty, because the cache is still null after the reload
        // attempt.
        return userInforBean != null && userInforBean.uid != 0;
    }

    /**
     * 获取uid
     *
     * @return long
     */
    public long getUid() {
        if (userInforBean == null) {
            initUserInfo();
        }
        // Returns 0 when no user is stored, the same value isLogin treats as signed out.
        return userInforBean != null ? userInforBean.uid : 0;
    }

    /**
     * 获取sid
     *
     * @return String
     */
    public String getSid() {
        if (userInforBean == null) {
            initUserInfo();
        }
        // Returns an empty string when no profile is stored.
        return userInforBean != null ? userInforBean.sid : "";
    }

    /**
     * 更新用户数据
     *
     * @param json json
     */
    public void updateUserInfoDB(String json) {
        // Requires the table to hold a row; get(0) on an empty list throws
        // IndexOutOfBoundsException.
        UserBean updateUserBean = (UserBean) UserDaoHelper.getInstance().findAll().get(0);
        updateUserBean.setUserInfo(json);
        UserDaoHelper.getInstance().update(updateUserBean);
        // The cache is rebuilt from the row as it is read back after the update.
        UserBean userBean = (UserBean) UserDaoHelper.getInstance().findAll().get(0);
        UserInforBean userInforBean = (UserInforBean) GsonUtils.getInstance().fromBean(userBean.getUserInfo(), UserInforBean.class);
        setUserInforBean(userInforBean);
    }

    /**
     * 初始化本地用户数据
     */
    public void initUserInfo() {
        // Only the first row is read; with an empty table nothing changes, so a profile cached
        // earlier is kept.
        if (!UserDaoHelper.getInstance().isEmpty()) {
            userBean = (UserBean) UserDaoHelper.getInstance().findAll().get(0);
            if (userBean != null) {
                UserInforBean userInforBean = (UserInforBean) GsonUtils.getInstance().fromBean(userBean.getUserInfo(), UserInforBean.class);
                UserInfoManager.getInstance().setUserInforBean(userInforBean);
                if(userInforBean.uid != 0){//初始化数据库
                    // The chat database is keyed by the uid as a string; for example, uid 1024
                    // opens it under "1024".
                    ChatDBHelper.getInstance().initChatDatabase(""+userInforBean.uid);
                }
            }
        }
    }

    public UserBean getUserBean() {
        // Loaded lazily like the profile, and can still be null when the table is empty.
        if (userBean == null) {
            initUserInfo();
        }
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }
}

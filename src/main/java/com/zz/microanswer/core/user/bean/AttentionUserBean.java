package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.http.bean.ResultBean;

// 我关注用户
public class AttentionUserBean extends ResultBean<AttentionUserBean> {
    //微聊信息
    public UserInforBean.FriendInfo friendInfo;
    //学校信息
    public UserInforBean.SchoolInfo schoolInfo;
}

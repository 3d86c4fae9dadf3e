/*
 * Result type describing another user's profile: identity strings, the album list, and the tag,
 * share-image and footstep lists. It also holds basic, school, friend and privacy info, reused
 * from nested UserInforBean types. Its lists start empty, while the info objects start null.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class TAUserBean extends ResultBean<TAUserBean> {
    public int showStep;
    public String userId;// 用户ID 
    public String nick;// 用户昵称 
    public String avatar;// 头像
    public String remarkName;// 备注名
    public String recent;
    public String bgImage;// 个人动态中的背景
    /**
     * Uses the same Album type that AlbumItemHolder reads, so these statu values drive that cell's
     * cover and check mark.
     */
    public ArrayList<UserAlbumBean.Album> albums = new ArrayList<>();// 相册列表 
    public UserInforBean.BasicInfo basicInfo;// 基本信息
    public UserInforBean.SchoolInfo schoolInfo;// 学校信息
    public UserInforBean.FriendInfo friendInfo;// 微聊信息
    public ArrayList<String> tags = new ArrayList<>();// 标签列表
    public int focusStatus;
    public UserInforBean.PrivacyInfo privacyInfo;// 隐私设置
    public ArrayList<String> shareImages = new ArrayList<>();// 分享动态图片
    public ArrayList<String> footStep = new ArrayList<>();// 用户脚印

}

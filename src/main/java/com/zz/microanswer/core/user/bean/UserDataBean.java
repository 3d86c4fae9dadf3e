/*
 * Result type for a user's own profile summary: id, nick, avatar and background strings. It also
 * holds album, tag, share-image, footstep and viewer lists, all of which start empty instead of
 * null.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class UserDataBean extends ResultBean<UserDataBean> {

    public String userId;
    public String nick;
    public String avatar;
    public int showStep;
    public String bgImage;// 背景图
    public ArrayList<UserAlbumBean.Album> albums = new ArrayList<>();// 相册
    public ArrayList<String> tags = new ArrayList<>();// 标签
    public ArrayList<String> shareImages = new ArrayList<>();// 最新动态
    public ArrayList<String> footStep = new ArrayList<>();// 脚印
    public ArrayList<String> looksMeUsers = new ArrayList<>();// 看过我
    public String recent;

}

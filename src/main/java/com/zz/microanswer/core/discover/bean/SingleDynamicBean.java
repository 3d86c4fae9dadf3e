/*
 * Result bean describing one share: its author, content, praise state and count. Its images and
 * tags are lists of strings that start empty rather than null.
 */
package com.zz.microanswer.core.discover.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class SingleDynamicBean extends ResultBean<SingleDynamicBean> {

    public String addTime;
    public String avatar;
    public String content;
    public String distance;
    public int isPraise;
    public String nick;
    public int praiseCount;
    public String timeStr;
    public int type;
    public String userId;
    public ArrayList<String> shareImages = new ArrayList<>();
    public ArrayList<String> tags = new ArrayList<>();
}

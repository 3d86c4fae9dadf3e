/*
 * Plain public-field holder for a share's display data; tags stays null until assigned.
 */
package com.zz.microanswer.db.chat.bean;

import java.util.ArrayList;

public class ShareInfoBean {

    public String coverImg;
    public String targetAvatar;
    public ArrayList<String> tags;
    public String distance;
    public String targetNick;
    public String shareContent;
    public long addTime;
    public int type;
}

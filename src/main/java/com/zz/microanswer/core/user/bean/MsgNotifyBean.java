/*
 * Plain holder of an int type, an int count and two flags, show and showMsgUI.
 */
package com.zz.microanswer.core.user.bean;

/**
 * 消息提醒，showMsgUI表示是否显示UI界面
 */
public class MsgNotifyBean {
    public int type;
    public int count;
    public boolean show;
    public boolean showMsgUI;
}

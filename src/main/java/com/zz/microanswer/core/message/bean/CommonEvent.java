/*
 * Event payload carrying a user id, a name and a type taken from the constants below.
 */
package com.zz.microanswer.core.message.bean;

public class CommonEvent {
    public long uid;
    public String name;
    public int type;

    public static final int TYPE_REMARK_NAME = 0x01;
    public static final int TYPE_MSG_ERROR = 0x02;      // 发送信息失败
}

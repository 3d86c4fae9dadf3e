/*
 * Two public strings with no defaults, so either stays null unless assigned.
 */
package com.zz.microanswer.core.message.bean;

/**
 * 存放用户自定义添加的表情
 */
public class UserEmojiBean {
    public String id; //自定义表情的ID号
    public String link; //自定义表情对应的图片地址
}

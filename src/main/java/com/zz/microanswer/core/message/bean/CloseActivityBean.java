/*
 * Holds a single close flag, which stays false until a sender sets it.
 */
package com.zz.microanswer.core.message.bean;

/***
 * 用于关闭活动
 */
public class CloseActivityBean {
    public boolean close = false;
}

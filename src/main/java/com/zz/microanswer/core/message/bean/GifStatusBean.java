/*
 * Show flag that starts false, paired with an int where value.
 */
package com.zz.microanswer.core.message.bean;

/**
 * 表情盒子展示状态
 */
public class GifStatusBean {
    public boolean show = false;
    public int where;
}

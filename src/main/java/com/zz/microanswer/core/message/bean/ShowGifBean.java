/*
 * Asks for a GIF at a url to be shown or hidden at a given position and width; type holds
 * TYPE_SHOW or TYPE_HIDE.
 */
package com.zz.microanswer.core.message.bean;

/**
 * 更新表情包状态
 */
public class ShowGifBean {


    public static final int TYPE_SHOW = 0;
    public static final int TYPE_HIDE = 1;

    public String url;
    public int top;
    public int left;
    public int width;
    public int type;
}

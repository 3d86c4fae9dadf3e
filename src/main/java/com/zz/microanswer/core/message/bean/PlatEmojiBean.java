/*
 * Fields of one platform emoji entry, including a cover image, link, path and int download flag.
 */
package com.zz.microanswer.core.message.bean;

/**
 * 平台提供的表情
 */
public class PlatEmojiBean {
    public String firstImage;
    public String link;
    public String id;
    public String pathUrl;
    public String title;
    public int isDownload; // 是否已经下载
    public long lastTime;
}

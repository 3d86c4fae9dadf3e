/*
 * Plain data holder for a content card: title, description, url, actId and cover image.
 */
package com.zz.microanswer.core.message.bean;

public class ActivityContentInfoBean {
    public String title;
    public String desc;
    public String url;
    public String actId;
    public String coverImage;
}

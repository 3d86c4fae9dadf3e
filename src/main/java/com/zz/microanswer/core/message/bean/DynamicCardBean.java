/*
 * ResultBean payload for one post card: author avatar, nick and id, text, numeric and display
 * times, distance, praise count, image and tag lists.
 */
package com.zz.microanswer.core.message.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class DynamicCardBean extends ResultBean<DynamicCardBean> {

	public String avatar;
	public String content;
	public long addTime;
	public long userId;
	public String distance;
	public String nick;
	public String timeStr;
	public int praiseCount;
	public ArrayList<String> shareImages;
	public ArrayList<String> tags;
}

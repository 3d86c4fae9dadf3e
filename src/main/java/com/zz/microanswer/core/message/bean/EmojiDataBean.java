/*
 * ResultBean payload with two lists: the user's own emoji and the platform-provided emoji entries.
 */
package com.zz.microanswer.core.message.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * 存放表情数据
 */
public class EmojiDataBean extends ResultBean<EmojiDataBean>{
    public ArrayList<UserEmojiBean> userEmoji;
    public ArrayList<PlatEmojiBean> platEmoji;
}

/*
 * Result type holding a chat user's numeric id, nickname and avatar string.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

public class ChatUserInfoBean extends ResultBean<ChatUserInfoBean> {
    public long userId;
    public String nick;
    public String avatar;
}

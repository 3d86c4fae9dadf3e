/*
 * Result type whose only own field is the int status.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

public class FriendSettingBean extends ResultBean<FriendSettingBean> {
    public int status;

}

/*
 * Result type whose only own field is the string lid, typed through ResultBean with itself as the
 * parameter.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

public class AddTagBean extends ResultBean<AddTagBean> {
    public String lid;
}

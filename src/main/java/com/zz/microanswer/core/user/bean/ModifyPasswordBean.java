/*
 * Result type whose only own field is the string sid.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

public class ModifyPasswordBean extends ResultBean<ModifyPasswordBean>{
    public String sid;
}

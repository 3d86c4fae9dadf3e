/*
 * Reply bean that adds a single avatar string to ResultBean, typed as a ResultBean of itself.
 */
package com.zz.microanswer.core.user.login.bean;

import com.zz.microanswer.http.bean.ResultBean;

public class CompleteInfoBean extends ResultBean<CompleteInfoBean> {
    public String avatar;
}

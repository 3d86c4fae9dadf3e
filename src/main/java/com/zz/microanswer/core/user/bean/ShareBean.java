/*
 * Result type holding a share's title, description, url and logo, all as strings.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

public class ShareBean extends ResultBean<ShareBean> {
    public String title;
    public String desc;
    public String url;
    public String shareLogo;
}

/*
 * Result of an upload, carrying a url and an ext string and typed through ResultBean.
 */
package com.zz.microanswer.core.message.item.right;

import com.zz.microanswer.http.bean.ResultBean;

public class UploadBean extends ResultBean<UploadBean> {
    public String url;
    public String ext;
}

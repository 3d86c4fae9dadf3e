/*
 * ResultBean payload for an upload, carrying the extension, id and url.
 */
package com.zz.microanswer.core.message.bean;

import com.zz.microanswer.http.bean.ResultBean;

public class UploadEmojiBean extends ResultBean<UploadEmojiBean>{
    public String ext;
    public String id;
    public String url;
}

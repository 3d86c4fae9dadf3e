/*
 * Result bean carrying the id and the send time of a share, both kept as strings.
 */
package com.zz.microanswer.core.discover.bean;

import com.zz.microanswer.http.bean.ResultBean;

public class PublishBean extends ResultBean<PublishBean> {

    /**
     * 分享说说的id
     */
    public String shareId;

    /**
     * 分享说说的发送时间
     */
    public String sendTime;
}

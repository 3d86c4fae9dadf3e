/*
 * ResultBean payload whose only field of its own is the returned id.
 */
package com.zz.microanswer.core.message.bean;

import com.zz.microanswer.http.bean.ResultBean;

public class CollectEmojiBean extends ResultBean<CollectEmojiBean>{
    public String id;
}

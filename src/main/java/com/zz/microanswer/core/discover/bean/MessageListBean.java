/*
 * Result bean with a list of messages. Each message carries sender details, a formatted time and a
 * nested TypeData holding a target id, content and its own type.
 */
package com.zz.microanswer.core.discover.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class MessageListBean extends ResultBean<MessageListBean> {

    /**
     * Empty by default rather than null, so it can be iterated before any messages are filled in.
     */
    public ArrayList<MessageItem> messages = new ArrayList<>();

    public static class MessageItem {

        public int type;
        public String fromUserName;
        public String fromUserAvatar;
        public String title;
        public String from;

        /**
         * 格式化时间字符串
         */
        public String timeStr;
        public String msgId;
        public TypeData typeData;

    }

    public static class TypeData {
        public String targetId;

        public String content;

        public int type;
    }
}

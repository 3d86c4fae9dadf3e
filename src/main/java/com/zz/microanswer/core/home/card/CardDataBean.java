/*
 * Holds the parsed recommended-card response: a list of users, each with nickname, tags, distance,
 * avatar, id and a shared post.
 */
package com.zz.microanswer.core.home.card;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class CardDataBean extends ResultBean<CardDataBean> {
    public static class CardDataItem {
        public int type;
        public String nick;
        /**
         * Starts as an empty list rather than null.
         */
        public ArrayList<String> tags = new ArrayList<>();
        public String distance;
        public String avatar;
        public String userId;
        public HomeShare share;
    }

    public static class HomeShare {
        public String shareId;
        public String content;
        public String coverImg;
        public long addTime;
        public int totalImg;
        public int type;
    }

    /**
     * Starts empty rather than null, like each item's tags.
     */
    public ArrayList<CardDataItem> recommendUsers = new ArrayList<>();
}

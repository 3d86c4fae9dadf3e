/*
 * Result type listing LookMeItem entries, each with addTime, nick, userId and avatar kept as
 * strings; the users list is initialised empty.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class LookMeBean extends ResultBean<LookMeBean> {
    public ArrayList<LookMeItem> users = new ArrayList<>();

    public static class LookMeItem {
        public String addTime;
        public String nick;
        public String userId;
        public String avatar;
    }
}

/*
 * Result type listing labels, each with an id string lid, a labelName and an int selected value;
 * the list starts empty.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class TagBean extends ResultBean<TagBean> {
    public static class TagItem {

        public int selected;
        public String lid;
        public String labelName;
    }

    public ArrayList<TagItem> labels = new ArrayList<>();
}

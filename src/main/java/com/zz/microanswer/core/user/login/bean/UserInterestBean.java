/*
 * Reply bean for interest tags: a hobbyTags list of id and name pairs, exposed through a getter
 * and setter, plus an isMulti flag and a selectedTagIds list whose element type has no fields.
 */
package com.zz.microanswer.core.user.login.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class UserInterestBean extends ResultBean<UserInterestBean> {
    public int isMulti;
    public ArrayList<UserTags> selectedTagIds;
    public ArrayList<Hobby> hobbyTags;

    public void setHobbyTags(ArrayList<Hobby> hobbyTags) {
        this.hobbyTags = hobbyTags;
    }

    public ArrayList<Hobby> getHobbyTags() {
        return hobbyTags;
    }

    public static class UserTags {
    }

    public static class Hobby {
        public String tagId;
        public String tagName;
    }
}

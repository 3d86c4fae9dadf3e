/*
 * Result type with two lists of SchoolItem entries, each with an id and a name: one list for
 * schools and one for academies, both initialised empty.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class SchoolBean extends ResultBean<SchoolBean> {
    public static class SchoolItem {

        public String id;
        public String name;
    }

    public ArrayList<SchoolItem> school = new ArrayList<>();
    public ArrayList<SchoolItem> academy = new ArrayList<>();
}

/*
 * Holds the result of a version check as public fields, and is typed as a ResultBean of itself.
 * Its toString prints every field, with the content list printed through the list's own toString
 * inside quotes.
 */
package com.zz.microanswer.core.common;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class VersionBean extends ResultBean<VersionBean> {

    public String version;
    public String link;
    public ArrayList<String> content;
    public String size;
    public boolean force;
    public int versionCode;

    @Override
    public String toString() {
        return "VersionBean{" +
                "version='" + version + '\'' +
                ", link='" + link + '\'' +
                ", content='" + content + '\'' +
                ", size='" + size + '\'' +
                ", force=" + force +
                ", versionCode=" + versionCode +
                '}';
    }
}

/*
 * Lazily created process-wide holder for a list of tag items. getInstance creates the instance on
 * first use and returns the same one after that.
 */
package com.zz.microanswer.core.user.userInfo;

import com.zz.microanswer.core.user.bean.TagBean;

import java.util.ArrayList;

public class TagItemData {
    public ArrayList<TagBean.TagItem> items = new ArrayList<>();
    private static TagItemData tagItemData;

    private TagItemData() {

    }

    public void clear(){
        items.clear();
        // Dropping the instance means the next getInstance returns a fresh, empty holder.
        tagItemData = null;
    }

    public static TagItemData getInstance() {
        if (tagItemData != null) {
            return tagItemData;
        } else {
            tagItemData = new TagItemData();
            return tagItemData;
        }
    }
}

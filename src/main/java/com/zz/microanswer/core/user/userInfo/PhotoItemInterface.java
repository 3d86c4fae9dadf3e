/*
 * Callback pair reporting, by list position, that an item was selected or cleared.
 */
package com.zz.microanswer.core.user.userInfo;

public interface PhotoItemInterface {

    void itemSelected(int position);
    void itemClear(int position);

}

/*
 * Holds a single int type field and nothing else.
 */
package com.zz.microanswer.core.user.bean;

public class AlbumOptionBean {
    public int type;
}

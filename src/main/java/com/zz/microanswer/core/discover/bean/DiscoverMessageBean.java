/*
 * Holds an avatar, a count and a shareId that defaults to 0.
 */
package com.zz.microanswer.core.discover.bean;

public class DiscoverMessageBean{

    public String avatar;
    public int count;

    public int shareId = 0;
}

package com.zz.microanswer.recyclerview.utils;

/**
 * View type ids for recycler items. Values must stay distinct, because adapters switch on them to
 * choose a holder.
 */
public class RvConfigs {

    /**
     * recycler item normal
     */
    public static final int TYPE_ITEM_NORMAL = 0x110;

    /**
     * recycler item Header type
     */
    public static final int TYPE_ITEM_HEADER = 0x111;

    /**
     * reycler item Footer type
     */
    public static final int TYPE_ITEM_FOOTER = 0x112;

    /**
     * recycle item empty
     */
    public static final int TYPE_ITEM_NO_RESULT = 0x113;


    /**
     * recycler load finish
     */
    public static final int TYPE_NO_MORE_VIEW = 0x114;


    /**
     * recycle item noNetWork
     */
    public static final int TYPE_NO_NETWORK = 0x115;

}

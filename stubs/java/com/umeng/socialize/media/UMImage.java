/*
 * Stand-in for Umeng share/login (com.umeng.socialize.media.UMImage): a share thumbnail, given as
 * an image URL or a resource id.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Object source;

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, int resId) {
        source = resId;
    }
}

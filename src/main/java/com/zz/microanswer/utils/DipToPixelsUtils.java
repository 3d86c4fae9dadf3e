/*
 * Multiplies by screen density and adds 0.5 before truncating, so 5dp at density 1.5 gives 7.5 +
 * 0.5 = 8px.
 */
package com.zz.microanswer.utils;

import android.content.Context;

/**
 * dp转px
 */
public class DipToPixelsUtils {

	public static int dipToPixels(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

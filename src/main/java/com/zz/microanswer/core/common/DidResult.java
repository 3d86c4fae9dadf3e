/*
 * Holds the response to the did request: the did itself plus optional start-ad settings.
 */
package com.zz.microanswer.core.common;

import com.zz.microanswer.http.bean.ResultBean;

public class DidResult extends ResultBean<DidResult> {
	public String did;
	public StartAds startAds;

	public static class StartAds {
		public int displaySeconds;
		public String jumpUrl;
		public String picUrl;
	}
}

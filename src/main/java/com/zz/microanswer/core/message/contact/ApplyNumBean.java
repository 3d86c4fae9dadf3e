/*
 * ResultBean payload wrapping one ApplyInfo. applyCounts is kept as a String, not a number, and
 * ApplyInfo is Serializable so it can be put into a Bundle or Intent.
 */
package com.zz.microanswer.core.message.contact;

import com.zz.microanswer.http.bean.ResultBean;

import java.io.Serializable;

public class ApplyNumBean extends ResultBean<ApplyNumBean> {

	public ApplyInfo applyInfo;

	public static class ApplyInfo implements Serializable{

		public String applyCounts;
		public String avatar;

		@Override
		public String toString() {
			return "ApplyInfo{" +
					"applyCounts='" + applyCounts + '\'' +
					", avatar='" + avatar + '\'' +
					'}';
		}
	}
}

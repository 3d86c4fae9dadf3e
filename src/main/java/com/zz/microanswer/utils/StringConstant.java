/*
 * Shared constants for link matching and contact indexing. getSpells maps a name's first character
 * to an index letter, using the GB2312 position code to place a Chinese character between the
 * start codes of SEC_POS.
 */
package com.zz.microanswer.utils;

import java.nio.charset.Charset;

/**
 * 字符串常量：识别链接用的域名后缀、通讯录索引字母、汉字首字母
 */
public class StringConstant {

	/**
	 * 域名后缀，按原样拼进链接正则的 (a|b|...) 分组
	 */
	public static final String[] ext = {"com", "cn", "net", "org", "edu", "gov", "info", "biz", "cc", "tv", "me", "io", "top", "xyz", "mobi", "hk", "tw"};

	/**
	 * 通讯录右侧索引，# 在最后
	 */
	public static final String[] CONTACTS_FIRST_NAME = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	// GB2312一级汉字按拼音排序，各声母的起始区位码
	private static final int[] SEC_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635,
			3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
	/**
	 * Letter i covers codes from SEC_POS[i] up to, but not including, SEC_POS[i + 1]. So 23
	 * letters need 24 bounds, and I, U and V have no range.
	 */
	private static final char[] SEC_LETTER = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
			'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

	/**
	 * 首字的大写首字母：英文字母、数字原样（字母转大写），常用汉字取拼音首字母，其余为 #
	 */
	public static String getSpells(String text) {
		if (text == null || text.length() == 0) {
			return "#";
		}
		char c = text.charAt(0);
		// ASCII letters and digits skip the table, so "a" gives "A" and "7" gives "7".
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
			return String.valueOf(Character.toUpperCase(c));
		}
		// A character GB2312 cannot encode becomes a single replacement byte, so it fails the
		// length check and gives "#".
		byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
		if (bytes.length == 2) {
			// Each byte minus 160 gives zone and position. Bytes 0xB0 0xA1 give (176 - 160) * 100
			// + (161 - 160) = 1601, which falls in [1601, 1637) and gives 'A'.
			int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
			for (int i = 0; i < SEC_LETTER.length; i++) {
				// Codes below 1601 or from 5590 up match no range and end in "#".
				if (code >= SEC_POS[i] && code < SEC_POS[i + 1]) {
					return String.valueOf(SEC_LETTER[i]);
				}
			}
		}
		return "#";
	}
}

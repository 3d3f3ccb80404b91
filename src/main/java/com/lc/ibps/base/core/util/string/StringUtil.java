/*
 * Null-safe string helpers.
 */
package com.lc.ibps.base.core.util.string;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** 最后一个分隔符之前的部分，没有分隔符时为原串 */
	public static String substringBeforeLast(String s, String separator) {
		// s a.b.c with separator . gives a.b; a null or empty s or separator, or no separator in
		// s, returns s unchanged.
		if (isEmpty(s) || isEmpty(separator) || s.lastIndexOf(separator) < 0) {
			return s;
		}
		return s.substring(0, s.lastIndexOf(separator));
	}

}

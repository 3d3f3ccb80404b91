/*
 * Hands out ids from one process-wide counter seeded with the start time in milliseconds times
 * 1000.
 */
package com.lc.ibps.base.core.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 主键生成：按时间递增的唯一数字串
 */
public class UniqueIdUtil {

	private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() * 1000);

	public static String getId() {
		// incrementAndGet gives each call, concurrent ones included, a distinct and larger numeric
		// string.
		return String.valueOf(SEQ.incrementAndGet());
	}

}

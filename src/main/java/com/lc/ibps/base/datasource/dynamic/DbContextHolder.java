/*
 * Keeps a data source alias per thread for DynamicDataSource to route on.
 */
package com.lc.ibps.base.datasource.dynamic;

/**
 * 当前线程使用的数据源别名
 */
public class DbContextHolder {

	private static final ThreadLocal<String> CONTEXT = new ThreadLocal<String>();

	public static void setDataSource(String alias) {
		// The alias stays on the thread until clearDataSource, so on a pooled thread later work
		// routes to it too unless cleared.
		CONTEXT.set(alias);
	}

	public static String getDataSource() {
		return CONTEXT.get();
	}

	/** 切回本服务的数据源 */
	public static void clearDataSource() {
		CONTEXT.remove();
	}

}

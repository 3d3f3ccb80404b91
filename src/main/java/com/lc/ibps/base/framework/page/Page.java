/*
 * Page request that defaults to page 1 with 20 rows. The repository turns it into limit and
 * offset.
 */
package com.lc.ibps.base.framework.page;

/**
 * 分页请求：页码（从1开始）和每页条数
 */
public class Page {

	private int pageNo = 1;
	private int limit = 20;

	public int getPageNo() { return pageNo; }
	public int getLimit() { return limit; }

}

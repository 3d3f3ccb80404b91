package com.lc.ibps.base.framework.page;

/**
 * 分页请求：页码（从1开始）和每页条数
 */
public class Page {

	private int pageNo = 1;
	private int limit = 20;

	public Page() {
	}

	public Page(int pageNo, int limit) {
		this.pageNo = pageNo;
		this.limit = limit;
	}

	public int getPageNo() { return pageNo; }
	public void setPageNo(int pageNo) { this.pageNo = pageNo; }
	public int getLimit() { return limit; }
	public void setLimit(int limit) { this.limit = limit; }

}

/*
 * A list holding one page of rows, the Page that was asked for, and the total number of matching
 * rows, built by AbstractRepository.query.
 */
package com.lc.ibps.base.framework.page;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页数据，并带页码、每页条数和总数
 */
public class PageList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	private final Page page;
	private final int totalCount;

	public PageList(List<T> list, Page page, int totalCount) {
		// Copies the rows. totalCount can exceed size, for example 20 rows out of 57.
		super(list);
		this.page = page;
		this.totalCount = totalCount;
	}

	public Page getPage() { return page; }
	public int getTotalCount() { return totalCount; }

}

/*
 * A page of results for a response: the rows plus page number, page size and total.
 */
package com.lc.ibps.cloud.entity;

import java.util.List;

/**
 * 分页结果：数据和分页信息
 */
public class APIPageList<T> {

	private final List<T> dataResult;
	private final PageResult pageResult;

	public APIPageList(List<T> dataResult, PageResult pageResult) {
		this.dataResult = dataResult;
		this.pageResult = pageResult;
	}


	/**
	 * For unpaged lists GenericProvider sets page 1, and sets both limit and total to the list
	 * size.
	 */
	public record PageResult(int page, int limit, int totalCount) {
	}

}

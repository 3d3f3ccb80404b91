/*
 * Query contract: callers add column, value and operator triples with addFilter, read them back as
 * Field records, and take an optional page plus a JSON form of the filter.
 */
package com.lc.ibps.api.base.query;

import java.util.List;

import com.lc.ibps.base.framework.page.Page;

/**
 * 查询条件：字段过滤和分页
 */
public interface QueryFilter {

	void addFilter(String column, Object value, QueryOP op);

	List<Field> getFilters();

	/** 为空时不分页 */
	Page getPage();

	String toJsonString();

	record Field(String column, Object value, QueryOP op) {
	}

}

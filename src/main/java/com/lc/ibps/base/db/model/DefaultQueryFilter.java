/*
 * Collects column filters and one page request for AbstractRepository.query to turn into a where
 * clause. Filters are kept in call order and joined with and. The page starts as page 1 of 20
 * rows, so queries built from this filter are paged unless the page is set to null.
 */
package com.lc.ibps.base.db.model;

import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.framework.page.Page;

/**
 * 默认查询条件，默认第1页
 */
public class DefaultQueryFilter implements QueryFilter {

	private final List<Field> filters = new ArrayList<Field>();
	private Page page = new Page();

	@Override
	public void addFilter(String column, Object value, QueryOP op) {
		filters.add(new Field(column, value, op));
	}

	@Override
	public List<Field> getFilters() { return filters; }
	@Override
	public Page getPage() { return page; }
	public void setPage(Page page) { this.page = page; }

	@Override
	public String toJsonString() {
		return JsonUtil.toJson(this);
	}

}

/*
 * Base for service providers. It turns an APIRequest into a DefaultQueryFilter for
 * AbstractRepository.query, wraps the resulting list as an APIPageList, and gives access to the
 * current servlet request and response. The filter's Page object is the one the repository puts
 * into its PageList, so the page info returned echoes the page that was asked for.
 */
package com.lc.ibps.cloud.provider;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;

/**
 * 服务提供者基类
 */
public abstract class GenericProvider {

	/** 查询参数：Q^列名^操作符，EQ为等于，SL为模糊匹配 */
	private static final Pattern QUERY_KEY = Pattern.compile("Q\\^(\\w+)\\^(EQ|SL)");

	protected final Logger logger = LoggerFactory.getLogger(getClass());

	protected QueryFilter getQuerFilter(APIRequest request) {
		DefaultQueryFilter queryFilter = new DefaultQueryFilter();
		// Without a requested page, the filter keeps its default of page 1 with 20 rows, so
		// queries are still paged.
		if (request.getRequestPage() != null) {
			queryFilter.setPage(request.getRequestPage());
		}
		if (request.getParameters() == null) {
			return queryFilter;
		}
		for (APIRequestParameter parameter : request.getParameters()) {
			// String.valueOf turns a null key into the text null, which does not match and is
			// skipped.
			Matcher matcher = QUERY_KEY.matcher(String.valueOf(parameter.getKey()));
			// Keys not in the Q^column^OP form are ignored.
			if (!matcher.matches()) {
				continue;
			}
			if ("SL".equals(matcher.group(2))) {
				// Example: Q^NAME_^SL with value abc gives NAME_ like %abc%, which the repository
				// matches case-insensitively.
				queryFilter.addFilter(matcher.group(1), "%" + parameter.getValue() + "%", QueryOP.LIKE);
			} else {
				// The column part matched \w+, so it also passes the repository's column-name
				// check.
				queryFilter.addFilter(matcher.group(1), parameter.getValue(), QueryOP.EQUAL);
			}
		}
		return queryFilter;
	}

	protected <T> APIPageList<T> getAPIPageList(List<T> list) {
		if (list instanceof PageList<T> pageList) {
			// The page number, limit and total come from the Page and the count the repository
			// used.
			return new APIPageList<T>(list, new APIPageList.PageResult(pageList.getPage().getPageNo(), pageList.getPage().getLimit(), pageList.getTotalCount()));
		}
		// An unpaged list is reported as a single page holding all rows, for example 7 rows give
		// page 1, limit 7, total 7.
		return new APIPageList<T>(list, new APIPageList.PageResult(1, list.size(), list.size()));
	}

	protected HttpServletRequest getRequest() {
		// currentRequestAttributes throws IllegalStateException outside a request, and the cast
		// requires a servlet request.
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
	}

	protected HttpServletResponse getResponse() {
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getResponse();
	}

}

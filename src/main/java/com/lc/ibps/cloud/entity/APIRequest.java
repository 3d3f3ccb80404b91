/*
 * Query request whose parameters become filters. requestPage, when present, replaces the default
 * page.
 */
package com.lc.ibps.cloud.entity;

import java.util.List;

import com.lc.ibps.base.framework.page.Page;

/**
 * 查询请求：查询参数和所求的页
 */
public class APIRequest {

	private List<APIRequestParameter> parameters;
	/**
	 * May be null, in which case GenericProvider keeps page 1 of 20.
	 */
	private Page requestPage;

	public List<APIRequestParameter> getParameters() { return parameters; }
	public Page getRequestPage() { return requestPage; }

}

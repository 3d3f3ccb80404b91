package com.lc.ibps.api.base.query;

/**
 * 查询操作符
 */
public enum QueryOP {

	EQUAL("="),
	LIKE("like");

	private final String op;

	QueryOP(String op) {
		this.op = op;
	}

	public String op() { return op; }

}

/*
 * Operators a filter field can use: exact equality or SQL-style LIKE matching.
 */
package com.lc.ibps.api.base.query;

/**
 * 查询操作符
 */
public enum QueryOP {

	EQUAL,
	LIKE

}

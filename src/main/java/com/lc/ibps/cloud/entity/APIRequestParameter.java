/*
 * One key/value query parameter. Keys of the form Q^column^EQ or Q^column^SL become filters.
 */
package com.lc.ibps.cloud.entity;

/**
 * 查询参数
 */
public class APIRequestParameter {

	private String key;
	private String value;

	public String getKey() { return key; }
	public String getValue() { return value; }

	@Override
	public String toString() {
		return key + "=" + value;
	}

}

/*
 * Response envelope with a status, a message, a cause, a payload and extra named variables.
 */
package com.lc.ibps.cloud.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务返回结果
 */
public class APIResult<T> {

	/**
	 * Starts at 200 until it is set.
	 */
	private int state = 200;
	private String message;
	private String cause;
	private T data;
	/**
	 * Keeps insertion order. Adding an existing key replaces its value.
	 */
	private Map<String, Object> variables = new LinkedHashMap<String, Object>();

	public void setState(int state) { this.state = state; }
	public void setMessage(String message) { this.message = message; }
	public void setCause(String cause) { this.cause = cause; }
	public void setData(T data) { this.data = data; }

	public void addVariable(String key, Object value) {
		variables.put(key, value);
	}

}

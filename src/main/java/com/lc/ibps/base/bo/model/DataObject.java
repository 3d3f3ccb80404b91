/*
 * Wraps a json-lib JSONObject as a data object: getJson exposes the live object for in-place
 * merging, and getData serializes it to a string on each call.
 */
package com.lc.ibps.base.bo.model;

import com.lc.ibps.api.bo.model.IDataObject;

import net.sf.json.JSONObject;

/**
 * 业务数据对象
 */
public class DataObject implements IDataObject {

	private final JSONObject data;

	public DataObject(JSONObject data) {
		this.data = data;
	}

	public JSONObject getJson() {
		return data;
	}

	@Override
	public String getData() {
		return data.toString();
	}

}

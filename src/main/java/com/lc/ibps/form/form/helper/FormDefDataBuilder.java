/*
 * Turns a form's submitted JSON into a map from field name to value.
 */
package com.lc.ibps.form.form.helper;

import java.util.HashMap;
import java.util.Map;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.form.form.persistence.entity.FormDefPo;

import net.sf.json.JSONObject;

/**
 * 表单数据构建
 */
public class FormDefDataBuilder {

	/** 表单数据json转为 字段 → 值 */
	public static Map<String, Object> getFormData(String formData, FormDefPo formDefPo) {
		Map<String, Object> data = new HashMap<String, Object>();
		// Null or empty input gives an empty map rather than an error.
		if (StringUtil.isNotEmpty(formData)) {
			JSONObject json = JSONObject.fromObject(formData);
			// Values are stored as json-lib returns them, so nested objects and arrays stay
			// JSONObject and JSONArray.
			json.keySet().forEach(key -> data.put((String) key, json.get(key)));
		}
		return data;
	}

}

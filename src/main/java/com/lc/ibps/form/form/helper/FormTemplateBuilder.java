/*
 * Builds a FormTemplatePo from JSON in which content is itself a JSON object, keeping that content
 * as its JSON text.
 */
package com.lc.ibps.form.form.helper;

import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.form.form.persistence.entity.FormTemplatePo;

import net.sf.json.JSONObject;

/**
 * 表单模板构建
 */
public class FormTemplateBuilder {

	/** 由json构建，其 content 为json对象，存为字符串 */
	public static FormTemplatePo buildFormTemplate(String json) {
		JSONObject data = JSONObject.fromObject(json);
		// Content is removed before binding so the object is not mapped onto the String field.
		// Example: {"name":"x","content":{"a":1}} gives content {"a":1} as text.
		Object content = data.remove("content");
		FormTemplatePo po = JsonUtil.toBean(data.toString(), FormTemplatePo.class);
		// A missing content key leaves content null.
		po.setContent(content == null ? null : content.toString());
		return po;
	}

}

/*
 * Turns code generator templates into a checklist of key, name and checked entries, marking those
 * whose key appears in a comma-separated selection.
 */
package com.lc.ibps.form.builder.codegen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lc.ibps.components.codegen.persistence.entity.TemplatePo;

/**
 * 模板选择列表
 */
public class TemplateBuilder {

	/**
	 * 每个模板为 {key, name, checked}，checked 为是否在逗号分隔的 keys 中
	 *
	 * @param key 查询所用的key片段
	 */
	public static List<Map<String, String>> build(List<TemplatePo> templates, String keys, String key) {
		// The regex also drops spaces around commas, so "a , b" gives [a, b]; a null keys is
		// treated as empty.
		List<String> checked = Arrays.asList((keys == null ? "" : keys).split("\\s*,\\s*"));
		List<Map<String, String>> rs = new ArrayList<Map<String, String>>();
		for (TemplatePo template : templates) {
			// LinkedHashMap keeps the output order key, name, checked.
			Map<String, String> item = new LinkedHashMap<String, String>();
			item.put("key", template.getKey());
			item.put("name", template.getName());
			// Matching is exact and case-sensitive; the value is the string "true" or "false".
			item.put("checked", String.valueOf(checked.contains(template.getKey())));
			rs.add(item);
		}
		return rs;
	}

}

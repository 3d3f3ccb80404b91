/*
 * Where a form's data comes from, each constant carrying a stable key and a display label read
 * through key() and label().
 */
package com.lc.ibps.api.form.constants;

/**
 * 表单的数据来源
 */
public enum FormMode {

	BO("bo", "业务对象"),
	CODE_GEN("codegen", "代码生成器表");

	private final String key;
	private final String label;

	FormMode(String key, String label) {
		this.key = key;
		this.label = label;
	}

	public String key() { return key; }
	public String label() { return label; }

}

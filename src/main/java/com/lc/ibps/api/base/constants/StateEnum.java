/*
 * Error codes of the form service, each pairing a number in the 61000 range with a message that
 * callers read through getCode and getText.
 */
package com.lc.ibps.api.base.constants;

/**
 * 服务状态码
 */
public enum StateEnum {

	ERROR_FORM(61000, "表单服务异常"),
	ERROR_FORM_DESIGN(61001, "表单设计服务异常"),
	ERROR_FORM_DATASET(61002, "数据集服务异常"),
	ERROR_GROUP(61003, "业务对象服务异常"),
	ERROR_CODEGEN(61004, "代码生成器服务异常");

	private final int code;
	private final String text;

	StateEnum(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getCode() { return code; }
	public String getText() { return text; }

}

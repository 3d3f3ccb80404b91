/*
 * Lifecycle states stored on definitions as lowercase strings via getValue; BoDefBuilder.prepare
 * writes one across a whole tree.
 */
package com.lc.ibps.api.bo.constants;

/**
 * 业务对象状态：复制或导入的为新对象，编辑保存后为正常
 */
public enum BoState {

	NEW("new"),
	NORMAL("normal");

	private final String value;

	BoState(String value) {
		this.value = value;
	}

	public String getValue() { return value; }

}

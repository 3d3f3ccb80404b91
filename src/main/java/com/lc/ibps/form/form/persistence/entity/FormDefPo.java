/*
 * Holds a form definition row, including its fields JSON, and exposes the bound business object.
 */
package com.lc.ibps.form.form.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 表单定义（表 IBPS_FORM_DEF，由表单设计器写入）；fields 为字段的json数组 [{name, label}]
 */
public class FormDefPo extends AbstractPo {

	private String key;
	private String name;
	private String isMain;
	private String boId;
	private String fields;

	public String getFields() { return fields; }

	/** 表单绑定的业务对象，未绑定时为null */
	public FormBoPo getFormBo() {
		// Builds a new FormBoPo on every call from boId.
		return boId == null ? null : new FormBoPo(boId);
	}

}

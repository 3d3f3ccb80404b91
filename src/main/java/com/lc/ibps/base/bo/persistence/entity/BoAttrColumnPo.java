/*
 * Immutable pair of an attribute code and its physical column name; BoAttrColumnRepository builds
 * one per attribute.
 */
package com.lc.ibps.base.bo.persistence.entity;

/**
 * 业务对象属性对应的列
 */
public class BoAttrColumnPo {

	private final String attrCode;
	private final String columnName;

	public BoAttrColumnPo(String attrCode, String columnName) {
		this.attrCode = attrCode;
		this.columnName = columnName;
	}

	public String getAttrCode() { return attrCode; }
	public String getColumnName() { return columnName; }

}

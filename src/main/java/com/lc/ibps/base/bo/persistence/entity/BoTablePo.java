/*
 * Immutable holder for the name of a physical table.
 */
package com.lc.ibps.base.bo.persistence.entity;

/**
 * 业务对象的物理表
 */
public class BoTablePo {

	private final String name;

	public BoTablePo(String name) {
		this.name = name;
	}

	public String getName() { return name; }

}

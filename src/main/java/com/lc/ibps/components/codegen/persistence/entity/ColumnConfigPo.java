/*
 * Stored column of a code generator table configuration, linked to its configuration by tableId
 * (TABLE_ID_).
 */
package com.lc.ibps.components.codegen.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.base.framework.table.model.Column;

/**
 * 表配置的列（表 IBPS_CODEGEN_COLUMN）
 */
public class ColumnConfigPo extends AbstractPo {

	private String tableId;
	private String name;
	private String comment;
	private String columnType;
	private Integer length;

	/**
	 * Needed by AbstractRepository.mapRow, which creates rows through the no-argument constructor.
	 */
	public ColumnConfigPo() {
	}

	/**
	 * Copies name, comment, type and length. The decimal count is not kept, and id stays unset
	 * until create assigns one.
	 */
	public ColumnConfigPo(String tableId, Column column) {
		this.tableId = tableId;
		this.name = column.getName();
		this.comment = column.getComment();
		this.columnType = column.getColumnType();
		this.length = column.getLength();
	}

}

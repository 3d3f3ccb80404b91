/*
 * A physical table's name, remark and columns, assembled by BaseTableMeta.getTableModelByName.
 */
package com.lc.ibps.base.framework.table.model;

import java.util.List;

/**
 * 物理表
 */
public class Table {

	private String name;
	private String comment;
	private List<Column> columnList;

	public Table(String name, String comment, List<Column> columnList) {
		this.name = name;
		this.comment = comment;
		// The column list is stored as given.
		this.columnList = columnList;
	}

	public String getName() { return name; }
	public String getComment() { return comment; }
	public List<Column> getColumnList() { return columnList; }

}

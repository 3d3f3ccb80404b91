/*
 * One physical column as read from JDBC metadata by BaseTableMeta.
 */
package com.lc.ibps.base.framework.table.model;

/**
 * 物理表的列；columnType 为 varchar、number、date 或 clob
 */
public class Column {

	private String name;
	private String comment;
	private String columnType;
	/**
	 * Holds COLUMN_SIZE, which is 0 when the driver reports none.
	 */
	private int length;
	/**
	 * Holds DECIMAL_DIGITS, which is 0 when null. It is not copied into ColumnConfigPo.
	 */
	private int decimal;

	public Column(String name, String comment, String columnType, int length, int decimal) {
		this.name = name;
		this.comment = comment;
		this.columnType = columnType;
		this.length = length;
		this.decimal = decimal;
	}

	public String getName() { return name; }
	public String getComment() { return comment; }
	public String getColumnType() { return columnType; }
	public int getLength() { return length; }
	public int getDecimal() { return decimal; }

}

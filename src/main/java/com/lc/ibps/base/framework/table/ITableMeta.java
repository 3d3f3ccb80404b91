/*
 * Reads table names, table comments and column descriptions of a database.
 */
package com.lc.ibps.base.framework.table;

import java.util.List;
import java.util.Map;

import com.lc.ibps.base.framework.table.model.Column;

/**
 * 表元数据
 */
public interface ITableMeta {

	/** 名称含 tableName 的表：表名 → 注释 */
	Map<String, String> getTablesByName(String tableName);

	/**
	 * Returns the columns of exactly this table.
	 */
	List<Column> getColumnsByTableName(String tableName);

}

/*
 * Reads table and column metadata from the DataSource it is given, through JDBC DatabaseMetaData
 * on the connection's current catalog and schema. getTablesByName filters tables by a name
 * substring, getColumnsByTableName lists one table's columns with their types reduced to four
 * labels, and getTableModelByName combines the two. Each call opens and closes its own connection.
 * SQL errors surface as IllegalStateException.
 */
package com.lc.ibps.base.db.table.base;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.stereotype.Component;

import com.lc.ibps.base.framework.table.ITableMeta;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.table.model.Table;

/**
 * 从JDBC元数据读取表和列
 */
@Component("tableMeta")
public class BaseTableMeta implements ITableMeta {

	/**
	 * Supplied through the constructor: either the service's own data source or one opened for an
	 * alias by TableMetaUtil.
	 */
	private final DataSource dataSource;

	public BaseTableMeta(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public Map<String, String> getTablesByName(String tableName) {
		// Matching is a case-insensitive substring test. Null becomes an empty string, which every
		// name contains, so all tables are returned. For example, user matches SYS_USER.
		String part = tableName == null ? "" : tableName.toUpperCase();
		// Keeps tables in the order the driver returns them.
		Map<String, String> tables = new LinkedHashMap<String, String>();
		// Asks for both type labels, so ordinary tables are found whichever label the driver
		// reports. Views are not requested.
		try (Connection conn = dataSource.getConnection();
				ResultSet rs = conn.getMetaData().getTables(conn.getCatalog(), conn.getSchema(), "%", new String[] { "TABLE", "BASE TABLE" })) {
			while (rs.next()) {
				if (rs.getString("TABLE_NAME").toUpperCase().contains(part)) {
					// Null remarks become an empty comment.
					tables.put(rs.getString("TABLE_NAME"), rs.getString("REMARKS") == null ? "" : rs.getString("REMARKS"));
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return tables;
	}

	/** 名称含 tableName 的表及其列 */
	public List<Table> getTableModelByName(String tableName) {
		List<Table> tables = new ArrayList<Table>();
		// Opens one more connection for each matched table, because getColumnsByTableName gets its
		// own.
		getTablesByName(tableName).forEach((name, comment) -> tables.add(new Table(name, comment, getColumnsByTableName(name))));
		return tables;
	}

	@Override
	public List<Column> getColumnsByTableName(String tableName) {
		List<Column> columns = new ArrayList<Column>();
		try (Connection conn = dataSource.getConnection()) {
			DatabaseMetaData meta = conn.getMetaData();
			// Metadata name patterns match the stored case, so the name is converted first. For
			// example, sys_user becomes SYS_USER on a database that stores upper case.
			String name = meta.storesUpperCaseIdentifiers() ? tableName.toUpperCase() : meta.storesLowerCaseIdentifiers() ? tableName.toLowerCase() : tableName;
			try (ResultSet rs = meta.getColumns(conn.getCatalog(), conn.getSchema(), name, "%")) {
				while (rs.next()) {
					// 表名是匹配模式，_ 匹配任一字符：只取该表的列
					if (!name.equalsIgnoreCase(rs.getString("TABLE_NAME"))) {
						continue;
					}
					// Null remarks become empty. getInt gives 0 when the size or the decimal
					// digits are SQL NULL.
					columns.add(new Column(rs.getString("COLUMN_NAME"), rs.getString("REMARKS") == null ? "" : rs.getString("REMARKS"),
							columnType(rs.getInt("DATA_TYPE")), rs.getInt("COLUMN_SIZE"), rs.getInt("DECIMAL_DIGITS")));
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return columns;
	}

	/**
	 * Reduces java.sql.Types to the four Column labels. Every other type, for example CHAR, BLOB
	 * or BOOLEAN, falls through to varchar.
	 */
	private static String columnType(int sqlType) {
		switch (sqlType) {
		case Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.FLOAT, Types.REAL, Types.DOUBLE, Types.NUMERIC, Types.DECIMAL:
			return "number";
		case Types.DATE, Types.TIME, Types.TIMESTAMP, Types.TIMESTAMP_WITH_TIMEZONE:
			return "date";
		case Types.CLOB, Types.NCLOB, Types.LONGVARCHAR, Types.LONGNVARCHAR:
			return "clob";
		default:
			return "varchar";
		}
	}

}

/*
 * Repository for the column rows of table configurations, read and deleted by TABLE_ID_.
 */
package com.lc.ibps.components.codegen.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.components.codegen.persistence.entity.ColumnConfigPo;

/**
 * 表配置的列
 */
@Repository
public class ColumnConfigRepository extends AbstractRepository<ColumnConfigPo> {

	public ColumnConfigRepository() {
		super("IBPS_CODEGEN_COLUMN", ColumnConfigPo.class);
	}

	public List<ColumnConfigPo> findByTableId(String tableId) {
		// Sorted by ID_, not by column name.
		return find("TABLE_ID_ = ?", tableId);
	}

	public void deleteByTableId(String tableId) {
		// Removes all column rows of one table configuration in a single statement.
		deleteWhere("TABLE_ID_ = ?", tableId);
	}

}

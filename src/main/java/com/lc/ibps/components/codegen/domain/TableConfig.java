/*
 * Code generator table configuration domain object. It saves a TableConfigPo through its
 * repository and keeps its column rows in IBPS_CODEGEN_COLUMN in step with it, both on save and on
 * delete.
 */
package com.lc.ibps.components.codegen.domain;

import java.util.Comparator;
import java.util.Map;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.components.codegen.persistence.entity.ColumnConfigPo;
import com.lc.ibps.components.codegen.persistence.entity.TableConfigPo;
import com.lc.ibps.components.codegen.repository.ColumnConfigRepository;
import com.lc.ibps.components.codegen.repository.TableConfigRepository;

/**
 * 表配置领域对象
 */
public class TableConfig extends AbstractDomain<TableConfigPo, TableConfigRepository> {

	private final ColumnConfigRepository columnConfigRepository;

	public TableConfig(TableConfigPo po, TableConfigRepository repository, ColumnConfigRepository columnConfigRepository) {
		super(po, repository);
		this.columnConfigRepository = columnConfigRepository;
	}

	/** 保存配置，其列替换为表的各列 */
	public void saveCascade(Map<String, Column> columns) {
		// Saved first so that po has its id before the column rows reference it.
		save();
		// Old column rows are dropped and rewritten, not merged.
		columnConfigRepository.deleteByTableId(po.getId());
		// Map keys are ignored, and rows are inserted in column-name order.
		columns.values().stream().sorted(Comparator.comparing(Column::getName))
				.forEach(column -> columnConfigRepository.create(new ColumnConfigPo(po.getId(), column)));
	}

	public void deleteByIdsCascade(String[] ids) {
		for (String id : ids) {
			// Child column rows are deleted before their configurations.
			columnConfigRepository.deleteByTableId(id);
		}
		deleteByIds(ids);
	}

}

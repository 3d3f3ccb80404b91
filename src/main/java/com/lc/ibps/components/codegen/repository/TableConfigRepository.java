/*
 * Repository for code generator table configurations. It also builds TableConfig domain objects
 * wired to the column repository, checks that table names are unique, and loads a configuration
 * together with its columns.
 */
package com.lc.ibps.components.codegen.repository;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.components.codegen.domain.TableConfig;
import com.lc.ibps.components.codegen.persistence.entity.TableConfigPo;

/**
 * 代码生成器表配置
 */
@Repository
public class TableConfigRepository extends AbstractRepository<TableConfigPo> {

	@Resource
	private ColumnConfigRepository columnConfigRepository;

	public TableConfigRepository() {
		super("IBPS_CODEGEN_TABLE", TableConfigPo.class);
	}

	public TableConfig newInstance() {
		return newInstance(null);
	}

	public TableConfig newInstance(TableConfigPo po) {
		return new TableConfig(po, this, columnConfigRepository);
	}

	/** 除 id 外是否已有该表名的配置 */
	public boolean exsitTableConfig(String id, String tableName) {
		// List.of rejects null, so tableName must be non-null. The copy into an ArrayList allows
		// the id to be appended.
		List<Object> args = new ArrayList<Object>(List.of(tableName));
		if (StringUtil.isNotEmpty(id)) {
			args.add(id);
		}
		// Example: id 7 and T_USER give TABLE_NAME_ = ? and ID_ <> ? with [T_USER, 7]. Without an
		// id, any row with that name counts.
		return !find("TABLE_NAME_ = ?" + (StringUtil.isNotEmpty(id) ? " and ID_ <> ?" : ""), args.toArray()).isEmpty();
	}

	/** 配置及其列 */
	public TableConfigPo loadCascade(String id) {
		TableConfigPo po = get(id);
		// Columns are attached only when the configuration exists. A missing or empty id returns
		// null.
		if (po != null) {
			po.setColumnList(columnConfigRepository.findByTableId(id));
		}
		return po;
	}

}

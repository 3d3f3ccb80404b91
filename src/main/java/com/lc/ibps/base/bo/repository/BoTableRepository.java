package com.lc.ibps.base.bo.repository;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.util.TableMetaUtil;
import com.lc.ibps.common.ds.persistence.service.DataSourceSetService;

/**
 * 业务对象的物理表：表已建的定义
 */
@Repository
public class BoTableRepository {

	@Resource
	private BoDefRepository boDefRepository;
	@Resource
	private DataSourceSetService dataSourceSetService;

	/** 主版本业务对象（含子对象）已建的表 */
	public List<BoTablePo> findByMainBodef() {
		List<BoTablePo> tables = new ArrayList<BoTablePo>();
		for (BoDefPo def : boDefRepository.findMain()) {
			if (exists(def)) {
				tables.add(new BoTablePo(def.getCode()));
			}
		}
		return tables;
	}

	public BoTablePo getByDefCode(String code, Integer version) {
		BoDefPo def = boDefRepository.getByCodeAndVersion(code, version);
		return def != null && exists(def) ? new BoTablePo(def.getCode()) : null;
	}

	/** 数据源不存在的业务对象没有表 */
	private boolean exists(BoDefPo def) {
		// An alias that is set but not known to the data source service counts as having no table,
		// and no connection is opened.
		if (StringUtil.isNotEmpty(def.getDsAlias()) && dataSourceSetService.getByAlias(def.getDsAlias()) == null) {
			return false;
		}
		// A returned table name counts only when it equals the code, ignoring case.
		return TableMetaUtil.inDataSource(def.getDsAlias(), meta -> meta.getTablesByName(def.getCode()).keySet().stream().anyMatch(def.getCode()::equalsIgnoreCase));
	}

}

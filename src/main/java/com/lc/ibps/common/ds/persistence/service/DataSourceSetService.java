/*
 * Repository for data source records in IBPS_DATA_SOURCE, with lookup by alias.
 */
package com.lc.ibps.common.ds.persistence.service;

import java.util.List;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.ds.persistence.entity.DataSourcePo;

/**
 * 数据源设置
 */
@Service
public class DataSourceSetService extends AbstractRepository<DataSourcePo> {

	public DataSourceSetService() {
		super("IBPS_DATA_SOURCE", DataSourcePo.class);
	}

	public DataSourcePo getByAlias(String alias) {
		// Several matches return the one with the lowest ID_, and no match returns null.
		List<DataSourcePo> list = find("ALIAS_ = ?", alias);
		return list.isEmpty() ? null : list.get(0);
	}

}

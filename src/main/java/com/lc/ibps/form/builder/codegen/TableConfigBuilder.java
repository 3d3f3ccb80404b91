/*
 * Fills in the display name of each table config's data source by looking up its alias through
 * DataSourceSetService. The POs are changed in place.
 */
package com.lc.ibps.form.builder.codegen;

import java.util.List;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.common.ds.persistence.entity.DataSourcePo;
import com.lc.ibps.common.ds.persistence.service.DataSourceSetService;
import com.lc.ibps.components.codegen.persistence.entity.TableConfigPo;

/**
 * 表配置构建：补上数据源名称
 */
public class TableConfigBuilder {

	/**
	 * Resolves each item separately, so N configs mean N lookups.
	 */
	public static void build(List<TableConfigPo> list) {
		list.forEach(TableConfigBuilder::build);
	}

	public static void build(TableConfigPo po) {
		// The service bean is fetched from the application context on every call rather than held
		// in a field.
		DataSourcePo ds = AppUtil.getBean(DataSourceSetService.class).getByAlias(po.getDsAlias());
		// An unknown alias leaves dsName as it was instead of clearing it.
		if (ds != null) {
			po.setDsName(ds.getName());
		}
	}

}

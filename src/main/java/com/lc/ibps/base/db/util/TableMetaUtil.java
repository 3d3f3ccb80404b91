/*
 * Resolves a data source alias to a BaseTableMeta over that source and marks the current thread
 * with the alias in DbContextHolder. getTableMetaByDsAlias leaves the switch in place for its
 * caller, with a reset at request end as a backstop. inDataSource wraps it and always resets
 * afterwards.
 */
package com.lc.ibps.base.db.util;

import java.util.function.Function;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.dynamic.DynamicDataSource;
import com.lc.ibps.base.db.table.base.BaseTableMeta;
import com.lc.ibps.common.ds.persistence.entity.DataSourcePo;
import com.lc.ibps.common.ds.persistence.service.DataSourceSetService;

/**
 * 按数据源别名取表元数据
 */
public class TableMetaUtil {

	/**
	 * 把当前线程切换到该数据源，并返回读它的表元数据；别名不存在时返回null。
	 * 用完后调用 DbContextHolder.clearDataSource() 切回。
	 */
	public static BaseTableMeta getTableMetaByDsAlias(String dsAlias) {
		// When several records share the alias, the one with the lowest ID_ is used.
		DataSourcePo po = AppUtil.getBean(DataSourceSetService.class).getByAlias(dsAlias);
		if (po == null) {
			return null;
		}
		BaseTableMeta meta = new BaseTableMeta(AppUtil.getBean(DynamicDataSource.class).open(po));
		// Set only after the record is found, so an unknown alias leaves the thread's data source
		// unchanged.
		DbContextHolder.setDataSource(dsAlias);
		// 请求结束时切回：取表元数据出错、调用方未切回时，下一个请求也不会用这个数据源
		RequestAttributes request = RequestContextHolder.getRequestAttributes();
		// Outside a web request there is no backstop, and the caller's clearDataSource is the only
		// reset.
		if (request != null) {
			request.registerDestructionCallback(DbContextHolder.class.getName(), DbContextHolder::clearDataSource, RequestAttributes.SCOPE_REQUEST);
		}
		return meta;
	}

	/** 在数据源（别名为空时为本服务的）中执行，完成后切回 */
	public static <T> T inDataSource(String dsAlias, Function<BaseTableMeta, T> action) {
		try {
			// An empty alias uses the service's own BaseTableMeta bean and switches nothing.
			BaseTableMeta meta = StringUtil.isEmpty(dsAlias) ? AppUtil.getBean(BaseTableMeta.class) : getTableMetaByDsAlias(dsAlias);
			if (meta == null) {
				throw new IllegalArgumentException("数据源【" + dsAlias + "】不存在");
			}
			return action.apply(meta);
		} finally {
			// Runs after success, after the unknown-alias exception, and after a failure inside
			// action.
			DbContextHolder.clearDataSource();
		}
	}

}

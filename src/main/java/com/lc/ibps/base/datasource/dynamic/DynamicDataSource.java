/*
 * Registered as the application's dataSource bean, it forwards each connection request to the
 * source chosen by the calling thread's alias. Sources are cached per alias, filled by open on
 * first use; the default source serves DEFAULT_ALIAS, a missing alias and any alias not yet
 * opened. Callers open an alias and set it in DbContextHolder before queries, then clear it.
 */
package com.lc.ibps.base.datasource.dynamic;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.jdbc.datasource.AbstractDataSource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.stereotype.Component;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.common.ds.persistence.entity.DataSourcePo;

/**
 * 应用的数据源：按 DbContextHolder 中当前线程的别名路由，没有别名时为本服务的数据库
 */
@Component("dataSource")
public class DynamicDataSource extends AbstractDataSource {

	/** 本服务自己的数据库 */
	public static final String DEFAULT_ALIAS = "dataSource_Default";

	private final DataSource defaultDataSource;
	private final Map<String, DataSource> dataSources = new ConcurrentHashMap<String, DataSource>();

	/**
	 * The default is built from Spring Boot's spring.datasource properties.
	 */
	public DynamicDataSource(DataSourceProperties properties) {
		defaultDataSource = properties.initializeDataSourceBuilder().build();
	}

	/** 取得数据源，首次使用时按其配置打开 */
	public DataSource open(DataSourcePo po) {
		if (DEFAULT_ALIAS.equals(po.getAlias())) {
			return defaultDataSource;
		}
		// Each alias is built once; later calls with a changed url or credentials for that alias
		// still get the cached instance. The driver class is set only when given, otherwise
		// DriverManager picks one by url.
		return dataSources.computeIfAbsent(po.getAlias(), alias -> {
			DriverManagerDataSource dataSource = new DriverManagerDataSource(po.getUrl(), po.getUserName(), po.getPassword());
			if (StringUtil.isNotEmpty(po.getDriverClass())) {
				dataSource.setDriverClassName(po.getDriverClass());
			}
			return dataSource;
		});
	}

	private DataSource current() {
		String alias = DbContextHolder.getDataSource();
		// An alias set in DbContextHolder but never opened falls back to the default instead of
		// failing.
		DataSource dataSource = alias == null ? null : dataSources.get(alias);
		return dataSource == null ? defaultDataSource : dataSource;
	}

	@Override
	public Connection getConnection() throws SQLException {
		return current().getConnection();
	}

	@Override
	public Connection getConnection(String username, String password) throws SQLException {
		return current().getConnection(username, password);
	}

}

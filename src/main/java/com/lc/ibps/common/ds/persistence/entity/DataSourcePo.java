/*
 * Stored data source definition, looked up by alias. AbstractRepository maps each String field to
 * a column, for example driverClass to DRIVER_CLASS_ and userName to USER_NAME_.
 */
package com.lc.ibps.common.ds.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 数据源（表 IBPS_DATA_SOURCE）
 */
public class DataSourcePo extends AbstractPo {

	private String name;
	private String alias;
	private String dbType;
	private String driverClass;
	private String url;
	private String userName;
	private String password;

	public String getName() { return name; }
	public String getAlias() { return alias; }
	public String getDriverClass() { return driverClass; }
	public String getUrl() { return url; }
	public String getUserName() { return userName; }
	public String getPassword() { return password; }

}

/*
 * Stored code generator table configuration. The repository maps the String and Date fields to
 * columns, for example dsAlias to DS_ALIAS_. dsName and columnList are not stored.
 */
package com.lc.ibps.components.codegen.persistence.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 代码生成器表配置（表 IBPS_CODEGEN_TABLE）；父表、父表列和外键列由选择器填写
 */
public class TableConfigPo extends AbstractPo {

	private String tableName;
	private String comment;
	private String dsAlias;
	private String boId;
	private String parentTable;
	private String parentColumn;
	private String foreignKey;
	private String creator;
	private Date createTime;
	/** 数据源名称，不存库 */
	private transient String dsName;
	/**
	 * A List, so the repository ignores it. loadCascade fills it from IBPS_CODEGEN_COLUMN.
	 */
	private List<ColumnConfigPo> columnList = new ArrayList<ColumnConfigPo>();

	public String getTableName() { return tableName; }
	public String getComment() { return comment; }
	public String getDsAlias() { return dsAlias; }
	public String getBoId() { return boId; }
	public void setCreator(String creator) { this.creator = creator; }
	public void setCreateTime(Date createTime) { this.createTime = createTime; }
	public String getDsName() { return dsName; }
	public void setDsName(String dsName) { this.dsName = dsName; }
	public void setColumnList(List<ColumnConfigPo> columnList) { this.columnList = columnList; }

}

/*
 * Persistent definition that also carries its loaded attributes and sub-definitions, so a whole
 * tree can be saved, exported or copied as one object. A root has no parentId and owns the
 * version; BoDef.saveTree copies version, isMain and state to every child.
 */
package com.lc.ibps.base.bo.persistence.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 业务对象定义（表 IBPS_BO_DEF）；子对象是其 parentId 指向所属对象的定义
 */
public class BoDefPo extends AbstractPo {

	/**
	 * Null for a root; the repository's version queries select PARENT_ID_ is null.
	 */
	private String parentId;
	private String code;
	private String name;
	private String description;
	private String typeId;
	/**
	 * Alias of the data source holding the table; empty on a child means the parent's is used.
	 */
	private String dsAlias;
	/**
	 * Starts at 1 per code and grows by one for each new root saved.
	 */
	private Integer version;
	/**
	 * Y for the main version of a code, N otherwise, as written by BoDef.
	 */
	private String isMain;
	private String state;
	private String creator;
	private Date createTime;
	/** 数据源名称，不存库 */
	private transient String dsName;
	/**
	 * Initialized empty so the recursive walks see no null unless a setter passes one.
	 */
	private List<BoAttributePo> attrList = new ArrayList<BoAttributePo>();
	private List<BoDefPo> subDefList = new ArrayList<BoDefPo>();

	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setTypeId(String typeId) { this.typeId = typeId; }
	public String getDsAlias() { return dsAlias; }
	public void setDsAlias(String dsAlias) { this.dsAlias = dsAlias; }
	public Integer getVersion() { return version; }
	public void setVersion(Integer version) { this.version = version; }
	public String getIsMain() { return isMain; }
	public void setIsMain(String isMain) { this.isMain = isMain; }
	public String getState() { return state; }
	public void setState(String state) { this.state = state; }
	public void setCreator(String creator) { this.creator = creator; }
	public void setCreateTime(Date createTime) { this.createTime = createTime; }
	public String getDsName() { return dsName; }
	public void setDsName(String dsName) { this.dsName = dsName; }
	public List<BoAttributePo> getAttrList() { return attrList; }
	public void setAttrList(List<BoAttributePo> attrList) { this.attrList = attrList; }
	public List<BoDefPo> getSubDefList() { return subDefList; }
	public void setSubDefList(List<BoDefPo> subDefList) { this.subDefList = subDefList; }

}

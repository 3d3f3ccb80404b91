/*
 * Stored code template. key (KEY_) is what initTemplate checks before seeding, and typeId
 * (TYPE_ID_) is what updateType changes.
 */
package com.lc.ibps.components.codegen.persistence.entity;

import java.util.Date;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 代码模板（表 IBPS_CODEGEN_TEMPLATE）
 */
public class TemplatePo extends AbstractPo {

	private String key;
	private String name;
	private String typeId;
	private String content;
	private String description;
	private String creator;
	private Date createTime;

	public String getKey() { return key; }
	public String getName() { return name; }
	public void setTypeId(String typeId) { this.typeId = typeId; }
	public void setCreator(String creator) { this.creator = creator; }
	public void setCreateTime(Date createTime) { this.createTime = createTime; }

}

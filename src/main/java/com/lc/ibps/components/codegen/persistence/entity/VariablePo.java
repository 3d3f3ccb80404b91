/*
 * Stored code generator variable. refresh checks key, type and creator (KEY_, TYPE_, CREATOR_)
 * before inserting.
 */
package com.lc.ibps.components.codegen.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 代码生成器变量（表 IBPS_CODEGEN_VARIABLE），属于其创建人
 */
public class VariablePo extends AbstractPo {

	private String key;
	private String name;
	private String value;
	private String type;
	private String description;
	private String creator;

	public String getKey() { return key; }
	public String getType() { return type; }
	public String getCreator() { return creator; }
	public void setCreator(String creator) { this.creator = creator; }

}

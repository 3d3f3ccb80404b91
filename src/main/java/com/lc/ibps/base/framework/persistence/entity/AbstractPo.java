/*
 * Base of stored objects: id maps to column ID_ and is assigned on create when empty.
 */
package com.lc.ibps.base.framework.persistence.entity;

import com.lc.ibps.base.core.util.json.JsonUtil;

/**
 * 持久化对象基类：主键 ID_
 */
public abstract class AbstractPo {

	protected String id;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }

	public String toJsonString() {
		return JsonUtil.toJson(this);
	}

}

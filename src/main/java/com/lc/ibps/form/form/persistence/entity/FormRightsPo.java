/*
 * Holds stored form rights: each row is identified by form key, rights type and flow key, and
 * carries a permission JSON.
 */
package com.lc.ibps.form.form.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 表单权限（表 IBPS_FORM_RIGHTS）：按表单key、权限类型和流程key存权限json
 */
public class FormRightsPo extends AbstractPo {

	private String formKey;
	private String rightsType;
	private String flowKey;
	/** 权限json：分组 → [{name, label, read, edit, required}] */
	private String permission;

	/**
	 * FormRights.resetRights and saveRights hand the whole PO to deleteByKey, so these identifying
	 * fields should be set before either is called.
	 */
	public String getFormKey() { return formKey; }
	public void setFormKey(String formKey) { this.formKey = formKey; }
	public String getRightsType() { return rightsType; }
	public void setRightsType(String rightsType) { this.rightsType = rightsType; }
	public String getFlowKey() { return flowKey; }
	public void setFlowKey(String flowKey) { this.flowKey = flowKey; }
	public String getPermission() { return permission; }
	public void setPermission(String permission) { this.permission = permission; }

}

/*
 * Carries the id of the business object a form is bound to.
 */
package com.lc.ibps.form.form.persistence.entity;

/**
 * 表单绑定的业务对象
 */
public record FormBoPo(String boId) {

	/**
	 * A bean-style getter next to the record's own boId() accessor.
	 */
	public String getBoId() { return boId; }

}

/*
 * Reads form definitions from IBPS_FORM_DEF, including the main version of a form key.
 */
package com.lc.ibps.form.form.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.form.form.persistence.entity.FormDefPo;

/**
 * 表单定义
 */
@Repository
public class FormDefRepository extends AbstractRepository<FormDefPo> {

	public FormDefRepository() {
		super("IBPS_FORM_DEF", FormDefPo.class);
	}

	/** 表单key的主版本 */
	public FormDefPo getMainByFormKey(String formKey, boolean loadBo) {
		// Only rows flagged IS_MAIN_ = 'Y' count; when several match, the first returned wins, and
		// no match gives null.
		List<FormDefPo> list = find("KEY_ = ? and IS_MAIN_ = 'Y'", formKey);
		return list.isEmpty() ? null : list.get(0);
	}

}

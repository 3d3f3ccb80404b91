/*
 * Wraps one form template row with its repository and exposes the row's id.
 */
package com.lc.ibps.form.form.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.form.form.persistence.entity.FormTemplatePo;
import com.lc.ibps.form.form.repository.FormTemplateRepository;

/**
 * 表单模板领域对象
 */
public class FormTemplate extends AbstractDomain<FormTemplatePo, FormTemplateRepository> {

	public FormTemplate(FormTemplatePo po, FormTemplateRepository repository) {
		super(po, repository);
	}

	public String getId() {
		return po.getId();
	}

}

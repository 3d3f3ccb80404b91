/*
 * Wraps one form print template row together with its repository, adding nothing beyond the base
 * domain behaviour.
 */
package com.lc.ibps.form.form.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.form.form.persistence.entity.FormPrintTemplatePo;
import com.lc.ibps.form.form.repository.FormPrintTemplateRepository;

/**
 * 表单打印模版领域对象
 */
public class FormPrintTemplate extends AbstractDomain<FormPrintTemplatePo, FormPrintTemplateRepository> {

	public FormPrintTemplate(FormPrintTemplatePo po, FormPrintTemplateRepository repository) {
		super(po, repository);
	}

}

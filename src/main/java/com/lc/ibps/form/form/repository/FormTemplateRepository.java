/*
 * Spring repository that passes IBPS_FORM_TEMPLATE and FormTemplatePo to the base repository and
 * wraps entities as FormTemplate domain objects bound to itself.
 */
package com.lc.ibps.form.form.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.form.form.domain.FormTemplate;
import com.lc.ibps.form.form.persistence.entity.FormTemplatePo;

/**
 * 表单模板
 */
@Repository
public class FormTemplateRepository extends AbstractRepository<FormTemplatePo> {

	public FormTemplateRepository() {
		super("IBPS_FORM_TEMPLATE", FormTemplatePo.class);
	}

	public FormTemplate newInstance() {
		return newInstance(null);
	}

	public FormTemplate newInstance(FormTemplatePo po) {
		return new FormTemplate(po, this);
	}

}

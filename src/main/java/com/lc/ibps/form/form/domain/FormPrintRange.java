/*
 * Keeps the list of places a print template may be used, one row per entry. Saving replaces the
 * template's whole set.
 */
package com.lc.ibps.form.form.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.form.form.persistence.entity.FormPrintRangePo;
import com.lc.ibps.form.form.repository.FormPrintRangeRepository;

/**
 * 打印模版使用范围领域对象
 */
public class FormPrintRange extends AbstractDomain<FormPrintRangePo, FormPrintRangeRepository> {

	public FormPrintRange(FormPrintRangeRepository repository) {
		super(null, repository);
	}

	/** 替换模版的使用范围，range 为逗号分隔 */
	public void save(String templateId, String range) {
		// Deleting first makes the save a full replacement, so entries left out of range are
		// removed.
		repository.deleteByTemplateId(templateId);
		// Example: " a, ,b" stores "a" and "b". An empty string stores nothing, which leaves the
		// template with no range rows.
		for (String item : range.split(",")) {
			if (!item.isBlank()) {
				repository.create(new FormPrintRangePo(templateId, item.trim()));
			}
		}
	}

}

/*
 * Handles the usage-range rows of print templates in IBPS_FORM_PRINT_RANGE. It lists or deletes a
 * template's rows by template id and creates FormPrintRange domain objects.
 */
package com.lc.ibps.form.form.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.form.form.domain.FormPrintRange;
import com.lc.ibps.form.form.persistence.entity.FormPrintRangePo;

/**
 * 打印模版使用范围
 */
@Repository
public class FormPrintRangeRepository extends AbstractRepository<FormPrintRangePo> {

	public FormPrintRangeRepository() {
		super("IBPS_FORM_PRINT_RANGE", FormPrintRangePo.class);
	}

	/**
	 * The domain object works on a whole template's set of rows, so it needs no PO of its own.
	 */
	public FormPrintRange newInstance() {
		return new FormPrintRange(this);
	}

	public List<FormPrintRangePo> findByTemplateId(String templateId) {
		return find("TEMPLATE_ID_ = ?", templateId);
	}

	/**
	 * Removes every range row of the template in one statement; FormPrintRange.save calls this
	 * before recreating the rows.
	 */
	public void deleteByTemplateId(String templateId) {
		deleteWhere("TEMPLATE_ID_ = ?", templateId);
	}

}

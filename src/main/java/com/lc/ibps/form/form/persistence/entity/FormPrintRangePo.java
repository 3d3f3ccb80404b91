/*
 * Holds one usage-range entry of a print template, pairing the template id with a single range
 * value.
 */
package com.lc.ibps.form.form.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 打印模版的使用范围（表 IBPS_FORM_PRINT_RANGE），每项一行
 */
public class FormPrintRangePo extends AbstractPo {

	private String templateId;
	private String range;

	/**
	 * A no-argument constructor for building rows from the table.
	 */
	public FormPrintRangePo() {
	}

	/**
	 * FormPrintRange.save creates one of these per trimmed, non-blank range item.
	 */
	public FormPrintRangePo(String templateId, String range) {
		this.templateId = templateId;
		this.range = range;
	}

	public String getRange() { return range; }

}

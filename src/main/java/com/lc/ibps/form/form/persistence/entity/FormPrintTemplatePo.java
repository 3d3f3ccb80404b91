/*
 * Holds a form print template: the form key it belongs to, a name, and HTML content with ${name}
 * placeholders.
 */
package com.lc.ibps.form.form.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 表单打印模版（表 IBPS_FORM_PRINT_TPL）；content 为含 ${name} 占位的HTML
 */
public class FormPrintTemplatePo extends AbstractPo {

	/**
	 * The form this template prints; the service save call passes it separately from the template
	 * data.
	 */
	private String formKey;
	private String name;
	private String content;

	public String getFormKey() { return formKey; }
	public void setFormKey(String formKey) { this.formKey = formKey; }
	public void setName(String name) { this.name = name; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }

}

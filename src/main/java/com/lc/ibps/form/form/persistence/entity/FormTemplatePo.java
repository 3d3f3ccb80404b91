/*
 * Holds a form template row; its content keeps the template's JSON as text.
 */
package com.lc.ibps.form.form.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 表单模板（表 IBPS_FORM_TEMPLATE）；content 为模板内容的json
 */
public class FormTemplatePo extends AbstractPo {

	private String name;
	private String key;
	private String type;
	private String description;
	private String content;

	/**
	 * FormTemplateBuilder fills content with the JSON text of the incoming content object.
	 */
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }

}

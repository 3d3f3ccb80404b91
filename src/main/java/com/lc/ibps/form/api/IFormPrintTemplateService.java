/*
 * Declares the HTTP contract for form print templates under /form/print/template. It covers
 * paging, loading, saving against a form key, rendering a PDF, reading and writing a template's
 * usage range, and removal. Every method returns an APIResult.
 */
package com.lc.ibps.form.api;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.form.form.persistence.entity.FormPrintTemplatePo;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 表单打印模版
 */
@RequestMapping("/form/print/template")
@ResponseBody
public interface IFormPrintTemplateService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<FormPrintTemplatePo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<FormPrintTemplatePo> get(String formPrintTemplateId);

	/**
	 * Template fields arrive as one data string, with formKey given separately.
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(String formPrintTemplateId, String data, String formKey);

	/**
	 * Takes form data as a string plus a pk, and returns Void rather than a body.
	 */
	@RequestMapping(value = "/pdf", method = RequestMethod.GET)
	APIResult<Void> pdf(String formPrintTemplateId, String formData, String pk);

	/**
	 * The range is read and written as a single string. FormPrintRange.save accepts a
	 * comma-separated string under the same name.
	 */
	@RequestMapping(value = "/range", method = RequestMethod.GET)
	APIResult<String> range(String formPrintTemplateId);

	@RequestMapping(value = "/saveRange", method = RequestMethod.POST)
	APIResult<Void> saveRange(String formPrintTemplateId, String range);

	/**
	 * Removes several templates per call, one id per array element.
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] formPrintTemplateIds);

}

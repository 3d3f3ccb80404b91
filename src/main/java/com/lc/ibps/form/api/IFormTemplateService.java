/*
 * Declares the HTTP contract for form templates under /form/template. It covers paging, loading a
 * whole template or only its content, saving from a JSON string, and removal.
 */
package com.lc.ibps.form.api;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.form.form.persistence.entity.FormTemplatePo;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 表单模板
 */
@RequestMapping("/form/template")
@ResponseBody
public interface IFormTemplateService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<FormTemplatePo>> query(APIRequest request);

	/**
	 * Returns only the content string, without the rest of the FormTemplatePo.
	 */
	@RequestMapping(value = "/getContent", method = RequestMethod.GET)
	APIResult<String> getContent(String formTemplateId);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<FormTemplatePo> get(String formTemplateId);

	/**
	 * Takes the whole template as one JSON string. FormTemplateBuilder.buildFormTemplate turns
	 * that kind of string into a FormTemplatePo.
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(String data);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] formTemplateIds);

}

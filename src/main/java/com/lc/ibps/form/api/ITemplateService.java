/*
 * Declares the read side of code generator templates under /codegen/template. It covers paging,
 * loading by id, a checklist of templates, and listing templates by type.
 */
package com.lc.ibps.form.api;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.components.codegen.persistence.entity.TemplatePo;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 代码生成器模板
 */
@RequestMapping("/codegen/template")
@ResponseBody
public interface ITemplateService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<TemplatePo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<TemplatePo> get(String id);

	/**
	 * Takes the same key and keys parameters as TemplateBuilder.build, which turns templates into
	 * key, name and checked maps.
	 */
	@RequestMapping(value = "/templateList", method = RequestMethod.GET)
	APIResult<List<Map<String, String>>> templateList(String key, String keys);

	/**
	 * Lists templates of one type; TemplateRepository.findByTypeID finds rows by that column.
	 */
	@RequestMapping(value = "/templateByTypeListJson", method = RequestMethod.GET)
	APIResult<List<TemplatePo>> templateByTypeListJson(String typeId);

}

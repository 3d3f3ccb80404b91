/*
 * Declares the write side of code generator templates under /codegen/template. It covers removal,
 * initialisation, moving templates to a category, and saving a validated TemplatePo.
 */
package com.lc.ibps.form.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.components.codegen.persistence.entity.TemplatePo;

import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 代码生成器模板管理
 */
@RequestMapping("/codegen/template")
@ResponseBody
public interface ITemplateMgrService {

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] ids);

	/**
	 * Takes no input and returns Void, so any effect is on the server side alone.
	 */
	@RequestMapping(value = "/init", method = RequestMethod.POST)
	APIResult<Void> init();

	/**
	 * Assigns one typeId to many templates in a single call.
	 */
	@RequestMapping(value = "/setCategory", method = RequestMethod.POST)
	APIResult<Void> setCategory(String typeId, String[] templateIds);

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(TemplatePo templatePo, BindingResult validatorResult);

}

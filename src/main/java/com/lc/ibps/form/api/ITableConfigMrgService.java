/*
 * Declares the write side of code generator table configs under /codegen/table/config. It saves
 * one validated TableConfigPo or removes several by id.
 */
package com.lc.ibps.form.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.components.codegen.persistence.entity.TableConfigPo;

import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 代码生成器表配置管理
 */
@RequestMapping("/codegen/table/config")
@ResponseBody
public interface ITableConfigMrgService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(TableConfigPo tableConfigPo, BindingResult validatorResult);

	/**
	 * Removes several configs per call, one id per array element.
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] ids);

}

/*
 * Declares the write side of code generator variables under /codegen/variable: saving a validated
 * VariablePo, removing by ids, and a refresh call.
 */
package com.lc.ibps.form.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.components.codegen.persistence.entity.VariablePo;

import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 代码生成器变量管理
 */
@RequestMapping("/codegen/variable")
@ResponseBody
public interface IVariableMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(VariablePo variablePo, BindingResult validatorResult);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] ids);

	/**
	 * Takes no input and returns Void.
	 */
	@RequestMapping(value = "/refresh", method = RequestMethod.POST)
	APIResult<Void> refresh();

}

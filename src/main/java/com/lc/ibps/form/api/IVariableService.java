/*
 * Declares the read side of code generator variables under /codegen/variable. It pages through
 * variables or loads one by id.
 */
package com.lc.ibps.form.api;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.components.codegen.persistence.entity.VariablePo;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 代码生成器变量
 */
@RequestMapping("/codegen/variable")
@ResponseBody
public interface IVariableService {

	/**
	 * VariableRepository.querySelf narrows a filter to one creator's variables.
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<VariablePo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<VariablePo> get(String id);

}

/*
 * Declares the write side of form rights under /form/rights. It can reset rights or save them,
 * each taking a FormRightsPo together with Spring's BindingResult for validation errors.
 */
package com.lc.ibps.form.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.form.form.persistence.entity.FormRightsPo;

import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 表单权限管理
 */
@RequestMapping("/form/rights")
@ResponseBody
public interface IFormRightsMgrService {

	/**
	 * FormRights.resetRights deletes the stored rows for a FormRightsPo key.
	 */
	@RequestMapping(value = "/resetRights", method = RequestMethod.POST)
	APIResult<Void> resetRights(FormRightsPo formRightsPo, BindingResult validatorResult);

	/**
	 * FormRights.saveRights replaces stored rights with a new permission string.
	 */
	@RequestMapping(value = "/savePermission", method = RequestMethod.POST)
	APIResult<Void> savePermission(FormRightsPo formRightsPo, BindingResult validatorResult);

}

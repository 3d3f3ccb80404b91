/*
 * Declares the read side of form rights, sharing the /form/rights prefix with
 * IFormRightsMgrService. It returns either a permission string for a flow, form and scope, or the
 * permissions grouped into lists of JSON objects.
 */
package com.lc.ibps.form.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.form.form.persistence.entity.FormRightsPo;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 表单权限
 */
@RequestMapping("/form/rights")
@ResponseBody
public interface IFormRightsService {

	/**
	 * Keyed by flow key, form key and a rights scope, and returns the permission as a plain
	 * string.
	 */
	@RequestMapping(value = "/getPermissionByUserId", method = RequestMethod.GET)
	APIResult<String> getPermissionByUserId(String flowKey, String formKey, String rightsScope);

	/**
	 * A POST because the FormRightsPo comes in the body; the result maps each group name to its
	 * list of JSON entries.
	 */
	@RequestMapping(value = "/getPermission", method = RequestMethod.POST)
	APIResult<Map<String, List<JSONObject>>> getPermission(FormRightsPo formRightsPo, BindingResult validatorResult);

}

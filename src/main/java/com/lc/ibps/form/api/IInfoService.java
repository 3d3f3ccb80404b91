/*
 * Exposes fixed reference data under /info; here that is the list of dataset types. Each
 * DatasetType is written as a key and label object.
 */
package com.lc.ibps.form.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.form.data.constants.DatasetType;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 固定信息
 */
@RequestMapping("/info")
@ResponseBody
public interface IInfoService {

	/**
	 * Returns every DatasetType constant.
	 */
	@RequestMapping(value = "/findDatasetTypes", method = RequestMethod.GET)
	APIResult<DatasetType[]> findDatasetTypes();

}

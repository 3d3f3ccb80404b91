/*
 * Serves fixed reference data: the list of dataset types in an APIResult, with any failure
 * reported as an ERROR_FORM_DATASET state and logged rather than thrown.
 */
package com.lc.ibps.form.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.form.api.IInfoService;
import com.lc.ibps.form.data.constants.DatasetType;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.stereotype.Service;

@Api(tags = { "固定信息" }, value = "固定信息")
@Service
public class InfoProvider extends GenericProvider implements IInfoService  {

	@ApiOperation(value = "获取数据集类型列表", notes = "获取数据集类型列表")
	@Override
	public APIResult<DatasetType[]> findDatasetTypes() {
		APIResult<DatasetType[]> result = new APIResult<DatasetType[]>();
		try {
			// values() returns a new array on each call, holding every DatasetType constant in
			// declaration order.
			DatasetType[] statuses = DatasetType.values();				
			result.setData(statuses);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_FORM_DATASET.getCode());
			result.setMessage(StateEnum.ERROR_FORM_DATASET.getText());
			result.setCause(e.getMessage());
			logger.error("/info/findDatasetTypes", e);
		}
		return result;
	}
	
}

/*
 * Contract for reading a stored business record, or building or merging one from form JSON, as
 * data objects that expose their data as a JSON string.
 */
package com.lc.ibps.api.bo.service;

import com.lc.ibps.api.bo.model.IDataObject;

/**
 * 业务数据服务
 */
public interface IBoInstanceService {

	/** 读业务对象表中主键为 pk 的记录，没有时返回null */
	IDataObject getDataObject(String saveType, String pk, String code, Integer version);

	IDataObject createDataObject(String code, Integer version, String formData);

	/** 把表单数据合并进数据对象 */
	void mergerDataObject(IDataObject dataObject, String formData);

}

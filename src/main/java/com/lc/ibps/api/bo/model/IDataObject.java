package com.lc.ibps.api.bo.model;

/**
 * 业务数据对象
 */
public interface IDataObject {

	/** 数据的json：属性编码 → 值 */
	String getData();

}

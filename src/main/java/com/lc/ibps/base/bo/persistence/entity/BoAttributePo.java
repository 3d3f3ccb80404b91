/*
 * Persistent attribute of a definition, one column of its table. BoDef.saveTree fills defId and sn
 * before insert, sqlType turns dataType, length and precision into a column type, and an empty
 * fieldName makes BoDef.columnName fall back to code.
 */
package com.lc.ibps.base.bo.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 业务对象属性（表 IBPS_BO_ATTR）；dataType 为 varchar、number、date 或 clob
 */
public class BoAttributePo extends AbstractPo {

	/**
	 * Id of the owning definition, rewritten on every save.
	 */
	private String defId;
	private String code;
	private String name;
	/** 列名 */
	private String fieldName;
	private String dataType;
	/**
	 * Null or non-positive means a default: 18 digits for number, 200 characters for varchar.
	 */
	private Integer length;
	/**
	 * Decimal places for number; null gives 0.
	 */
	private Integer precision;
	private String defValue;
	/**
	 * Zero-based position in the definition's list, used to order reads.
	 */
	private Integer sn;

	public void setDefId(String defId) { this.defId = defId; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getFieldName() { return fieldName; }
	public void setFieldName(String fieldName) { this.fieldName = fieldName; }
	public String getDataType() { return dataType; }
	public void setDataType(String dataType) { this.dataType = dataType; }
	public Integer getLength() { return length; }
	public void setLength(Integer length) { this.length = length; }
	public Integer getPrecision() { return precision; }
	public void setPrecision(Integer precision) { this.precision = precision; }
	public void setSn(Integer sn) { this.sn = sn; }

}

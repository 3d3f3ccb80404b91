/*
 * Reads one record of a business object from its table into a JSON data object, and builds or
 * merges data objects from form JSON. The definition is found by code and version, table and
 * column names come from BoDef, and each attribute code becomes a key holding its column's value.
 */
package com.lc.ibps.base.bo.service;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.api.bo.model.IDataObject;
import com.lc.ibps.api.bo.service.IBoInstanceService;
import com.lc.ibps.base.bo.domain.BoDef;
import com.lc.ibps.base.bo.model.DataObject;
import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.repository.BoDefRepository;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.base.db.util.TableMetaUtil;

import net.sf.json.JSONObject;

/**
 * 业务数据服务：数据存于业务对象的表（saveType table）
 */
@Service
public class BoInstanceService implements IBoInstanceService {

	@Resource
	private BoDefRepository boDefRepository;

	@Override
	public IDataObject getDataObject(String saveType, String pk, String code, Integer version) {
		// No definition for the code and version gives null, as a missing row does.
		BoDefPo def = boDefRepository.getByCodeAndVersion(code, version);
		if (def == null) {
			return null;
		}
		// The query runs inside TableMetaUtil.inDataSource for the definition's alias; only the
		// first matching row is used.
		List<Map<String, Object>> rows = TableMetaUtil.inDataSource(def.getDsAlias(),
				meta -> boDefRepository.getJdbcTemplate().queryForList("select * from " + BoDef.tableName(def) + " where ID_ = ?", pk));
		if (rows.isEmpty()) {
			return null;
		}
		JSONObject data = new JSONObject();
		// Key id always holds the requested primary key.
		data.put("id", pk);
		for (BoAttributePo attr : def.getAttrList()) {
			// Spring's queryForList returns case-insensitive row maps, so fieldName amt finds
			// column AMT. Date values become text in the pattern yyyy-MM-dd HH:mm:ss.
			Object value = rows.get(0).get(BoDef.columnName(attr));
			data.put(attr.getCode(), value instanceof Date date ? DateFormatUtil.format(date, "yyyy-MM-dd HH:mm:ss") : value);
		}
		return new DataObject(data);
	}

	@Override
	public IDataObject createDataObject(String code, Integer version, String formData) {
		return new DataObject(JSONObject.fromObject(formData));
	}

	/**
	 * dataObject must be a DataObject or the cast throws ClassCastException; keys in formData
	 * overwrite existing ones and the rest stay.
	 */
	@Override
	public void mergerDataObject(IDataObject dataObject, String formData) {
		((DataObject) dataObject).getJson().putAll(JSONObject.fromObject(formData));
	}

}

/*
 * Declares the read side of code generator table configs under /codegen/table/config, the prefix
 * shared with ITableConfigMrgService. Besides paging and loading configs, it lists tables and
 * columns as lists of string maps, the shape TableDataBuilder produces.
 */
package com.lc.ibps.form.api;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.components.codegen.persistence.entity.TableConfigPo;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 代码生成器表配置
 */
@RequestMapping("/codegen/table/config")
@ResponseBody
public interface ITableConfigService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<TableConfigPo>> query(APIRequest request);

	/**
	 * Returns a flat string map instead of a TableConfigPo.
	 */
	@RequestMapping(value = "/design", method = RequestMethod.GET)
	APIResult<Map<String, String>> design(String id);

	@RequestMapping(value = "/findByName", method = RequestMethod.GET)
	APIResult<List<Map<String, String>>> findByName(String tableName);

	/**
	 * Each table is narrowed by name, table source, business object id and data source alias;
	 * ptableList takes the same four parameters.
	 */
	@RequestMapping(value = "/findTable", method = RequestMethod.GET)
	APIResult<List<Map<String, String>>> findTable(String tableName, String tableSource, String boId, String dsAlias);

	@RequestMapping(value = "/ptableList", method = RequestMethod.GET)
	APIResult<List<Map<String, String>>> ptableList(String tableName, String tableSource, String boId, String dsAlias);

	/**
	 * Lists columns of one table, filtered by a column name fragment; columnList takes the same
	 * parameters.
	 */
	@RequestMapping(value = "/pcolumnList", method = RequestMethod.GET)
	APIResult<List<Map<String, String>>> pcolumnList(String tableName, String columnName, String boId, String dsAlias);

	@RequestMapping(value = "/columnList", method = RequestMethod.GET)
	APIResult<List<Map<String, String>>> columnList(String tableName, String columnName, String boId, String dsAlias);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<TableConfigPo> get(String id);

}

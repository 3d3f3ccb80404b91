/*
 * Serves the code generator's table-configuration endpoints: saving, listing, loading and deleting
 * configurations, and listing physical tables and columns to choose from. Table and column lookups
 * pick a metadata source: the injected default when a business-object id is given, otherwise one
 * resolved from a data-source alias through TableMetaUtil, with the data-source context cleared
 * through DbContextHolder.clearDataSource in a finally block. Table lists are then narrowed by
 * filterTable or filterPTable against the tables of main business-object definitions, matching
 * names in upper, lower or original case. Every public method catches exceptions and reports them
 * in the returned APIResult as ERROR_CODEGEN state, message and cause instead of throwing.
 */
package com.lc.ibps.form.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.form.constants.FormMode;
import com.lc.ibps.base.bo.persistence.entity.BoAttrColumnPo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.bo.repository.BoAttrColumnRepository;
import com.lc.ibps.base.bo.repository.BoDefRepository;
import com.lc.ibps.base.bo.repository.BoTableRepository;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.table.base.BaseTableMeta;
import com.lc.ibps.base.db.util.TableMetaUtil;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.framework.table.ITableMeta;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.ds.persistence.entity.DataSourcePo;
import com.lc.ibps.common.ds.persistence.service.DataSourceSetService;
import com.lc.ibps.components.codegen.domain.TableConfig;
import com.lc.ibps.components.codegen.persistence.entity.TableConfigPo;
import com.lc.ibps.components.codegen.repository.TableConfigRepository;
import com.lc.ibps.form.api.ITableConfigMrgService;
import com.lc.ibps.form.api.ITableConfigService;
import com.lc.ibps.form.builder.codegen.TableConfigBuilder;
import com.lc.ibps.form.data.helper.TableDataBuilder;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 【表配置】处理实现类
 */
@Api(tags = "代码生成器表配置", value = "代码生成器表配置")
@Service
public class TableConfigProvider extends GenericProvider implements ITableConfigService, ITableConfigMrgService {
	/**
	 * Stores and loads table configurations; also answers the duplicate-name check in save.
	 */
	@Resource
	private TableConfigRepository tableConfigRepository;
	/**
	 * Default table metadata, used by the lookup methods only when a business-object id is
	 * supplied.
	 */
	@Resource
	private ITableMeta tableMeta;
	/**
	 * Supplies the tables of main business-object definitions that the table filters match
	 * against.
	 */
	@Resource
	private BoTableRepository boTableRepository;
	/**
	 * Loads a business-object definition by id, for the binding check in design and the
	 * single-table case in filterTable.
	 */
	@Resource
	private BoDefRepository boDefRepository;
	/**
	 * Gives the attribute-to-column mappings that the column lists pass to TableDataBuilder when a
	 * business-object id is given.
	 */
	@Resource
	private BoAttrColumnRepository boAttrColumnRepository;
	/**
	 * Lists all data sources so get can return them next to the configuration.
	 */
	@Resource
	private DataSourceSetService dataSourceSetService;
	
	/**
	 * 保存数据
	 * 
	 */
	@ApiOperation(value = "保存数据", notes = "保存数据")
	public APIResult<Void> save(
			@ApiParam(name = "tableConfigPo", value = "表配置po", required = true) @RequestBody(required=true) TableConfigPo tableConfigPo,
			BindingResult validatorResult) {
		// The result keeps its default state unless the duplicate check or an exception sets an
		// error.
		APIResult<Void> result = new APIResult<>();
		try {
			// Logs the whole incoming configuration as JSON before any validation.
			logger.info("com.lc.ibps.codegen.provider.TableConfigProvider.get()--->{}".concat(tableConfigPo.toJsonString()));
			//判断同名表配置是否已存在
			if(tableConfigRepository.exsitTableConfig(tableConfigPo.getId(), tableConfigPo.getTableName())) {
				// A duplicate name is reported as an error without throwing, and nothing is saved.
				result.setState(StateEnum.ERROR_CODEGEN.getCode());
				result.setMessage("表配置【"+tableConfigPo.getTableName()+"】已存在");
			}else {
				// Wraps the posted data in a domain object so the cascade save can run on it.
				TableConfig tableConfig = tableConfigRepository.newInstance(tableConfigPo);
				//获取物理表字段并级联保存
				Map<String, Column> columMap = getFieldMap(tableConfigPo);
				// The physical columns, keyed by column name, are handed to the cascade save
				// together with the configuration.
				tableConfig.saveCascade(columMap);
			}
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/table/config/save", e);
		}
		return result;
	}

	@ApiOperation(value = "获取【表配置】列表", notes = "获取【表配置】列表")
	public APIResult<APIPageList<TableConfigPo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required=true) APIRequest request) {
		APIResult<APIPageList<TableConfigPo>> result = new APIResult<APIPageList<TableConfigPo>>();
		try {
			// Builds the filter, including paging, from the request body.
			QueryFilter queryFilter = getQuerFilter(request);
			logger.info("com.lc.ibps.codegen.provider.TableConfigProvider.query()--->requeset={}",queryFilter.toJsonString());
			// The cast assumes the repository returns a paged list for this filter, since the page
			// data is needed by getAPIPageList.
			PageList<TableConfigPo> tableConfigList =  (PageList<TableConfigPo>)tableConfigRepository.query(queryFilter);
			// Enriches the loaded configurations in place before they are wrapped for the
			// response.
			TableConfigBuilder.build(tableConfigList);
			APIPageList<TableConfigPo> pageList  =  getAPIPageList(tableConfigList);
			result.setData(pageList);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/table/config/query", e);
		}
		return result;
	}
	
	@ApiOperation(value = "根据表配置设计表单", notes = "根据表配置设计表单")
	public APIResult<Map<String,String>> design(
			@ApiParam(name = "id", value = "表配置id", required = true) @RequestParam(required = true) String id) {
		APIResult<Map<String,String>> result = new APIResult<Map<String,String>>();
		try {
			logger.info("com.lc.ibps.codegen.provider.TableConfigProvider.design()--->id={}",id);
			// If no configuration has this id, the later getBoId call fails and the catch reports
			// ERROR_CODEGEN.
			TableConfigPo tableConfig = tableConfigRepository.loadCascade(id);
			Map<String,String> rsMap = new HashMap<String, String>();
			// Starts as "true" and is overwritten with "false" plus a msg entry when the bound
			// business object cannot be used.
			rsMap.put("result", "true");
			// With no bound business object, the form is designed in code-generation mode and
			// keyed by the table name.
			if(StringUtil.isEmpty(tableConfig.getBoId())) {
				rsMap.put("mode", FormMode.CODE_GEN.key());
				rsMap.put("code", tableConfig.getTableName());
			}else {
				// A bound business object must exist and be a main version; its code becomes the
				// form key.
				BoDefPo bindBoDefPo = boDefRepository.get(tableConfig.getBoId());
				if(BeanUtils.isEmpty(bindBoDefPo)) {
					rsMap.put("result", "false");
					rsMap.put("msg", "业务对象不存在！");
				}else if("N".equals(bindBoDefPo.getIsMain())){
					rsMap.put("result", "false");
					rsMap.put("msg", "业务对象不是主版本不能创建表单！");
				}else{
					rsMap.put("mode", FormMode.BO.key());
					rsMap.put("code", bindBoDefPo.getCode());
				}
			}
			result.setData(rsMap);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/table/config/design", e);
		}
		return result;
	}
	
	@ApiOperation(value = "根据表配置名称获取【表配置】列表", notes = "根据表配置名称获取【表配置】列表")
	public APIResult<List<Map<String,String>>> findByName(
			@ApiParam(name = "tableName", value = "表名", required = true) @RequestParam(required = true) String tableName) {
		APIResult<List<Map<String,String>>> result = new APIResult<List<Map<String,String>>>();
		try {
			logger.info("com.lc.ibps.codegen.provider.TableConfigProvider.tableConfigList()--->tableName={}",tableName);
			//不分页获取表数据
			DefaultQueryFilter queryFilter = new DefaultQueryFilter();
			// A null page turns off paging so every matching configuration is returned.
			queryFilter.setPage(null);
			// The name is wrapped in wildcards for a contains match, e.g. "user" becomes "%user%"
			// and matches "T_USER_INFO" only if the comparison ignores case in the database.
			queryFilter.addFilter("TABLE_NAME_", "%"+tableName+"%", QueryOP.LIKE);
			//模糊匹配
			List<TableConfigPo>  tableConfigList = tableConfigRepository.query(queryFilter);
			// Converts the configurations into simple string maps for the picker.
			List<Map<String,String>> rs = TableDataBuilder.buildTableConfig(tableConfigList);
			result.setData(rs);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/table/config/tableConfigList", e);
		}
		return result;
	}
	
	@ApiOperation(value = "根据条件获取【物理表】列表", notes = "根据条件获取【物理表】列表")
	public APIResult<List<Map<String,String>>> findTable(
			@ApiParam(name = "tableName", value = "表名", required = true) @RequestParam(required = true) String tableName,
			@ApiParam(name = "tableSource", value = "表来源", required = true) @RequestParam(required = true) String tableSource,
			@ApiParam(name = "boId", value = "业务对象id", required = true) @RequestParam(required = true) String boId,
			@ApiParam(name = "dsAlias", value = "数据源别名", required = true) @RequestParam(required = true) String dsAlias) {
		APIResult<List<Map<String,String>>> result = new APIResult<List<Map<String,String>>>();
		try {
			Map<String, String> tableMap = null;
			try {
				logger.info("com.lc.ibps.codegen.provider.TableConfigProvider.tableList()--->tableName={} ,tableSource={}, boId={}, dsAlias={}",tableName,tableSource,boId, dsAlias);
				//获取表数据
				ITableMeta tmpTabeMeta = tableMeta;
				if (StringUtil.isEmpty(boId)) {
					// Without a business-object id an alias is required; throwing here lands in
					// the inner catch, which reports the alias as missing.
					if (!StringUtil.isNotEmpty(dsAlias)) {
						throw new Exception();
					}
					tmpTabeMeta = TableMetaUtil.getTableMetaByDsAlias(dsAlias);
					if (BeanUtils.isEmpty(tmpTabeMeta)) {
						throw new Exception();
					}
				}
				//模糊匹配
				tableMap = tmpTabeMeta.getTablesByName(tableName);
			}catch(Exception e) {
				// Every failure in this block, including one from getTablesByName itself, is
				// reported as a missing data source.
				logger.error("数据源【"+dsAlias+"】不存在！");
				throw new Exception("数据源【"+dsAlias+"】不存在！", e);
			}finally {
				// Runs on success and failure alike, so the data-source context switched by
				// TableMetaUtil does not stay set.
				DbContextHolder.clearDataSource();
			}
			// No matching tables means an empty but successful result, without querying
			// business-object tables.
			if(BeanUtils.isEmpty(tableMap)) {
				return result;
			}
			// Tables of all main business-object definitions, used to keep or drop names depending
			// on tableSource.
			List<BoTablePo> boTableList = boTableRepository.findByMainBodef();

			// Narrows the found tables by their link to business objects before building the
			// response rows.
			tableMap = filterTable(tableSource,boId,tableMap,boTableList);
			List<Map<String,String>> rs = TableDataBuilder.buildTable(tableMap);
			result.setData(rs);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/table/config/tableList", e);
		}
		return result;
	}
	
	/*
	 * 根据条件过滤表
	 */
	private Map<String, String> filterTable(String tableSource,String boId, Map<String, String> tableMap, List<BoTablePo> boTableList){
		// Returned as-is, and therefore empty, when tableSource is neither "bo" nor "table".
		Map<String, String> rsTableMap = new HashMap<String, String>();
		// "bo" keeps only tables that belong to business objects.
		if("bo".equals(tableSource)) {
			if(BeanUtils.isEmpty(boTableList)) {
				return rsTableMap;
			}
			BoDefPo boDef = null;
			BoTablePo boTablePo = null;
			// With a business-object id, only that definition's own table (found by code and
			// version) is considered.
			if(StringUtil.isNotEmpty(boId)) {
				boDef = boDefRepository.get(boId);
				boTablePo = boTableRepository.getByDefCode(boDef.getCode(), boDef.getVersion());
			}
			// Without a specific table, every main business-object table that is also in the found
			// map is kept.
			if (BeanUtils.isEmpty(boTablePo)) {
				for (BoTablePo table : boTableList) {
					// Tries the upper-case name first, then lower-case, then the name as stored;
					// the first hit wins and keeps that spelling as key, e.g. "t_user" matches a
					// found key "T_USER" and is stored under "T_USER".
					if (tableMap.containsKey(table.getName().toUpperCase())) {
						rsTableMap.put(table.getName().toUpperCase(), tableMap.get(table.getName().toUpperCase()));
					} else if (tableMap.containsKey(table.getName().toLowerCase())) {
						rsTableMap.put(table.getName().toLowerCase(), tableMap.get(table.getName().toLowerCase()));
					} else if (tableMap.containsKey(table.getName())) {
						rsTableMap.put(table.getName(), tableMap.get(table.getName()));
					}
				}
			} else {	
				// Same three-spelling lookup, for the single table of the given definition.
				if (tableMap.containsKey(boTablePo.getName().toUpperCase())) {
					rsTableMap.put(boTablePo.getName().toUpperCase(), tableMap.get(boTablePo.getName().toUpperCase()));
				} else if (tableMap.containsKey(boTablePo.getName().toLowerCase())) {
					rsTableMap.put(boTablePo.getName().toLowerCase(), tableMap.get(boTablePo.getName().toLowerCase()));
				} else if (tableMap.containsKey(boTablePo.getName())) {
					rsTableMap.put(boTablePo.getName(), tableMap.get(boTablePo.getName()));
				}
			}
		}else if("table".equals(tableSource)){
			if(BeanUtils.isEmpty(boTableList)) {
				// With no business-object tables, every found table is returned unchanged.
				return tableMap;
			}
			for(BoTablePo table:boTableList) {
				// All three spellings are removed because the metadata may report the name in any
				// case; the caller's map is changed in place and returned.
				tableMap.remove(table.getName());
				tableMap.remove(table.getName().toUpperCase());
				tableMap.remove(table.getName().toLowerCase());
			}
			return tableMap;
		}
		return rsTableMap;
	}
	
	@ApiOperation(value = "根据条件获取父级【物理表】列表", notes = "根据条件获取父级【物理表】列表")
	public APIResult<List<Map<String,String>>> ptableList(
			@ApiParam(name = "tableName", value = "表名", required = true) @RequestParam(required = true) String tableName,
			@ApiParam(name = "tableSource", value = "表来源", required = true) @RequestParam(required = true) String tableSource,
			@ApiParam(name = "boId", value = "业务对象id", required = true) @RequestParam(required = true) String boId,
			@ApiParam(name = "dsAlias", value = "数据源别名", required = true) @RequestParam(required = true) String dsAlias) {
		APIResult<List<Map<String,String>>> result = new APIResult<List<Map<String,String>>>();
		try {
			Map<String, String> tableMap = null;
			try {
				logger.info("com.lc.ibps.codegen.provider.TableConfigProvider.tableList()--->tableName={} ,tableSource={}, boId={}, dsAlias={}",tableName,tableSource,boId, dsAlias);
				//获取表数据
				ITableMeta tmpTabeMeta = tableMeta;
				if (StringUtil.isEmpty(boId)) {
					if (!StringUtil.isNotEmpty(dsAlias)) {
						throw new Exception();
					}
					// Like findTable, an alias is required only when no business-object id is
					// given.
					tmpTabeMeta = TableMetaUtil.getTableMetaByDsAlias(dsAlias);
					if (BeanUtils.isEmpty(tmpTabeMeta)) {
						throw new Exception();
					}
				}
				//模糊匹配
				tableMap = tmpTabeMeta.getTablesByName(tableName);
			}catch(Exception e) {
				logger.error("数据源【"+dsAlias+"】不存在！");
				throw new Exception("数据源【"+dsAlias+"】不存在！", e);
			}finally {
				// Clears the switched data-source context before the business-object tables are
				// read from the default store.
				DbContextHolder.clearDataSource();
			}
			// Unlike findTable there is no early return on an empty table map; the filters and
			// builder then run on it.
			List<BoTablePo> boTableList = boTableRepository.findByMainBodef();

			tableMap = filterPTable(tableSource,boId,tableMap,boTableList);
			List<Map<String,String>> rs = TableDataBuilder.buildTable(tableMap);
			result.setData(rs);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/table/config/ptableList", e);
		}
		return result;
	}
	/*
	 * 根据条件过滤表
	 */
	private Map<String, String> filterPTable(String tableSource,String boId, Map<String, String> tableMap, List<BoTablePo> boTableList){
		Map<String, String> rsTableMap = new HashMap<String, String>();
		if("bo".equals(tableSource)) {
			if(BeanUtils.isEmpty(boTableList)) {
				return rsTableMap;
			}
			// Same upper, lower, then original-case lookup as filterTable, first hit kept under
			// its matched spelling.
			for (BoTablePo table : boTableList) {
				if (tableMap.containsKey(table.getName().toUpperCase())) {
					rsTableMap.put(table.getName().toUpperCase(), tableMap.get(table.getName().toUpperCase()));
				} else if (tableMap.containsKey(table.getName().toLowerCase())) {
					rsTableMap.put(table.getName().toLowerCase(), tableMap.get(table.getName().toLowerCase()));
				} else if (tableMap.containsKey(table.getName())) {
					rsTableMap.put(table.getName(), tableMap.get(table.getName()));
				}
			}
			return rsTableMap;
		}else if("table".equals(tableSource)){
			if(BeanUtils.isEmpty(boTableList)) {
				return tableMap;
			}
			// Removes every business-object table in all three spellings, changing the caller's
			// map in place.
			for(BoTablePo table:boTableList) {
				tableMap.remove(table.getName());
				tableMap.remove(table.getName().toUpperCase());
				tableMap.remove(table.getName().toLowerCase());
			}
			return tableMap;
		}
		// Any other tableSource yields an empty map.
		return rsTableMap;
	}
	
	@ApiOperation(value = "获取父级表字段列表", notes = "获取父级表字段列表")
	public APIResult<List<Map<String,String>>> pcolumnList(
			@ApiParam(name = "tableName", value = "表名", required = true) @RequestParam(required = true) String tableName,
			@ApiParam(name = "columnName", value = "列名", required = true) @RequestParam(required = true) String columnName,
			@ApiParam(name = "boId", value = "业务对象名字", required = true) @RequestParam(required = true) String boId,
			@ApiParam(name = "dsAlias", value = "数据源别名", required = true) @RequestParam(required = true) String dsAlias) {
		APIResult<List<Map<String,String>>> result = new APIResult<List<Map<String,String>>>();
		try {
			List<BoAttrColumnPo> acList = null ;
			List<Map<String,String>> rs = null;
			logger.info("com.lc.ibps.codegen.provider.TableConfigProvider.pcolumnList()--->tableName={} ,columnName={}, boId={}, dsAlias={}", tableName, columnName, boId, dsAlias);
			//获取字段数据
			ITableMeta tmpTabeMeta = tableMeta;
			// Without a business-object id the columns come from the alias's metadata and no
			// attribute mappings are passed, so acList stays null.
			if (StringUtil.isEmpty(boId)) {
				if (!StringUtil.isNotEmpty(dsAlias)) {
					throw new Exception();
				}
				tmpTabeMeta = TableMetaUtil.getTableMetaByDsAlias(dsAlias);
				if (BeanUtils.isEmpty(tmpTabeMeta)) {
					throw new Exception();
				}
			} else {
				// With a business-object id the default metadata is used and the definition's
				// attribute-column mappings are loaded.
				acList = boAttrColumnRepository.findByDefId(boId);
			}
			List<Column> fieldList = tmpTabeMeta.getColumnsByTableName(tableName);
			// The builder combines physical columns, optional attribute mappings and the
			// columnName argument into response rows.
			rs = TableDataBuilder.buildColumn(fieldList, acList, columnName);
			result.setData(rs);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/table/config/pcolumnList", e);
		}finally {
			// Cleared in the outer finally, after the columns have been read, so the switched
			// context covers the column query.
			DbContextHolder.clearDataSource();
		}
		return result;
	}
	
	@ApiOperation(value = "获取表字段列表", notes = "获取表字段列表")
	public APIResult<List<Map<String,String>>> columnList(
			@ApiParam(name = "tableName", value = "表名", required = true) @RequestParam(required = true) String tableName,
			@ApiParam(name = "columnName", value = "列名", required = true) @RequestParam(required = true) String columnName,
			@ApiParam(name = "boId", value = "业务对象名字", required = true) @RequestParam(required = true) String boId,
			@ApiParam(name = "dsAlias", value = "数据源别名", required = true) @RequestParam(required = true) String dsAlias) {
		APIResult<List<Map<String,String>>> result = new APIResult<List<Map<String,String>>>();
		try {
			logger.info("com.lc.ibps.codegen.provider.TableConfigProvider.columnList()--->tableName={} ,columnName={}, boId={}, dsAlias={}", tableName, columnName, boId, dsAlias);
			//获取字段数据
			ITableMeta tmpTabeMeta = tableMeta;
			List<BoAttrColumnPo> acList = null ;
			// Same source choice as pcolumnList: an alias is required only when no business-object
			// id is given.
			if (StringUtil.isEmpty(boId)) {
				if (!StringUtil.isNotEmpty(dsAlias)) {
					throw new Exception();
				}
				tmpTabeMeta = TableMetaUtil.getTableMetaByDsAlias(dsAlias);
				if (BeanUtils.isEmpty(tmpTabeMeta)) {
					throw new Exception();
				}
			} else {
				acList = boAttrColumnRepository.findByDefId(boId);
			}
			// Column metadata is read while the alias's data source is still selected; the finally
			// below clears it afterwards.
			List<Column> fieldList = tmpTabeMeta.getColumnsByTableName(tableName);
			List<Map<String,String>> rs = TableDataBuilder.buildColumn(fieldList, acList, columnName);
			result.setData(rs);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/table/config/columnList", e);
		}finally {
			DbContextHolder.clearDataSource();
		}
		return result;
	}
	
	@ApiOperation(value = "获取【表配置】数据", notes = "获取【表配置】数据")
	public APIResult<TableConfigPo> get(
			@ApiParam(name = "id", value = "表配置id", required = true) @RequestParam(required = true) String id) {
		APIResult<TableConfigPo> result = new APIResult<TableConfigPo>();
		try {
			logger.info("com.lc.ibps.codegen.provider.TableConfigProvider.get()--->id={}",id);
			//获取表配置实体
			TableConfigPo tableConfig = null;
			//id不为空时加载已有配置，否则新建
			if(StringUtil.isNotEmpty(id)) {
				// An existing configuration is loaded with its cascaded data and enriched by the
				// builder before it is returned.
				tableConfig = tableConfigRepository.loadCascade(id);
				TableConfigBuilder.build(tableConfig);
			}else {
				// A blank configuration is stamped with the current user and time but is not saved
				// here.
				tableConfig = new TableConfigPo();
				tableConfig.setCreator(ContextUtil.getCurrentUserId());
				tableConfig.setCreateTime(new Date());
			}
			// An empty filter lists all data sources, sent in both branches as the
			// "dataSourceList" variable.
			DefaultQueryFilter queryFilter = new DefaultQueryFilter();
			List<DataSourcePo> dataSourceList = dataSourceSetService.query(queryFilter);
			result.setData(tableConfig);
			result.addVariable("dataSourceList", dataSourceList);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/table/config/get", e);
		}
		return result;
	}
	
	@ApiOperation(value = "删除表配置", notes = "删除表配置")
	public APIResult<Void> remove(
			@ApiParam(name = "ids", value = "表配置ids", required = true) @RequestParam(required = true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Null or empty ids are logged as an empty string so the log call itself cannot fail.
			logger.info("com.lc.ibps.codegen.provider.TableConfigProvider.remove()--->ids={}",BeanUtils.isNotEmpty(ids) ? Arrays.toString(ids):"");
			// A blank domain instance is enough to run the cascade delete for all given ids.
			TableConfig tableConfig = tableConfigRepository.newInstance();
			tableConfig.deleteByIdsCascade(ids);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/table/config/remove", e);
		}
		return result;
	}
	
	/**
	 * Resolves column metadata from the configuration's own data-source alias and indexes the
	 * columns by name for saveCascade.
	 */
	private Map<String, Column> getFieldMap(TableConfigPo tableConfigPo) throws Exception{
		//获取字段数据
		String dsAlias = tableConfigPo.getDsAlias();
		BaseTableMeta meta = null;
		try {
			// A missing alias or an alias with no metadata is turned into a "data source does not
			// exist" exception that save reports as an error.
			if (!StringUtil.isNotEmpty(dsAlias)) {
				throw new Exception();
			}
			meta = TableMetaUtil.getTableMetaByDsAlias(dsAlias);
			if (BeanUtils.isEmpty(meta)) {
				throw new Exception();
			}
		}catch(Exception e) {
			logger.error("数据源【"+dsAlias+"】不存在！");
			throw new Exception("数据源【"+dsAlias+"】不存在！", e);
		}finally {
			// Clears the context switched by TableMetaUtil, on success or failure, before the
			// columns are read.
			DbContextHolder.clearDataSource();
		}
		List<Column> fieldList = meta.getColumnsByTableName(tableConfigPo.getTableName());
		Map<String, Column> fieldMap = new HashMap<String, Column>();
		// Keys are column names as the metadata reports them; a repeated name keeps the later
		// column.
		for (Column column : fieldList) {
			fieldMap.put(column.getName(), column);
		}
		return fieldMap;
	}
}

/*
 * Exposes operations on business object definitions, each a thin wrapper that logs its inputs,
 * delegates to BoDefRepository, the BoDef domain object, BoDefBuilder or the data-source and
 * table-metadata services, and packs the outcome into an APIResult. Each public operation except
 * exportBo catches any exception and reports it through the result's state, message and cause
 * instead of throwing; get uses the ERROR_FORM_DESIGN code and the others ERROR_GROUP. Definitions
 * form trees through their sub-definition lists, so fillDsName and findTable recurse over them.
 * Import and export stage files in the application temp directory and remove them in finally
 * blocks.
 */
package com.lc.ibps.form.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.bo.constants.BoState;
import com.lc.ibps.api.bo.service.IBoInstanceService;
import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.bo.domain.BoDef;
import com.lc.ibps.base.bo.persistence.builder.BoDefBuilder;
import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.vo.TreeVo;
import com.lc.ibps.base.bo.repository.BoAttributeRepository;
import com.lc.ibps.base.bo.repository.BoDefRepository;
import com.lc.ibps.base.bo.strategy.BoDefStrategy;
import com.lc.ibps.base.bo.strategy.BoDefStrategyFactory;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.FileUtil;
import com.lc.ibps.base.core.util.ZipUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.db.table.base.BaseTableMeta;
import com.lc.ibps.base.db.util.TableMetaUtil;
import com.lc.ibps.base.framework.table.model.Table;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.base.web.util.AppFileUtil;
import com.lc.ibps.base.web.util.RequestUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.ds.persistence.entity.DataSourcePo;
import com.lc.ibps.common.ds.persistence.service.DataSourceSetService;
import com.lc.ibps.form.api.IBoDefService;
import com.lc.ibps.form.form.repository.FormDefRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
* 名称: 业务对象Provider服务类
* 介绍: 业务对象Provider服务类
*/
@Api(tags = "业务对象定义" ,value = "业务对象定义管理")
@Service
public class BoDefProvider extends GenericProvider implements IBoDefService {

	/**
	 * Loads definitions by primary key, definition id, code or id list, and creates the BoDef
	 * domain objects that save, delete, copy, import, generate tables and set the main version.
	 */
	@Resource
	private BoDefRepository boDefRepository;
	@Resource
	private FormDefRepository formDefRepository;
	@Resource
	private IBoInstanceService boInstanceService;

	/**
	 * Looks up data sources, both to list them in findDatasource and to turn a data-source alias
	 * into a display name in fillDsName.
	 */
	@Resource
	private DataSourceSetService dataSourceSetService;

	/**
	 * Used only by checkAttrCode, which looks up an attribute record under the given id.
	 */
	@Resource
	private BoAttributeRepository boAttributeRepository;
	
	/**
	 * Table metadata for the default data source; queryTable and findTable replace it with the
	 * alias-specific metadata from TableMetaUtil whenever a data-source alias is present.
	 */
	@Resource
    private BaseTableMeta tableMeta;

	@ApiOperation(value = "根据Id查询业务对象定义信息", notes = "根据传入id查询，并返回业务对象定义信息")
	public APIResult<BoDefPo> get(@ApiParam(name = "boDefId", value = "业务对象定义id", required = true) @RequestParam(name = "boDefId", required = true) String boDefId) {
		APIResult<BoDefPo> result = new APIResult<BoDefPo>();
			try {
				logger.info("com.lc.ibps.form.provider.BoDefProvider.get()--->params={}",StringUtil.isNotEmpty(boDefId) ? boDefId : "");
			// Fetched by primary key with get, unlike manage and isNew which use getByDefId;
			// data-source names are not filled in here, unlike getJson.
			BoDefPo boDefPo = this.boDefRepository.get(boDefId);
			result.setData(boDefPo);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_FORM_DESIGN.getCode());// 代码（必须代码枚举）
			result.setMessage(StateEnum.ERROR_FORM_DESIGN.getText());// 结果信息提示
			result.setCause(e.getMessage());// 错误的具体原因
			logger.error("/bo/def/get", e);// 日志信息
		}
			return result;
	}
	
	@ApiOperation(value = "查询业务对象定义列表(分页条件查询)数据", notes = "查询业务对象定义列表(分页条件查询)数据")
	public APIResult<APIPageList<BoDefPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) throws Exception {
		APIResult<APIPageList<BoDefPo>> result=new APIResult<APIPageList<BoDefPo>>();
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.query()--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			// getQuerFilter turns the request parameters into the filter, and the extra is_main_ =
			// Y condition limits the page to main versions, so other versions of a definition
			// never appear in this list.
			QueryFilter queryFilter = this.getQuerFilter(request);
			// 查询主版本
			queryFilter.addFilter("is_main_", "Y", QueryOP.EQUAL);
			List<BoDefPo> list = this.boDefRepository.query(queryFilter);
			// getAPIPageList wraps the repository list into the paged response type returned to
			// the caller.
			APIPageList<BoDefPo> pageList = getAPIPageList(list);
			result.setData(pageList);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_GROUP.getCode());
			result.setMessage(StateEnum.ERROR_GROUP.getText());
			result.setCause(e.getMessage());
			logger.error("/bo/def/query",e);
		}
		return result;
	}

	@ApiOperation(value = "根据对象编码查询业务对象定义列表数据", notes = "根据对象编码查询业务对象定义列表数据")
	public APIResult<APIPageList<BoDefPo>> queryByCode(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) throws Exception {
		APIResult<APIPageList<BoDefPo>> result=new APIResult<APIPageList<BoDefPo>>();
			try {
				logger.info("com.lc.ibps.form.provider.BoDefProvider.queryByCode()--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
				// No main-version condition is added here, so every version whose code matches is
				// returned, not only the main one.
				QueryFilter queryFilter = this.getQuerFilter(request);
				List<APIRequestParameter> params = request.getParameters();
				if (BeanUtils.isNotEmpty(params)) {
					// Each parameter whose key is exactly "code" adds an equality condition on
					// code_; with no parameters the loop is skipped and only the conditions built
					// by getQuerFilter apply.
					for (APIRequestParameter apiRequestParameter : params) {
						// 通过对象编码查询
						if ("code".equals(apiRequestParameter.getKey())) {
							queryFilter.addFilter("code_", apiRequestParameter.getValue(), QueryOP.EQUAL);
						}
					}
				}
				List<BoDefPo> boDefList = boDefRepository.query(queryFilter);
				APIPageList<BoDefPo> pageList = getAPIPageList(boDefList);
				result.setData(pageList);
			} catch (Exception e) {
				result.setState(StateEnum.ERROR_GROUP.getCode());
				result.setMessage(StateEnum.ERROR_GROUP.getText());
				result.setCause(e.getMessage());
				logger.error("/bo/def/queryByCode",e);
			}
			return result;
	}

	@ApiOperation(value = "管理业务对象定义信息", notes = "管理对象定义数据")
	public APIResult<String> manage(@ApiParam(name = "boDefId", value = "业务对象定义id", required = true) @RequestParam(name = "boDefId", required = true) String boDefId) throws Exception {
		APIResult<String> result = new APIResult<String>();
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.manage()--->params={}",StringUtil.isNotEmpty(boDefId) ? boDefId : "");
			// Loaded with getByDefId, then every node of its sub-definition tree gets its
			// data-source name before serialisation, so the returned string carries those names
			// too.
			BoDefPo po = boDefRepository.getByDefId(boDefId);
			// 填数据源名称
			fillDsName(po);
			// DataFormat.JSON selects the strategy whose load turns the whole definition into the
			// string placed in the result data.
			BoDefStrategy boDefStrategy = BoDefStrategyFactory.get(DataFormat.JSON);
			String json = boDefStrategy.load(po);
			result.setData(json);
		} catch (Exception e) {
			// 异常信息结果返回处理
			result.setState(StateEnum.ERROR_GROUP.getCode());
			result.setMessage(StateEnum.ERROR_GROUP.getText());
			result.setCause(e.getMessage());
			logger.error("/bo/def/manage",e);
		}
		return result;
	}

	@ApiOperation(value = "业务对象定义明细信息", notes = "业务对象明细信息")
	public APIResult<BoDefPo> getJson(@ApiParam(name = "boDefId", value = "业务对象定义id", required = true) @RequestParam(name = "boDefId", required = true) String boDefId) throws Exception {
		APIResult<BoDefPo> result = new APIResult<BoDefPo>();
		try {
			// Loaded by primary key; unlike manage, the object itself is returned after fillDsName
			// instead of a serialised string, and fillDsName returns at once for an empty result.
			BoDefPo boDefPo = boDefRepository.get(boDefId);
			// 填数据源名称
			fillDsName(boDefPo);
			result.setData(boDefPo);
		} catch (Exception e) {
			// 异常信息结果返回处理
			result.setState(StateEnum.ERROR_GROUP.getCode());
			result.setMessage(StateEnum.ERROR_GROUP.getText());
			result.setCause(e.getMessage());
			logger.error("/bo/def/getJson", e);// 日志信息
		}
		return result;
	}
	
	@ApiOperation(value = "构建Po对象", notes = "构建Po对象")
	public APIResult<BoDefPo> getJsonByTbl(@ApiParam(name = "boDefs", value = "业务对象json数据", required = true) @RequestParam(name = "boDefs", required = true) String boDefs,
											@ApiParam(name = "saveType", value = "保存类型", required = false) @RequestParam(name = "saveType", required = false, defaultValue = "save") String saveType) throws Exception {
		APIResult<BoDefPo> result = new APIResult<BoDefPo>();
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.save()--->boDefId="+boDefs+",saveType="+saveType);
			// Builds a definition from the submitted JSON through buildFromDB without saving
			// anything, so the caller only receives the built object; saveType falls back to
			// "save" when omitted.
			BoDefPo boDef = BoDefBuilder.buildFromDB(boDefs, saveType);
			result.setData(boDef);
		} catch (Exception e) {
			// 异常信息结果返回处理
			result.setState(StateEnum.ERROR_GROUP.getCode());
			result.setMessage(StateEnum.ERROR_GROUP.getText());
			result.setCause(e.getMessage());
			logger.error("/bo/def/getJsonByTbl", e);// 日志信息
		}
		return result;
	}

	@ApiOperation(value = "设置主版本", notes = "设置主版本")
	public APIResult<Void> setMainVersion(@ApiParam(name = "boDefId", value = "业务对象定义id", required = true) @RequestParam(name = "boDefId", required = true) String boDefId) throws Exception {
		APIResult<Void> result = new APIResult<Void>();// 实例化返回结果
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.setMainVersion()--->params={}",boDefId);
			// A domain object with no backing po is enough because setMainVersion takes the id
			// directly; the same id is echoed back as the boDefId variable.
			BoDef boDef = boDefRepository.newInstance();
			boDef.setMainVersion(boDefId);
			result.setMessage("设置主版成功");// 结果信息提示
			result.addVariable("boDefId", boDefId);
		} catch (Exception e) {
			// 异常信息结果返回处理
			result.setState(StateEnum.ERROR_GROUP.getCode());// 代码（必须代码枚举）
			result.setMessage(StateEnum.ERROR_GROUP.getText());// 结果信息提示
			result.setCause(e.getMessage());// 错误的具体原因
			logger.error("/bo/def/setMainVersion", e);// 日志信息
		}
		return result;
	}

	@ApiOperation(value = "保存业务对象信息", notes = "保存业务对象信息")
	public APIResult<Void> save(@ApiParam(name = "boDefs", value = "业务对象定义json数据", required = true) @RequestParam(name = "boDefs", required = true) String boDefs,
									@ApiParam(name = "saveType", value = "保存类型", required = true) @RequestParam(name = "saveType", required = true) String saveType) throws Exception {
		APIResult<Void> result = new APIResult<Void>();// 实例化返回结果
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.save()--->boDefs="+boDefs+",saveType="+saveType);
			// The JSON becomes a po according to saveType, is wrapped into a domain object and
			// saved; the po's id is then returned under the variable key "bodefId", spelled
			// differently from the "boDefId" key used by setMainVersion.
			BoDefPo po = BoDefBuilder.build(boDefs, saveType);
			BoDef boDef = boDefRepository.newInstance(po);
			boDef.save();
			result.setMessage("保存业务对象定义成功");// 结果信息提示
			result.addVariable("bodefId", po.getId());
		} catch (Exception e) {
			// 异常信息结果返回处理
			result.setState(StateEnum.ERROR_GROUP.getCode());// 代码（必须代码枚举）
			result.setMessage(StateEnum.ERROR_GROUP.getText());// 结果信息提示
			result.setCause(e.getMessage());// 错误的具体原因
			logger.error("/bo/def/save",e);// 日志信息
		}
		return result;
	}

	@ApiOperation(value = "查询是否新对象", notes = "查询是否新对象")
	public APIResult<Boolean> isNew(@ApiParam(name = "boDefId", value = "业务对象定义Id", required = true) @RequestParam(name = "boDefId", required = true) String boDefId) throws Exception {
		APIResult<Boolean> result = new APIResult<Boolean>();// 实例化返回结果
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.isNew()--->boDefId="+boDefId);
			// Data true means the definition is not in the NEW state and may be referenced; data
			// false, with a message asking to re-save it in the editor, means it is still NEW. A
			// null lookup result makes getState throw, and the catch turns that into an error
			// result.
			BoDefPo boDefPo = boDefRepository.getByDefId(boDefId);
			if (BoState.NEW.getValue().equals(boDefPo.getState())) {
				result.setData(false);
				result.setMessage("新对象不能直接引用，需要进入编辑也重新保存才能正常引用！");// 结果信息提示
			} else {
				result.setData(true);
				result.setMessage("查询是否新对象成功");// 结果信息提示
			}
		} catch (Exception e) {
			// 异常信息结果返回处理
			result.setState(StateEnum.ERROR_GROUP.getCode());// 代码（必须代码枚举）
			result.setMessage(StateEnum.ERROR_GROUP.getText());// 结果信息提示
			result.setCause(e.getMessage());// 错误的具体原因
			logger.error("/bo/def/isNew",e);// 日志信息
		}
		return result;
	}

	@ApiOperation(value = "批量删除业务对象定义", notes = "批量删除业务对象定义")
	public APIResult<Void> remove(@ApiParam(name = "boDefIds", value = "业务对象定义Id数组", required = true) @RequestParam(name = "boDefIds", required = true) String[] boDefIds,
									@ApiParam(name = "rmType", value = "删除方式", required = false) @RequestParam(name = "rmType", required = false, defaultValue = "all") String rmType,
									@ApiParam(name = "是否清除", value = "是否清除", required = false) @RequestParam(name = "clean", required = false, defaultValue = "false") boolean clean) throws Exception {
		APIResult<Void> result = new APIResult<Void>();// 实例化返回结果
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.remove()--->boDefIds="+boDefIds+",rmType="+rmType+",clean="+clean);
			BoDef boDef = boDefRepository.newInstance();
			boDef.deleteByIds(rmType, clean, boDefIds);
			result.setMessage("删除业务对象定义成功！");// 结果信息提示
		} catch (Exception e) {
			// 异常信息结果返回处理
			result.setState(StateEnum.ERROR_GROUP.getCode());// 代码（必须代码枚举）
			result.setMessage(StateEnum.ERROR_GROUP.getText());// 结果信息提示
			result.setCause(e.getMessage());// 错误的具体原因
			logger.error("/bo/def/remove",e);// 日志信息
		}
		return result;
	}

	@ApiOperation(value = "检查是否重复标识", notes = "检查是否重复标识")
	public APIResult<Boolean> checkCode(@ApiParam(name = "boDefId", value = "业务对象定义Id", required = true) @RequestParam(name = "boDefId", required = true) String boDefId,
											@ApiParam(name = "boCode", value = "业务对象编码", required = true) @RequestParam(name = "boCode", required = true) String boCode,
											@ApiParam(name = "isMain", value = "", required = true) @RequestParam(name = "isMain", required = true) String isMain) throws Exception {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.checkCode()--->boDefId="+boDefId+",boCode="+boCode+",isMain="+isMain);
			// The answer is false, meaning the code conflicts, only when isMain equals "Y"
			// ignoring case and isExistsCode reports the code as taken. Example: isMain "y" with
			// an existing code gives false; isMain "N" with an existing code gives true, so a
			// duplicate is accepted for a non-main version.
			boolean isExists = boDefRepository.isExistsCode(boCode, isMain, boDefId);
			if (isMain.equalsIgnoreCase("Y") && isExists) {
				result.setData(false);
			} else {
				result.setData(true);
			}
		} catch (Exception e) {
			// 异常信息结果返回处理
			result.setState(StateEnum.ERROR_GROUP.getCode());// 代码（必须代码枚举）
			result.setMessage(StateEnum.ERROR_GROUP.getText());// 结果信息提示
			result.setCause(e.getMessage());// 错误的具体原因
			logger.error("/bo/def/checkCode",e);// 日志信息
		}
		return result;
	}

	@ApiOperation(value = "检查业务对象是否存在", notes = "检查业务对象是否存在")
	public APIResult<Boolean> checkAttrCode(@ApiParam(name = "boDefId", value = "业务对象定义Id", required = false) @RequestParam(name = "boDefId", required = false, defaultValue = "") String boDefId) throws Exception {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.checkCode()--->boDefId="+boDefId);
			// With an empty boDefId, the default, nothing is looked up and the result data stays
			// unset rather than true or false; otherwise data false means a record exists under
			// that id and true means none does.
			if (StringUtil.isNotEmpty(boDefId)) {
				BoAttributePo po = boAttributeRepository.get(boDefId);
				if (BeanUtils.isNotEmpty(po)) {
					result.setData(false);
				} else {
					result.setData(true);
				}
			}
		} catch (Exception e) {
			// 异常信息结果返回处理
			result.setState(StateEnum.ERROR_GROUP.getCode());// 代码（必须代码枚举）
			result.setMessage(StateEnum.ERROR_GROUP.getText());// 结果信息提示
			result.setCause(e.getMessage());// 错误的具体原因
			logger.error("/bo/def/checkAttrCode",e);// 日志信息
		}
		return result;
	}

	@ApiOperation(value = "创建业务对象的物理表和相应信息记录", notes = "创建业务对象的物理表和相应信息记录")
	public APIResult<Void> genBOTable(@ApiParam(name = "boDefId", value = "业务对象定义Id", required = true) @RequestParam(name = "boDefId", required = true) String boDefId) throws Exception {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.genBoTable()--->param="+boDefId);
			// The stored definition is wrapped into a domain object whose genBoTable creates the
			// physical table; the success message is set only after it returns without throwing.
			BoDefPo po = boDefRepository.getByDefId(boDefId);
			BoDef boDef = boDefRepository.newInstance(po);
			boDef.genBoTable();
			result.setMessage("生成表成功！");
		} catch (Exception e) {
			// 异常信息结果返回处理
			result.setState(StateEnum.ERROR_GROUP.getCode());// 代码（必须代码枚举）
			result.setMessage(StateEnum.ERROR_GROUP.getText());// 结果信息提示
			result.setCause(e.getMessage());// 错误的具体原因
			logger.error("/bo/def/genBOTable", e);// 日志信息
		}
		return result;
	}

	@ApiOperation(value = "同步外部数据表结构", notes = "同步外部数据表结构")
	public APIResult<Boolean> syncBoTable(@ApiParam(name = "boDefId", value = "业务对象定义Id", required = true) @RequestParam(name = "boDefId", required = true) String boDefId) throws Exception {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.syncBoTable()--->param="+boDefId);
			// Order matters: findTable must collect a table for the definition and every
			// sub-definition before updateFromTable rewrites the po from them, and save runs last,
			// so a missing table anywhere in the tree aborts the sync before anything is saved.
			BoDefPo po = boDefRepository.getByDefId(boDefId);
			Map<String, Table> tableMap = new HashMap<String, Table>();
			findTable(po, tableMap);
			BoDefBuilder.updateFromTable(po, tableMap);
			BoDef boDef = boDefRepository.newInstance(po);
			boDef.save();
			result.setData(true);
			result.setMessage("同步外部数据表结构成功！");
		} catch (Exception e) {
			// 异常信息结果返回处理
			result.setState(StateEnum.ERROR_GROUP.getCode());// 代码（必须代码枚举）
			result.setMessage(StateEnum.ERROR_GROUP.getText());// 结果信息提示
			result.setCause(e.getMessage());// 错误的具体原因
			logger.error("/bo/def/synBoTable",e);// 日志信息
		}
		return result;
	}

	@ApiOperation(value = "获取bo树", notes = "获取bo树")
	public APIResult<List<TreeVo>> getBoTree(@ApiParam(name = "boDefId", value = "业务对象定义Id", required = false) @RequestParam(name = "boDefId", required = false) String boDefId,
												@ApiParam(name = "code", value = "业务对象定义编码", required = false) @RequestParam(name = "code", required = false) String code) throws Exception {
		APIResult<List<TreeVo>> result = new APIResult<List<TreeVo>>();
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.getBoTree()--->param={ boDefId="+boDefId+",code="+code+" }");
			// boDefId takes precedence over code; when both are empty po stays null and is passed
			// to buildBoTree as it is, together with the fixed value "0".
			BoDefPo po = null;
			if (StringUtil.isNotEmpty(boDefId)) {
				po = boDefRepository.getByDefId(boDefId);
			} else if (StringUtil.isNotEmpty(code)) {
				po = boDefRepository.getByCode(code);
			}
			result.setData(BoDefBuilder.buildBoTree(po, "0"));
		} catch (Exception e) {
			// 异常信息结果返回处理
			result.setState(StateEnum.ERROR_GROUP.getCode());// 代码（必须代码枚举）
			result.setMessage(StateEnum.ERROR_GROUP.getText());// 结果信息提示
			result.setCause(e.getMessage());// 错误的具体原因
			logger.error("/bo/def/getBoTree",e);// 日志信息
		}
		return result;
	}

	@ApiOperation(value = "业务对象定义列表", notes = "业务对象定义列表")
	public APIResult<List<BoDefPo>> queryBoDefByIds(@ApiParam(name = "boDefIds", value = "业务对象定义Id数组", required = true) @RequestParam(name = "boDefIds", required = true) List<String> boDefIds) throws Exception {
		APIResult<List<BoDefPo>> result = new APIResult<List<BoDefPo>>();
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.queryBoDefByIds()--->param={ boDefIds="+boDefIds+" }");
			// The whole id list goes to the repository in one call and its list is returned
			// unchanged.
			List<BoDefPo> boDefList = boDefRepository.findByIds(boDefIds);
			result.setData(boDefList);
		} catch (Exception e) {
			// 异常信息结果返回处理
			result.setState(StateEnum.ERROR_GROUP.getCode());// 代码（必须代码枚举）
			result.setMessage(StateEnum.ERROR_GROUP.getText());// 结果信息提示
			result.setCause(e.getMessage());// 错误的具体原因
			logger.error("/bo/def/queryBoDefByIds",e);// 日志信息
		}
		return result;
	}

	@ApiOperation(value = "查询下一级业务对象定义", notes = "查询下一级业务对象定义")
	public APIResult<List<BoDefPo>> findBoDefBySid(@ApiParam(name = "boDefId", value = "业务对象定义Id", required = true) @RequestParam(name = "boDefId", required = true) String boDefId) throws Exception {
		APIResult<List<BoDefPo>> result = new APIResult<List<BoDefPo>>();
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.findBoDefBySid()--->params={ boDefId="+boDefId+" }");
			// The "sub" direction asks the repository for the next level below this definition;
			// findBoDefByPid uses "up" for the level above.
			List<BoDefPo> bodefList = boDefRepository.findById(boDefId, "sub");
			result.setData(bodefList);
		} catch (Exception e) {
			// 异常信息结果返回处理
			result.setState(StateEnum.ERROR_GROUP.getCode());// 代码（必须代码枚举）
			result.setMessage(StateEnum.ERROR_GROUP.getText());// 结果信息提示
			result.setCause(e.getMessage());// 错误的具体原因
			logger.error("/bo/def/findBoDefBySid",e);// 日志信息
		}
		return result;
	}

	@ApiOperation(value = "查询上一级业务对象定义", notes = "查询上一级业务对象定义")
	public APIResult<List<BoDefPo>> findBoDefByPid(@ApiParam(name = "boDefId", value = "业务对象定义Id", required = true) @RequestParam(name = "boDefId", required = true) String boDefId) throws Exception {
		APIResult<List<BoDefPo>> result = new APIResult<List<BoDefPo>>();
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.findBoDefByPid()--->params={ boDefId="+boDefId+" }");
			List<BoDefPo> bodefList = boDefRepository.findById(boDefId, "up");
			result.setData(bodefList);
		} catch (Exception e) {
			// 异常信息结果返回处理
			result.setState(StateEnum.ERROR_GROUP.getCode());// 代码（必须代码枚举）
			result.setMessage(StateEnum.ERROR_GROUP.getText());// 结果信息提示
			result.setCause(e.getMessage());// 错误的具体原因
			logger.error("/bo/def/findBoDefByPid",e);// 日志信息
		}
		return result;
	}

	@ApiOperation(value = "导出业务对象定义", notes = "导出业务对象定义")
	public void exportBo(@ApiParam(name = "boDefIds", value = "业务对象定义Id数组", required = true) @RequestParam(name = "boDefIds", required = true) List<String> boDefIds) throws Exception {
		// Both paths start null so the finally block can tell how far the export got: the folder
		// is removed once realFilePath was set, and the archive only when zipFilePath was set too.
		String realFilePath = null;
		String zipFilePath = null;
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.exportBo()--->params={ boDefIds="+boDefIds+" }");
			// Everything is staged under the temp directory: the repository writes into a folder
			// named boDef_ plus a yyyyMMddHHmmss timestamp, the folder is zipped, and the archive
			// expected at the same path plus ".zip" is streamed to the response.
			String rootRealPath = AppFileUtil.getRealPath("/" + AppFileUtil.TEMP_PATH);
			String nowDate = DateFormatUtil.format(new Date(), "yyyyMMddHHmmss");
			String fileName = ("boDef_" + nowDate);
			realFilePath = rootRealPath + File.separator + fileName;
			boDefRepository.exportBo(boDefIds, realFilePath);

			// 压缩文件
			ZipUtil.zip(realFilePath, true);

			String zipFileName = fileName + ".zip";
			zipFilePath = rootRealPath + File.separator + zipFileName;
			// 下载文件
			RequestUtil.downLoadFile(this.getRequest(), this.getResponse(), zipFilePath, zipFileName);
		} catch (Exception e) {
			// A download has no APIResult to carry the error, so it is logged and rethrown; the
			// finally block still removes the staged files.
			logger.error("/bo/def/exportBo",e);// 日志信息
			throw e;
		} finally {
			if (null != realFilePath) {
				File boDir = new File(realFilePath);
				if (boDir.exists()) {
					FileUtil.deleteDir(boDir);
				}
				if (null != zipFilePath) {
					File boZip = new File(zipFilePath);
					if (boZip.exists()) {
						FileUtil.deleteFile(zipFilePath);
					}
				}
			}
		}
	}

	@ApiOperation(value = "导入业务对象定义", notes = "导入业务对象定义")
	public APIResult<Void> importBo(@ApiParam(name = "file", value = "业务对象定义文件", required = true) @RequestParam(name = "file", required = true) MultipartFile file) throws Exception {
		APIResult<Void> result = new APIResult<Void>();
		String unZipFilePath = null;
		try {
			String rootRealPath = AppFileUtil.getRealPath("/" + AppFileUtil.TEMP_PATH);
			File dir = new File(rootRealPath);
			// The temp directory is created when it is missing before anything is written into it.
			if (!dir.exists() || (dir.exists() && dir.isFile())) {
				dir.mkdirs();
			}

			// 导入的文件名
			String name = file.getOriginalFilename();
			// 去除后缀名
			String fileDir = StringUtil.substringBeforeLast(name, ".");
			String targetPath = rootRealPath + File.separator + fileDir;
			// The name is checked before anything is extracted: a name that resolves outside the
			// temp directory, such as "../x.zip", or onto the temp directory itself, as when
			// nothing precedes the last dot, is rejected with IllegalArgumentException and
			// reported through the catch below.
			if (!isInsideDir(dir, new File(targetPath))) {
				throw new IllegalArgumentException("导入文件名不合法：" + name);
			}
			// 导入文件解压到指定路径
			AppFileUtil.unZipFile(file, rootRealPath);

			// Set only after extraction returns, so after an earlier failure the finally block
			// receives a null path; new File(null) then throws and the empty catch swallows it,
			// leaving the error result as set.
			unZipFilePath = targetPath;
			// 解析文件并保存到数据库
			BoDef boDef = boDefRepository.newInstance();
			boDef.importBo(unZipFilePath);

			result.setMessage("文件导入成功！");
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_GROUP.getCode());// 代码（必须代码枚举）
			result.setMessage(StateEnum.ERROR_GROUP.getText());// 结果信息提示
			result.setCause(e.getMessage());// 错误的具体原因
			logger.error("/bo/def/importBo",e);// 日志信息
		} finally {
			try {
				File boDir = new File(unZipFilePath);
				if (boDir.exists()) {
					FileUtil.deleteDir(boDir);
				}
			} catch (Exception e2) {

			}
		}
		return result;
	}

	@ApiOperation(value = "获取已存在的表信息", notes = "获取已存在的表信息")
	public APIResult<List<DataSourcePo>> findDatasource(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) throws Exception {
		APIResult<List<DataSourcePo>> result=new APIResult<List<DataSourcePo>>();
			try {
				logger.info("com.lc.ibps.form.provider.BoDefProvider.queryByCode()--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
				// Returns data-source records, not tables, matching the filter built from the
				// request parameters.
				List<DataSourcePo> dataSourceList = dataSourceSetService.query(getQuerFilter(request));
				result.setData(dataSourceList);
			} catch (Exception e) {
				result.setState(StateEnum.ERROR_GROUP.getCode());
				result.setMessage(StateEnum.ERROR_GROUP.getText());
				result.setCause(e.getMessage());
				logger.error("/bo/def/findBoDefByPid",e);// 日志信息
			}
			return result;
	}

	@ApiOperation(value = "获取表信息", notes = "获取表信息")
	public  APIResult<APIPageList<Table>> queryTable(
			@ApiParam(name = "tableName", value = "表名", required = false) @RequestParam(name = "tableName", required = false,defaultValue="") String tableName,
			@ApiParam(name = "dsAlias", value = "表别名", required = false) @RequestParam(name = "dsAlias", required = false,defaultValue="") String dsAlias) throws Exception {
		APIResult<APIPageList<Table>> result=new APIResult<APIPageList<Table>>();
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.queryByCode()--->params={tableName="+tableName+",dsAlias="+dsAlias+"}");
			// Without an alias the injected default metadata is used; tableName, empty by default,
			// is passed through unchanged and what it matches is decided by getTableModelByName.
			BaseTableMeta meta=tableMeta;
            if (StringUtil.isNotEmpty(dsAlias)) {
                meta = TableMetaUtil.getTableMetaByDsAlias(dsAlias);
            }
			List<Table> list = meta.getTableModelByName(tableName);
			APIPageList<Table> tableList = getAPIPageList(list);
			// Resets the data-source selection kept in DbContextHolder once the table metadata has
			// been read.
			DbContextHolder.clearDataSource();
			result.setData(tableList);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_GROUP.getCode());
			result.setMessage(StateEnum.ERROR_GROUP.getText());
			result.setCause(e.getMessage());
			logger.error("/bo/def/externalTable",e);// 日志信息
		}
		return result;
	}
	
	@ApiOperation(value = "设置分类", notes = "设置分类")
	public APIResult<Void> setCategory(@ApiParam(name = "typeId", value = "分类类型Id", required = true) @RequestParam(name = "typeId", required = true) String typeId,
										@ApiParam(name = "boDefIds", value = "业务对象定义Id数组", required = true) @RequestParam(name = "boDefIds", required = true) List<String> boDefIds) throws Exception {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.setCategory()--->params={ typeId= "+typeId+" ,boDefIds= "+boDefIds+" }");
			BoDef boDefDomain = boDefRepository.newInstance();
			// The category id and the whole id list are handed to updateDefineType in one call.
			boDefDomain.updateDefineType(typeId, boDefIds);
			result.setMessage("设置分类成功！");
		} catch (Exception e) {
			// 异常信息结果返回处理
			result.setState(StateEnum.ERROR_GROUP.getCode());// 代码（必须代码枚举）
			result.setMessage(StateEnum.ERROR_GROUP.getText());// 结果信息提示
			result.setCause(e.getMessage());// 错误的具体原因
			logger.error("/bo/def/setCategory",e);// 日志信息
		}
		return result;
	}
	
	@ApiOperation(value = "复制业务对象", notes = "复制业务对象")
	public APIResult<Void> copy(@ApiParam(name = "boDefId", value = "业务对象Id", required = true) @RequestParam(name = "boDefId", required = true) String boDefId,
			@ApiParam(name = "boCode", value = "业务对象编码,", required = true) @RequestParam(name = "boCode", required = true) String boCode,
			@ApiParam(name = "defName", value = "业务对象名称", required = true) @RequestParam(name = "defName", required = true) String defName,
			@ApiParam(name = "cascade", value = "是否级联复制", required = false) @RequestParam(name = "cascade", required = false,defaultValue="false") boolean cascade) throws Exception {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.info("com.lc.ibps.form.provider.BoDefProvider.setCategory()--->params={ boDefId= "+boDefId+" ,boCode= "+boCode+" ,defName="+defName+" ,cascade="+cascade+" }");
			BoDef boDefDomain = boDefRepository.newInstance();
			// The copy is attributed to the current user's id from ContextUtil; cascade is false
			// when the parameter is omitted.
			boDefDomain.copy(boDefId, boCode, defName, cascade,ContextUtil.getCurrentUserId());
			result.setMessage("复制业务对象成功");
		} catch (Exception e) {
			// 异常信息结果返回处理
			result.setState(StateEnum.ERROR_GROUP.getCode());// 代码（必须代码枚举）
			result.setMessage(StateEnum.ERROR_GROUP.getText());// 结果信息提示
			result.setCause(e.getMessage());// 错误的具体原因
			logger.error("/bo/def/saveCopy",e);// 日志信息
		}
		return result;
	}

	/**
	 * Collects, depth-first, the table metadata for a definition and each sub-definition into
	 * tableMap keyed by definition id, using the definition's code as the table name and its alias
	 * to pick the metadata. Only the first table returned is kept, and an empty result throws,
	 * stopping the whole walk. Example: a main definition with two sub-definitions yields three
	 * entries, added as main, first sub with its own subs, then second sub.
	 */
	private void findTable(BoDefPo po, Map<String, Table> tableMap) {
        String dsAlias = po.getDsAlias();
        BaseTableMeta meta = tableMeta;
        if (StringUtil.isNotEmpty(dsAlias)) {
            meta = TableMetaUtil.getTableMetaByDsAlias(dsAlias);
        }

        String tableName = po.getCode();
        List<Table> tables = meta.getTableModelByName(tableName);
        // Cleared before the result is checked, so the data-source selection is reset even when
        // the exception below is thrown.
        DbContextHolder.clearDataSource();
        if (BeanUtils.isEmpty(tables)) {
            throw new RuntimeException("外部数据表【" + tableName + "】不存在");
        }
        tableMap.put(po.getId(), tables.get(0));

        List<BoDefPo> subDefs = po.getSubDefList();
        if (BeanUtils.isEmpty(subDefs)) {
            return;
        }
        for (BoDefPo subDef : subDefs) {
            findTable(subDef, tableMap);
        }
    }

	/**
	 * Returns true only when the canonical target lies strictly below base; canonical paths
	 * resolve ".." and ".", and the separator appended to the base keeps a sibling like
	 * "/tmp/app2" from matching base "/tmp/app". Example: base "/tmp" gives prefix "/tmp/", so
	 * target "/tmp/boDef_x" is true while "/tmp/../etc" becomes "/etc" and is false. The length
	 * test rejects a target equal to the prefix, which happens when base is the root directory.
	 */
	private static boolean isInsideDir(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix) && targetPath.length() > prefix.length();
	}

	/**
	 * Walks the definition tree and sets each node's dsName from the data source whose alias
	 * matches its dsAlias; a node without a matching data source keeps its current dsName, an
	 * empty node ends that branch, and sub-definitions are visited whether or not the parent's
	 * name was found.
	 */
	private void fillDsName(BoDefPo boDef) throws Exception{
		if (BeanUtils.isEmpty(boDef)) {
			return;
		}
		DataSourcePo ds = dataSourceSetService.getByAlias(boDef.getDsAlias());
		if (BeanUtils.isNotEmpty(ds)) {
			boDef.setDsName(ds.getName());
		}
		List<BoDefPo> subList = boDef.getSubDefList();
		if (BeanUtils.isNotEmpty(subList)) {
			for (BoDefPo sub : subList) {
				fillDsName(sub);
			}
		}
	}
}

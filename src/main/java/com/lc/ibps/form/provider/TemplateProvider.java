/*
 * Serves code-generator template management for two service interfaces: paged and id lookups,
 * listing by key pattern or by category, category assignment, initialisation, saving and batch
 * deletion. Reads call the injected TemplateRepository directly, while changes go through a
 * Template domain object obtained from its newInstance methods. Each method builds an APIResult
 * and turns any exception into an ERROR_CODEGEN state with the exception message as cause, logging
 * it under a path label instead of throwing. All methods but init log their inputs at info level
 * first, and none sets a success message, so a successful result carries only its data, if any.
 */
package com.lc.ibps.form.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.components.codegen.domain.Template;
import com.lc.ibps.components.codegen.persistence.entity.TemplatePo;
import com.lc.ibps.components.codegen.repository.TemplateRepository;
import com.lc.ibps.form.api.ITemplateMgrService;
import com.lc.ibps.form.api.ITemplateService;
import com.lc.ibps.form.builder.codegen.TemplateBuilder;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 
 * <pre>
 * 描述：代码生成器模板管理
 * </pre>
 */
@Api(tags = { "代码生成器模板" }, value = "代码生成器模板管理")
@Service
public class TemplateProvider extends GenericProvider implements ITemplateService, ITemplateMgrService {
	
	// Injected by Spring through @Resource; every lookup and every domain object used by the
	// methods below comes from this repository.
	@Resource
	private TemplateRepository templateRepository;
	
	@ApiOperation(value = "查询代码模板列表(分页条件查询)数据", notes = "查询代码模板列表(分页条件查询)数据")
	@Override
	public APIResult<APIPageList<TemplatePo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true)  APIRequest request) {
		APIResult<APIPageList<TemplatePo>> result = new APIResult<APIPageList<TemplatePo>>();
		try {
			// Logs the request parameters, or an empty string when there are none; a null request
			// throws here and is reported through the catch.
			logger.info("com.lc.ibps.codegen.provider.TemplateProvider.query()--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			// Paging and filters come from the request through the inherited helper, the same way
			// as in the form template query.
			QueryFilter queryFilter = this.getQuerFilter(request);
			List<TemplatePo> list = templateRepository.query(queryFilter);
			APIPageList<TemplatePo> pageList = this.getAPIPageList(list);
			result.setData(pageList);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/template/query", e);
		}
		return result;
	}
	
	@ApiOperation(value = "根据Id查询代码模板数据", notes = "根据Id查询代码模板数据数据")
	@Override
	public APIResult<TemplatePo> get(@ApiParam(name ="id", value = "代码模板id", required = true) @RequestParam(name ="id", required = true) String id) {
		APIResult<TemplatePo> result = new APIResult<TemplatePo>();
		try {
			// A null or empty id is logged as an empty string; the repository result, null
			// included, becomes the data.
			logger.info("com.lc.ibps.codegen.provider.TemplateProvider.get()--->params={}",StringUtil.isNotEmpty(id) ? id : "");
			TemplatePo templatePo =templateRepository.get(id);
			result.setData(templatePo);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/template/get", e);
		}
		return result;
	}
	
	@ApiOperation(value = "删除代码模板数据", notes = "删除代码模板数据")
	@Override
	public APIResult<Void> remove(@ApiParam(name ="ids", value = "代码模板id",required = true) @RequestParam(name ="ids", required = true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.info("com.lc.ibps.codegen.provider.TemplateProvider.remove()--->params={}",BeanUtils.isNotEmpty(ids) ? Arrays.toString(ids) : "");
			// Deletion uses a blank domain instance; unlike the form template remove, no success
			// message is set afterwards.
			Template template = templateRepository.newInstance();
			template.deleteByIds(ids);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/template/remove", e);
		}
		return result;
	}

	@ApiOperation(value = "初始化代码模板", notes = "初始化代码模板")
	@Override
	public APIResult<Void> init() {
		APIResult<Void> result = new APIResult<Void>();
		try {
			Template template = templateRepository.newInstance();
			// The id of the current user, taken from the request context, is passed to the
			// template initialisation.
			template.initTemplate(ContextUtil.getCurrentUserId());
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/template/init", e);
		}
		return result;
	}

	@ApiOperation(value = "获取模板列表", notes = "获取模板列表")
	@Override
	public APIResult<List<Map<String, String>>> templateList(@ApiParam(name ="key", value = "代码模板id",required = true) @RequestParam(name ="key", required = true) String key,
			 @ApiParam(name ="keys", value = "代码模板id",required = true) @RequestParam(name ="keys", required = true) String keys) {
		APIResult<List<Map<String, String>>> result = new APIResult<List<Map<String, String>>>();
		try {
			logger.info("com.lc.ibps.codegen.provider.TemplateProvider.templateList()--->" + "key: " + key + ",keys: " + keys);

			// A fresh filter is built here instead of one derived from a request, with its page
			// set to null before the key condition is added.
			DefaultQueryFilter queryFilter = new DefaultQueryFilter();
			queryFilter.setPage(null);
			// The key is wrapped in % signs for a LIKE match on KEY_, so key "list" becomes
			// "%list%" and matches any KEY_ containing list.
			queryFilter.addFilter("KEY_", "%" + key + "%", QueryOP.LIKE);
			List<TemplatePo> templateList = templateRepository.query(queryFilter);
			// The builder receives the matched templates together with the keys string and the raw
			// key, and its list of string maps is returned as it comes.
			List<Map<String, String>> rs = TemplateBuilder.build(templateList, keys, key);
			result.setData(rs);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/template/templateList", e);
		}
		return result;
	}

	@ApiOperation(value = "获取模板列表", notes = "获取模板列表")
	@Override
	public APIResult<List<TemplatePo>> templateByTypeListJson(@ApiParam(name ="typeId", value = "代码模板id",required = true) @RequestParam(name ="typeId", required = true) String typeId) {
		APIResult<List<TemplatePo>> result = new APIResult<List<TemplatePo>>();
		try {
			logger.info("com.lc.ibps.codegen.provider.TemplateProvider.templateByTypeListJson()--->" + "typeId: {}", typeId);

			// Templates are looked up by category id alone, with no query filter or page, and the
			// repository's list is returned directly.
			List<TemplatePo> templateList = templateRepository.findByTypeID(typeId);
			result.setData(templateList);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/template/templateByTypeListJson", e);
		}
		return result;
	}

	@ApiOperation(value = "设置分类", notes = "设置分类")
	@Override
	public APIResult<Void> setCategory(@ApiParam(name ="typeId", value = "分类id", required = true) @RequestParam(name ="typeId", required = true) String typeId,
									   @ApiParam(name ="templateIds", value = "代码模板id", required = true) @RequestParam(name ="templateIds", required = true) String[] templateIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.info("com.lc.ibps.codegen.provider.TemplateProvider.setCategory()--->" + "typeId: {}, templateIds: {}", typeId, Arrays.toString(templateIds));

			// Arrays.asList gives a fixed-size list view backed by the templateIds array, which
			// updateType receives together with the category id.
			List<String> templateIdList = Arrays.asList(templateIds);
			Template templateDomain = templateRepository.newInstance();
			templateDomain.updateType(typeId, templateIdList);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/template/setCategory", e);
		}
		return result;
	}

	@ApiOperation(value = "保存模板", notes = "保存模板")
	@Override
	public APIResult<Void> save(@ApiParam(name ="templatePo", value = "模板po", required = true) @RequestBody(required = true) TemplatePo templatePo,BindingResult validatorResult) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// toJsonString() runs before anything is saved, so a null body fails here and is
			// reported through the catch.
			logger.info("com.lc.ibps.codegen.provider.TemplateProvider.save()--->templatePo: {}",templatePo.toJsonString());
			// The posted PO is wrapped by the repository as a domain object, whose save() then
			// carries out the write.
			Template template =  templateRepository.newInstance(templatePo);
			template.save();
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/template/save", e);
		}
		return result;
	} 
}

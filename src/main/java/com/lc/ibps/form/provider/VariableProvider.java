/*
 * Exposes saving, paged listing, fetching by id, batch deletion and per-user re-initialisation of
 * code-generator variables as a Spring service with Swagger metadata. Each method builds an
 * APIResult and delegates to the injected VariableRepository, or to a Variable domain object it
 * creates. Any exception is turned into the ERROR_CODEGEN state, with the exception message as the
 * cause, so callers read failures from the result rather than catching them. Listing and refresh
 * are scoped to the user id that ContextUtil gives for the current request.
 */
package com.lc.ibps.form.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.components.codegen.domain.Variable;
import com.lc.ibps.components.codegen.persistence.entity.VariablePo;
import com.lc.ibps.components.codegen.repository.VariableRepository;
import com.lc.ibps.form.api.IVariableMgrService;
import com.lc.ibps.form.api.IVariableService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = { "代码生成器变量" }, value = "代码生成器变量管理")
@Service
public class VariableProvider extends GenericProvider implements IVariableService, IVariableMgrService {

	// Single repository behind every method, used both for lookups and as the factory for Variable
	// domain objects.
	@Resource
    private VariableRepository variableRepository;

	@ApiOperation(value = "保存变量", notes = "保存变量")
	@Override
	public APIResult<Void>  save(@ApiParam(name = "variablePo", value = "变量po",required = true) @RequestBody(required = true) VariablePo variablePo, BindingResult validatorResult) {
		// On success the state fields are never set here, so the caller receives whatever defaults
		// APIResult carries.
		APIResult<Void> result = new APIResult<Void>();
		try {
			// 判断是否已存在，{key}, {type}, {creator}, {id}
			if(variableRepository.existKey(variablePo.getId(), variablePo.getKey(), variablePo.getType(), variablePo.getCreator())) {
				// A duplicate key is reported through the same state, message and cause fields as
				// an exception, but nothing is thrown and nothing is saved.
				result.setState(StateEnum.ERROR_CODEGEN.getCode());
				result.setMessage(StateEnum.ERROR_CODEGEN.getText());
				result.setCause("变量key【" + variablePo.getKey() + "】已存在");
				// Only the path is logged here, with no stack trace, since no exception exists in
				// this branch.
				logger.error("/codegen/variable/save");
			}else{
				// The persistence object is wrapped in a domain object, and persisting is done by
				// its save() rather than by the repository directly.
				Variable variable = variableRepository.newInstance(variablePo);
				variable.save();
			}
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/variable/save", e);
		}
		return result;
	}

	@ApiOperation(value = "查询变量列表(分页条件查询)数据", notes = "查询变量列表(分页条件查询)数据")
	@Override
	public APIResult<APIPageList<VariablePo>>  query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<VariablePo>> result = new APIResult<APIPageList<VariablePo>>();
		try {	
			
			// The parameters are checked for emptiness before being logged, so an empty parameter
			// set logs an empty string.
			logger.info("com.lc.ibps.codegen.provider.VariableProvider.query()--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			
			// The filter, with its paging and conditions, is built from the request by the
			// inherited GenericProvider helper.
			QueryFilter queryFilter = getQuerFilter(request);	
			// 查询当前界面的{cuser}
			List<VariablePo> list = variableRepository.querySelf(queryFilter, ContextUtil.getCurrentUserId());
			// The plain list is wrapped into the paged structure that the response type expects.
			APIPageList<VariablePo> pageList = getAPIPageList(list);
			result.setData(pageList);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/variable/query", e);
		}
		return result;
	}

	@ApiOperation(value = "根据Id查询变量数据", notes = "根据Id查询变量数据数据")
	@Override
	public APIResult<VariablePo>  get(@ApiParam(name = "id", value = "变量id",required = true) @RequestParam(name = "id", required = true) String id) {
		APIResult<VariablePo> result = new APIResult<VariablePo>();
		try {
			// The id is logged only when it is non-empty; otherwise an empty string is logged.
			logger.info("com.lc.ibps.codegen.provider.VariableProvider.get()--->params={}", StringUtil.isNotEmpty(id) ? id : "");
			VariablePo variable = variableRepository.get(id);
			result.setData(variable);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/variable/get", e);
		}
		return result;
	}

	@ApiOperation(value = "删除变量数据", notes = "删除变量数据数据")
	@Override
	public APIResult<Void>  remove(@ApiParam(name = "ids", value = "变量id",required = true) @RequestParam(name = "ids", required = true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {			
			logger.info("com.lc.ibps.codegen.provider.VariableProvider.remove()--->params={}", BeanUtils.isNotEmpty(ids) ? Arrays.toString(ids) : "");
			// A domain object built without a persistence object serves only to run the batch
			// delete over every id passed in.
			Variable variable = variableRepository.newInstance();
			variable.delete(ids);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/variable/remove", e);
		}
		return result;
	}

	@ApiOperation(value = "变量初始化", notes = "变量初始化")
	@Override
	public APIResult<Void>  refresh() {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.info("com.lc.ibps.codegen.provider.VariableProvider.refresh()");
			// 所有者是当前界面的{cuser}
			String cuser = ContextUtil.getCurrentUserId();
			Variable variable = variableRepository.newInstance();
			// Re-initialisation is limited to the variables owned by the current user.
			variable.refresh(cuser);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_CODEGEN.getCode());
			result.setMessage(StateEnum.ERROR_CODEGEN.getText());
			result.setCause(e.getMessage());
			logger.error("/codegen/variable/refresh", e);
		}
		return result;
	}

}

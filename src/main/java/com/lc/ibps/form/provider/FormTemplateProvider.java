/*
 * Exposes form template operations as a Spring service: a paged query, lookup of a template or of
 * just its JSON content with the id added, saving from a raw data string, and batch deletion.
 * Reads call the injected FormTemplateRepository directly, while save and remove go through a
 * FormTemplate domain object from its newInstance methods. Each method wraps its work in an
 * APIResult and turns any exception into an ERROR_FORM state, with the exception message as cause
 * and a log entry under a path label, so nothing is thrown to the caller.
 */
package com.lc.ibps.form.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.form.api.IFormTemplateService;
import com.lc.ibps.form.form.domain.FormTemplate;
import com.lc.ibps.form.form.helper.FormTemplateBuilder;
import com.lc.ibps.form.form.persistence.entity.FormTemplatePo;
import com.lc.ibps.form.form.repository.FormTemplateRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Title: 表单模板管理
 * \@ClassName:  FormTemplateProvider.java
 * 
 */
@Api(tags = { "表单模板管理" }, value = "表单模板管理")
@Service
public class FormTemplateProvider extends GenericProvider implements IFormTemplateService {
	
	@Resource
	private FormTemplateRepository formTemplateRepository;
	
	@ApiOperation(value = "表单模板列表(分页条件查询)数据", notes = "表单模板列表(分页条件查询)数据")
	@Override
	public APIResult<APIPageList<FormTemplatePo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<FormTemplatePo>> result = new APIResult<APIPageList<FormTemplatePo>>();
		try {
			// The inherited helper turns the request into a QueryFilter, and getAPIPageList wraps
			// the matched list as the page payload.
			QueryFilter queryFilter = this.getQuerFilter(request);
			List<FormTemplatePo> formTemplatePos = formTemplateRepository.query(queryFilter);
			APIPageList<FormTemplatePo> pageList = this.getAPIPageList(formTemplatePos);
			result.setData(pageList);
		} catch (Exception e) {
			// A failure anywhere above, including a malformed request, is reported in the result,
			// so callers must check its state rather than catch.
			result.setState(StateEnum.ERROR_FORM.getCode());
			result.setMessage(StateEnum.ERROR_FORM.getText());
			result.setCause(e.getMessage());
			logger.error("/form/template/query", e);
		}
		return result;
	}
	
	@ApiOperation(value = "根据传入id查询，返回模板内容", notes = "根据传入id查询，并返回模板内容")
	@Override
	public APIResult<String> getContent(@ApiParam(name = "formTemplateId", value = "表单模板id", required = true) @RequestParam(name = "formTemplateId", required = true) String formTemplateId) {
		APIResult<String> result = new APIResult<String>();
		try {
			// If the lookup yields no template, getContent() on null throws a
			// NullPointerException, which lands in the catch and comes back as an ERROR_FORM
			// result.
			FormTemplatePo formTemplatePo = formTemplateRepository.get(formTemplateId);
			// The stored content must parse as a JSON object; the id is then written into it, so
			// content {"name":"a"} with id t1 gives {"name":"a","id":"t1"}.
			JSONObject jsonObject = JSONObject.fromObject(formTemplatePo.getContent());
			jsonObject.element("id", formTemplateId);
			String data = jsonObject.toString();
			result.setData(data);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_FORM.getCode());
			result.setMessage(StateEnum.ERROR_FORM.getText());
			result.setCause(e.getMessage());
			logger.error("/form/template/getContent", e);
		}
		return result;
	}
	
	@ApiOperation(value = "根据传入id查询，并返回表单模板信息", notes = "根据传入id查询，并返回表单模板信息")
	@Override
	public APIResult<FormTemplatePo> get(@ApiParam(name = "formTemplateId", value = "表单模板id", required = true) @RequestParam(name = "formTemplateId", required = true) String formTemplateId) {
		APIResult<FormTemplatePo> result = new APIResult<FormTemplatePo>();
		try {
			// Unlike getContent, a missing template is not an error here: whatever the repository
			// returns, null included, becomes the data.
			FormTemplatePo formTemplatePo = formTemplateRepository.get(formTemplateId);
			result.setData(formTemplatePo);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_FORM.getCode());
			result.setMessage(StateEnum.ERROR_FORM.getText());
			result.setCause(e.getMessage());
			logger.error("/form/template/get", e);
		}
		return result;
	}
	
	@ApiOperation(value = "保存", notes = "保存表单模板信息")
	@Override
	public APIResult<Void> save(@ApiParam(name = "data", value = "表单模板数据", required = true) @RequestParam(name = "data", required = true) String data) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The builder turns the raw data string into a FormTemplatePo, which the repository
			// wraps as the domain object that performs the save.
			FormTemplatePo formTemplatePo = FormTemplateBuilder.buildFormTemplate(data);
			FormTemplate formTemplate =  formTemplateRepository.newInstance(formTemplatePo);
			formTemplate.save();
			result.setMessage("保存表单模板成功");
			// The id is read after save(), so any id assigned while saving is what the caller gets
			// back as the id variable.
			result.addVariable("id", formTemplate.getId());
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_FORM.getCode());
			result.setMessage(StateEnum.ERROR_FORM.getText());
			result.setCause(e.getMessage());
			logger.error("/form/template/save", e);
		}
		return result;
	} 
	
	@ApiOperation(value = "删除(批量)", notes = "删除表单模板记录")
	@Override
	public APIResult<Void> remove(@ApiParam(name = "formTemplateIds", value = "表单模板信息id数组", required = true) @RequestParam(name = "formTemplateIds", required = true) String[] formTemplateIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// A blank domain instance is enough for deletion; all given ids go to deleteByIds in
			// one call.
			FormTemplate formTemplate =  formTemplateRepository.newInstance();
			formTemplate.deleteByIds(formTemplateIds);
			result.setMessage("删除表单模板成功");
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_FORM.getCode());
			result.setMessage(StateEnum.ERROR_FORM.getText());
			result.setCause(e.getMessage());
			logger.error("/form/template/remove", e);
		}
		return result;
	}

}

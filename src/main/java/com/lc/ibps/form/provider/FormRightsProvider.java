/*
 * Serves form permissions: reading the current user's permissions for a form and, when a flow key
 * is given, for that flow; reading a stored permission configuration; resetting it; and saving it.
 * Each method passes the work to FormRightsRepository or to a FormRights domain object built from
 * the request entity. Any exception is reported as ERROR_FORM_DESIGN with its cause in the
 * APIResult and logged instead of being thrown.
 */
package com.lc.ibps.form.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.form.constants.RightsScope;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.form.api.IFormRightsMgrService;
import com.lc.ibps.form.api.IFormRightsService;
import com.lc.ibps.form.form.domain.FormRights;
import com.lc.ibps.form.form.persistence.entity.FormRightsPo;
import com.lc.ibps.form.form.repository.FormRightsRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.springframework.stereotype.Service;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 表单权限服务实现类
 */
@Api(tags = "表单权限管理", value = "表单权限管理")
@Service
public class FormRightsProvider extends GenericProvider implements IFormRightsService, IFormRightsMgrService{
	
	@Resource
	private FormRightsRepository formRightsRepository;
	
	@ApiOperation(value = "查询", notes = "根据传入id查询，并返回表单权限信息")
	@Override
	public APIResult<String> getPermissionByUserId(
			@ApiParam(name = "flowKey", value = "流程定义key", required = false) @RequestParam(name = "flowKey",required = false) String flowKey,
			@ApiParam(name = "formKey", value = "表单key", required = false) @RequestParam(name = "formKey",required = false) String formKey,
			@ApiParam(name = "rightsScope", value = "权限类型", required = false) @RequestParam(name = "rightsScope",required = false ,defaultValue="form") String rightsScope								) {
		APIResult<String> result = new APIResult<>();
		try {
			FormRightsPo po = new FormRightsPo();
			po.setFormKey(formKey);
			// rightsScope defaults to "form" and is passed through RightsScope.fromKey, so the
			// stored type is the enum's own key rather than the raw parameter.
			po.setRightsType(RightsScope.fromKey(rightsScope).key());
			// An empty flowKey becomes null, so an empty string is never set as the flow key.
			po.setFlowKey(BeanUtils.isNotEmpty(flowKey) ? flowKey : null);
			// Permissions are resolved for the user in the current request context, not for a
			// passed-in user, and the nested map is returned as a JSON string.
			Map<String, Map<String, Object>> map = formRightsRepository.getPermissionByUserId(po,ContextUtil.getCurrentUserId());
			String permissions = JSONObject.fromObject(map).toString();
			result.setData(permissions);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_FORM_DESIGN.getCode());
			result.setMessage(StateEnum.ERROR_FORM_DESIGN.getText());
			result.setCause(e.getMessage());
			this.logger.error("/form/rights/get", e);
		}
		return result;
	}

	@ApiOperation(value = "初始化表单权限设置", notes = "初始化表单权限设置")
	@Override
	public APIResult<Void> resetRights(
			@ApiParam(name = "formRightsPo", value = "表单权限对象", required = true) @RequestBody(required = true) FormRightsPo formRightsPo,
			BindingResult validatorResult) {

		APIResult<Void> result = new APIResult<>();
		try {
			// The domain object wraps the posted entity; the id returned afterwards is read from
			// that same entity after the reset.
			FormRights formRights = formRightsRepository.newInstance(formRightsPo);
			formRights.resetRights();
			
			result.setMessage("重置表单权限设置成功!");
			result.addVariable("id", formRightsPo.getId());
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_FORM_DESIGN.getCode());
			result.setMessage(StateEnum.ERROR_FORM_DESIGN.getText());
			result.setCause(e.getMessage());
			this.logger.error("/form/rights/resetRights", e);
		}
		return result;
	}

	@ApiOperation(value = " 获取表单权限信息", notes = " 获取表单权限信息")
	@Override
	public APIResult<Map<String, List<JSONObject>>> getPermission(
			@ApiParam(name = "formRightsPo", value = "表单权限对象", required = true) @RequestBody(required = true) FormRightsPo formRightsPo, 
			BindingResult validatorResult){
		APIResult<Map<String, List<JSONObject>>> result = new APIResult<>();
		try {
			// The grouped permission lists come back from the repository unchanged.
			Map<String, List<JSONObject>> map = formRightsRepository.getPermission(formRightsPo);
			result.setData(map);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_FORM_DESIGN.getCode());
			result.setMessage(StateEnum.ERROR_FORM_DESIGN.getText());
			result.setCause(e.getMessage());
			this.logger.error("/form/rights/getPermission", e);
		}
		return result;
	}
	
	@ApiOperation(value = " 保存表单权限信息", notes = " 保存表单权限信息")
	@Override
	public APIResult<Void> savePermission(
			@ApiParam(name = "formRightsPo", value = "表单权限对象", required = true) @RequestBody(required = true) FormRightsPo formRightsPo, 
			BindingResult validatorResult){
		APIResult<Void> result = new APIResult<>();
		try {
			FormRights formRights = formRightsRepository.newInstance(formRightsPo);
			// Only the entity's permission field is handed to saveRights; the rest of the entity
			// reaches the domain object through newInstance.
			formRights.saveRights(formRightsPo.getPermission());
			result.setMessage("重置表单权限设置成功!");
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_FORM_DESIGN.getCode());
			result.setMessage(StateEnum.ERROR_FORM_DESIGN.getText());
			result.setCause(e.getMessage());
			this.logger.error("/form/rights/savePermission", e);
		}
		return result;
	}

}

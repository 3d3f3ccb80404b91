/*
 * Serves form print templates: paged listing, lookup, saving, deletion, usage ranges and rendering
 * a template to PDF. Each public method builds an APIResult and hands the work to a repository or
 * domain object. On any exception it sets the ERROR_FORM state, message and cause and logs under a
 * path-like key, so callers learn of failure from the result rather than from a thrown exception.
 * The pdf path is the longest: it loads the template, builds form data with the private getData
 * helper from the template's form key, the business key and the submitted form data, then streams
 * the exporter's output into the HTTP response.
 */
package com.lc.ibps.form.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.bo.model.IDataObject;
import com.lc.ibps.api.bo.service.IBoInstanceService;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.repository.BoDefRepository;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.form.api.IFormPrintTemplateService;
import com.lc.ibps.form.form.domain.FormPrintRange;
import com.lc.ibps.form.form.domain.FormPrintTemplate;
import com.lc.ibps.form.form.helper.FormDefDataBuilder;
import com.lc.ibps.form.form.pdf.util.PdfExporter;
import com.lc.ibps.form.form.persistence.entity.FormDefPo;
import com.lc.ibps.form.form.persistence.entity.FormPrintRangePo;
import com.lc.ibps.form.form.persistence.entity.FormPrintTemplatePo;
import com.lc.ibps.form.form.repository.FormDefRepository;
import com.lc.ibps.form.form.repository.FormPrintRangeRepository;
import com.lc.ibps.form.form.repository.FormPrintTemplateRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description 表单打印模版实例
 */
@Api(tags = "表单打印模版管理", value = "表单打印模版管理")
@Service
public class FormPrintTemplateProvider extends GenericProvider implements IFormPrintTemplateService {

    /**
     * Reads and creates template usage ranges; only range and saveRange use it.
     */
    @Resource
    private FormPrintRangeRepository formPrintRangeRepository;

    @Resource
    private FormPrintTemplateRepository formPrintTemplateRepository;

    /**
     * This and the two injections below are used only by getData, to go from a form key to its
     * business object definition and stored data.
     */
    @Resource
    private FormDefRepository formDefRepository;

    @Resource
    private BoDefRepository boDefRepository;

    @Resource
    private IBoInstanceService boInstanceService;

    @ApiOperation(value = "表单打印模版列表(分页条件查询)数据", notes = "表单打印模版列表(分页条件查询)数据")
    @Override
    public APIResult<APIPageList<FormPrintTemplatePo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<APIPageList<FormPrintTemplatePo>> result =new APIResult<>();
        try {
            // The request's conditions become a QueryFilter, and the plain result list is then
            // wrapped as a page by the inherited getAPIPageList.
            QueryFilter queryFilter = getQuerFilter(request);
            List<FormPrintTemplatePo> formPrintTemplatePos = formPrintTemplateRepository.query(queryFilter);
            APIPageList<FormPrintTemplatePo> pageList = getAPIPageList(formPrintTemplatePos);
            result.setData(pageList);
        } catch (Exception e) {
            result.setState(StateEnum.ERROR_FORM.getCode());
            result.setMessage(StateEnum.ERROR_FORM.getText());
            result.setCause(e.getMessage());
            this.logger.error("/form/print/template/query", e);
        }
        return result;
    }

    @ApiOperation(value = "根据传入id查询", notes = "根据传入id查询，并返回表单打印模版信息")
    @Override
    public APIResult<FormPrintTemplatePo> get(@ApiParam(name = "formPrintTemplateId", value = "表单打印模版id", required = true) @RequestParam(name = "formPrintTemplateId",required = true) String formPrintTemplateId) {
        APIResult<FormPrintTemplatePo> result = new APIResult<>();
        try {
            FormPrintTemplatePo formPrintTemplate=formPrintTemplateRepository.get(formPrintTemplateId);
            result.setData(formPrintTemplate);
        } catch (Exception e) {
            result.setState(StateEnum.ERROR_FORM.getCode());
            result.setMessage(StateEnum.ERROR_FORM.getText());
            result.setCause(e.getMessage());
            this.logger.error("/form/print/template/get", e);
        }
        return result;
    }

    @ApiOperation(value = "保存表单打印模版信息", notes = "保存表单打印模版信息")
    @Override
    public APIResult<Void> save(
    		@ApiParam(name = "formPrintTemplateId", value = "表单打印模版id", required = false) @RequestParam(name = "formPrintTemplateId",required = false) String formPrintTemplateId,
    		@ApiParam(name = "data", value = "业务数据模版信息", required = true) @RequestParam(name = "data",required = true) String data,
    		@ApiParam(name = "formKey", value = "表单key", required = true) @RequestParam(name = "formKey",required = true) String formKey) {
        APIResult<Void> result = new APIResult<>();
        try {

        	// When the lookup finds no template, a new one is created and bound to formKey; an
        	// existing template keeps its stored form key, and the formKey argument is ignored for
        	// it.
        	FormPrintTemplatePo po=formPrintTemplateRepository.get(formPrintTemplateId);
        	
        	if(BeanUtils.isEmpty(po)){
        		po=new FormPrintTemplatePo();
        		po.setFormKey(formKey);
        	}
        	// data must be a JSON object string: "content" and "name" are read from it, and name
        	// falls back to "未命名模版" when missing; malformed JSON throws and ends in the catch
        	// below.
        	JSONObject jsonObject = JSONObject.fromObject(data);
        	String content=JsonUtil.getString(jsonObject, "content");// 内容
        	String name=JsonUtil.getString(jsonObject, "name", "未命名模版");// 模版名称
        	
        	po.setContent(content);
        	po.setName(name);
    		// The id returned to the caller is read from po after save, so a new template's id is
    		// reported only if save assigns it to this same po.
    		FormPrintTemplate formPrintTemplate=formPrintTemplateRepository.newInstance(po);
    		formPrintTemplate.save();
    		// 返回打印模版id
            result.addVariable("id", po.getId());
            result.setMessage("保存表单打印模版成功");
        } catch (Exception e) {
            result.setState(StateEnum.ERROR_FORM.getCode());
            result.setMessage(StateEnum.ERROR_FORM.getText());
            result.setCause(e.getMessage());
            this.logger.error("/form/print/template/save", e);
        }
        return result;
    }
    
    @ApiOperation(value = "pdf 打印输入", notes = "pdf 打印输入")
    @Override
	public APIResult<Void> pdf(
			@ApiParam(name = "formPrintTemplateId", value = "表单打印模版id", required = true) @RequestParam(name = "formPrintTemplateId", required = true) String formPrintTemplateId,
			@ApiParam(name = "formData", value = "业务数据模版信息", required = true) @RequestParam(name = "formData", required = true) String formData,
			@ApiParam(name = "pk", value = "业务主键", required = true) @RequestParam(name = "pk", required = true) String pk) {
		// The exporter, data and stream are declared outside the try so the finally block can
		// close whatever was opened before a failure.
		APIResult<Void> result = new APIResult<>();
		// 生成PDF
		PdfExporter pdfExporter = null;
		Map<String, Object> data = null;
		OutputStream os = null;

		try {
			FormPrintTemplatePo formPrintTemplatePo = formPrintTemplateRepository.get(formPrintTemplateId);
			// A missing template ends the call with the default state and only a message, not an
			// error state; the finally block then finds nothing to close.
			if (BeanUtils.isEmpty(formPrintTemplatePo)) {
				result.setMessage("打印模版为空");
				return result;
			}
			// 获取表单key
			String formKey = formPrintTemplatePo.getFormKey();

			// Data starts as an empty map and is replaced only when the template has a form key,
			// so a template without one renders with no data.
			data = new HashMap<String, Object>();
			if (BeanUtils.isNotEmpty(formKey)) {
				data = getData(formKey, pk, formData);
			}
			
			// 响应输出流
			os = this.getResponse().getOutputStream();
			
			// The PDF bytes go straight into the response stream, so the returned APIResult
			// carries only state and messages.
			this.getResponse().setContentType("application/pdf");
			
			// preview writes into os and hands back the exporter, which must be closed in the
			// finally block.
			pdfExporter = formPrintTemplateRepository.preview(formPrintTemplatePo, data, os);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_FORM.getCode());
			result.setMessage(StateEnum.ERROR_FORM.getText());
			result.setCause(e.getMessage());
			this.logger.error("/form/print/template/pdf", e);
		} finally {
			// The document is closed before the stream is flushed and closed, so anything the
			// exporter writes on close still reaches the open response; cleanup failures are only
			// logged and do not change the result.
			if (pdfExporter != null) {
				pdfExporter.closeDocument();
			}
			try {
				if (os != null) {
					os.flush();
					os.close();
					os = null;
					this.getResponse().flushBuffer();
				}
			} catch (Exception e2) {
				this.logger.error("/form/print/template/pdf", e2);
			}
		}

		return result;
	}

    @ApiOperation(value = "表单打印模版范围", notes = "表单打印模版范围")
    @Override
    public APIResult<String> range(@ApiParam(name = "formPrintTemplateId", value = "表单打印模版id", required = true) @RequestParam(name = "formPrintTemplateId",required = true) String formPrintTemplateId) {
        APIResult<String> result = new APIResult<>();
        try {
        	List<FormPrintRangePo> list = formPrintRangeRepository.findByTemplateId(formPrintTemplateId);
        	// Ranges are joined with a trailing comma that is cut off afterwards: ranges "a" and
        	// "b" give "a,b," of length 4, and substring(0, 3) yields "a,b". An empty list leaves
        	// the result as "".
        	StringBuffer sb = new StringBuffer();
        	String appendToken = ",";
        	String range = "";
        	if (BeanUtils.isNotEmpty(list)) {
				for (FormPrintRangePo formPrintRangePo : list) {
					sb.append(formPrintRangePo.getRange()).append(appendToken);
				}
				range = sb.substring(0, sb.length() - appendToken.length());
			}
            result.setData(range);
        } catch (Exception e) {
            result.setState(StateEnum.ERROR_FORM.getCode());
            result.setMessage(StateEnum.ERROR_FORM.getText());
            result.setCause(e.getMessage());
            this.logger.error("/form/print/template/range", e);
        }
        return result;
    }

    @ApiOperation(value = "保存表单模版使用范围信息", notes = "保存表单模版使用范围信息")
    @Override
    public APIResult<Void> saveRange(
    		@ApiParam(name = "formPrintTemplateId", value = "表单打印模版id", required = true) @RequestParam(name = "formPrintTemplateId",required = true) String formPrintTemplateId,
    		@ApiParam(name = "range", value = "范围", required = true) @RequestParam(name = "range",required = true) String range) {
        APIResult<Void> result = new APIResult<>();
        try {
        	// The raw range string is passed on unchanged together with the template id; how it is
        	// split and stored is left to FormPrintRange.save.
        	FormPrintRange formPrintRange=formPrintRangeRepository.newInstance();
    		
        	formPrintRange.save(formPrintTemplateId, range);
            result.setMessage("保存模版使用范围成功");
        } catch (Exception e) {
            result.setState(StateEnum.ERROR_FORM.getCode());
            result.setMessage(StateEnum.ERROR_FORM.getText());
            result.setCause(e.getMessage());
            this.logger.error("/form/print/template/saveRange", e);
        }
        return result;
    }

    @ApiOperation(value = "删除表单打印模版记录", notes = "删除表单打印模版记录")
    @Override
    public APIResult<Void> remove(@ApiParam(name = "formPrintTemplateIds", value = "表单打印模版id数组", required = true) @RequestParam(name = "formPrintTemplateIds",required = true) String[] formPrintTemplateIds) {
        APIResult<Void> result = new APIResult<>();
        try {
        	
        	// A fresh domain instance deletes all given ids in one call, and any failure reports
        	// the whole request as failed.
        	FormPrintTemplate formPrintTemplate=formPrintTemplateRepository.newInstance();
        	formPrintTemplate.deleteByIds(formPrintTemplateIds);
            result.setMessage("删除表单打印模版成功");
        } catch (Exception e) {
            result.setState(StateEnum.ERROR_FORM.getCode());
            result.setMessage(StateEnum.ERROR_FORM.getText());
            result.setCause(e.getMessage());
            this.logger.error("/form/print/template/remove", e);
        }
        return result;
    }
    
    /**
	 * 获取表单数据
	 */
	private Map<String, Object> getData(String formKey, String pk, String formData) throws Exception {
		// Only the main form definition for the key is used; when it is missing or has no business
		// object binding, an empty map is returned and the PDF renders without data.
		FormDefPo formDefPo = formDefRepository.getMainByFormKey(formKey, true);

		// 获取数据
		if (BeanUtils.isEmpty(formDefPo) || BeanUtils.isEmpty(formDefPo.getFormBo())) {// 表单bo不存在,直接返回
			return new HashMap<String, Object>();
		}

		BoDefPo boDefPo = boDefRepository.get(formDefPo.getFormBo().getBoId());

		IDataObject dataObject = null;
		String code = boDefPo.getCode();
		// Stored instances are always looked up with save type "table" and the definition's code
		// and version.
		String saveType = "table";
		Integer version = boDefPo.getVersion();
		// With a pk, stored data is loaded; submitted formData is merged into it, or used to
		// create a new object when nothing is stored, and formData is then replaced by the
		// object's data, or null if none exists. Without a pk, the submitted formData is used as
		// given: pk "" with formData "{...}" skips this block and passes "{...}" to the builder.
		if (BeanUtils.isNotEmpty(pk)) {
			dataObject = boInstanceService.getDataObject(saveType, pk, code, version);
			if (BeanUtils.isNotEmpty(formData)) {
				if (BeanUtils.isEmpty(dataObject)) {
					dataObject = boInstanceService.createDataObject(code, version, formData);
				} else {
					boInstanceService.mergerDataObject(dataObject, formData);
				}
			}
			formData = BeanUtils.isNotEmpty(dataObject) ? dataObject.getData() : null;
		}

		// The final JSON string and the form definition are turned into the map that preview fills
		// the template with.
		return FormDefDataBuilder.getFormData(formData, formDefPo);
	}

    
}

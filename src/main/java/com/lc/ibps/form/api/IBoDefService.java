/*
 * Declares the HTTP contract for business object definitions under /bo/def. It covers lookup and
 * paging, saving, versioning, code checks, building and syncing database tables, tree and relation
 * lookups, import and export, data source and table listing, categorising and copying. Callers
 * receive results wrapped in APIResult, and paged ones in APIPageList.
 */
package com.lc.ibps.form.api;

import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.vo.TreeVo;
import com.lc.ibps.base.framework.table.model.Table;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.ds.persistence.entity.DataSourcePo;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 业务对象定义
 */
@RequestMapping("/bo/def")
@ResponseBody
public interface IBoDefService {

	/**
	 * The only method in this interface that declares no checked exception.
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<BoDefPo> get(String boDefId);

	/**
	 * Takes its filter and paging from the APIRequest body, which is why it is a POST.
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<BoDefPo>> query(APIRequest request) throws Exception;

	@RequestMapping(value = "/queryByCode", method = RequestMethod.POST)
	APIResult<APIPageList<BoDefPo>> queryByCode(APIRequest request) throws Exception;

	@RequestMapping(value = "/manage", method = RequestMethod.GET)
	APIResult<String> manage(String boDefId) throws Exception;

	@RequestMapping(value = "/getJson", method = RequestMethod.GET)
	APIResult<BoDefPo> getJson(String boDefId) throws Exception;

	/**
	 * Takes the same (boDefs, saveType) pair as save, as strings instead of typed objects.
	 */
	@RequestMapping(value = "/getJsonByTbl", method = RequestMethod.GET)
	APIResult<BoDefPo> getJsonByTbl(String boDefs, String saveType) throws Exception;

	/**
	 * Changes state without returning data, hence POST with a Void result.
	 */
	@RequestMapping(value = "/setMainVersion", method = RequestMethod.POST)
	APIResult<Void> setMainVersion(String boDefId) throws Exception;

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(String boDefs, String saveType) throws Exception;

	@RequestMapping(value = "/isNew", method = RequestMethod.GET)
	APIResult<Boolean> isNew(String boDefId) throws Exception;

	/**
	 * Takes several ids at once along with an rmType string and a clean flag.
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] boDefIds, String rmType, boolean clean) throws Exception;

	/**
	 * isMain travels as a String rather than a boolean.
	 */
	@RequestMapping(value = "/checkCode", method = RequestMethod.GET)
	APIResult<Boolean> checkCode(String boDefId, String boCode, String isMain) throws Exception;

	@RequestMapping(value = "/checkAttrCode", method = RequestMethod.GET)
	APIResult<Boolean> checkAttrCode(String boDefId) throws Exception;

	@RequestMapping(value = "/genBOTable", method = RequestMethod.POST)
	APIResult<Void> genBOTable(String boDefId) throws Exception;

	/**
	 * Unlike genBOTable, which returns Void, this returns a Boolean.
	 */
	@RequestMapping(value = "/syncBoTable", method = RequestMethod.POST)
	APIResult<Boolean> syncBoTable(String boDefId) throws Exception;

	@RequestMapping(value = "/getBoTree", method = RequestMethod.GET)
	APIResult<List<TreeVo>> getBoTree(String boDefId, String code) throws Exception;

	/**
	 * Receives a list of ids on a GET request.
	 */
	@RequestMapping(value = "/queryBoDefByIds", method = RequestMethod.GET)
	APIResult<List<BoDefPo>> queryBoDefByIds(List<String> boDefIds) throws Exception;

	@RequestMapping(value = "/findBoDefBySid", method = RequestMethod.GET)
	APIResult<List<BoDefPo>> findBoDefBySid(String boDefId) throws Exception;

	@RequestMapping(value = "/findBoDefByPid", method = RequestMethod.GET)
	APIResult<List<BoDefPo>> findBoDefByPid(String boDefId) throws Exception;

	/**
	 * The only method here that returns void instead of an APIResult.
	 */
	@RequestMapping(value = "/exportBo", method = RequestMethod.GET)
	void exportBo(List<String> boDefIds) throws Exception;

	/**
	 * Receives the upload as a multipart file.
	 */
	@RequestMapping(value = "/importBo", method = RequestMethod.POST)
	APIResult<Void> importBo(MultipartFile file) throws Exception;

	@RequestMapping(value = "/findDatasource", method = RequestMethod.POST)
	APIResult<List<DataSourcePo>> findDatasource(APIRequest request) throws Exception;

	@RequestMapping(value = "/queryTable", method = RequestMethod.GET)
	APIResult<APIPageList<Table>> queryTable(String tableName, String dsAlias) throws Exception;

	/**
	 * Assigns one typeId to a whole list of definitions in a single call.
	 */
	@RequestMapping(value = "/setCategory", method = RequestMethod.POST)
	APIResult<Void> setCategory(String typeId, List<String> boDefIds) throws Exception;

	/**
	 * The cascade flag is passed alongside the new code and name.
	 */
	@RequestMapping(value = "/copy", method = RequestMethod.POST)
	APIResult<Void> copy(String boDefId, String boCode, String defName, boolean cascade) throws Exception;

}

/*
 * Stores and evaluates per-field form permissions keyed by form key, rights type and optional flow
 * key. deleteByKey and getPermission both build their filter through where, which also fills the
 * positional argument list in placeholder order. getPermission returns the first stored permission
 * JSON split into groups of field objects. When nothing is stored, it returns a single "fields"
 * group of defaults built from the main form definition's field list. getPermissionByUserId
 * reduces that structure to one letter per field for a user by checking the required, edit and
 * read identity lists in that order.
 */
package com.lc.ibps.form.form.repository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.form.form.domain.FormRights;
import com.lc.ibps.form.form.persistence.entity.FormDefPo;
import com.lc.ibps.form.form.persistence.entity.FormRightsPo;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 表单权限
 */
@Repository
public class FormRightsRepository extends AbstractRepository<FormRightsPo> {

	/** 依次判断：必填、编辑、只读，都不符为无权限 */
	private static final String[][] RIGHTS = { { "required", "b" }, { "edit", "e" }, { "read", "r" } };

	/**
	 * Used only when no permission is stored, to read the main form definition's fields for
	 * defaults.
	 */
	@Resource
	private FormDefRepository formDefRepository;

	public FormRightsRepository() {
		super("IBPS_FORM_RIGHTS", FormRightsPo.class);
	}

	public FormRights newInstance(FormRightsPo po) {
		return new FormRights(po, this);
	}

	/**
	 * Adds form key and rights type, and the flow key only when it is non-empty, so args always
	 * matches the ? count of the returned clause. An empty flow key matches rows whose FLOW_KEY_
	 * is null or empty, which keeps form-level rights apart from flow-level ones.
	 */
	private String where(FormRightsPo po, List<Object> args) {
		args.add(po.getFormKey());
		args.add(po.getRightsType());
		if (StringUtil.isEmpty(po.getFlowKey())) {
			return "FORM_KEY_ = ? and RIGHTS_TYPE_ = ? and (FLOW_KEY_ is null or FLOW_KEY_ = '')";
		}
		args.add(po.getFlowKey());
		return "FORM_KEY_ = ? and RIGHTS_TYPE_ = ? and FLOW_KEY_ = ?";
	}

	public void deleteByKey(FormRightsPo po) {
		List<Object> args = new ArrayList<Object>();
		deleteWhere(where(po, args), args.toArray());
	}

	/** 已存的权限，没有时为主版本表单字段的默认权限（都可读可编辑，都不必填） */
	public Map<String, List<JSONObject>> getPermission(FormRightsPo po) {
		List<Object> args = new ArrayList<Object>();
		// Only the first matching row is used; any other rows with the same key are ignored.
		List<FormRightsPo> list = find(where(po, args), args.toArray());
		Map<String, List<JSONObject>> permission = new LinkedHashMap<String, List<JSONObject>>();
		if (!list.isEmpty()) {
			// The stored text must be a JSON object whose every value is an array of field
			// objects; the LinkedHashMap keeps groups in the order they are put.
			JSONObject json = JSONObject.fromObject(list.get(0).getPermission());
			for (Object group : json.keySet()) {
				List<JSONObject> fields = new ArrayList<JSONObject>();
				json.getJSONArray((String) group).forEach(field -> fields.add((JSONObject) field));
				permission.put((String) group, fields);
			}
			return permission;
		}
		List<JSONObject> fields = new ArrayList<JSONObject>();
		// A missing definition or a null field list gives an empty "fields" group.
		FormDefPo formDef = formDefRepository.getMainByFormKey(po.getFormKey(), false);
		if (formDef != null && formDef.getFields() != null) {
			for (Object field : JSONArray.fromObject(formDef.getFields())) {
				JSONObject f = (JSONObject) field;
				// Every default field gets read and edit set to everyone and required set to none,
				// which getPermissionByUserId turns into "e" for any user.
				JSONArray everyone = JSONArray.fromObject("[{\"type\":\"everyone\"}]");
				fields.add(new JSONObject().element("name", f.get("name")).element("label", f.get("label"))
						.element("read", everyone).element("edit", everyone).element("required", JSONArray.fromObject("[{\"type\":\"none\"}]")));
			}
		}
		permission.put("fields", fields);
		return permission;
	}

	/** 用户的权限：分组 → 字段名 → b（必填）、e（编辑）、r（只读）或 n（无） */
	public Map<String, Map<String, Object>> getPermissionByUserId(FormRightsPo po, String userId) {
		Map<String, Map<String, Object>> rights = new LinkedHashMap<String, Map<String, Object>>();
		getPermission(po).forEach((group, fields) -> {
			Map<String, Object> fieldRights = new LinkedHashMap<String, Object>();
			for (JSONObject field : fields) {
				// Starts at n and takes the first rule whose identities match, so required beats
				// edit and edit beats read. E.g. read everyone, edit user u0,u1, required none
				// gives e for u1 and r for u2.
				String right = "n";
				for (String[] r : RIGHTS) {
					// optJSONArray yields null for a missing or non-array key, and matches treats
					// that as no match.
					if (matches(field.optJSONArray(r[0]), userId)) {
						right = r[1];
						break;
					}
				}
				fieldRights.put(field.getString("name"), right);
			}
			rights.put(group, fieldRights);
		});
		return rights;
	}

	/** 身份：everyone 所有人，none 无人，user 为逗号分隔的用户id */
	private static boolean matches(JSONArray identities, String userId) {
		if (identities == null) {
			return false;
		}
		for (Object o : identities) {
			JSONObject identity = (JSONObject) o;
			String type = identity.optString("type");
			// && binds tighter than ||, so the id list is checked only for user entries. Ids are
			// split on commas without trimming, so "u0, u1" does not match u1, and type none never
			// matches.
			if ("everyone".equals(type) || "user".equals(type) && List.of(identity.optString("id").split(",")).contains(userId)) {
				return true;
			}
		}
		return false;
	}

}

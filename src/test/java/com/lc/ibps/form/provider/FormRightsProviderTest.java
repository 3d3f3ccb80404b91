/*
 * Tests form rights storage and per-user evaluation over a form definition fr with fields A, B and
 * C, which is merged afresh before each test. field builds one field entry from raw JSON identity
 * arrays. rights sets the user header and returns the evaluated rights map as text.
 */
package com.lc.ibps.form.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lc.ibps.api.base.constants.StateEnum;

/**
 * 表单权限
 */
class FormRightsProviderTest extends ApiTestSupport {

	/**
	 * Identity list granting everyone, while NONE grants nobody.
	 */
	private static final String EVERYONE = "[{\"type\":\"everyone\"}]";
	private static final String NONE = "[{\"type\":\"none\"}]";

	@BeforeEach
	void formDef() {
		// merge keyed on ID_ lets every test run this again without a duplicate key.
		jdbcTemplate.update("merge into IBPS_FORM_DEF (ID_, KEY_, NAME_, IS_MAIN_, FIELDS_) key (ID_) values ('fr1', 'fr', 'f', 'Y', ?)",
				"[{\"name\":\"A\",\"label\":\"a\"},{\"name\":\"B\",\"label\":\"b\"},{\"name\":\"C\",\"label\":\"c\"}]");
	}

	private static String field(String name, String read, String edit, String required) {
		return "{\"name\":\"" + name + "\",\"read\":" + read + ",\"edit\":" + edit + ",\"required\":" + required + "}";
	}

	private String rights(String user, String rightsScope, String flowKey) throws Exception {
		// userId stays set after this call for the rest of the test.
		userId = user;
		return ok(get("/form/rights/getPermissionByUserId", "formKey", "fr", "rightsScope", rightsScope, "flowKey", flowKey)).asText();
	}

	@Test
	void settings() throws Exception {
		Map<String, String> key = Map.of("formKey", "fr", "rightsType", "form");
		// 未设置时为表单字段的默认权限
		assertEquals("{\"name\":\"C\",\"label\":\"c\",\"read\":" + EVERYONE + ",\"edit\":" + EVERYONE + ",\"required\":" + NONE + "}",
				ok(postJson("/form/rights/getPermission", key)).path("fields").get(2).toString());
		ok(postJson("/form/rights/savePermission", Map.of("formKey", "fr", "rightsType", "form", "permission", "{\"fields\":[" + field("A", NONE, NONE, NONE) + "]}")));
		ok(postJson("/form/rights/savePermission", Map.of("formKey", "fr", "rightsType", "form", "permission", "{\"fields\":[" + field("B", NONE, NONE, NONE) + "]}")));
		// The second save for the same key replaces the first, so only B remains.
		assertEquals("[B]", ok(postJson("/form/rights/getPermission", key)).path("fields").findValuesAsText("name").toString());
		// resetRights drops the stored rights, so the defaults built from the form fields return.
		ok(postJson("/form/rights/resetRights", key));
		assertEquals("[A, B, C]", ok(postJson("/form/rights/getPermission", key)).path("fields").findValuesAsText("name").toString());
	}

	@Test
	void currentUserRights() throws Exception {
		String user = "[{\"type\":\"user\",\"id\":\"u0,u1\"}]";
		String permission = "{\"fields\":[" + field("A", EVERYONE, user, NONE) + "," + field("B", EVERYONE, NONE, NONE) + "," + field("C", NONE, NONE, NONE)
				+ "],\"sub\":[" + field("D", EVERYONE, EVERYONE, user) + "]}";
		ok(postJson("/form/rights/savePermission", Map.of("formKey", "fr", "rightsType", "flow", "flowKey", "flow1", "permission", permission)));
		// For u1: A's edit list names u1, giving e; B only has read, giving r; C matches nothing,
		// giving n; D's required list names u1, giving b. For u2 the user entries miss, giving r
		// for A and e for D.
		assertEquals("{\"fields\":{\"A\":\"e\",\"B\":\"r\",\"C\":\"n\"},\"sub\":{\"D\":\"b\"}}", rights("u1", "flow", "flow1"));
		assertEquals("{\"fields\":{\"A\":\"r\",\"B\":\"r\",\"C\":\"n\"},\"sub\":{\"D\":\"e\"}}", rights("u2", "flow", "flow1"));
		// 表单权限未设置，默认可编辑
		assertEquals("{\"fields\":{\"A\":\"e\",\"B\":\"e\",\"C\":\"e\"}}", rights("u1", "form", ""));
		// An unknown rightsScope returns the form design error state.
		assertEquals(StateEnum.ERROR_FORM_DESIGN.getCode(), get("/form/rights/getPermissionByUserId", "formKey", "fr", "rightsScope", "bad").path("state").asInt());
	}

}

/*
 * Exercises the business object definition endpoints end to end: saving, reading, versioning,
 * switching the main version, parent/sub structure, code checks, categories, copying and removal.
 * Most tests start from saveBo, which posts a definition with two attributes and one sub object.
 * They then use manage to fetch the stored JSON text, which later saves post back. versions lists
 * every version of a code through queryByCode, while query returns only main versions, as
 * versionsAndSingleMain checks.
 */
package com.lc.ibps.form.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * 业务对象定义
 */
class BoDefProviderTest extends ApiTestSupport {

	/** 两个属性、一个子对象（一个属性）的业务对象 */
	private String saveBo(String code) throws Exception {
		// Each test passes its own code, so definitions from different tests never share versions;
		// the sub object's code is the given code plus _sub.
		String json = "{\"code\":\"" + code + "\",\"name\":\"n\",\"dsAlias\":\"dataSource_Default\",\"attrList\":[{\"code\":\"a1\",\"name\":\"A1\",\"dataType\":\"varchar\"},"
				+ "{\"code\":\"a2\",\"name\":\"A2\",\"dataType\":\"number\"}],\"subDefList\":[{\"code\":\"" + code + "_sub\",\"name\":\"s\",\"attrList\":[{\"code\":\"s1\",\"dataType\":\"date\"}]}]}";
		JsonNode result = post("/bo/def/save", "boDefs", json, "saveType", "save");
		ok(result);
		// The new id comes from variables.bodefId, beside data rather than inside it.
		return result.path("variables").path("bodefId").asText();
	}

	private JsonNode versions(String code) throws Exception {
		return ok(query("/bo/def/queryByCode", "code", code)).path("dataResult");
	}

	/**
	 * manage returns the definition as a JSON string in data, so callers parse it again or post it
	 * back unchanged.
	 */
	private String manage(String id) throws Exception {
		return ok(get("/bo/def/manage", "boDefId", id)).asText();
	}

	@Test
	void defineAndRead() throws Exception {
		String id = saveBo("bo_read");
		ObjectNode tree = (ObjectNode) MAPPER.readTree(manage(id));
		assertEquals(2, tree.path("attrList").size());
		assertEquals("bo_read_sub", tree.path("subDefList").get(0).path("code").asText());
		tree.put("name", "edited");
		ok(post("/bo/def/save", "boDefs", tree.toString(), "saveType", "save"));
		// Saving the edited tree and reading it back gives the identical string, so saving manage
		// output is a lossless round trip.
		assertEquals(manage(id), tree.toString());
		assertEquals("normal", ok(get("/bo/def/get", "boDefId", id)).path("state").asText());
		// The default data source alias is reported under the display name 本服务数据库.
		assertEquals("本服务数据库", ok(get("/bo/def/getJson", "boDefId", id)).path("dsName").asText());
		assertEquals(id, ok(query("/bo/def/query", "Q^CODE_^EQ", "bo_read")).path("dataResult").get(0).path("id").asText());
		// A save with saveType save edits in place and adds no version.
		assertEquals(1, versions("bo_read").size());
		assertEquals("edited", ok(get("/bo/def/queryBoDefByIds", "boDefIds", id)).get(0).path("name").asText());
	}

	@Test
	void versionsAndSingleMain() throws Exception {
		String v1 = saveBo("bo_ver");
		// Each version save posts v1's JSON yet gets the next number, so the three saves give
		// versions 1, 2, 3, with only the first as main.
		JsonNode saved = post("/bo/def/save", "boDefs", manage(v1), "saveType", "version");
		String v2 = saved.path("variables").path("bodefId").asText();
		post("/bo/def/save", "boDefs", manage(v1), "saveType", "version");
		assertEquals("[1, 2, 3]", versions("bo_ver").findValuesAsText("version").toString());
		assertEquals("[Y, N, N]", versions("bo_ver").findValuesAsText("isMain").toString());
		// Setting v2 as main clears the flag on the others, so exactly one version stays main.
		ok(post("/bo/def/setMainVersion", "boDefId", v2));
		assertEquals("[N, Y, N]", versions("bo_ver").findValuesAsText("isMain").toString());
		// 子对象随主版本
		assertEquals("Y", ok(get("/bo/def/findBoDefBySid", "boDefId", v2)).get(0).path("isMain").asText());
		assertEquals("N", ok(get("/bo/def/findBoDefBySid", "boDefId", v1)).get(0).path("isMain").asText());
		JsonNode main = ok(query("/bo/def/query", "Q^CODE_^EQ", "bo_ver")).path("dataResult");
		assertEquals(1, main.size());
		assertEquals(v2, main.get(0).path("id").asText());
	}

	@Test
	void structure() throws Exception {
		String id = saveBo("bo_tree");
		JsonNode subs = ok(get("/bo/def/findBoDefBySid", "boDefId", id));
		String sub = subs.get(0).path("id").asText();
		assertEquals(1, subs.size());
		assertEquals(id, ok(get("/bo/def/findBoDefByPid", "boDefId", sub)).get(0).path("id").asText());
		JsonNode tree = ok(get("/bo/def/getBoTree", "code", "bo_tree"));
		// The tree is flat: the root bo with parentId 0, its two attrs under it, the sub bo under
		// the root, then the sub's attr under the sub.
		assertEquals("[0, " + id + ", " + id + ", " + id + ", " + sub + "]", tree.findValuesAsText("parentId").toString());
		assertEquals("[bo, attr, attr, bo, attr]", tree.findValuesAsText("type").toString());
		// Looking up the tree by code and by id gives the same result.
		assertEquals(tree, ok(get("/bo/def/getBoTree", "boDefId", id)));
	}

	@Test
	void checks() throws Exception {
		String id = saveBo("bo_check");
		// isNew is true for a definition that was just saved.
		assertTrue(ok(get("/bo/def/isNew", "boDefId", id)).asBoolean());
		// checkCode is false when a main code is taken by another definition, and true for the
		// owner itself or for an unused code.
		assertFalse(ok(get("/bo/def/checkCode", "boDefId", "", "boCode", "bo_check", "isMain", "Y")).asBoolean());
		assertTrue(ok(get("/bo/def/checkCode", "boDefId", id, "boCode", "bo_check", "isMain", "Y")).asBoolean());
		assertTrue(ok(get("/bo/def/checkCode", "boDefId", "", "boCode", "bo_free", "isMain", "Y")).asBoolean());
		String attrId = MAPPER.readTree(manage(id)).path("attrList").get(0).path("id").asText();
		// checkAttrCode is false for an existing attribute id and true for an unknown one.
		assertFalse(ok(get("/bo/def/checkAttrCode", "boDefId", attrId)).asBoolean());
		assertTrue(ok(get("/bo/def/checkAttrCode", "boDefId", "none")).asBoolean());
	}

	@Test
	void categoryAndCopy() throws Exception {
		String id = saveBo("bo_src");
		ok(post("/bo/def/setCategory", "typeId", "type1", "boDefIds", id));
		assertEquals("type1", ok(get("/bo/def/get", "boDefId", id)).path("typeId").asText());
		// From here on every call carries the header, and the copy records it as creator.
		userId = "copier";
		// With cascade the sub object is copied too, coded as the new code, an underscore and the
		// old sub code; without it, as for bo_flat, the copy has no subs.
		ok(post("/bo/def/copy", "boDefId", id, "boCode", "bo_copy", "defName", "copy", "cascade", "true"));
		ok(post("/bo/def/copy", "boDefId", id, "boCode", "bo_flat", "defName", "flat"));
		JsonNode copy = MAPPER.readTree(manage(versions("bo_copy").get(0).path("id").asText()));
		assertEquals("[bo_copy, copy, 1, Y, new, copier]", List.of(copy.path("code").asText(), copy.path("name").asText(), copy.path("version").asText(),
				copy.path("isMain").asText(), copy.path("state").asText(), copy.path("creator").asText()).toString());
		assertEquals("bo_copy_bo_src_sub", copy.path("subDefList").get(0).path("code").asText());
		assertEquals(2, copy.path("attrList").size());
		// Unlike a fresh save, a copy reports isNew false even though its state is new.
		assertFalse(ok(get("/bo/def/isNew", "boDefId", copy.path("id").asText())).asBoolean());
		assertEquals(0, MAPPER.readTree(manage(versions("bo_flat").get(0).path("id").asText())).path("subDefList").size());
		// 原对象不变
		assertEquals("bo_src_sub", ok(get("/bo/def/findBoDefBySid", "boDefId", id)).get(0).path("code").asText());
	}

	@Test
	void removeAllOrOneVersion() throws Exception {
		String v1 = saveBo("bo_rm");
		String v2 = post("/bo/def/save", "boDefs", manage(v1), "saveType", "version").path("variables").path("bodefId").asText();
		String sub2 = ok(get("/bo/def/findBoDefBySid", "boDefId", v2)).get(0).path("id").asText();
		// rmType one removes just that version and its sub object, leaving v1.
		ok(post("/bo/def/remove", "boDefIds", v2, "rmType", "one"));
		assertEquals(List.of(v1), versions("bo_rm").findValuesAsText("id"));
		assertTrue(ok(get("/bo/def/get", "boDefId", sub2)).isNull());
		post("/bo/def/save", "boDefs", manage(v1), "saveType", "version");
		// Without rmType every version of the code goes, along with all sub rows and attribute
		// rows, which are checked straight in the tables.
		ok(post("/bo/def/remove", "boDefIds", v1));
		assertEquals(0, versions("bo_rm").size());
		assertEquals(new ArrayList<String>(), jdbcTemplate.queryForList("select ID_ from IBPS_BO_DEF where CODE_ = 'bo_rm_sub'", String.class));
		assertEquals(0, jdbcTemplate.queryForObject("select count(*) from IBPS_BO_ATTR where DEF_ID_ = ?", Integer.class, v1));
	}

	@Test
	void removeSubBo() throws Exception {
		String id = saveBo("bo_rmsub");
		String sub = ok(get("/bo/def/findBoDefBySid", "boDefId", id)).get(0).path("id").asText();
		// Removing a sub object alone drops it and its attributes but keeps the parent.
		ok(post("/bo/def/remove", "boDefIds", sub));
		assertTrue(ok(get("/bo/def/get", "boDefId", sub)).isNull());
		assertEquals(0, jdbcTemplate.queryForObject("select count(*) from IBPS_BO_ATTR where DEF_ID_ = ?", Integer.class, sub));
		assertEquals(1, versions("bo_rmsub").size());
	}

	@Test
	void staleSaveKeepsVersionAndMain() throws Exception {
		String v1 = saveBo("bo_stale");
		String stale = manage(v1);
		String v2 = post("/bo/def/save", "boDefs", stale, "saveType", "version").path("variables").path("bodefId").asText();
		ok(post("/bo/def/setMainVersion", "boDefId", v2));
		// Saving the stale v1 JSON after v2 became main neither restores v1 as main nor adds a
		// version.
		ok(post("/bo/def/save", "boDefs", stale, "saveType", "save"));
		ObjectNode json = (ObjectNode) MAPPER.readTree(manage(v2));
		// A version number in the posted JSON does not change the stored versions: the list stays
		// 1, 2.
		ok(post("/bo/def/save", "boDefs", json.put("version", 7).toString(), "saveType", "save"));
		assertEquals("[1, 2]", versions("bo_stale").findValuesAsText("version").toString());
		assertEquals("[N, Y]", versions("bo_stale").findValuesAsText("isMain").toString());
	}

}

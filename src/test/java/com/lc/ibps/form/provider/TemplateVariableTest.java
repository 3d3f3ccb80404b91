/*
 * Tests the form template, code template and code variable endpoints, each through save, query,
 * get and remove calls. Several tests set userId before their calls and then assert on the creator
 * field. This checks which rows each user sees and which keys count as duplicates per user.
 */
package com.lc.ibps.form.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.api.base.constants.StateEnum;

/**
 * 表单模板、代码模板和变量
 */
class TemplateVariableTest extends ApiTestSupport {

	@Test
	void formTemplates() throws Exception {
		// The new template's id is read from variables.id of the save response. getContent returns
		// the stored content as a JSON string with that id added.
		String id = post("/form/template/save", "data", "{\"name\":\"ft1\",\"key\":\"ftKey\",\"type\":\"pc\",\"content\":{\"layout\":\"grid\"}}").path("variables").path("id").asText();
		assertEquals("{\"layout\":\"grid\",\"id\":\"" + id + "\"}", ok(get("/form/template/getContent", "formTemplateId", id)).asText());
		// Saving again with the same id updates the row in place. The count of 1 for key ftKey
		// confirms that no second row was added.
		post("/form/template/save", "data", "{\"id\":\"" + id + "\",\"name\":\"ft2\",\"key\":\"ftKey\",\"content\":{}}");
		assertEquals("ft2", ok(get("/form/template/get", "formTemplateId", id)).path("name").asText());
		assertEquals(1, ok(query("/form/template/query", "Q^KEY_^EQ", "ftKey")).path("pageResult").path("totalCount").asInt());
		ok(post("/form/template/remove", "formTemplateIds", id));
		// After removal, get yields a null node rather than a failed response.
		assertTrue(ok(get("/form/template/get", "formTemplateId", id)).isNull());
	}

	@Test
	void codeTemplates() throws Exception {
		// Init runs under t1 and then under t2. Only one entity template exists afterwards and its
		// creator is t1, so the second init does not add a copy.
		userId = "t1";
		ok(post("/codegen/template/init"));
		userId = "t2";
		ok(post("/codegen/template/init"));
		JsonNode entity = ok(query("/codegen/template/query", "Q^KEY_^EQ", "entity")).path("dataResult");
		assertEquals(1, entity.size());
		assertEquals("t1", entity.get(0).path("creator").asText());
		ok(postJson("/codegen/template/save", Map.of("key", "entityDto", "name", "DTO")));
		// keys 中的key（整词，可带空格）打勾
		assertEquals("[{\"key\":\"entity\",\"name\":\"实体类\",\"checked\":\"false\"},{\"key\":\"entityDto\",\"name\":\"DTO\",\"checked\":\"true\"}]",
				ok(get("/codegen/template/templateList", "key", "ENTITY", "keys", "ent, entityDto")).toString());
		String id = entity.get(0).path("id").asText();
		// Assigns the entity template to type cat1. Listing by that type must then return it
		// first.
		ok(post("/codegen/template/setCategory", "typeId", "cat1", "templateIds", id));
		assertEquals(id, ok(get("/codegen/template/templateByTypeListJson", "typeId", "cat1")).get(0).path("id").asText());
		ok(post("/codegen/template/remove", "ids", id));
		assertTrue(ok(get("/codegen/template/get", "id", id)).isNull());
	}

	@Test
	void variables() throws Exception {
		userId = "v1";
		// v1 refreshes twice and v2 once. v2's query then sees exactly three variables, all
		// created by v2, so neither v1's rows nor repeat refreshes show up.
		ok(post("/codegen/variable/refresh"));
		ok(post("/codegen/variable/refresh"));
		userId = "v2";
		ok(post("/codegen/variable/refresh"));
		JsonNode own = ok(query("/codegen/variable/query")).path("dataResult");
		assertEquals(3, own.size());
		own.forEach(v -> assertEquals("v2", v.path("creator").asText()));
		ok(postJson("/codegen/variable/save", Map.of("key", "extra", "type", "user", "value", "1")));
		String id = ok(query("/codegen/variable/query", "Q^KEY_^EQ", "extra")).path("dataResult").get(0).path("id").asText();
		assertEquals("1", ok(get("/codegen/variable/get", "id", id)).path("value").asText());
		ok(post("/codegen/variable/remove", "ids", id));
		assertTrue(ok(get("/codegen/variable/get", "id", id)).isNull());
	}

	@Test
	void variableKeyIsUniquePerCreatorAndType() throws Exception {
		userId = "v3";
		ok(postJson("/codegen/variable/save", Map.of("key", "dup", "type", "a")));
		// The same key and type from the same creator is refused with the codegen error state and
		// a cause naming the key.
		JsonNode refused = postJson("/codegen/variable/save", Map.of("key", "dup", "type", "a", "value", "2"));
		assertEquals(StateEnum.ERROR_CODEGEN.getCode(), refused.path("state").asInt());
		assertEquals("变量key【dup】已存在", refused.path("cause").asText());
		// A different type, or the same type under another creator (v4), is accepted.
		ok(postJson("/codegen/variable/save", Map.of("key", "dup", "type", "b")));
		ok(postJson("/codegen/variable/save", Map.of("key", "dup", "type", "a", "creator", "v4")));
		// 修改自己不算重复
		JsonNode saved = ok(query("/codegen/variable/query", "Q^KEY_^EQ", "dup", "Q^TYPE_^EQ", "a")).path("dataResult").get(0);
		// Saving with the existing id keeps key dup. The final count of 2 is v3's types a and b:
		// the update added no row, and v4's row is absent from v3's query.
		ok(postJson("/codegen/variable/save", Map.of("id", saved.path("id").asText(), "key", "dup", "type", "a", "value", "3")));
		assertEquals(2, ok(query("/codegen/variable/query", "Q^KEY_^EQ", "dup")).path("dataResult").size());
	}

}

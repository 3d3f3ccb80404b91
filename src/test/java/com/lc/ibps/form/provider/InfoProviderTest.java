/*
 * Tests the dataset type list served by the info endpoint, and how template queries are filtered
 * by parameter keys and split into pages. Only keys of the form Q^column^operator with a known
 * operator narrow the result.
 */
package com.lc.ibps.form.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * 数据集类型，以及查询条件和分页
 */
class InfoProviderTest extends ApiTestSupport {

	@Test
	void findDatasetTypes() throws Exception {
		JsonNode types = ok(get("/info/findDatasetTypes"));
		assertEquals("[{\"key\":\"bo\",\"label\":\"业务对象\"},{\"key\":\"codegen\",\"label\":\"代码生成器表\"}]", types.toString());
	}

	@Test
	void queryFiltersAndPages() throws Exception {
		// Saves four templates, qfA, qfB, qfC and other. Only qfC gets key k2, so with both the
		// name and key filters just qfA and qfB remain.
		for (String name : List.of("qfA", "qfB", "qfC", "other")) {
			post("/form/template/save", "data", "{\"name\":\"" + name + "\",\"key\":\"" + (name.equals("qfC") ? "k2" : "k1") + "\",\"content\":{}}");
		}
		// SL 模糊匹配不分大小写，EQ 相等，其它键不用
		JsonNode page = ok(postJson("/form/template/query", Map.of("parameters",
				List.of(Map.of("key", "Q^NAME_^SL", "value", "QF"), Map.of("key", "Q^KEY_^EQ", "value", "k1"), Map.of("key", "name", "value", "other"),
						Map.of("key", "Q^NAME_^XX", "value", "none")),
				"requestPage", Map.of("pageNo", 2, "limit", 1))));
		// Two rows match. Page 2 with limit 1 therefore holds only the second match, which is
		// expected to be qfB.
		assertEquals("{\"page\":2,\"limit\":1,\"totalCount\":2}", page.path("pageResult").toString());
		assertEquals("qfB", page.path("dataResult").get(0).path("name").asText());
		// 不给页时为第1页，每页20条
		assertEquals(20, ok(query("/form/template/query", "Q^NAME_^SL", "qf")).path("pageResult").path("limit").asInt());
	}

}

package com.lc.ibps.form.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * 代码生成器表配置和表、列选择器
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class TableConfigProviderTest extends ApiTestSupport {

	private String boId;

	@BeforeAll
	void tables() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database open after this connection closes, so the
		// tc_ext data source still sees TC_EXT.
		String url = "jdbc:h2:mem:tc_ext;MODE=MySQL;DB_CLOSE_DELAY=-1";
		try (Connection conn = DriverManager.getConnection(url, "sa", "")) {
			conn.createStatement().execute("create table TC_EXT (ID varchar(64), MEMO varchar(20))");
		}
		jdbcTemplate.update("merge into IBPS_DATA_SOURCE (ID_, NAME_, ALIAS_, URL_, USER_NAME_, PASSWORD_) key (ID_) values ('tc_ext', 'tc_ext', 'tc_ext', ?, 'sa', '')", url);
		jdbcTemplate.execute("create table TC_PLAIN (ID varchar(64), LABEL varchar(20), CNT int)");
		// After genBOTable the pickers list a TC_BO table for this business object.
		boId = post("/bo/def/save", "boDefs", "{\"code\":\"tc_bo\",\"attrList\":[{\"code\":\"v\",\"fieldName\":\"V_COL\"}],\"subDefList\":[{\"code\":\"line_sub\"}]}", "saveType", "save").path("variables").path("bodefId").asText();
		ok(post("/bo/def/genBOTable", "boDefId", boId));
	}

	private List<String> names(JsonNode list) {
		return list.findValuesAsText("name");
	}

	@Test
	void tableConfigs() throws Exception {
		ok(postJson("/codegen/table/config/save", Map.of("tableName", "TC_PLAIN", "dsAlias", "dataSource_Default")));
		// A second config for the same table name is refused even without dsAlias.
		assertEquals("表配置【TC_PLAIN】已存在", postJson("/codegen/table/config/save", Map.of("tableName", "TC_PLAIN")).path("message").asText());
		// findByName matches part of the name and ignores case, so "tc_pl" finds TC_PLAIN.
		assertEquals(1, ok(get("/codegen/table/config/findByName", "tableName", "tc_pl")).size());
		String id = ok(get("/codegen/table/config/findByName", "tableName", "tc_pl")).get(0).path("id").asText();
		JsonNode config = get("/codegen/table/config/get", "id", id);
		// Columns come back sorted by name.
		assertEquals("[CNT, ID, LABEL]", names(ok(config).path("columnList")).toString());
		assertTrue(config.path("variables").path("dataSourceList").findValuesAsText("alias").contains("tc_ext"));
		// A plain table opens in codegen mode under its table name. A table tied to a business
		// object opens in bo mode under the bo code.
		assertEquals("{\"result\":\"true\",\"mode\":\"codegen\",\"code\":\"TC_PLAIN\"}", ok(get("/codegen/table/config/design", "id", id)).toString());
		ok(postJson("/codegen/table/config/save", Map.of("tableName", "TC_BO", "dsAlias", "dataSource_Default", "boId", boId)));
		String boConfig = ok(get("/codegen/table/config/findByName", "tableName", "TC_BO")).get(0).path("id").asText();
		assertEquals("{\"result\":\"true\",\"mode\":\"bo\",\"code\":\"tc_bo\"}", ok(get("/codegen/table/config/design", "id", boConfig)).toString());
		JsonNode page = ok(query("/codegen/table/config/query", "Q^TABLE_NAME_^SL", "TC_"));
		assertEquals(2, page.path("pageResult").path("totalCount").asInt());
		assertEquals("本服务数据库", page.path("dataResult").get(0).path("dsName").asText());
		userId = "c1";
		// An empty id yields a new blank config whose creator is the current user.
		assertEquals("c1", ok(get("/codegen/table/config/get", "id", "")).path("creator").asText());
		ok(post("/codegen/table/config/remove", "ids", id));
		assertEquals(0, ok(get("/codegen/table/config/findByName", "tableName", "TC_PLAIN")).size());
		// Removing a config also deletes its column rows.
		assertEquals(0, jdbcTemplate.queryForObject("select count(*) from IBPS_CODEGEN_COLUMN where TABLE_ID_ = ?", Integer.class, id));
	}

	@Test
	void pickers() throws Exception {
		String url = "/codegen/table/config/findTable";
		assertEquals("[TC_BO]", names(ok(get(url, "tableName", "tc", "tableSource", "bo", "boId", boId, "dsAlias", ""))).toString());
		// 只列出名称匹配的业务对象表
		assertEquals("[]", ok(get(url, "tableName", "tc_pl", "tableSource", "bo", "boId", boId, "dsAlias", "")).toString());
		// Without boId, the bo source searches every bo table in the given data source.
		assertEquals("[TC_BO]", names(ok(get(url, "tableName", "tc", "tableSource", "bo", "boId", "", "dsAlias", "dataSource_Default"))).toString());
		// 没有表时也有结果；数据源不存在时报错
		ok(get(url, "tableName", "nomatch", "tableSource", "table", "boId", "", "dsAlias", "dataSource_Default"));
		assertEquals("数据源【nope】不存在！", get(url, "tableName", "tc", "tableSource", "table", "boId", "", "dsAlias", "nope").path("cause").asText());
		List<String> plain = names(ok(get(url, "tableName", "tc", "tableSource", "table", "boId", "", "dsAlias", "dataSource_Default")));
		// The table source on the default data source leaves out bo tables such as TC_BO.
		assertEquals("[TC_PLAIN]", plain.toString());
		assertEquals("[TC_EXT]", names(ok(get(url, "tableName", "tc", "tableSource", "table", "boId", "", "dsAlias", "tc_ext"))).toString());
		assertEquals("[TC_BO]", names(ok(get("/codegen/table/config/ptableList", "tableName", "tc", "tableSource", "bo", "boId", "", "dsAlias", "dataSource_Default"))).toString());
		assertFalse(names(ok(get("/codegen/table/config/ptableList", "tableName", "tc", "tableSource", "table", "boId", "", "dsAlias", "dataSource_Default"))).contains("TC_BO"));
		assertEquals("[{\"name\":\"LABEL\",\"comment\":\"\",\"type\":\"varchar\"}]",
				ok(get("/codegen/table/config/columnList", "tableName", "TC_PLAIN", "columnName", "lab", "boId", "", "dsAlias", "dataSource_Default")).toString());
		assertEquals("[ID, MEMO]", names(ok(get("/codegen/table/config/pcolumnList", "tableName", "TC_EXT", "columnName", "", "boId", "", "dsAlias", "tc_ext"))).toString());
		// 业务对象的列带属性编码
		assertEquals("[v]", ok(get("/codegen/table/config/columnList", "tableName", "TC_BO", "columnName", "", "boId", boId, "dsAlias", "")).findValuesAsText("attrCode").toString());
		assertEquals("[v]", ok(get("/codegen/table/config/pcolumnList", "tableName", "TC_BO", "columnName", "v", "boId", boId, "dsAlias", "")).findValuesAsText("attrCode").toString());
	}

	@Test
	void columnsOfTableWithUnderscore() throws Exception {
		// In SQL LIKE, "_" matches any single character, so PKXORDER would match "PK_ORDER" too.
		// Expecting only ID and TITLE checks that the underscore is taken literally.
		jdbcTemplate.execute("create table PK_ORDER (ID varchar(64), TITLE varchar(20)); create table PKXORDER (ZZ int)");
		assertEquals("[ID, TITLE]", names(ok(get("/codegen/table/config/columnList", "tableName", "PK_ORDER", "columnName", "", "boId", "", "dsAlias", "dataSource_Default"))).toString());
	}

	@Test
	void boOnUnknownDataSource() throws Exception {
		// A business object on a data source that does not exist must not break table listing for
		// another data source.
		ok(post("/bo/def/save", "boDefs", "{\"code\":\"tc_gone\",\"dsAlias\":\"gone\"}", "saveType", "save"));
		assertEquals("[TC_EXT]", names(ok(get("/codegen/table/config/findTable", "tableName", "tc", "tableSource", "table", "boId", "", "dsAlias", "tc_ext"))).toString());
	}

}

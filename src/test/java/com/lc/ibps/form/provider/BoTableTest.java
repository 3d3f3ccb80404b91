/*
 * Covers data source discovery, table metadata, business objects built from and synced with
 * tables, generated tables, and export/import. A second in-memory H2 database is created once and
 * registered in IBPS_DATA_SOURCE under alias bo_ext. Tests reach it through the endpoints and
 * directly through ext. Several tests check that switching the current data source by alias is
 * undone, so the shared JdbcTemplate goes back to the default database.
 */
package com.lc.ibps.form.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.bo.repository.BoTableRepository;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.db.util.TableMetaUtil;

/**
 * 数据源、表元数据、业务对象的表、导出导入
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class BoTableTest extends ApiTestSupport {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database and its tables alive after each connection
	 * closes, so tables made in setup are still there for later connections.
	 */
	private static final String EXT_URL = "jdbc:h2:mem:bo_ext;MODE=MySQL;DB_CLOSE_DELAY=-1";

	@Resource
	private BoTableRepository boTableRepository;

	@BeforeAll
	void secondDataSource() throws Exception {
		try (Connection conn = DriverManager.getConnection(EXT_URL, "sa", "")) {
			conn.createStatement().execute("create table EXT_ORDER (ID_ varchar(64) primary key, TITLE varchar(50), QTY int);"
					+ "create table EXT_LINE (ID_ varchar(64) primary key, PARENT_ID_ varchar(64), NOTE varchar(20))");
		}
		// merge keyed on ID_ makes registering the alias again a no-op rather than a duplicate.
		jdbcTemplate.update("merge into IBPS_DATA_SOURCE (ID_, NAME_, ALIAS_, DRIVER_CLASS_, URL_, USER_NAME_, PASSWORD_) key (ID_) values ('bo_ext', 'ext', 'bo_ext', 'org.h2.Driver', ?, 'sa', '')", EXT_URL);
	}

	/**
	 * Runs DDL on the external database outside the service, to change its tables between calls.
	 */
	private void ext(String sql) throws Exception {
		try (Connection conn = DriverManager.getConnection(EXT_URL, "sa", "")) {
			conn.createStatement().execute(sql);
		}
	}

	@Test
	void dataSourcesAndTables() throws Exception {
		assertTrue(ok(postJson("/bo/def/findDatasource", Map.of())).findValuesAsText("alias").containsAll(List.of("dataSource_Default", "bo_ext")));
		// Table names match case-insensitively on part of the name, so ext_ord finds EXT_ORDER;
		// columns come in declaration order.
		JsonNode tables = ok(get("/bo/def/queryTable", "tableName", "ext_ord", "dsAlias", "bo_ext")).path("dataResult");
		assertEquals("EXT_ORDER", tables.get(0).path("name").asText());
		assertEquals("[ID_, TITLE, QTY]", tables.get(0).path("columnList").findValuesAsText("name").toString());
		// Without dsAlias the default database is searched, and it has no EXT_ tables.
		assertEquals(0, ok(get("/bo/def/queryTable", "tableName", "EXT_")).path("dataResult").size());
		assertEquals(StateEnum.ERROR_GROUP.getCode(), get("/bo/def/queryTable", "tableName", "", "dsAlias", "none").path("state").asInt());
	}

	@Test
	void aliasSwitchAndClear() {
		// An unknown alias yields null and must leave no data source selected.
		assertNull(TableMetaUtil.getTableMetaByDsAlias("none"));
		assertNull(DbContextHolder.getDataSource());
		// A known alias switches the current data source, so jdbcTemplate now sees EXT_ORDER;
		// clearDataSource brings back the default database.
		TableMetaUtil.getTableMetaByDsAlias("bo_ext");
		assertEquals(0, jdbcTemplate.queryForObject("select count(*) from EXT_ORDER", Integer.class));
		DbContextHolder.clearDataSource();
		assertEquals(1, jdbcTemplate.queryForObject("select count(*) from IBPS_DATA_SOURCE where ALIAS_ = 'bo_ext'", Integer.class));
	}

	@Test
	void failedLookupLeavesNoSwitch() throws Exception {
		// The URL names a file database with IFEXISTS=TRUE that does not exist, so connecting
		// fails; the later findDatasource call shows the default source is still in use.
		jdbcTemplate.update("merge into IBPS_DATA_SOURCE (ID_, NAME_, ALIAS_, URL_, USER_NAME_, PASSWORD_) key (ID_) values ('broken', 'broken', 'broken', 'jdbc:h2:file:./target/nowhere/x;IFEXISTS=TRUE', 'sa', '')");
		assertEquals(StateEnum.ERROR_GROUP.getCode(), get("/bo/def/queryTable", "tableName", "shop", "dsAlias", "broken").path("state").asInt());
		assertTrue(ok(postJson("/bo/def/findDatasource", Map.of())).findValuesAsText("alias").contains("broken"));
	}

	@Test
	void boFromTables() throws Exception {
		// getJsonByTbl builds attributes from columns: ID_ and PARENT_ID_ are left out, codes are
		// lower-cased, fieldName keeps the column name, and VARCHAR and INT map to varchar and
		// number.
		JsonNode bo = ok(get("/bo/def/getJsonByTbl", "boDefs", "{\"code\":\"EXT_ORDER\",\"name\":\"o\",\"dsAlias\":\"bo_ext\",\"subDefList\":[{\"code\":\"EXT_LINE\"}]}"));
		assertEquals("[title, qty]", bo.path("attrList").findValuesAsText("code").toString());
		assertEquals("[varchar, number]", bo.path("attrList").findValuesAsText("dataType").toString());
		assertEquals("[NOTE]", bo.path("subDefList").get(0).path("attrList").findValuesAsText("fieldName").toString());
		String id = post("/bo/def/save", "boDefs", bo.toString(), "saveType", "save").path("variables").path("bodefId").asText();
		// The title attribute is the second node of the tree, right after the root.
		String titleId = ok(get("/bo/def/getBoTree", "boDefId", id)).get(1).path("id").asText();
		// After PRICE is added and QTY dropped, sync yields title then price, and title keeps its
		// id, so unchanged attributes are updated in place.
		ext("alter table EXT_ORDER add column PRICE decimal(10,2); alter table EXT_ORDER drop column QTY");
		assertTrue(ok(post("/bo/def/syncBoTable", "boDefId", id)).asBoolean());
		JsonNode tree = ok(get("/bo/def/getBoTree", "boDefId", id));
		assertEquals("[EXT_ORDER, title, price, EXT_LINE, note]", tree.findValuesAsText("code").toString());
		assertEquals(titleId, tree.get(1).path("id").asText());
		// Once a sub's table is gone, sync fails with a cause naming that table.
		ext("drop table EXT_LINE");
		assertEquals("外部数据表【EXT_LINE】不存在", post("/bo/def/syncBoTable", "boDefId", id).path("cause").asText());
	}

	@Test
	void ownTables() throws Exception {
		String json = "{\"code\":\"own_t\",\"attrList\":[{\"code\":\"amount\",\"dataType\":\"number\",\"length\":8,\"precision\":2}],\"subDefList\":[{\"code\":\"own_t_line\",\"attrList\":[{\"code\":\"d\",\"dataType\":\"date\"}]}]}";
		String id = post("/bo/def/save", "boDefs", json, "saveType", "save").path("variables").path("bodefId").asText();
		// genBOTable creates one table per object, named after its code, with upper-case columns;
		// the sub table also gets PARENT_ID_.
		ok(post("/bo/def/genBOTable", "boDefId", id));
		JsonNode tables = ok(get("/bo/def/queryTable", "tableName", "own_t")).path("dataResult");
		assertEquals("[ID_, AMOUNT]", tables.get(0).path("columnList").findValuesAsText("name").toString());
		assertEquals("[ID_, PARENT_ID_, D]", tables.get(1).path("columnList").findValuesAsText("name").toString());
		// findByMainBodef includes sub tables; getByDefCode takes a code and a version.
		assertTrue(boTableRepository.findByMainBodef().stream().anyMatch(t -> t.getName().equals("own_t_line")));
		assertEquals("own_t", boTableRepository.getByDefCode("own_t", 1).getName());
		// 删一个版本时，其它版本还用的表不删
		String v2 = post("/bo/def/save", "boDefs", ok(get("/bo/def/manage", "boDefId", id)).asText(), "saveType", "version").path("variables").path("bodefId").asText();
		// clean removes tables too, but removing one version keeps the tables another version
		// still uses; removing all versions drops both.
		ok(post("/bo/def/remove", "boDefIds", v2, "rmType", "one", "clean", "true"));
		assertEquals(2, ok(get("/bo/def/queryTable", "tableName", "own_t")).path("dataResult").size());
		ok(post("/bo/def/remove", "boDefIds", id, "clean", "true"));
		assertEquals(0, ok(get("/bo/def/queryTable", "tableName", "own_t")).path("dataResult").size());
	}

	@Test
	void exportAndImport() throws Exception {
		String json = "{\"code\":\"exp_a\",\"attrList\":[{\"code\":\"x\",\"dataType\":\"varchar\"}],\"subDefList\":[{\"code\":\"exp_a_s\",\"attrList\":[{\"code\":\"y\"}]}]}";
		String a = post("/bo/def/save", "boDefs", json, "saveType", "save").path("variables").path("bodefId").asText();
		String b = post("/bo/def/save", "boDefs", "{\"code\":\"exp_b\"}", "saveType", "save").path("variables").path("bodefId").asText();
		// Both ids go into one zip, and its file name is kept from Content-Disposition for the
		// import below.
		MockHttpServletResponse zip = mvc.perform(MockMvcRequestBuilders.get("/bo/def/exportBo").param("boDefIds", a, b)).andReturn().getResponse();
		String fileName = zip.getHeader("Content-Disposition").replace("attachment;filename=", "");
		ok(post("/bo/def/remove", "boDefIds", a + "," + b));
		assertEquals(0, ok(query("/bo/def/query", "Q^CODE_^SL", "exp_")).path("dataResult").size());
		// 先以别的文件名导入（什么也不导入而报错，解压的文件留在temp中），再以原名导入
		assertEquals(StateEnum.ERROR_GROUP.getCode(), call(MockMvcRequestBuilders.multipart("/bo/def/importBo").file(new MockMultipartFile("file", "renamed.zip", "application/zip", zip.getContentAsByteArray()))).path("state").asInt());
		ok(call(MockMvcRequestBuilders.multipart("/bo/def/importBo").file(new MockMultipartFile("file", fileName, "application/zip", zip.getContentAsByteArray()))));
		JsonNode tree = ok(get("/bo/def/getBoTree", "code", "exp_a"));
		assertEquals("[exp_a, x, exp_a_s, y]", tree.findValuesAsText("code").toString());
		// Imported definitions come back in state new.
		assertEquals("new", ok(query("/bo/def/queryByCode", "code", "exp_b")).path("dataResult").get(0).path("state").asText());
	}

}

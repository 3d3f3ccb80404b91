/*
 * Base for HTTP-level tests: each helper builds a MockMvc request, adds name/value parameters and,
 * when userId is set, the X-Authorization-userId header. It then parses the response body as JSON.
 * Subclasses share the injected MockMvc and JdbcTemplate, so they can both drive endpoints and
 * seed or check tables directly. ok asserts that the service's state field is 200 and unwraps
 * data.
 */
package com.lc.ibps.form.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 经HTTP调用各服务的测试基类
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class ApiTestSupport {

	/**
	 * One shared mapper both serialises request bodies and parses every response.
	 */
	protected static final ObjectMapper MAPPER = new ObjectMapper();

	@Autowired
	protected MockMvc mvc;
	@Autowired
	protected JdbcTemplate jdbcTemplate;

	/** 当前用户，为空时不带请求头 */
	protected String userId;

	/** GET，参数为名、值成对 */
	protected JsonNode get(String url, String... params) throws Exception {
		// params must come in name/value pairs; an odd count makes call read past the array end.
		return call(MockMvcRequestBuilders.get(url), params);
	}

	protected JsonNode post(String url, String... params) throws Exception {
		return call(MockMvcRequestBuilders.post(url), params);
	}

	protected JsonNode postJson(String url, Object body) throws Exception {
		return call(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(MAPPER.writeValueAsString(body)));
	}

	/** 分页查询，条件为键、值成对 */
	protected JsonNode query(String url, String... keyValues) throws Exception {
		// query("/x", "Q^CODE_^EQ", "bo_read") posts
		// {"parameters":[{"key":"Q^CODE_^EQ","value":"bo_read"}]}; keys and values must be
		// non-null because Map.of rejects null.
		List<Map<String, String>> parameters = new ArrayList<Map<String, String>>();
		for (int i = 0; i < keyValues.length; i += 2) {
			parameters.add(Map.of("key", keyValues[i], "value", keyValues[i + 1]));
		}
		return postJson(url, Map.of("parameters", parameters));
	}

	protected JsonNode call(MockHttpServletRequestBuilder request, String... params) throws Exception {
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		// userId stays set on the test instance, so the header goes on every later call until it
		// is reset.
		if (userId != null) {
			request.header("X-Authorization-userId", userId);
		}
		// The body is decoded as UTF-8 and parsed, so non-JSON responses such as a PDF or zip are
		// fetched through mvc directly.
		return MAPPER.readTree(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
	}

	/** 成功时的 data */
	protected static JsonNode ok(JsonNode result) {
		// The whole response serves as the failure message; path returns a missing node rather
		// than null when data is absent.
		assertEquals(200, result.path("state").asInt(), result.toString());
		return result.path("data");
	}

}

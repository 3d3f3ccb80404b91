/*
 * Tests print template saving, its usage range and PDF output through the HTTP API. Setup saves a
 * business object pr_bo with name and amount, generates its table with one row r1, and adds a main
 * form definition prk bound to it. Templates saved for prk can then draw data from that row by pk
 * or from posted formData. pdf fetches a printed PDF and reads the text of page one back out for
 * comparison.
 */
package com.lc.ibps.form.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import com.lowagie.text.pdf.PRTokeniser;
import com.lowagie.text.pdf.PdfContentParser;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfString;

/**
 * 表单打印模版、使用范围和PDF打印
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class FormPrintTemplateProviderTest extends ApiTestSupport {

	/**
	 * Template body with ${name} and ${amount} placeholders.
	 */
	private static final String CONTENT = "{\"content\":\"<p>Name: ${name}</p><p>Amount: ${amount}</p>\"}";

	@BeforeAll
	void boWithRow() throws Exception {
		// name is stored in column NAME_COL, so the table column differs from the placeholder key.
		String boId = post("/bo/def/save", "boDefs", "{\"code\":\"pr_bo\",\"attrList\":[{\"code\":\"name\",\"fieldName\":\"NAME_COL\"},{\"code\":\"amount\",\"dataType\":\"number\"}]}",
				"saveType", "save").path("variables").path("bodefId").asText();
		ok(post("/bo/def/genBOTable", "boDefId", boId));
		// The values are positional, so they rely on the generated column order ID_, NAME_COL,
		// AMOUNT.
		jdbcTemplate.update("insert into PR_BO values ('r1', 'Row One', 12)");
		jdbcTemplate.update("insert into IBPS_FORM_DEF (ID_, KEY_, NAME_, IS_MAIN_, BO_ID_) values ('pf1', 'prk', 'f', 'Y', ?)", boId);
	}

	private String save(String formKey) throws Exception {
		return post("/form/print/template/save", "formKey", formKey, "data", CONTENT).path("variables").path("id").asText();
	}

	/** 打印并读出PDF的文字：中文字体（UniGB-UCS2-H）未嵌入，页面内容中每个字为其UCS-2编码 */
	private String pdf(String id, String formData, String pk) throws Exception {
		MockHttpServletResponse response = mvc.perform(MockMvcRequestBuilders.get("/form/print/template/pdf")
				.param("formPrintTemplateId", id).param("formData", formData).param("pk", pk)).andReturn().getResponse();
		assertEquals("application/pdf", response.getContentType());
		PdfContentParser parser = new PdfContentParser(new PRTokeniser(new PdfReader(response.getContentAsByteArray()).getPageContent(1)));
		StringBuilder text = new StringBuilder();
		// parse fills operands and returns that list, which comes back empty at the end of the
		// stream; the last operand is the operator.
		for (List<PdfObject> operands = new ArrayList<PdfObject>(); !parser.parse(operands).isEmpty();) {
			if ("Tj".equals(operands.get(operands.size() - 1).toString())) {
				// Only text shown by Tj is collected; each string is decoded as UTF-16BE to match
				// the font encoding and followed by a space.
				text.append(new String(((PdfString) operands.get(0)).getBytes(), StandardCharsets.UTF_16BE)).append(' ');
			}
		}
		// Runs of whitespace collapse to one space, so separate text pieces compare as
		// single-spaced words.
		return text.toString().replaceAll("\\s+", " ").trim();
	}

	@Test
	void templates() throws Exception {
		String id = save("prk");
		// A template saved without a name gets 未命名模版.
		assertEquals("未命名模版", ok(get("/form/print/template/get", "formPrintTemplateId", id)).path("name").asText());
		// The update leaves formKey at prk even though other is posted.
		ok(post("/form/print/template/save", "formPrintTemplateId", id, "formKey", "other", "data", "{\"name\":\"T\",\"content\":\"x\"}"));
		assertEquals("{\"id\":\"" + id + "\",\"formKey\":\"prk\",\"name\":\"T\",\"content\":\"x\"}",
				ok(query("/form/print/template/query", "Q^NAME_^EQ", "T")).path("dataResult").get(0).toString());
		ok(post("/form/print/template/remove", "formPrintTemplateIds", id));
		assertTrue(ok(get("/form/print/template/get", "formPrintTemplateId", id)).isNull());
	}

	@Test
	void range() throws Exception {
		String id = save("prk");
		assertEquals("", ok(get("/form/print/template/range", "formPrintTemplateId", id)).asText());
		ok(post("/form/print/template/saveRange", "formPrintTemplateId", id, "range", "pc,mobile"));
		// A later saveRange replaces the earlier value rather than merging with it.
		ok(post("/form/print/template/saveRange", "formPrintTemplateId", id, "range", "pc,app"));
		assertEquals("pc,app", ok(get("/form/print/template/range", "formPrintTemplateId", id)).asText());
	}

	@Test
	void pdf() throws Exception {
		String id = post("/form/print/template/save", "formKey", "prk", "data", "{\"content\":\"<p>申请人: ${name}</p><p>事由：${reason}</p><p>Days: ${amount}</p>\"}")
				.path("variables").path("id").asText();
		// A numeric formData value prints as written, 2.5.
		assertEquals("申请人: 张三 事由：探亲 Days: 2.5", pdf(id, "{\"name\":\"张三\",\"reason\":\"探亲\",\"amount\":2.5}", ""));
		// An unknown template id returns the message 打印模版为空 instead of a PDF.
		assertEquals("打印模版为空", get("/form/print/template/pdf", "formPrintTemplateId", "none", "formData", "", "pk", "").path("message").asText());
	}

	@Test
	void dataChoice() throws Exception {
		String id = save("prk");
		// With only pk, the row supplies both values; formData keys then override single fields
		// (99 over 12), while name still comes from the row.
		assertEquals("Name: Row One Amount: 12", pdf(id, "", "r1"));
		assertEquals("Name: Row One Amount: 99", pdf(id, "{\"amount\":99}", "r1"));
		// An unknown pk r9 falls back to formData alone.
		assertEquals("Name: New Amount: 7", pdf(id, "{\"name\":\"New\",\"amount\":7}", "r9"));
		// 表单key没有表单定义时没有数据
		assertEquals("Name: Amount:", pdf(save("nodef"), "{\"name\":\"Alice\"}", ""));
	}

}

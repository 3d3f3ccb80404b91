/*
 * Builds print-template domain objects over the IBPS_FORM_PRINT_TPL name given to the base
 * repository, and renders a template's HTML content to PDF. preview uses one shared compiled
 * pattern to scan the content for ${name} placeholders. It replaces each placeholder with the
 * HTML-escaped value from the data map and copies the text between placeholders unchanged. It then
 * hands the finished HTML to a PdfExporter writing to the caller's stream.
 */
package com.lc.ibps.form.form.repository;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Repository;
import org.springframework.web.util.HtmlUtils;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.form.form.domain.FormPrintTemplate;
import com.lc.ibps.form.form.pdf.util.PdfExporter;
import com.lc.ibps.form.form.persistence.entity.FormPrintTemplatePo;

/**
 * 表单打印模版
 */
@Repository
public class FormPrintTemplateRepository extends AbstractRepository<FormPrintTemplatePo> {

	/**
	 * Matches one or more word characters (letters, digits, underscore) inside ${...}; group 1 is
	 * the data key, so ${a-b} or ${} stay in the output as literal text.
	 */
	private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{(\\w+)\\}");

	public FormPrintTemplateRepository() {
		super("IBPS_FORM_PRINT_TPL", FormPrintTemplatePo.class);
	}

	public FormPrintTemplate newInstance() {
		return newInstance(null);
	}

	public FormPrintTemplate newInstance(FormPrintTemplatePo po) {
		return new FormPrintTemplate(po, this);
	}

	/** 用数据填模版的 ${name} 占位（无值为空），写为PDF */
	public PdfExporter preview(FormPrintTemplatePo po, Map<String, Object> data, OutputStream os) throws IOException {
		// A null content is treated as empty, so the exporter gets an empty string rather than an
		// exception.
		Matcher matcher = PLACEHOLDER.matcher(po.getContent() == null ? "" : po.getContent());
		StringBuilder html = new StringBuilder();
		while (matcher.find()) {
			Object value = data.get(matcher.group(1));
			// Each value is HTML-escaped and then quoted, so a $ or \ in it is copied literally
			// instead of read as a group reference; e.g. "A&B $1" becomes "A&amp;B $1". A missing
			// or null value becomes empty text.
			matcher.appendReplacement(html, Matcher.quoteReplacement(value == null ? "" : HtmlUtils.htmlEscape(String.valueOf(value))));
		}
		// Copies whatever follows the last placeholder; without this step the template's tail
		// would be lost.
		matcher.appendTail(html);
		PdfExporter exporter = new PdfExporter(os);
		exporter.write(html.toString());
		return exporter;
	}

}

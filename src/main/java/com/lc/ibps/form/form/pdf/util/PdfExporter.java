package com.lc.ibps.form.form.pdf.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.pdf.PdfWriter;

/**
 * 把HTML写为PDF（OpenPDF），输出流由调用方关闭
 */
public class PdfExporter {

	private final Document document = new Document(PageSize.A4);

	public PdfExporter(OutputStream os) {
		PdfWriter.getInstance(document, os).setCloseStream(false);
		document.open();
	}

	public void write(String html) throws IOException {
		for (Element element : HTMLWorker.parseToList(new StringReader(html), null)) {
			document.add(element);
		}
	}

	public void closeDocument() {
		document.close();
	}

}

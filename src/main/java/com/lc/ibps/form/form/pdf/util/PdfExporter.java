/*
 * Renders HTML into an A4 PDF written to a caller-supplied stream. Construct it to open the
 * document, call write one or more times, then call closeDocument once.
 */
package com.lc.ibps.form.form.pdf.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.html.simpleparser.StyleSheet;
import com.lowagie.text.pdf.PdfWriter;

/**
 * 把HTML写为PDF（OpenPDF），输出流由调用方关闭
 */
public class PdfExporter {

	private final Document document = new Document(PageSize.A4);

	public PdfExporter(OutputStream os) {
		// With close-stream off, closing the document finishes the PDF but leaves the stream open
		// for the caller.
		PdfWriter.getInstance(document, os).setCloseStream(false);
		document.open();
	}

	public void write(String html) throws IOException {
		// 中文字体（OpenPDF自带，兼含西文）
		StyleSheet style = new StyleSheet();
		style.loadTagStyle("body", "face", "STSong-Light");
		style.loadTagStyle("body", "encoding", "UniGB-UCS2-H");
		// Parses the HTML into elements with the body font applied and appends each to the
		// document, so repeated writes add to the same PDF.
		for (Element element : HTMLWorker.parseToList(new StringReader(html), style)) {
			document.add(element);
		}
	}

	/**
	 * Must follow the last write, since the PDF is only complete once the document is closed.
	 */
	public void closeDocument() {
		document.close();
	}

}

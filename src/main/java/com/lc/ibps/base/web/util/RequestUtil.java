/*
 * Streams a file from disk to the HTTP response as an attachment download.
 */
package com.lc.ibps.base.web.util;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 请求工具
 */
public class RequestUtil {

	/** 以附件下载文件 */
	public static void downLoadFile(HttpServletRequest request, HttpServletResponse response, String path, String fileName) throws IOException {
		response.setContentType("application/octet-stream");
		// The file name is URL-encoded as UTF-8 so that non-ASCII names fit in the header.
		response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, StandardCharsets.UTF_8));
		// Files.size fails on a missing file before any body is written.
		response.setContentLengthLong(Files.size(Path.of(path)));
		Files.copy(Path.of(path), response.getOutputStream());
		response.flushBuffer();
	}

}

/*
 * Maps relative paths under the configured file root, and extracts uploaded zip archives into a
 * directory while refusing any entry that would land outside it.
 */
package com.lc.ibps.base.web.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.springframework.web.multipart.MultipartFile;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * 应用文件：都在设置 ibps.file.root（默认 ./files）下
 */
public class AppFileUtil {

	public static final String TEMP_PATH = "temp";

	public static String getRealPath(String path) {
		return new File(AppUtil.getProperty("ibps.file.root", "./files"), path).getAbsolutePath();
	}

	/** 解压到目录 */
	public static void unZipFile(MultipartFile file, String dir) throws IOException {
		Path root = Path.of(dir).toAbsolutePath().normalize();
		try (InputStream in = file.getInputStream(); ZipInputStream zip = new ZipInputStream(in)) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				// normalize folds any ../ so the check sees the real target. For example, root
				// /data/out with entry ../x gives /data/x, which fails startsWith.
				Path target = root.resolve(entry.getName()).normalize();
				if (!target.startsWith(root)) {
					// Entries extracted before the bad one stay on disk.
					throw new IOException("压缩文件内路径不合法：" + entry.getName());
				}
				if (entry.isDirectory()) {
					Files.createDirectories(target);
				} else {
					Files.createDirectories(target.getParent());
					// Copies only this entry's bytes, because the zip stream ends at the entry
					// boundary. Existing files are overwritten.
					Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

}

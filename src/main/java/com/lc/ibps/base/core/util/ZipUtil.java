/*
 * Packs a directory into a zip file beside it, optionally deleting the directory afterwards.
 */
package com.lc.ibps.base.core.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具
 */
public class ZipUtil {

	/**
	 * 把目录压缩为同名的zip文件（目录名为zip内的根目录）
	 *
	 * @param dir 目录
	 * @param deleteDir 压缩后是否删除目录
	 */
	public static void zip(String dir, boolean deleteDir) throws IOException {
		Path root = Path.of(dir).toAbsolutePath();
		List<Path> files;
		// The file list is taken before the zip is created; only regular files are kept, so empty
		// directories are left out.
		try (Stream<Path> walk = Files.walk(root)) {
			files = walk.filter(Files::isRegularFile).toList();
		}
		// The zip path is dir plus .zip, a sibling of the directory.
		try (OutputStream out = Files.newOutputStream(Path.of(dir + ".zip")); ZipOutputStream zip = new ZipOutputStream(out)) {
			for (Path file : files) {
				// Names are relative to root's parent, so they start with the directory's name and
				// use forward slashes: /tmp/out/bo holding sub/a.json gives bo/sub/a.json.
				String name = root.getParent().relativize(file).toString().replace(File.separatorChar, '/');
				zip.putNextEntry(new ZipEntry(name));
				Files.copy(file, zip);
				zip.closeEntry();
			}
		}
		// The directory is deleted only after the zip stream has been closed.
		if (deleteDir) {
			FileUtil.deleteDir(root.toFile());
		}
	}

}

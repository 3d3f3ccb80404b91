/*
 * Thin wrappers for deleting a directory tree or one file; neither reports whether anything was
 * deleted.
 */
package com.lc.ibps.base.core.util;

import java.io.File;

import org.springframework.util.FileSystemUtils;

/**
 * 文件工具
 */
public class FileUtil {

	public static void deleteDir(File dir) {
		FileSystemUtils.deleteRecursively(dir);
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

}

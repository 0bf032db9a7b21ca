/*
 * Makes sure the parent folder of a file path exists before the file is written.
 */
package com.solbelor.util;

import java.io.File;

public final class FileHelper {
	/**
	 * Makes the file's folder; the file itself is not created.
	 */
	public static void prepareFile(File file) {
		File folder = file.getParentFile();
		if (folder != null && !folder.exists()) {
			folder.mkdirs();
		}
	}
}

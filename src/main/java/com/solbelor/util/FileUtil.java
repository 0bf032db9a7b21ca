/*
 * Downloads what a URL points to into a local file, making the file's folder first and copying in
 * 8 KB chunks.
 */
package com.solbelor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class FileUtil {
	/**
	 * Copies what the link src names into the file dest, making dest's folder first.
	 */
	public static void copyFile(String src, String dest) throws IOException {
		File file = new File(dest);
		FileHelper.prepareFile(file);
		// The link is opened before the output file, so an unreachable link fails before dest is
		// created or truncated.
		InputStream in = new URL(src).openStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}

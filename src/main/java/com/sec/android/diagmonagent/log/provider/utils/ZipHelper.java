package com.sec.android.diagmonagent.log.provider.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipHelper {

	private static final int BUFFER_SIZE = 2048;
	private static final int COMPRESSION_LEVEL = 8;

	/** created zip file will be named as zipFileName */
	public static String zip(String targetFile, String zipFileName) throws Exception {

		File sourceFileOrDirectory = new File(targetFile);

		// not found
		if (!sourceFileOrDirectory.isFile() && !sourceFileOrDirectory.isDirectory()) {
			throw new Exception("not found");
		}

		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		ZipOutputStream out = null;

		try {
			fos = new FileOutputStream(zipFileName);
			bos = new BufferedOutputStream(fos);
			out = new ZipOutputStream(bos);
			// Deflater levels run from 0 (store) to 9 (smallest output).
			out.setLevel(COMPRESSION_LEVEL);

			zipEntry(sourceFileOrDirectory, null, out);
			out.finish();
		} finally {
			// Closes from the outermost stream inward, so buffered data is flushed first.
			if (out != null)
				out.close();
			if (bos != null)
				bos.close();
			if (fos != null)
				fos.close();
		}

		return zipFileName;
	}

	/** entryPrefix is the folder path inside the zip, null for the zipped file or directory itself. */
	private static void zipEntry(File sourceFileOrDirectory, String entryPrefix, ZipOutputStream out) throws IOException {

		// directory. do loop
		if (sourceFileOrDirectory.isDirectory()) {
			// Skips a ".metadata" directory in any letter case, with everything under it.
			if (sourceFileOrDirectory.getName().equalsIgnoreCase(".metadata")) { // ignore
																					// .metadata
																					// directory
				return;
			}
			// Files below the zipped directory keep their folder path, e.g. "sub/a.txt", so equal
			// file names in different folders don't collide.
			File[] fileArray = sourceFileOrDirectory.listFiles();
			for (int i = 0; i < fileArray.length; i++) {
				zipEntry(fileArray[i], entryPrefix == null ? "" : entryPrefix + sourceFileOrDirectory.getName() + "/", out);
			}
		} else { // file. zip it
			BufferedInputStream origin = null;
			String name = "";

			try {
				String path = sourceFileOrDirectory.getPath();
				Log.d(DiagMonUtil.TAG, path);

				// The entry name is the last "/"-separated part of the path, e.g.
				// "/data/log/a.txt" gives "a.txt"; the entry puts the folder path inside the zip before it.
				StringTokenizer st = new StringTokenizer(path, "/"); // remove
																		// front
																		// path.
				int token = st.countTokens();
				name = st.toString();
				while (token != 0) {
					name = st.nextToken();
					token--;
				}

				origin = new BufferedInputStream(new FileInputStream(sourceFileOrDirectory));
				ZipEntry entry = new ZipEntry(entryPrefix == null ? name : entryPrefix + name);
				entry.setTime(sourceFileOrDirectory.lastModified()); // to keep
																		// modification
																		// time
																		// after
																		// unzipping
				out.putNextEntry(entry);
				int len;
				byte[] buffer = new byte[BUFFER_SIZE];
				// Copies BUFFER_SIZE bytes at a time. A 5000-byte file takes 2048, 2048, then 904.
				while ((len = origin.read(buffer, 0, BUFFER_SIZE)) != -1) {
					out.write(buffer, 0, len);
				}
				out.closeEntry();
			} finally {
				if (origin != null)
					origin.close();
			}
		}
	}
}

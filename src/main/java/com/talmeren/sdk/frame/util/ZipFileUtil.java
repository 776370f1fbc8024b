/*
 * Helpers for zip archives and files: extracting every file of an archive into a directory,
 * extracting one entry found by name suffix, deleting a directory tree, and writing a string to a
 * file. Extraction keeps each entry's relative path under the output directory and skips entries
 * that would resolve outside it. decompressionWholeZipFile and write catch IO errors and return
 * false, while getZipOneFile passes them to its caller.
 */
package com.talmeren.sdk.frame.util;

import com.black.tools.io.StreamUtils;
import com.black.tools.log.BlackLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipFileUtil {

	/**
	 * 解压整个文件
	 */
	public static boolean decompressionWholeZipFile(File zipFile, File outPutPath) {

		// The time elapsed from this point is printed to standard output when the method finishes.
		long startTime = System.currentTimeMillis();
		boolean isSuccess = false;
		ZipInputStream zis = null;
		FileOutputStream fos = null;
		try {

			zis = new ZipInputStream(new FileInputStream(zipFile));
			BufferedInputStream inputStream = new BufferedInputStream(zis);

			ZipEntry zipEntry = null;
			while ((zipEntry = zis.getNextEntry()) != null) {
				if (zipEntry.isDirectory()) {
					continue;
				} else {
					File desFile = new File(outPutPath, zipEntry.getName());
					// Canonical paths resolve ".." segments, so an entry named "../x" lands
					// outside outPutPath, fails the prefix check and is skipped. The trailing
					// separator stops a sibling directory such as "out2" from matching "out".
					String canonicalPath = desFile.getCanonicalPath();
					// 防止条目路径跳出解压目录
					String outPutDir = outPutPath.getCanonicalPath() + File.separator;
					if (!canonicalPath.startsWith(outPutDir)) {
						BlackLog.showLogW("Unzip file specification path exception");
						continue;
					}
					if (!desFile.exists()) {
						File fileParentDir = new File(desFile.getParent());
						fileParentDir.mkdirs();
					}
					// An existing file at this path is overwritten.
					fos = new FileOutputStream(desFile);
					BufferedOutputStream bos = new BufferedOutputStream(fos);
					int k = 0;
					// The read returns -1 once the current entry's data is exhausted, so each pass
					// of this loop copies exactly one entry.
					while ((k = inputStream.read()) != -1) {
						bos.write(k);
					}
					bos.close();
					fos.close();
				}
			}
			inputStream.close();
			zis.close();
			// True is returned only after every entry has been read. On an IOException the method
			// returns false, and files already extracted stay on disk.
			isSuccess = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeStream(fos);
			StreamUtils.closeStream(zis);
		}

		long endTime = System.currentTimeMillis();
		System.out.println("耗费时间： " + (endTime - startTime) + " ms");

		return isSuccess;
	}

	public static boolean deleteZipDir(String dir) {
		return deleteZipDir(new File(dir));
	}
	
	/**
	 * The target directory is created even when the archive is missing, and in that case null is
	 * returned. The first entry whose name ends with targetFileName is copied, so "libs/a.jar"
	 * matches "a.jar". If no entry matches, the File is still returned and any file already at
	 * that path is left as it is.
	 */
	public static File getZipOneFile(File zipFile, String targetFileName, File targetDir) throws ZipException, IOException{
		
		if(!targetDir.exists()) {
			targetDir.mkdirs();
		}
		
		if(zipFile == null || !zipFile.exists()) {
			return null;
		}
		
		File targetFile = new File(targetDir, targetFileName);
		
		ZipFile zip = new ZipFile(zipFile);
		FileOutputStream out = null;
		try {
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				String zipEntryName = entry.getName();
				if(zipEntryName.endsWith(targetFileName)) {
					BlackLog.showLogI("ZipEntry Name = " + zipEntryName +" =?= " + targetFileName);
					InputStream in = zip.getInputStream(entry);
					if(targetFile.exists()) {
						targetFile.delete();
					}
					out = new FileOutputStream(targetFile);
					byte[] buffer = new byte[1024];
					int len;
					while ((len = in.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
					in.close();
					out.close();
					break;
				}
			}
		} finally {
			// Closing the ZipFile also closes the entry stream it opened.
			StreamUtils.closeStream(out);
			zip.close();
		}
		return targetFile;
	}

	/**
	 * 删除某个目录及目录下的所有子目录和文件
	 * 
	 * @param delFile
	 * @return 如果彻底删除delFile所表示的目录，则返回true；否则返回false。
	 */
	public static boolean deleteZipDir(File delFile) {
		// Children are deleted depth first, and the walk stops at the first failure, leaving the
		// rest in place. A path that does not exist makes delete() return false.
		if (delFile.isDirectory()) {
			String[] files = delFile.list();
			for (int i = 0; i < files.length; i++) {
				boolean success = deleteZipDir(new File(delFile, files[i]));
				if (!success) {
					return false;
				}
			}
		}
		return delFile.delete();
	}
	
	/**
	 * Replaces the file's contents with text, using the platform default charset, and returns true
	 * only when the write and close succeed.
	 */
	public static boolean write(String text, String outFile) {
        BufferedWriter writer = null;
        try {
			writer = new BufferedWriter(new FileWriter(outFile));
			writer.write(text);
			writer.flush();
			writer.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeStream(writer);
		}
        return false;
    }
}

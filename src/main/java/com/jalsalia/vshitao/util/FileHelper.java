/*
 * Static file helpers: file-name parsing, PNG encoding of bitmaps, size formatting in K/M,
 * deleting a directory's direct children, and storage paths. The app's download path is
 * "/data/<package>/download" under the data directory. It is built at class load from
 * BaseApplication.getInstance(), so that must already be available.
 */
package com.jalsalia.vshitao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.jalsalia.vshitao.common.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;

public class FileHelper {

	private final static File DATADIRECTORY = Environment.getDataDirectory();

	private static final String BASE_DATA_DIR = "/data/"
			+ BaseApplication.getInstance().getPackageName() + "/download";

	private static final String DATA_DATA_DIR = BASE_DATA_DIR;


	/**
	 * 获得文件后缀名
	 * 
	 * @param fileName
	 *            文件名字
	 * @return 文件后缀
	 */
	public static String getFileFormat(String fileName) {
		if (StringHelper.isBlank(fileName)) {
			return "";
		}

		// With no dot, lastIndexOf returns -1 and the whole name comes back. "a.tar.gz" gives
		// "gz".
		int point = fileName.lastIndexOf('.');
		return fileName.substring(point + 1);
	}

	/**
	 * 获取文件名
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 文件名字
	 */
	public static String getFileName(String filePath) {
		return StringHelper.isBlank(filePath) ? "" : filePath
				.substring(filePath.lastIndexOf(File.separator) + 1);
	}

	// 转换图片byte
	public static byte[] resBitmap(Bitmap b) {
		ByteArrayOutputStream baos = null;
		if (b != null) {
			baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			b.compress(Bitmap.CompressFormat.PNG, 100, baos);
		}
		return baos.toByteArray();
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param file
	 * @return
	 */
	public static boolean isExists(File file) {
		boolean result = false;
		// Directories and zero-length files count as not existing.
		if (file != null && file.exists() && !file.isDirectory()
				&& file.length() != 0) {
			result = true;
		}
		return result;
	}

	/**
	 * 获得保存apk的路径
	 * 
	 * @return
	 */
	public static File getApkFilePath(Context context) {
		File file = null;
		try {
			file = new File(DATADIRECTORY + DATA_DATA_DIR + File.separator
					+ "/");
		} catch (Exception e) {
		}
		return file;
	}

	/**
	 * 文件大小格式化
	 * 
	 * @param size
	 * @return
	 */
	public static String getFileFormatSize(long size) {
		String _result = null;
		if (size <= 0) {
			_result = "0";
		} else {
			DecimalFormat df = new DecimalFormat("##.##");// 设置保留两位有效数字
			// Sizes of 1024 KB or more switch to M, with up to two decimals. 1536 bytes gives
			// "1.5K", and 2097152 gives "2M".
			float temp = ((float) size / 1024);
			if (temp >= 1024) {
				_result = df.format(temp / 1024) + "M";
			} else {
				_result = df.format(temp) + "K";
			}
		}

		return _result;
	}
/**
 * 
 * @param size 单位字节
 * @return
 */
	public static String getFileKB(long size) {
		String _result = null;
		// Unlike getFileFormatSize, this always reports K and does not special-case zero or
		// negative sizes.
		DecimalFormat df = new DecimalFormat("##.##");// 设置保留两位有效数字
		float temp = ((float) size / 1024);
		_result = df.format(temp) + "K";
		return _result;
	}
	
	

	/**
	 * 删除文件
	 * 
	 * @param file
	 */
	public static boolean removeFile(File file) {
		return file != null ? file.delete() : false;
	}

	/**
	 * 删除目录下所有文件
	 * 
	 * @param file
	 */
	public static void removeDir(File file) {
		try {
			if (file.isDirectory()) {
				File[] fs = file.listFiles();
				// Only direct children are removed. File.delete fails on non-empty subdirectories,
				// and any exception or Error is swallowed.
				for (File f : fs) {
					if (f.exists()) {
						removeFile(f);
					}
				}
			}
		} catch (Exception e) {
		} catch (Error ex) {
		}
	}

	public static void deleteAll(File file) {
		removeDir(file);
	}

	/**
	 * 判断sd卡存在
	 * 
	 * @return
	 */
	public static boolean isSDCardAvaiable() {
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取sd卡路径
	 * 
	 * @return
	 */
	public static String getSdCardDir() {
		File sdCardDir = Environment.getExternalStorageDirectory();
		return sdCardDir.getPath();
	}

}

/*
 * Static helpers over java.io.File for copying, moving, deleting, sizing, listing, parsing names
 * and reading or writing streams. The path-string overloads turn a null or empty string into
 * false, "" or 0 and otherwise forward to the File overloads. Directory copy and move recurse
 * through copyOrMoveDir, which calls copyOrMoveFile for each file. A move is a byte copy through
 * writeStream2File followed by deleting the source, not a rename. Failures come back as false
 * rather than exceptions, and recursive work stops at the first failing entry, leaving what was
 * already done in place.
 */
package com.mopub.network.okhttp3.helper;

import android.text.TextUtils;

import com.mopub.network.util.KIO;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件相关工具类. 大部分方法同时提供路径字符串与{@link File}两种参数形式, 如
 * {@link #copyDir(File, File)}, {@link #copyFile(File, File)}、
 * {@link #deleteFile(File)}, {@link #deleteDirs(File)},
 * {@link #moveDir(File, File)}, {@link #moveFile(File, File)}.
 */
public final class KFiles {

	/**
	 * Throwing here means even reflective construction never yields an instance.
	 */
	private KFiles() {
		throw new UnsupportedOperationException("Can't instance!");
	}
    
    /**
     * 复制文件夹或文件夹里文件到至一个文件夹
     * @param srcDirPath 原文件夹路径 
     * @param destDirPath 目标文件夹路径
     * @return 是否复制成功
     */
	public static boolean copyDir(String srcDirPath, String destDirPath) {
		if (TextUtils.isEmpty(srcDirPath) || TextUtils.isEmpty(destDirPath)) {
			return false;
		}
		File srcDir = new File(srcDirPath);
		File destDir = new File(destDirPath);
		return copyDir(srcDir, destDir);
	}

	/**
	 * 复制文件到指定路径
	 * 
	 * @param srcFilePath
	 *            原文件路径
	 * @param destFilePath
	 *            目标路径
	 * @return 是否复制成功
	 */
	public static boolean copyFile(String srcFilePath, String destFilePath) {
		if (TextUtils.isEmpty(srcFilePath) || TextUtils.isEmpty(destFilePath)) {
			return false;
		}
		File srcFile = new File(srcFilePath);
		File destFile = new File(destFilePath);
		return copyFile(srcFile, destFile);
	}

	/**
	 * 如果srcFile, destFile有一个为null, 则返回false, 文件不存在也返回false
	 * 如果move为false, 拷贝文件夹或文件夹里文件到至一个文件夹, move为true表示移动文件夹或文件夹里文件到至一个文件夹
	 * 
	 * @param srcFile
	 *            源文件夹路径
	 * @param destFile
	 *            目标文件夹路径
	 * @param move
	 *            true移动 false拷贝
	 * @return true表示动作(复制或移动)成功
	 */
	public static boolean copyOrMoveDir(File srcFile, File destFile, boolean move) {
		boolean re = false;
		if (srcFile != null && destFile != null) {
			// Adding a separator to both paths makes the prefix test compare whole path segments.
			// Copying /a/b into /a/b/c is refused, but /a/bc is not taken to lie inside /a/b. The
			// test compares getPath() strings as given.
			String srcPathT = srcFile.getPath() + File.separator;
			String destPathT = destFile.getPath() + File.separator;

			if (destPathT.startsWith(srcPathT)) {
				return re;
			}
			if (!srcFile.exists() || !srcFile.isDirectory()) {
				return re;
			}
			// The mkdirs result is not checked; a destination that could not be created shows up
			// later as a failed file copy.
			if (!destFile.exists()) {
				destFile.mkdirs();
			}

			File[] fileArray = srcFile.listFiles();
			if (fileArray == null || fileArray.length < 0) {
				return re;
			}
			int len = fileArray.length;
			for (int i = 0; i < len; ++i) {
				File file = fileArray[i];
				// Each child goes to destPath plus its name, so the tree is mirrored. A failing
				// child returns false at once, so earlier entries stay copied or, for a move, stay
				// removed from the source.
				File destFileItem = new File(destPathT + file.getName());
				if (file.isFile()) {
					if (!copyOrMoveFile(file, destFileItem, move)) {
						return re;
					}
				} else if (file.isDirectory()) {
					if (!copyOrMoveDir(file, destFileItem, move)) {
						return re;
					}
				}
			}

			// Reached only after every entry succeeded. Moved files were already deleted by
			// copyOrMoveFile, so this removes the remaining source directories.
			if (move && !deleteDirs(srcFile)) {
				return re;
			}
			re = true;
		}
		return re;
	}

	/**
	 * 
	 * @param srcFile
	 *            源文件
	 * @param destFile
	 *            目标文件
	 * @param move
	 *            true移动 false拷贝
	 * @return 是否成功
	 */
	public static boolean copyOrMoveFile(File srcFile, File destFile, boolean move) {
		boolean re = false;

		// Refuses a null argument, identical source and destination, a missing or non-file source,
		// and an existing destination (no overwriting). It also refuses a destination with no
		// parent, such as a bare relative name like "x".
		if (srcFile == null || destFile == null || (srcFile.equals(destFile))) {
			return re;
		}

		if (!srcFile.exists() || !srcFile.isFile()) {
			return re;
		}

		if (destFile.exists()) {
			return false;
		}
		File parentFile = destFile.getParentFile();

		if (parentFile == null) {
			return false;
		}
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}

		try {
			// writeStream2File closes the FileInputStream whatever happens. A
			// FileNotFoundException from opening the source is swallowed and the method returns
			// false.
			boolean copySuccess = writeStream2File(destFile, new FileInputStream(srcFile));
			if (copySuccess == true) {
				re = true;

				if (move) {
					// The source is deleted only after a full copy. If that delete fails the
					// method returns false, although the copy remains at the destination.
					boolean deleteFileSuccess = deleteFile(srcFile);
					if (!deleteFileSuccess) {
						re = false;
					}
				}
			}
		} catch (FileNotFoundException e) {
		}
		return re;
	}

	/**
	 * 删除文件夹及其下所有文件
	 */
	public static boolean deleteDirs(File file) {
		// A missing directory counts as success, and a plain file returns false without being
		// deleted. Children are removed depth-first, and the first failure stops the walk with
		// part of the tree already gone.
		if (file == null) {
			return false;
		} else if (!file.exists()) {
			return true;
		} else if (!file.isDirectory()) {
			return false;
		}

		// A null listing or an empty one goes straight to deleting the directory itself;
		// File.delete only succeeds on an empty directory.
		File[] fileArray = file.listFiles();
		if (fileArray == null) {
			return file.delete();
		} else if (fileArray.length == 0) {
			return file.delete();
		}

		for (File f : fileArray) {
			if (f.isFile()) {
				if (!f.delete()) {
					return false;
				}
			} else if (f.isDirectory()) {
				if (!deleteDirs(f)) {
					return false;
				}
			}
		}
		return file.delete();
	}

	/**
	 * 删除文件
	 * 
	 * @param filePath
	 *            文件路径
	 * @return true表示删除成功, 或者文件不存在
	 */
	public static boolean deleteFile(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}
		return deleteFile(new File(filePath));
	}

	/**
	 * 文件是否存在
	 */
	public static boolean exist(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		} else {
			return new File(filePath).exists();
		}
	}

	/**
	 * 获得文件夹或文件的大小(包括隐藏文件)
	 * 
	 * @param file
	 *            文件夹或文件
	 */
	public static long getDirSize(File file) {
		// Sums file.length() over every regular file, recursing into subdirectories. A directory
		// whose listing is null adds 0, and a plain file returns its own length.
		long size = 0;
		if (file == null || !file.exists()) {
			return size;
		}

		if (file.isDirectory()) {
			File[] fileArray = file.listFiles();
			if (fileArray != null) {
				for (File f : fileArray) {
					size += getDirSize(f);
				}
			}
		} else {
			size = file.length();
		}
		return size;
	}

	/**
	 * 获取文件后缀名
	 */
	public static String getFileExtension(File file) {
		if (file == null) {
			return "";
		}
		return getFileExtension(file.getPath());
	}

	/**
	 * 获取文件名(带后缀名)
	 */
	public static String getFileName(File file) {
		if (file == null) {
			return "";
		}

		return getFileName(file.getAbsolutePath());
	}

	/**
	 * 获取文件名(不带路径、不带后缀)
	 */
	public static String getFileNameNoExtension(File file) {
		if (file == null) {
			return "";
		}
		return getFileNameNoExtension(file.getPath());
	}

	/**
	 * 获得文件的父目录
	 * 
	 * @param filePath
	 *            文件路径
	 * @param appendSeparator
	 *            结果目录是否在后面添加File.separator
	 */
	public static String getParentDir(String filePath, boolean appendSeparator) {
		// For example, "/a/b.txt" gives "/a" or, with appendSeparator, "/a/"; "b.txt" has no
		// parent and gives "".
		if (TextUtils.isEmpty(filePath)) {
			return "";
		}

		File file = new File(filePath);
		String parent = file.getParent();
		if (parent == null) {
			return "";
		}
		if (appendSeparator) {
			parent += File.separator;
		}
		return parent;
	}

	/**
	 * 文件是否有效 file.isFile() && file.exists() && file.length() > 0
	 * 
	 */
	public static boolean isValidFile(File file) {
		if (file == null) {
			return false;
		}
		// isFile() already implies that the file exists; an empty file counts as not valid.
		return file.isFile() && file.exists() && file.length() > 0;
	}

	/**
	 * 获取文件长度
	 */
	public static long length(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return 0;
		}
		return new File(filePath).length();
	}

	/**
	 * 递归遍历指定目录下文件返回文件列表
	 */
	public static List<File> listDirFiles(File dirFile) {
		// Pre-order: each entry is added before the contents of its subdirectory, and directories
		// appear in the list alongside files. Order within a directory is whatever listFiles
		// returns.
		List<File> filePathList = new ArrayList<File>();
		if (dirFile == null || !dirFile.exists() || !dirFile.isDirectory()) {
			return filePathList;
		}

		File[] files = dirFile.listFiles();
		if (files != null) {
			for (File file : files) {
				filePathList.add(file);
				if (file.isDirectory()) {
					filePathList.addAll(listDirFiles(file));
				}
			}
		}
		return filePathList;
	}

	/**
	 * 移动文件夹内容到至一个文件夹(原文件夹不复存在)
	 * 
	 * @param srcDirPath
	 *            原文件夹路径
	 * @param destDirPath
	 *            目标文件夹路径
	 * @return 是否移动成功
	 */
	public static boolean moveDir(String srcDirPath, String destDirPath) {
		if (TextUtils.isEmpty(srcDirPath) || TextUtils.isEmpty(destDirPath)) {
			return false;
		}

		File srcFile = new File(srcDirPath);
		File destFile = new File(destDirPath);
		return moveDir(srcFile, destFile);
	}

	/**
	 * move(后缀名不变)
	 * 
	 * @param srcFilePath
	 *            原路径
	 * @param destFilePath
	 *            目标路径
	 * @return 是否move成功
	 */
	public static boolean moveFile(String srcFilePath, String destFilePath) {
		if (TextUtils.isEmpty(srcFilePath) || TextUtils.isEmpty(destFilePath)) {
			return false;
		}

		File srcFile = new File(srcFilePath);
		File destDir = new File(destFilePath);
		return moveFile(srcFile, destDir);
	}

	/**
	 * 从指定文件读取，返回FileInputStream对象
	 * 
	 * @param file
	 *            要读取的文件
	 * @return FileInputStream
	 */
	public static FileInputStream openInputStream(File file) throws IOException {
		if (file.exists()) {
			if (file.isDirectory()) {
				throw new IOException("File '" + file + "' exists but is a directory");
			} else if (!file.canRead()) {
				throw new IOException("File '" + file + "' cannot be read");
			}
		} else {
			throw new FileNotFoundException("File '" + file + "' does not exist");
		}

		return new FileInputStream(file);
	}

	/**
	 * 读取指定文件的字节数组
	 * 
	 * @param file
	 *            要读取的文件
	 * @return 文件内容
	 */
	public static byte[] readFileToBytes(File file) throws IOException {
		// The array is sized from file.length() when the method is called and filled by a single
		// read call; both streams are closed in finally.
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		BufferedInputStream bInputStream = new BufferedInputStream(in);
		try {
			bInputStream.read(data);
		} finally {
			bInputStream.close();
			in.close();
		}
		return data;
	}

	/**
	 * 读取指定文件的字符串
	 * 
	 * @param file
	 *            要读取的文件
	 * @param charset
	 *            字符集
	 * @return String
	 */
	public static String readFileToString(File file, Charset charset) throws IOException {
		FileInputStream input = null;
		ByteArrayOutputStream outStream = null;

		try {
			// openInputStream throws IOException with a message for a missing, directory or
			// unreadable file before any reading starts.
			input = openInputStream(file);
			int value = 0;

			BufferedInputStream buffInputStream = new BufferedInputStream(input);
			outStream = new ByteArrayOutputStream();

			// Bytes are collected one by one and decoded with the charset only at the end, so a
			// multi-byte character is never split during decoding.
			value = buffInputStream.read();
			while (-1 != value) {
				outStream.write((byte) value);
				value = buffInputStream.read();
			}
			return outStream.toString(charset.name());
		} finally {
			KIO.closeIO(input, outStream);
		}
	}

	/**
	 * rename
	 * 
	 * @param file
	 *            源文件
	 * @param newName
	 *            新文件名(后缀名不变)
	 * @return 是否重命名成功
	 */
	public static boolean rename(File file, String newName) {
		// newName is a bare name placed in the same parent directory, and it replaces the whole
		// name, extension included. The same name returns true without touching the disk, and an
		// existing target is refused.
		boolean re = false;
		if (file == null || !file.exists() || TextUtils.isEmpty(newName)) {
			return re;
		}

		if (newName.equals(file.getName())) { // 如果文件名字相同
			return true;
		}

		File newFile = new File(file.getParent() + File.separator + newName);
		if (!newFile.exists() && file.renameTo(newFile)) { // 如果重命名的文件已存在,
															// 不允许重命名
			re = true;
		}
		return re;
	}

	/**
	 * 写入文件
	 * 
	 * @param destFile
	 *            要写入的文件
	 * @param inputStream
	 *            要写入的内容
	 * @return boolean
	 */
	public static boolean writeStream2File(File destFile, InputStream inputStream) {
		// Copies in 1024-byte chunks, creating or truncating destFile. inputStream is closed in
		// every case, so callers cannot reuse it. An IOException partway through returns false and
		// leaves a partial file.
		if (destFile == null || inputStream == null) {
			return false;
		}
		BufferedOutputStream outStream = null;
		try {
			outStream = new BufferedOutputStream(new FileOutputStream(destFile));
			byte[] buff = new byte[1024];
			int rc = 0;

			while (-1 != (rc = inputStream.read(buff, 0, buff.length))) {
				outStream.write(buff, 0, rc);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			KIO.closeIO(inputStream, outStream);
		}
	}

	/**
	 * 获取文件后缀名
	 */
	public static String getFileExtension(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return "";
		}
		int extenPosi = filePath.lastIndexOf('.');
		int filePosi = filePath.lastIndexOf(File.separator);

		if (extenPosi == -1) {
			return "";
		}

		// The dot must come after the last separator. "/a.b/c" gives "", "/a/c.tar.gz" gives "gz",
		// and a trailing dot gives "".
		return (filePosi >= extenPosi) ? "" : filePath.substring(extenPosi + 1);
	}

	/**
	 * 获取文件名(带后缀名)
	 */
	public static String getFileName(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return "";
		}

		int filePosi = filePath.lastIndexOf(File.separator);
		// "dir/" gives "", and a path with no separator is returned whole. The File overload
		// passes getAbsolutePath(), so a relative file still yields only its last segment.
		if (filePosi == filePath.length() - 1) { // 如果文件名是 xx/
			return "";
		}
		return (filePosi == -1) ? filePath : filePath.substring(filePosi + 1);
	}

	/**
	 * 获取文件名(不带路径、不带后缀)
	 */
	public static String getFileNameNoExtension(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return "";
		}

		// For example, "/a/b.c.txt" gives "b.c". "/a.b/c" gives "c" because the dot lies before
		// the separator. ".bashrc" with no separator gives "".
		int extenPosi = filePath.lastIndexOf('.');
		int filePosi = filePath.lastIndexOf(File.separator);
		if (filePosi == -1) {
			return (extenPosi == -1 ? filePath : filePath.substring(0, extenPosi));
		}
		if (extenPosi == -1) {
			return filePath.substring(filePosi + 1);
		}
		return (filePosi < extenPosi ? filePath.substring(filePosi + 1, extenPosi) : filePath.substring(filePosi + 1));
	}

	/**
	 * 文件是否有效
	 */
	public static boolean isValidFile(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}

		return isValidFile(new File(filePath));
	}

	/**
	 * 复制文件夹或文件夹里文件到至一个文件夹(原文件夹仍然存在)
	 * 
	 * @param srcDir
	 *            源文件夹路径
	 * @param destDir
	 *            目标文件夹路径
	 * @return 是否复制成功
	 */
	public static boolean copyDir(File srcDir, File destDir) {
		if (srcDir != null && destDir != null) {
			return copyOrMoveDir(srcDir, destDir, false);
		}
		return false;
	}

	/**
	 * 复制文件到另一个文件夹(后缀名不变)
	 * 
	 * @param srcFile
	 *            原文件
	 * @param destFile
	 *            目标文件
	 * @return 是否复制成功
	 */
	public static boolean copyFile(File srcFile, File destFile) {
		if (srcFile != null && destFile != null) {
			return copyOrMoveFile(srcFile, destFile, false);
		}
		return false;
	}

	/**
	 * 删除文件
	 * 
	 * @return true表示删除成功, 或者文件不存在
	 */
	public static boolean deleteFile(File file) {
		if (file == null) {
			return false;
		} else if (!file.exists()) {
			return true;
		} else if (!file.isFile()) {
			return false;
		}

		return file.delete();
	}

	/**
	 * 移动文件夹内容到至一个文件夹(原文件夹不复存在)
	 * 
	 * @param srcDir
	 *            原文件夹路径
	 * @param destDir
	 *            目标文件夹路径
	 * @return 是否移动成功
	 */
	public static boolean moveDir(File srcDir, File destDir) {
		if (srcDir != null && destDir != null) {
			return copyOrMoveDir(srcDir, destDir, true);
		}
		return false;
	}

	/**
	 * 移动文件(后缀名不变)
	 * 
	 * @param srcFile
	 *            原文件
	 * @param destFile
	 *            目标文件
	 * @return 是否移动成功
	 */
	public static boolean moveFile(File srcFile, File destFile) {
		if (srcFile != null && destFile != null) {
			return copyOrMoveFile(srcFile, destFile, true);
		}
		return false;
	}

	/**
	 * 获得文件夹或文件的大小(包括隐藏文件)
	 * 
	 * @param file
	 *            文件夹或文件
	 * @param filter
	 *            过滤器(当accept方法返回true时, 表示文件要被统计到文件夹大小中)
	 */
	public static long getDirSize(File file, FileFilter filter) {
		long size = 0;
		if (file == null || !file.exists()) {
			return 0;
		}

		if (file.isDirectory()) {
			File[] fileArray = file.listFiles();
			if (fileArray != null) {
				for (File f : fileArray) {
					// The filter sees every entry, directories included, so rejecting a directory
					// skips its whole subtree. The starting file itself is never filtered, and a
					// null filter counts everything.
					if (filter == null || filter.accept(f.getAbsoluteFile())) {
						size += getDirSize(f, filter);
					}
				}
			}
		} else {
			size = file.length();
		}
		return size;
	}

	/**
	 * 移除文件夹下符合要求的文件文件
	 * 
	 * @param file
	 *            源文件夹
	 * @param filter
	 *            过滤器(当accept方法返回true时, 表示文件要被删除)
	 */
	public static boolean deleteDirs(File file, FileFilter filter) {
		if (file == null) {
			return false;
		} else if (!file.exists()) {
			return true;
		} else if (!file.isDirectory()) {
			return false;
		}

		File[] fileArray = file.listFiles();
		if (fileArray != null && fileArray.length != 0) {
			for (File f : fileArray) {
				if (f.isFile()) {
					// Only files accepted by the filter are deleted, or every file when the filter
					// is null. Subdirectories are always entered whatever the filter says.
					if ((filter == null || filter.accept(f)) && !f.delete()) {
						return false;
					}
				} else if (f.isDirectory()) {
					if (!deleteDirs(f, filter)) {
						return false;
					}
				}
			}
		}

		// 过滤后目录为空时才删除目录本身
		File[] mLastFileArray = file.listFiles();
		// The directory is listed again after filtering and deleted only if nothing remains. Kept
		// files leave it in place and the method still returns true; a null listing also returns
		// true.
		if (mLastFileArray != null && mLastFileArray.length == 0) {
			return file.delete();
		}

		return true;
	}

}

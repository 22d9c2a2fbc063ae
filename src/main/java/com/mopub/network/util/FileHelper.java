/*
 * Static file-name helpers: join a directory and a name with one slash at the boundary, read a
 * text file line by line into a caller's collection, and choose a "name(n).ext" variant that does
 * not yet exist in a directory. resolveConflictFileName uses makesurePath for its first existence
 * check. The class holds no state.
 */
package com.mopub.network.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Collection;

public final class FileHelper {

    /**
     * Throws even when reached through reflection, so the class is only used through its static
     * methods.
     */
    private FileHelper() {
        throw new RuntimeException("cannot invoke");
    }

    /**
     * 确保路径以正确的格式输出
     *
     * @param dir  原路径
     * @param name 文件名.
     * @return 正确的路径名
     */
    public static String makesurePath(String dir, String name) {

        String ret;
        // Only the boundary is checked. "a/" with "/b" drops one slash and "a" with "b" inserts
        // one, giving "a/b" in both cases. "a/" with "b" and "a" with "/b" are concatenated
        // directly.
        boolean isDirEnd = dir.endsWith("/");
        boolean isNameFirst = name.startsWith("/");

        if (isDirEnd) {
            ret = isNameFirst ? dir + name.substring(1) : dir + name;
        } else {
            ret = isNameFirst ? dir + name : dir + "/" + name;
        }

        return ret;
    }

    /**
     * 逐行读取文件
     *
     * @param path 文件路径
     * @param list 传入list
     */
    public static <T extends Collection> void readFile2List(String path, T list) {

        // An empty path, a null list or a missing file leaves the list unchanged. Read errors are
        // swallowed, so lines added before a failure stay in the list.
        if (TextUtils.isEmpty(path) || list == null) {
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Reader fileReader = null;
        BufferedReader bufferReader = null;
        try {
            fileReader = new FileReader(file);
            bufferReader = new BufferedReader(fileReader);
            String line;
            // readLine strips the line terminator, so each element holds only the line text.
            while ((line = bufferReader.readLine()) != null) {
                list.add(line);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException e) {
            }
            try {
                if (bufferReader != null) {
                    bufferReader.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 名称冲突处理--追加展示
     *
     * @param path         路径
     * @param nameOriginal 原名
     * @return 新名字 or original name
     */
    public static String resolveConflictFileName(String path, String nameOriginal) {

        String result = nameOriginal;

        // 判断是否有冲突
        String wholePath = makesurePath(path, nameOriginal);
        File file = new File(wholePath);
        if (!file.exists()) {
            return result;
        }

        // 解析名字
        String name = result;
        String suffix = "";

        // The extension starts at the last dot, so "a.tar.gz" keeps ".gz". A leading dot, as in
        // ".cfg", gives an empty name, so the first candidate is "(1).cfg". With no dot, the
        // counter goes at the end.
        int index = result.lastIndexOf('.');
        if (index > -1) {
            name = result.substring(0, index);
            suffix = result.substring(index);
        }

        // 追加
        result = name + "(1)" + suffix;
        File folder = new File(path);
        File file_ = new File(folder, result);
        int code = 1;
        // Counts up from 1 until a free name is found. If "report.txt" and "report(1).txt" both
        // exist, the result is "report(2).txt". Only the name is returned, not the full path.
        while (file_.exists()) {

            code += 1;
            result = name + "(" + code + ")" + suffix;
            file_ = new File(folder, result);
        }

        return result;
    }
}

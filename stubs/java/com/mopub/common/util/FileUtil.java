// Stand-in for the MoPub SDK's FileUtil (not served): small text-file helpers.
package com.mopub.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes whole files as UTF-8 text; I/O failures give null or false instead of an
 * exception.
 */
public final class FileUtil {
    private FileUtil() {
    }

    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static boolean newFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeToFile(File file, Object content) {
        try {
            newFile(file);
            Files.write(file.toPath(), String.valueOf(content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

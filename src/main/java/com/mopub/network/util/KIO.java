/*
 * Provides two stream helpers: closing any number of Closeables in one call, and reading an
 * InputStream into a String. The string reader closes its own reader through closeIO.
 */
package com.mopub.network.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class KIO {

    private KIO() {
        throw new UnsupportedOperationException("Can't instance!");
    }

    /**
     * 批量关闭IO流，使用可能抛出IOException的Close方法 all=true的情况只有都不抛出异常
     *
     * @param closeables closeable数组
     * @return boolean 是否全部执行成功
     */
    public static boolean closeIO(Closeable... closeables) {
        // A null array returns false and null elements are skipped. An IOException from one close
        // makes the result false, but the remaining closeables are still closed.
        if (closeables == null)
            return false;

        boolean out = true;
        for (Closeable closeable : closeables) {
            if (closeable == null)
                continue;
            try {
                closeable.close();
            } catch (IOException e) {
                out = false;
            }
        }
        return out;
    }

    public static final String inputStream2String(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder("");
        BufferedReader answerBufferedReader = null;
        try {
            answerBufferedReader = new BufferedReader(new InputStreamReader(
                    inputStream));
            String line = null;
            // The separator is appended after every line, including the last, so "a\nb" read where
            // the separator is "\n" returns "a\nb\n".
            String ls = System.getProperty("line.separator", "\n");
            while ((line = answerBufferedReader.readLine()) != null) {
                builder.append(line).append(ls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the wrapped InputStream. Errors are printed,
            // and whatever was read before them is returned.
            closeIO(answerBufferedReader);
        }
        return builder.toString();
    }

}

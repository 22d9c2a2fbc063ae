/*
 * Downloads an HTTP response body into a file. parseNetworkResponse hands the response to
 * saveFile, which streams the bytes into a temporary file in the target directory, reports
 * progress for each buffer, and then renames the temporary file to the final name. The final name
 * may gain a document extension chosen from the response's content type. On any failure the
 * temporary file is deleted and the exception is rethrown, and the body and both streams are
 * closed in every case.
 */
package net.melsatia;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.context.BuildConfig;

import cn.norvavio.pdf.share.util.IoUtils;
import log.Logger;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends HttpCallback<File> {
    private String destDir;
    /**
     * 真实 FileName
     */
    private String fileName = "";
    /**
     * 是否按 Content-Type 追加扩展名
     */
    private boolean useContentType = false;
    /**
     * 临时 FileName
     */
    private String tempFileName = "";
    private volatile float progress = 0.0F;
    private volatile float lastProgress = 0.0F;
    private File tempFile = null;

    public FileCallback(String destDir, String fileName) {
        this(destDir, fileName, false);
    }

    public FileCallback(String destDir, String fileName, boolean useContentType) {
        this.destDir = destDir;
        this.fileName = fileName;
        this.useContentType = useContentType;
        // The temporary name is fixed here from the name as given, so it never carries an
        // extension added later; for example, "report" downloads into "report.temp" and may end as
        // "report.docx".
        this.tempFileName = fileName + ".temp";
    }

    /**
     * Compares the full media-type string exactly against six document types; a null type or any
     * other string returns the name unchanged.
     */
    private String appendExtension(String name, MediaType mediaType) {
        if (mediaType == null) {
            return name;
        }
        String type = mediaType.toString();
        if (TextUtils.equals(type, "application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            return name + ".docx";
        }
        if (TextUtils.equals(type, "application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            return name + ".pptx";
        }
        if (TextUtils.equals(type, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
            return name + ".xlsx";
        }
        if (TextUtils.equals(type, "application/msword")) {
            return name + ".doc";
        }
        if (TextUtils.equals(type, "application/vnd.ms-powerpoint")) {
            return name + ".ppt";
        }
        return TextUtils.equals(type, "application/vnd.ms-excel") ? name + ".xls" : name;
    }

    public File parseNetworkResponse(Response response) throws Exception {
        return saveFile(response);
    }

    public File saveFile(Response response) throws IOException {
        InputStream inputStream;
        FileOutputStream fileOutputStream;
        ResponseBody body = response.body();
        if (body == null) {
            throw new RuntimeException("body is null");
        }
        if (this.useContentType) {
            this.fileName = appendExtension(this.fileName, body.contentType());
        }

        inputStream = null;
        fileOutputStream = null;
        try {
            byte[] buffer = new byte[2048];
            inputStream = body.byteStream();
            long contentLength = body.contentLength();
            // Missing parent directories are created first. The temporary file is then opened in
            // the directory, which truncates any earlier partial download with the same name.
            File dir = new File(this.destDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            this.tempFile = new File(dir, this.tempFileName);
            fileOutputStream = new FileOutputStream(this.tempFile);
            this.progress = 0;
            this.lastProgress = 0;
            long written = 0;
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                written += read;
                fileOutputStream.write(buffer, 0, read);
                // Progress is bytes written divided by the reported content length; for example,
                // after 1024 of 4096 bytes onProgress receives 0.25 and 4096.
                onProgress((((float) written) * 1.0f) / ((float) contentLength), contentLength);
            }
            fileOutputStream.flush();
            File destFile = new File(dir, this.fileName);
            // A false result from renameTo becomes an IOException, so the catch block deletes the
            // temporary file and the caller sees the failure.
            if (!this.tempFile.renameTo(destFile)) {
                throw new IOException("rename failed: " + destFile.getPath());
            }
            return destFile;
        } catch (Exception e) {
            Logger.error("FileCallback", "saveFile error delete tempFile : " + this.tempFile.getPath(), e);
            this.tempFile.delete();
            throw e;
        } finally {
            if (BuildConfig.DEBUG) {
                Logger.info("FileCallback", "saveFile: finally, close IO");
            }
            this.lastProgress = 0;
            this.progress = 0;
            IoUtils.closeQuietly(body);
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(fileOutputStream);
        }
    }
}

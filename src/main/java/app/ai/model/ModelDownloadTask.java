/*
 * Downloads a model archive from an HTTP response into the given file, then unpacks it into the
 * scan-detect model run folder and deletes the archive. parseNetworkResponse sets the order:
 * downloadFile must finish writing before installModel unzips. Subclasses supply the rest of the
 * HTTP callback methods.
 */
package app.ai.model;

import android.content.Context;

import app.log.FallbackDelegate;
import com.norvavio.ai.runner.RunnerFactory;
import com.norvavio.ai.util.TFUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import net.melsatia.HttpCallback;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ModelDownloadTask extends HttpCallback<Boolean> {

    private final File targetFile;
    private final Context context;

    public ModelDownloadTask(Context context, File file) {
        this.context = context;
        this.targetFile = file;
    }

    /**
     * The old scan-detect folder is deleted before unzipping, so files from a previous model
     * cannot mix with the new archive's contents.
     */
    private void installModel() {
        File folder = new File(TFUtil.getModelRunDir(context), RunnerFactory.AiFunc.SCAN_DETECT.toString());
        TFUtil.deleteRecursive(folder);
        TFUtil.unzip(targetFile.getAbsolutePath(), folder.getAbsolutePath());
        targetFile.delete();
    }

    @Override
    public Boolean parseNetworkResponse(Response response) {
        downloadFile(response);
        installModel();
        return Boolean.TRUE;
    }

    public void downloadFile(Response response) {
        FileOutputStream out = null;
        InputStream input = null;
        ResponseBody body = response.body();
        byte[] buf = new byte[4096];
        int length;
        try {
            if (body == null) {
                throw new RuntimeException("body is null");
            }

            body.contentLength();
            input = body.byteStream();
            out = new FileOutputStream(targetFile);

            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((length = input.read(buf)) != -1) {
                out.write(buf, 0, length);
            }
            out.flush();
        } catch (Exception e) {
            // pass the original failure on unchanged so the callback sees it
            throw sneakyThrow(e);
        } finally {
            // These run in finally, so the body and both streams are closed whether the copy
            // succeeds or throws.
            FallbackDelegate.closeQuietly(body);
            FallbackDelegate.closeQuietly(input);
            FallbackDelegate.closeQuietly(out);
        }
    }

    /**
     * The cast to T is erased, so any throwable, checked ones included, is rethrown unwrapped; the
     * RuntimeException return type is never produced and only lets callers write "throw
     * sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

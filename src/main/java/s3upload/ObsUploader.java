/*
 * A PUT is sent to the server-given address with its Authorization and Date headers passed on
 * unchanged. Only a successful response is returned, and the caller must close it. Every other
 * outcome gives null.
 */
package s3upload;

import android.text.TextUtils;

import app.upload.UploadAuthInfo;
import cn.norvavio.pdf.share.util.ProgressInputStream;
import app.net.ssl.SslHttpClient;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

/**
 * OBS upload: the server signs the PUT (authorization and date), the client only sends the file
 * to the given address.
 */
public class ObsUploader {
    private static final int TIMEOUT = 120000;

    public Response upload(UploadAuthInfo authInfo, File file, ProgressInputStream.ProgressListener listener) {
        if (TextUtils.isEmpty(authInfo.upload_url)) {
            return null;
        }
        try {
            Request request = new Request.Builder()
                    .url(authInfo.upload_url)
                    .addHeader("Authorization", authInfo.authorization)
                    .addHeader("Date", authInfo.date)
                    .put(FileBodies.read(file, listener))
                    .build();
            Response response = SslHttpClient.execute(request, TIMEOUT);
            if (response.isSuccessful()) {
                return response;
            }
            // A failed response is closed here so its connection is released before null is
            // returned.
            response.close();
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}

package s3upload;

import android.text.TextUtils;

import app.upload.UploadAuthInfo;
import app.net.ssl.SslHttpClient;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Upload when the reply names no S3 region and host to sign for: a plain PUT of the file to the
 * address the server gave.
 */
public class FallbackUploader {
    private static final int TIMEOUT = 120000;

    public Response upload(UploadAuthInfo authInfo, File file) {
        if (TextUtils.isEmpty(authInfo.upload_url)) {
            return null;
        }
        try {
            Request request = new Request.Builder()
                    .url(authInfo.upload_url)
                    .put(FileBodies.read(file, null))
                    .build();
            Response response = SslHttpClient.execute(request, TIMEOUT);
            if (response.isSuccessful()) {
                return response;
            }
            response.close();
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}

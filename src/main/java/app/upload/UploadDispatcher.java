/*
 * Picks an uploader for a file from its credentials. Obs type gets the obs uploader, and
 * S3Uploader with the key triple is used when both region and uploadhost are set. Anything else
 * goes to the fallback, which gets no progress listener.
 */
package app.upload;

import cn.norvavio.pdf.share.util.ProgressInputStream;

import s3upload.FallbackUploader;
import s3upload.ObsUploader;
import s3upload.S3Uploader;

import java.io.File;

import okhttp3.Response;

public class UploadDispatcher {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public Response upload(UploadAuthInfo authInfo, File uploadFile, ProgressInputStream.ProgressListener listener) {
        if (authInfo.isObs()) {
            return new ObsUploader().upload(authInfo, uploadFile, listener);
        }
        if (!isEmpty(authInfo.region) && !isEmpty(authInfo.uploadhost)) {
            return new S3Uploader(authInfo.accesskey, authInfo.secretkey, authInfo.sessiontoken).upload(authInfo, uploadFile, listener);
        }

        return new FallbackUploader().upload(authInfo, uploadFile);
    }
}

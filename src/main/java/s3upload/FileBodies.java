/*
 * The whole file is read into memory so a PUT can send it as a body of known length. The input
 * stream is closed whether the copy succeeds or throws.
 */
package s3upload;

import cn.norvavio.pdf.share.util.ProgressInputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.RequestBody;

final class FileBodies {
    private FileBodies() {
    }

    /** The whole file as a request body, read through the progress listener when there is one. */
    static RequestBody read(File file, ProgressInputStream.ProgressListener listener) throws IOException {
        try (InputStream in = new ProgressInputStream(new FileInputStream(file), listener)) {
            // The file length only sizes the buffer at the start; the buffer still grows if the
            // file is longer when it is read.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, read);
            }
            return RequestBody.create(null, out.toByteArray());
        }
    }
}

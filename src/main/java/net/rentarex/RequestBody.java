/*
 * Carries an HTTP request body with its content type and turns it into a stream on demand.
 * openStream uses the first source that is set among file, stream, bytes and text, and returns
 * null when none is set or the file is missing. The single constructor sets only contentType and
 * text, so the other sources stay null and length stays -1.
 */
package net.rentarex;

import core.ProgressListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class RequestBody {
    private String contentType;
    private byte[] bytes;
    private File file;
    private InputStream stream;
    private long length = -1;
    private String text;

    public RequestBody(String contentType, String text) {
        this.contentType = contentType;
        this.text = text;
    }

    public InputStream openStream() {
        InputStream inputStream = null;
        if (file != null) {
            try {
                inputStream = new ProgressInputStream(file, getListener());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (stream != null) {
            inputStream = stream;
        } else if (bytes != null) {
            inputStream = new ByteArrayInputStream(bytes);
        } else if (text != null) {
            try {
                inputStream = new ByteArrayInputStream(text.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return inputStream;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public long getLength() {
        // With length left at -1, this reports the file size when the file exists and 0 otherwise.
        return length > 0 ? length : (file != null && file.exists() ? file.length() : 0);
    }

    public String getText() {
        // A null text reads back as "{}", an empty JSON object.
        return text != null ? text : "{}";
    }

    public ProgressListener getListener() {
        return null;
    }

    public boolean hasBytes() {
        return bytes != null;
    }

    public boolean hasSource() {
        return file != null || stream != null;
    }

    public boolean isJson() {
        return contentType != null && contentType.contains("json");
    }
}

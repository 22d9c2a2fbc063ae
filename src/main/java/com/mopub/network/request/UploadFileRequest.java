/*
 * Extends the shared request fields with what a multipart upload needs: an interface name, the
 * destination file name, three possible file sources and an UploadCallback. The nested Builder
 * collects them, and BaseBuilder.build passes it by reflection to the protected constructor;
 * newBuilder copies a built request back into a Builder. Setting one source leaves the others as
 * they are, so a builder can carry several at once.
 */
package com.mopub.network.request;

import com.mopub.network.response.UploadCallback;

import java.io.InputStream;

/**
 * A multipart upload. The file part comes from fileBytes, else inputStream, else localFilePath.
 */
public class UploadFileRequest extends BaseHttpRequest {
  protected String interfaceName;
  protected String destFileName;
  protected String localFilePath;
  protected byte[] fileBytes;
  protected InputStream inputStream;
  protected long streamLength;
  protected UploadCallback callback;

  protected UploadFileRequest(Builder builder) {
    super(builder);
    this.interfaceName = builder.interfaceName;
    this.destFileName = builder.destFileName;
    this.localFilePath = builder.localFilePath;
    this.fileBytes = builder.fileBytes;
    this.inputStream = builder.inputStream;
    this.streamLength = builder.streamLength;
    this.callback = builder.callback;
  }

  public UploadCallback getCallback() {
    return callback;
  }

  public String getInterfaceName() {
    return interfaceName;
  }

  public String getDestFileName() {
    return destFileName;
  }

  public String getLocalFilePath() {
    return localFilePath;
  }

  public byte[] getFileBytes() {
    return fileBytes;
  }

  public InputStream getInputStream() {
    return inputStream;
  }

  public long getStreamLength() {
    return streamLength;
  }

  @Override
  public Builder newBuilder() {
    return new Builder(this);
  }

  public static final class Builder extends BaseBuilder<Builder, UploadFileRequest> {
    protected String interfaceName;
    protected String destFileName;
    protected String localFilePath;
    protected byte[] fileBytes;
    protected InputStream inputStream;
    protected long streamLength;
    protected UploadCallback callback;

    public Builder() {
      super(Builder.class, UploadFileRequest.class);
      // Defaults the method to 1 (POST). A later setRequestMethod call still overrides it, while
      // the copying constructor keeps the source request's method, because it goes through
      // BaseBuilder's constructor and not this one.
      setRequestMethod(1);
    }

    protected Builder(UploadFileRequest request) {
      super(Builder.class, UploadFileRequest.class, request);
      this.interfaceName = request.interfaceName;
      this.destFileName = request.destFileName;
      this.localFilePath = request.localFilePath;
      this.fileBytes = request.fileBytes;
      this.inputStream = request.inputStream;
      this.streamLength = request.streamLength;
      this.callback = request.callback;
    }

    public Builder setInterfaceName(String interfaceName) {
      this.interfaceName = interfaceName;
      return this;
    }

    public Builder setDestFileName(String destFileName) {
      this.destFileName = destFileName;
      return this;
    }

    public Builder setLocalFilePath(String localFilePath) {
      this.localFilePath = localFilePath;
      return this;
    }

    /**
     * The array is stored without copying, so changes made to it after this call show up in the
     * request.
     */
    public Builder setFileBytes(byte[] fileBytes) {
      this.fileBytes = fileBytes;
      return this;
    }

    /**
     * The stream and its length are always set together. The copying constructor hands the same
     * stream object to the new request.
     */
    public Builder setInputStream(InputStream inputStream, long streamLength) {
      this.inputStream = inputStream;
      this.streamLength = streamLength;
      return this;
    }

    public Builder setCallback(UploadCallback callback) {
      this.callback = callback;
      return this;
    }
  }
}

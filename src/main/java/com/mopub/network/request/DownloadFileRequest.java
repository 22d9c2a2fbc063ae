/*
 * Adds a target directory, a file name and a DownloadCallback to the shared request fields. The
 * nested Builder collects them next to the BaseBuilder ones, and BaseBuilder.build reaches the
 * protected constructor by reflection, passing itself as the Builder. newBuilder goes the other
 * way, copying a built request's values into a fresh Builder.
 */
package com.mopub.network.request;

import com.mopub.network.response.DownloadCallback;

/**
 * A file download: the response body is saved as saveFileName in saveFileDir.
 */
public class DownloadFileRequest extends BaseHttpRequest {
  protected String saveFileDir;
  protected String saveFileName;
  protected DownloadCallback callback;

  /**
   * Copies the three download fields after super has copied the shared ones; nothing is checked,
   * so a null directory or name passes through unchanged.
   */
  protected DownloadFileRequest(Builder builder) {
    super(builder);
    this.saveFileDir = builder.saveFileDir;
    this.saveFileName = builder.saveFileName;
    this.callback = builder.callback;
  }

  public DownloadCallback getCallback() {
    return callback;
  }

  public String getSaveFileDir() {
    return saveFileDir;
  }

  public String getSaveFileName() {
    return saveFileName;
  }

  @Override
  public Builder newBuilder() {
    return new Builder(this);
  }

  public static final class Builder extends BaseBuilder<Builder, DownloadFileRequest> {
    protected String saveFileDir;
    protected String saveFileName;
    protected DownloadCallback callback;

    public Builder() {
      super(Builder.class, DownloadFileRequest.class);
    }

    protected Builder(DownloadFileRequest request) {
      super(Builder.class, DownloadFileRequest.class, request);
      this.saveFileDir = request.saveFileDir;
      this.saveFileName = request.saveFileName;
      this.callback = request.callback;
    }

    public Builder setSaveFileDir(String saveFileDir) {
      this.saveFileDir = saveFileDir;
      return this;
    }

    public Builder setSaveFileName(String saveFileName) {
      this.saveFileName = saveFileName;
      return this;
    }

    public Builder setCallback(DownloadCallback callback) {
      this.callback = callback;
      return this;
    }
  }
}

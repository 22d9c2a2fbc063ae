/*
 * Holds the body and callbacks of one HTTP request on top of BaseHttpRequest. A request is created
 * only through Builder: the constructor copies each field from the builder, and newBuilder goes
 * the other way to start a modified copy. The body can be given as JSON text, raw bytes, form
 * text, a file, or an input stream with its length. Which of these gets sent is left to the code
 * that reads the getters. The response field is the one field with a public setter, for attaching
 * the result after the call.
 */
package com.mopub.network.request;

import com.mopub.network.bean.ErrorLog;
import com.mopub.network.bean.OPMonitorStat;
import com.mopub.network.response.IHttpResponse;
import com.mopub.network.response.ResponseCallback;

import java.io.File;
import java.io.InputStream;

/**
 * 请求对象，用于封装请求数据。
 * @see HttpRequest.Builder
 */
public class HttpRequest extends BaseHttpRequest {
  protected String paramJson;
  protected byte[] paramBytes;
  protected String paramForm;
  protected File paramUploadFile;
  protected InputStream paramUploadStream;
  /**
   * Length of paramUploadStream as given through setSteamLength; it is 0 when that setter was
   * never called.
   */
  private long streamLength;
  protected ResponseCallback callback;
  protected OPMonitorStat opMonitorStat;
  protected ErrorLog errorLog;

  /**
   * The response to satisfy this request.
   */
  private IHttpResponse response;

  /**
   * Copies every builder field, including the upload file, the upload stream and the stream
   * length.
   */
  protected HttpRequest(Builder builder) {
    super(builder);
    this.paramJson = builder.paramJson;
    this.paramBytes = builder.paramBytes;
    this.paramForm = builder.paramForm;
    this.paramUploadFile = builder.paramUploadFile;
    this.paramUploadStream = builder.uploadStream;
    this.streamLength = builder.streamLength;
    this.callback = builder.callback;
    this.errorLog = builder.errorLog;
    this.opMonitorStat = builder.opMonitorStat;
  }

  public ResponseCallback getCallback() {
    return callback;
  }

  public ErrorLog getErrorLog() {
    return errorLog;
  }

  public OPMonitorStat getOpMonitorStat() {
    return opMonitorStat;
  }

  public byte[] getParamBytes() {
    return paramBytes;
  }

  public String getParamForm() {
    return paramForm;
  }
  public String getParamJson() {
    return paramJson;
  }


  public File getParamUploadFile() {
    return paramUploadFile;
  }




  public InputStream getParamUploadStream() {
    return paramUploadStream;
  }

  public IHttpResponse getResponse() {
    return response;
  }

  public long getStreamLength() {
    return streamLength;
  }

  public void setResponse(IHttpResponse response) {
    this.response = response;
  }

  @Override
  public Builder newBuilder() {
    // The new builder carries the JSON, bytes, form, callback, error log and monitor stat, but not
    // the upload file, stream or stream length, so those must be set again on it before building.
    return new Builder(this);
  }

  /**
   * 构建器
   */
  public static final class Builder extends BaseBuilder<Builder,HttpRequest> {
    protected String paramJson;
    protected byte[] paramBytes;
    protected String paramForm;
    protected ResponseCallback callback;
    protected File paramUploadFile;
    protected InputStream uploadStream;
    /**
     * Public, unlike the other builder fields, so it can also be assigned directly instead of
     * through setSteamLength.
     */
    public long streamLength;
    protected ErrorLog errorLog;
    protected OPMonitorStat opMonitorStat;

    public Builder() {
      super(Builder.class,HttpRequest.class);
    }
    public Builder setCallback(ResponseCallback callback) {
      this.callback = callback;
      return this;
    }
    public Builder setErrorLog(ErrorLog errorLog) {
      this.errorLog = errorLog;
      return this;
    }
    public Builder setOPMonitorStat(OPMonitorStat opMonitorStat) {
      this.opMonitorStat = opMonitorStat;
      return this;
    }
    public Builder setParamBytes(byte[] paramBytes) {
      this.paramBytes = paramBytes;
      return this;
    }

    public Builder setParamForm(String paramForm) {
      this.paramForm = paramForm;
      return this;
    }

    public Builder setParamJson(String paramJson) {
      this.paramJson = paramJson;
      return this;
    }

    public Builder setParamUploadFile(File paramUploadFile) {
      this.paramUploadFile = paramUploadFile;
      return this;
    }


    /**
     * set upload stream length
     * @param streamLength  the real length of stream
     */
    public Builder setSteamLength(long streamLength) {
      this.streamLength = streamLength;
      return this;
    }

    public Builder setUploadStream(InputStream uploadStream) {
      this.uploadStream = uploadStream;
      return this;
    }

    protected Builder(HttpRequest request){
      // Hands request to BaseBuilder for the fields it owns; the lines below copy only some
      // HttpRequest fields, leaving upload file, stream and length at their defaults.
      super(Builder.class,HttpRequest.class, request);
      this.paramJson = request.paramJson;
      this.paramBytes = request.paramBytes;
      this.paramForm = request.paramForm;
      this.callback = request.callback;
      this.errorLog = request.errorLog;
      this.opMonitorStat = request.opMonitorStat;
    }
    
  }
}

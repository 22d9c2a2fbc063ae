/*
 * Declares three ways to read a raw OkHttp Response body: as text in a chosen encoding, as a
 * decoded Bitmap, or as bytes.
 */
package com.mopub.network.okhttp3.response;

import android.graphics.Bitmap;

import okhttp3.Response;

public interface IResponseParser {
  /**
   * toString方法，可以指定编码
   * @return 可能为null/空串/或有内容，都需判断或catch
   * */
  String string(Response httpResponse,String encode);

  /**
   * @return 可能为null/或有内容，都需判断
   * */
  Bitmap toBitmap(Response httpResponse);

  /**
   * @return 可能为null/空数组/或有内容，都需判断或catch
   * */
  byte[] toBytes(Response httpResponse);
}

package com.mopub.network.okhttp3.response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mopub.network.okhttp3.encrypt.ObfuscatorFactory;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.nio.charset.StandardCharsets;

/**
 * 解析返回的数据
 */
public class ResponseParser implements IResponseParser{

  /**
   * 取出原始byte数组
   */
  protected byte[] extractBody(Response httpResponse) {
    if(httpResponse == null){
     return null;
    }

    //   获得返回结果
    ResponseBody responseBody = httpResponse.body();
    try {
      // bytes() reads the whole body into memory and consumes it, so a given response can be
      // parsed only once.
      return responseBody.bytes();
    } catch (java.io.IOException e) {
      // rethrow never returns normally; the throw keyword only satisfies the compiler's check that
      // this path ends.
      throw rethrow(e);
    }
  }
  @Override
  public String string(Response httpResponse,String encode) {
    String retStr = null;
    byte[] bodyArr;
    try{
      if(httpResponse == null){
        // A null response gives null, while a response whose bytes come back null gives an empty
        // string just below.
        return retStr;
      }
      bodyArr = toBytes(httpResponse);
      if(bodyArr == null){
        return "";
      }
      if(!TextUtils.isEmpty(encode)){
        retStr = new String(bodyArr,encode);
      }
      else {
        // With no explicit encoding, the charset comes from Content-Type. UTF-8 is used when there
        // is no Content-Type, and Util.UTF_8 when the type names no
        // charset.
        MediaType mediaType = httpResponse.body().contentType();
        String charsetName = "UTF-8";
        if (mediaType != null) {
          charsetName = mediaType.charset(StandardCharsets.UTF_8).displayName();
        }
        retStr = new String(bodyArr,charsetName);
      }
    }catch(Throwable e){
      throw  rethrow(e);
    }
    return retStr;
  }

  @Override
  public Bitmap toBitmap(Response httpResponse) {
    Bitmap bm = null;
    if(httpResponse == null){
      return bm;
    }
    byte[] bytes = toBytes(httpResponse);
    if(bytes == null){
      return bm;
    }
    // decodeByteArray returns null for data it cannot decode as an image, so a null result covers
    // both a missing body and unreadable image bytes.
    bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    return bm;
  }

  @Override
  public byte[] toBytes(Response httpResponse) {
    byte[] bodyArr = extractBody(httpResponse);
    bodyArr = ObfuscatorFactory.getObfuscator(httpResponse).decryptBody(bodyArr);
    return bodyArr;
  }

  // 原样抛出异常（包括受检异常），不做包装
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call sites and the cast is erased, so the original
    // exception object, checked or not, is thrown without a throws clause.
    throw (T) thrown;
  }
}

/*
 * Integer codes for native ad sources and formats, plus two helpers that classify an ad and read
 * its title. NadType has source retention only, so it marks int values as these codes for readers
 * and tools and leaves nothing in the compiled classes.
 */
package com.mopub.nativeads;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NativeAdType {

  @Retention(RetentionPolicy.SOURCE)
  public @interface NadType {}

  /**
   * Codes 0 through 34 form one unbroken run with each value used once, so 35 is the next unused
   * value in this block.
   */
  public static final int TYPE_MOPUB = 0;
  public static final int TYPE_ADMOB_CONTENT = 1;
  public static final int TYPE_ADMOB_APP_INSTALL = 2;
  public static final int TYPE_FACEBOOK = 3;
  public static final int TYPE_KSO_S2S = 4;
  public static final int TYPE_GDT = 5;
  public static final int TYPE_S2S_COUPON = 6;
  public static final int TYPE_MOBVISTA = 7;
  public static final int TYPE_YAHOO = 8;
  public static final int TYPE_MOBPOWER = 9;
  public static final int TYPE_KOALA = 10;
  public static final int TYPE_GDT_SPLASH = 11;
  public static final int TYPE_KSO_S2S_NATIVE = 12;
  public static final int TYPE_GDT_APP = 13;
  public static final int TYPE_KSO_S2S_NATIVE_APP = 14;
  public static final int TYPE_OPPO_NATIVE = 15;  //OPPO信息流广告
  public static final int TYPE_OPPO_SPLASH = 16;  //OPPO开屏广告
  public static final int TYPE_S2S_VAST_VIDEO = 17;  //视频广告
  public static final int TYPE_APPNEXT = 18;
  public static final int TYPE_FB_NATIVE_BANNER = 19;
  public static final int TYPE_VIVO_SPLASH = 20;  //vivo开屏广告
  public static final int TYPE_VIVO_NATIVE = 21;//vivo信息流广告
  public static final int TYPE_WANGMENG_NATIVE = 22;//网盟sdk信息流
  public static final int TYPE_WANGMENG_SPLASH = 23; // 网盟SDK开屏广告
  public static final int TYPE_MIIDI = 24; // Miidi 信息流广告
  public static final int TYPE_MIIDI_APP = 25; // Miidi应用下载类广告
  public static final int TYPE_GDT_VIDEO = 26; // 优量汇Video广告
  public static final int TYPE_LEYOU_SPLASH = 27; // 乐游开屏广告
  public static final int TYPE_LEYOU = 28; // 乐游信息流广告
  public static final int TYPE_BAICE_SPLASH = 29;
  public static final int TYPE_ZHAOCAI = 30;
  public static final int TYPE_XIAOMI_SPLASH = 31; // 小米开屏广告
  public static final int TYPE_GOOGLE_APP_OPEN = 32; // 谷歌开屏广告
  public static final int TYPE_HUAWEI = 33;
  public static final int TYPE_HUAWEI_SPLAH=34; // 华为开屏广告

  /**
   * These two codes sit apart at 1001 and 1002, far above the 0–34 block, so neither can collide
   * with it.
   */
  public static final int TYPE_ADMOB_EVENT = 1001;
  public static final int TYPE_ADMOB_MEDIATION = 1002;


  /**
   * Returns TYPE_MOPUB for every argument, null included, without inspecting the ad.
   */
  public static @NadType int getNativeAdType(BaseNativeAd nativeAd) {
    return TYPE_MOPUB;
  }

  public static String getNativeAdTitle(BaseNativeAd baseNativeAd) {
    if (baseNativeAd == null) {
      return  "";
    }
    String title = "";
    // Only StaticNativeAd yields a title, and that title can be whatever getTitle returns, null
    // included. Every other subtype gets the empty string.
    if (baseNativeAd instanceof StaticNativeAd) {
      title = ((StaticNativeAd) baseNativeAd).getTitle();
    }
    return title;
  }
}

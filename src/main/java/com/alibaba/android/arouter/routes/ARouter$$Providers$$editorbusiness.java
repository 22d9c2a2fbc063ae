/*
 * Registers one service provider, keyed by the fully qualified name of its interface rather than
 * by a path, so a lookup by that interface type finds AdSceneInterstitialProviderImpl.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.business.editor.AdSceneInterstitialProviderImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$editorbusiness implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path /ad/global/scene/interstitial and group "ad" are stored alongside the type key, and
    // the null map declares no extras.
    providers.put("cn.norvavio.business.arouter.service.IAdSceneInterstitial", RouteMeta.build(RouteType.PROVIDER, AdSceneInterstitialProviderImpl.class, "/ad/global/scene/interstitial", "ad", null, -1, -2147483648));
  }
}

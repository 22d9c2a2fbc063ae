/*
 * Registers one PROVIDER route, so /ad/global/scene/interstitial resolves to an
 * AdSceneInterstitialProviderImpl instance rather than a screen.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.business.editor.AdSceneInterstitialProviderImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$ad implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null paramsType means this provider declares no extras.
    atlas.put("/ad/global/scene/interstitial", RouteMeta.build(RouteType.PROVIDER, AdSceneInterstitialProviderImpl.class, "/ad/global/scene/interstitial", "ad", null, -1, -2147483648));
  }
}

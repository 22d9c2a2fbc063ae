/*
 * Registers the pay group's one route, where the path /pay/global/config/service resolves to
 * PayConfigServiceImpl as a provider route rather than an activity.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.pay.service.PayConfigServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$pay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/pay/global/config/service", RouteMeta.build(RouteType.PROVIDER, PayConfigServiceImpl.class, "/pay/global/config/service", "pay", null, -1, -2147483648));
  }
}

/*
 * Registers ICLearConvertServiceImpl as the PROVIDER behind /convertlib/clear/history/service.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.converter.library.converter.ICLearConvertServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$convertlib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No extras are declared, so paramsType is null for this service.
    atlas.put("/convertlib/clear/history/service", RouteMeta.build(RouteType.PROVIDER, ICLearConvertServiceImpl.class, "/convertlib/clear/history/service", "convertlib", null, -1, -2147483648));
  }
}

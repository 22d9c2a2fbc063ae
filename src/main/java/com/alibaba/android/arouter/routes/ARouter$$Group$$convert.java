/*
 * Registers ConvertNotifyServiceImpl as a PROVIDER, so asking the router for
 * /convert/notification/notification/service yields that implementation instead of opening a
 * screen. The route declares no extras.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.editor.shell.convert.ConvertNotifyServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$convert implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/convert/notification/notification/service", RouteMeta.build(RouteType.PROVIDER, ConvertNotifyServiceImpl.class, "/convert/notification/notification/service", "convert", null, -1, -2147483648));
  }
}

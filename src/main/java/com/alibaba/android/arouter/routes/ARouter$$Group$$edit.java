package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixveno.pdf.editor.service.EditConfigServiceImpl;

import java.util.Map;

public class ARouter$$Group$$edit implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Provider route with no parameters. The key "/edit/global/config/service" is matched exactly,
    // including case.
    atlas.put("/edit/global/config/service", RouteMeta.build(RouteType.PROVIDER, EditConfigServiceImpl.class, "/edit/global/config/service", "edit", null, -1, -2147483648));
  }
}

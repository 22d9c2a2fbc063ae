/*
 * Registers FloatTipsActivity in the fileradar group at /fileradar/FloatTipsActivity, with no
 * declared extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixveno.pdf.editor.ui.hometips.FloatTipsActivity;

import java.util.Map;

public class ARouter$$Group$$fileradar implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Callers must use this exact mixed-case key, because the lowercased path inside RouteMeta is
    // not a key in the map.
    atlas.put("/fileradar/FloatTipsActivity", RouteMeta.build(RouteType.ACTIVITY, FloatTipsActivity.class, "/fileradar/floattipsactivity", "fileradar", null, -1, -2147483648));
  }
}

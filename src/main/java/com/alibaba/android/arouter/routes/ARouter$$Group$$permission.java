/*
 * Registers one activity route in the "permission" group, mapping the notification path to
 * NotifyPermissionActivity with a single declared extra.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.share.permission.NotifyPermissionActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$permission implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // permission_type carries type code 8. The key and the stored path are identical because the
    // key is already in lower case.
    atlas.put("/permission/activity/notification", RouteMeta.build(RouteType.ACTIVITY, NotifyPermissionActivity.class, "/permission/activity/notification", "permission", new HashMap<String, Integer>() {{put("permission_type", 8); }}, -1, -2147483648));
  }
}

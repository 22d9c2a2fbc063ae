/*
 * Registers the loading group's single route, which maps the path /loading/activity/new/loading to
 * LoadingActivity as an activity route with no parameter types.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.share.ui.activity.LoadingActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$loading implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/loading/activity/new/loading", RouteMeta.build(RouteType.ACTIVITY, LoadingActivity.class, "/loading/activity/new/loading", "loading", null, -1, -2147483648));
  }
}

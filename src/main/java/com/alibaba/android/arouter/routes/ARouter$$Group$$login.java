/*
 * Adds the three activity routes of the login group to the router's atlas, each keyed by its path
 * and built with no parameter types.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.user.login.ClearUserActivity;
import cn.norvavio.pdf.user.login.SettingUserActivity;
import cn.norvavio.pdf.user.subscription.MySubscriptionActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The atlas key keeps the mixed-case path, while the path stored in the RouteMeta is the
    // lower-cased form, so the two strings differ; the same holds for the next two entries.
    atlas.put("/login/ClearUserActivity", RouteMeta.build(RouteType.ACTIVITY, ClearUserActivity.class, "/login/clearuseractivity", "login", null, -1, -2147483648));
    atlas.put("/login/MySubscriptionActivity", RouteMeta.build(RouteType.ACTIVITY, MySubscriptionActivity.class, "/login/mysubscriptionactivity", "login", null, -1, -2147483648));
    atlas.put("/login/SettingUserActivity", RouteMeta.build(RouteType.ACTIVITY, SettingUserActivity.class, "/login/settinguseractivity", "login", null, -1, -2147483648));
  }
}

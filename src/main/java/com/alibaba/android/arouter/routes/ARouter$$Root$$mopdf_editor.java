/*
 * Lists nine group names, each mapped to the class whose loadInto adds that group's routes, so the
 * router can hold just this name-to-class table until a path in a group is used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$mopdf_editor implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("account", ARouter$$Group$$account.class);
    routes.put("activity", ARouter$$Group$$activity.class);
    routes.put("app_editor", ARouter$$Group$$app_editor.class);
    routes.put("bootpage", ARouter$$Group$$bootpage.class);
    routes.put("comment", ARouter$$Group$$comment.class);
    routes.put("edit", ARouter$$Group$$edit.class);
    routes.put("fileradar", ARouter$$Group$$fileradar.class);
    routes.put("fragment", ARouter$$Group$$fragment.class);
    routes.put("main", ARouter$$Group$$main.class);
  }
}

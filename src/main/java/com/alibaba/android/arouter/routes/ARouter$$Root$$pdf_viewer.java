/*
 * Maps the mode and viewer group names to the classes that add each group's routes, so the router
 * can load either group by name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$pdf_viewer implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("mode", ARouter$$Group$$mode.class);
    routes.put("viewer", ARouter$$Group$$viewer.class);
  }
}

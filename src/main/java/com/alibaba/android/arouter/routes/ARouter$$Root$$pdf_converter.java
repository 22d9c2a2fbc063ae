/*
 * Maps three group names to the classes that load their routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$pdf_converter implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("convertlib", ARouter$$Group$$convertlib.class);
    // The group name convert2pic is tied to the lanronix group class, so the key and the class
    // name differ.
    routes.put("convert2pic", ARouter$$Group$$lanronix.class);
    routes.put("converterLibrary", ARouter$$Group$$converterLibrary.class);
  }
}

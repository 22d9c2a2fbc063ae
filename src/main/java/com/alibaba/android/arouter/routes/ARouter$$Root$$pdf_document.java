/*
 * Maps the four group names of this module to the classes that fill in their routes; save points
 * at the group class that registers FillDirDocumentActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$pdf_document implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("document", ARouter$$Group$$document.class);
    routes.put("label", ARouter$$Group$$label.class);
    routes.put("save", ARouter$$Group$$save.class);
    routes.put("tool", ARouter$$Group$$tool.class);
  }
}

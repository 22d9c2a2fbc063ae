/*
 * Maps five group names (convert, editor, merge, pdf and reader) to the classes that add each
 * group's routes to the atlas when the router loads that group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$pdf_editor implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("convert", ARouter$$Group$$convert.class);
    routes.put("editor", ARouter$$Group$$editor.class);
    routes.put("merge", ARouter$$Group$$merge.class);
    routes.put("pdf", ARouter$$Group$$pdf.class);
    routes.put("reader", ARouter$$Group$$reader.class);
  }
}

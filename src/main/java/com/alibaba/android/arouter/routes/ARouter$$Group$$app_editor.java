/*
 * Maps one mixed-case path to DocumentListActivity under the app_editor group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixveno.pdf.editor.ui.browse.DocumentListActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$app_editor implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The atlas key keeps its capitals, but the path stored in RouteMeta is lowercased. Callers
    // must navigate with the exact key string, because the lowercase form is not a key in this
    // map.
    atlas.put("/app_editor/browse/ConverterDocumentListActivity", RouteMeta.build(RouteType.ACTIVITY, DocumentListActivity.class, "/app_editor/browse/converterdocumentlistactivity", "app_editor", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
  }
}

/*
 * Registers three activity routes in the "tool" group. Two declare injectable extras and the
 * search route declares none. Keys and class names do not always match word for word, so callers
 * must use the key strings as written.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.document.tooldocument.SearchCloudDocumentActivity;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolNewDocumentActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$tool implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key reads NewToolDocumentActivity while the class is ToolNewDocumentActivity. This route
    // declares seven extras, the most in the group: merge alone uses code 0, first_launch_config
    // uses 9, and the other five use 8.
    atlas.put("/tool/NewToolDocumentActivity", RouteMeta.build(RouteType.ACTIVITY, ToolNewDocumentActivity.class, "/tool/newtooldocumentactivity", "tool", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("first_launch_config", 9); put("pdf_refer", 8); put("merge", 0); put("_converter_method", 8); put("fill_path", 8); put("tool_document", 8); }}, -1, -2147483648));
    // Passes null, so this search screen declares no extras for the router to inject.
    atlas.put("/tool/SearchCloudDocumentActivity", RouteMeta.build(RouteType.ACTIVITY, SearchCloudDocumentActivity.class, "/tool/searchclouddocumentactivity", "tool", null, -1, -2147483648));
    atlas.put("/tool/ToolDocumentActivity", RouteMeta.build(RouteType.ACTIVITY, ToolDocumentActivity.class, "/tool/tooldocumentactivity", "tool", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
  }
}

/*
 * Registers two activity routes in the "reader" group. EditTypeActivity declares no extras, while
 * PDFReader declares the two pdf_refer keys used across the picture and tool routes.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.shell.toolbar.bottombar.EditTypeActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$reader implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/reader/EditTypeActivity", RouteMeta.build(RouteType.ACTIVITY, EditTypeActivity.class, "/reader/edittypeactivity", "reader", null, -1, -2147483648));
    // Both extras carry code 8, matching how the same keys are declared on the picture and tool
    // routes.
    atlas.put("/reader/PDFReader", RouteMeta.build(RouteType.ACTIVITY, PDFReader.class, "/reader/pdfreader", "reader", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
  }
}

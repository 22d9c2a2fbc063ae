/*
 * Registers the save group's one activity route, FillDirDocumentActivity, together with the extra
 * parameter names it declares.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.document.fileBrowse.savePathDocument.FillDirDocumentActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$save implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The double-brace HashMap is an anonymous subclass that holds pdf_refer_detail and pdf_refer,
    // each with the value 8.
    atlas.put("/save/FillDirDocumentActivity", RouteMeta.build(RouteType.ACTIVITY, FillDirDocumentActivity.class, "/save/filldirdocumentactivity", "save", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
  }
}

/*
 * Registers the converterLibrary group's only route with ARouter. The path
 * /converterLibrary/Convert2PicActivity opens LanroNixActivity and declares two parameters.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.converter.library.pdf2pic.LanroNixActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$converterLibrary implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps its mixed case, while the stored path and group are lowercase. The
    // parameter map gives each key a type code, and the last two arguments are priority and extra.
    atlas.put("/converterLibrary/Convert2PicActivity", RouteMeta.build(RouteType.ACTIVITY, LanroNixActivity.class, "/converterlibrary/convert2picactivity", "converterlibrary", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
  }
}

/*
 * Registers the single activity route of the "scanner" group, sending /scanner/edit/EditActivity
 * to the edit screen class with four declared extras.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.scanner.edit.EditActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$scanner implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Declares the same four extras with the same codes as the AllPicture routes of the picture
    // group. A caller can therefore pass one set of values to any of them.
    atlas.put("/scanner/edit/EditActivity", RouteMeta.build(RouteType.ACTIVITY, EditActivity.class, "/scanner/edit/editactivity", "scanner", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("params_extract_sign", 0); put("pdf_refer", 8); put("param_scan_sign_path", 8); }}, -1, -2147483648));
  }
}

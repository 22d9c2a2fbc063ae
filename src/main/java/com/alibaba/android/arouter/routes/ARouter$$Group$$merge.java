/*
 * Registers MergeOrderActivity at /merge/activity in the merge group.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.editor.controller.orderFiles.MergeOrderActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$merge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only pdf_refer is declared here. pdf_refer_detail, which many other routes declare, is
    // absent.
    atlas.put("/merge/activity", RouteMeta.build(RouteType.ACTIVITY, MergeOrderActivity.class, "/merge/activity", "merge", new HashMap<String, Integer>() {{put("pdf_refer", 8); }}, -1, -2147483648));
  }
}

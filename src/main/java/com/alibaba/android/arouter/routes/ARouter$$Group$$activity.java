/*
 * Maps /activity/editor/tab to EditorTabActivity and declares pdf_refer and pdf_refer_detail as
 * extras that share one type code.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixveno.pdf.editor.ui.main.fragment.tab.EditorTabActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$activity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The double-brace HashMap is an anonymous subclass built anew on each loadInto call, so this
    // RouteMeta gets its own parameter map.
    atlas.put("/activity/editor/tab", RouteMeta.build(RouteType.ACTIVITY, EditorTabActivity.class, "/activity/editor/tab", "activity", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
  }
}

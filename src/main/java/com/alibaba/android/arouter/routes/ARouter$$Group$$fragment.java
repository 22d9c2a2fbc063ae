/*
 * Maps /fragment/editor/tab to EditorTabFragment and declares the two refer extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixveno.pdf.editor.ui.main.fragment.tab.EditorTabFragment;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$fragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The FRAGMENT type makes the router build and return a fragment instance to the caller
    // instead of starting an activity.
    atlas.put("/fragment/editor/tab", RouteMeta.build(RouteType.FRAGMENT, EditorTabFragment.class, "/fragment/editor/tab", "fragment", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
  }
}

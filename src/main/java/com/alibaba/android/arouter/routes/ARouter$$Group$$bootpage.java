/*
 * Registers GuideActivity at /bootpage/GuideActivity with no declared extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixveno.pdf.editor.bootpage.guide.GuideActivity;

import java.util.Map;

public class ARouter$$Group$$bootpage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is mixed case while the stored path is lowercased, and lookups go by the key.
    atlas.put("/bootpage/GuideActivity", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/bootpage/guideactivity", "bootpage", null, -1, -2147483648));
  }
}

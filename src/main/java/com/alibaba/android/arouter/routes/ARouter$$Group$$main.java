/*
 * Registers four main-group activity routes, for the main screen, the tools bottom panel, the user
 * screen and the about screen. None of them declares extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixveno.pdf.editor.ui.about.EditorAboutActivity;
import com.ixveno.pdf.editor.ui.main.MainActivity;
import com.ixveno.pdf.editor.ui.main.mine.MineActivity;
import com.ixveno.pdf.editor.ui.main.tools.ToolsMainBottomActivity;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/mainactivity", "main", null, -1, -2147483648));
    atlas.put("/main/ToolsMainBottomActivity", RouteMeta.build(RouteType.ACTIVITY, ToolsMainBottomActivity.class, "/main/toolsmainbottomactivity", "main", null, -1, -2147483648));
    // The key says UserActivity but the destination is MineActivity. Only the key string is
    // matched, so renaming the class leaves this route's key as it is, while changing the key
    // stops navigation through /main/UserActivity.
    atlas.put("/main/UserActivity", RouteMeta.build(RouteType.ACTIVITY, MineActivity.class, "/main/useractivity", "main", null, -1, -2147483648));
    atlas.put("/main/about/EditorAboutActivity", RouteMeta.build(RouteType.ACTIVITY, EditorAboutActivity.class, "/main/about/editoraboutactivity", "main", null, -1, -2147483648));
  }
}

/*
 * Registers one activity route in the "mode" group, so the router can turn the path string into
 * the ReaderModeSheetActivity class.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.viewer.reader.mode.ReaderModeSheetActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$mode implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The third argument repeats the key in lower case, and the null map means this screen
    // declares no extras for injection.
    atlas.put("/mode/ReaderModeSheetActivity", RouteMeta.build(RouteType.ACTIVITY, ReaderModeSheetActivity.class, "/mode/readermodesheetactivity", "mode", null, -1, -2147483648));
  }
}

/*
 * Fills ARouter's table with seven activity routes for the label group, each under /label. None of
 * them declares parameter types, and they all share priority -1 and extra Integer.MIN_VALUE, so
 * they differ only in path and target activity. Each map key matches the path stored in its
 * RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.document.label.FavoriteAndLabelsActivity;
import cn.norvavio.pdf.document.label.labelChoose.LabelChooseActivity;
import cn.norvavio.pdf.document.label.labelEmpty.LabelEmptyActivity;
import cn.norvavio.pdf.document.label.labelFilter.LabelFilterActivity;
import cn.norvavio.pdf.document.label.labelManagement.LabelManagementActivity;
import cn.norvavio.pdf.document.label.labelModify.LabelModifyActivity;
import cn.norvavio.pdf.document.label.labelResult.LabelResultActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$label implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null parameter map means that no parameter types are recorded for this route.
    atlas.put("/label/choose/activity", RouteMeta.build(RouteType.ACTIVITY, LabelChooseActivity.class, "/label/choose/activity", "label", null, -1, -2147483648));
    atlas.put("/label/empty/activity", RouteMeta.build(RouteType.ACTIVITY, LabelEmptyActivity.class, "/label/empty/activity", "label", null, -1, -2147483648));
    atlas.put("/label/filter/activity", RouteMeta.build(RouteType.ACTIVITY, LabelFilterActivity.class, "/label/filter/activity", "label", null, -1, -2147483648));
    // The list path opens LabelResultActivity.
    atlas.put("/label/list/activity", RouteMeta.build(RouteType.ACTIVITY, LabelResultActivity.class, "/label/list/activity", "label", null, -1, -2147483648));
    // The main path opens FavoriteAndLabelsActivity.
    atlas.put("/label/main/activity", RouteMeta.build(RouteType.ACTIVITY, FavoriteAndLabelsActivity.class, "/label/main/activity", "label", null, -1, -2147483648));
    atlas.put("/label/management/activity", RouteMeta.build(RouteType.ACTIVITY, LabelManagementActivity.class, "/label/management/activity", "label", null, -1, -2147483648));
    atlas.put("/label/modify/activity", RouteMeta.build(RouteType.ACTIVITY, LabelModifyActivity.class, "/label/modify/activity", "label", null, -1, -2147483648));
  }
}

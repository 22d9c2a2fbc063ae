/*
 * Registers four fragment routes in the "viewer" group, drawn from three separate packages. Only
 * OutlineFragment declares an injectable extra.
 */
package com.alibaba.android.arouter.routes;

import annotation.viewmodel.AnnotationFragment;

import annotation.ui.AnnotationListFragment;

import cn.norvavio.pdf.viewer.shell.outline.OutlineFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

import viewer.password.SetPasswordFragment;

public class ARouter$$Group$$viewer implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The first two keys sit directly under /viewer, while the last two add a /fragment segment.
    // All four store the same group, "viewer".
    atlas.put("/viewer/AnnotationListFragment", RouteMeta.build(RouteType.FRAGMENT, AnnotationListFragment.class, "/viewer/annotationlistfragment", "viewer", null, -1, -2147483648));
    atlas.put("/viewer/SetPasswordFragment", RouteMeta.build(RouteType.FRAGMENT, SetPasswordFragment.class, "/viewer/setpasswordfragment", "viewer", null, -1, -2147483648));
    atlas.put("/viewer/fragment/AnnotationFragment", RouteMeta.build(RouteType.FRAGMENT, AnnotationFragment.class, "/viewer/fragment/annotationfragment", "viewer", null, -1, -2147483648));
    // pdf_refer with code 8 is the only extra declared by any viewer route.
    atlas.put("/viewer/fragment/OutlineFragment", RouteMeta.build(RouteType.FRAGMENT, OutlineFragment.class, "/viewer/fragment/outlinefragment", "viewer", new HashMap<String, Integer>() {{put("pdf_refer", 8); }}, -1, -2147483648));
  }
}

package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import pdf.pageselect.SelectedPagePreviewFragment;

import app.lanronix.PicPreviewFragment;

import thumbnail.ThumbnailSelectFragment;

import java.util.Map;

/**
 * Three fragment routes share the group "lanronix" even though their destinations live in
 * unrelated packages. The group follows the path, not the package.
 */
public class ARouter$$Group$$lanronix implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key says LanroNixPreviewFragment while the destination is PicPreviewFragment. Only
    // the key string is matched.
    atlas.put("/convert2pic/Convert2PicPreviewFragment", RouteMeta.build(RouteType.FRAGMENT, PicPreviewFragment.class, "/lanronix/convert2picpreviewfragment", "lanronix", null, -1, -2147483648));
    atlas.put("/convert2pic/SelectedPagePreviewFragment", RouteMeta.build(RouteType.FRAGMENT, SelectedPagePreviewFragment.class, "/lanronix/selectedpagepreviewfragment", "lanronix", null, -1, -2147483648));
    atlas.put("/convert2pic/ThumbnailSelectFragment", RouteMeta.build(RouteType.FRAGMENT, ThumbnailSelectFragment.class, "/lanronix/thumbnailselectfragment", "lanronix", null, -1, -2147483648));
  }
}

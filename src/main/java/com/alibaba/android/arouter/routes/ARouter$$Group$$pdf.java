/*
 * Registers four fragment routes in the "pdf" group, all keyed under /pdf/shell, so the router can
 * map each path to its fragment class. The destinations come from three unrelated packages, yet
 * one group loads them together.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.editor.shell.toolbar.ToolBarFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

import app.pdf.search3.SearchFragment;

import app.editor.ui.TextEditorFragment;

import app.thumbnail4.ThumbnailPreviewFragment;

public class ARouter$$Group$$pdf implements IRouteGroup {
  /**
   * Adds entries to the given map without clearing it, so routes already stored under other keys
   * survive.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/pdf/shell/SearchFragment", RouteMeta.build(RouteType.FRAGMENT, SearchFragment.class, "/pdf/shell/searchfragment", "pdf", null, -1, -2147483648));
    atlas.put("/pdf/shell/TextEditorFragment", RouteMeta.build(RouteType.FRAGMENT, TextEditorFragment.class, "/pdf/shell/texteditorfragment", "pdf", null, -1, -2147483648));
    atlas.put("/pdf/shell/ThumbnailPreviewFragment", RouteMeta.build(RouteType.FRAGMENT, ThumbnailPreviewFragment.class, "/pdf/shell/thumbnailpreviewfragment", "pdf", null, -1, -2147483648));
    // Only the toolbar route declares an extra, pdf_refer with code 8. The other three pass null
    // and so declare nothing for injection.
    atlas.put("/pdf/shell/ToolBarFragment", RouteMeta.build(RouteType.FRAGMENT, ToolBarFragment.class, "/pdf/shell/toolbarfragment", "pdf", new HashMap<String, Integer>() {{put("pdf_refer", 8); }}, -1, -2147483648));
  }
}

/*
 * Registers NewCommentActivity in the comment group at a path that ends in guide.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixveno.pdf.editor.ui.main.dialog.comment.NewCommentActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$comment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Besides the pdf_refer and pdf_refer_detail pair, this route declares trigger_params. All
    // three carry type code 8.
    atlas.put("/comment/activity/new/comment/guide", RouteMeta.build(RouteType.ACTIVITY, NewCommentActivity.class, "/comment/activity/new/comment/guide", "comment", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); put("trigger_params", 8); }}, -1, -2147483648));
  }
}

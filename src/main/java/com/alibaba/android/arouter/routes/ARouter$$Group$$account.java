/*
 * Registers two account-group routes in the route table that the router passes to loadInto: one
 * opens TabAccountActivity and one yields TabAccountFragment. Both declare the same two extras,
 * pdf_refer and pdf_refer_detail, with the same type code.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixveno.pdf.editor.ui.main.fragment.account.TabAccountActivity;
import com.ixveno.pdf.editor.ui.main.fragment.account.TabAccountFragment;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The trailing -1 and -2147483648, which is Integer.MIN_VALUE, are RouteMeta's priority and
    // extra fields. Every entry in this file passes the same pair.
    atlas.put("/account/activity/editor/tab", RouteMeta.build(RouteType.ACTIVITY, TabAccountActivity.class, "/account/activity/editor/tab", "account", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    atlas.put("/account/fragment/editor/tab", RouteMeta.build(RouteType.FRAGMENT, TabAccountFragment.class, "/account/fragment/editor/tab", "account", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
  }
}

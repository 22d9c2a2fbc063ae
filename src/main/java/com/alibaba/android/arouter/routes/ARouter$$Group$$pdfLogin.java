/*
 * Registers five routes in the "pdfLogin" group: three activities and two fragments, keyed under
 * /pdfLogin/account. None declares injectable extras, and the group stored in each RouteMeta is
 * the lower-case "pdflogin".
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.login.view.LoginActivity;
import cn.norvavio.pdf.login.view.RegisterActivity;
import cn.norvavio.pdf.login.view.SingleLoginActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import login.ui.EmailLoginFragment;
import login.ui.MainLoginFragment;

import java.util.Map;

public class ARouter$$Group$$pdfLogin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All five routes pass null for the extras map, so no field on these screens is declared for
    // injection by the router.
    atlas.put("/pdfLogin/account/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/pdflogin/account/loginactivity", "pdflogin", null, -1, -2147483648));
    atlas.put("/pdfLogin/account/SingleLoginActivity", RouteMeta.build(RouteType.ACTIVITY, SingleLoginActivity.class, "/pdflogin/account/singleloginactivity", "pdflogin", null, -1, -2147483648));
    atlas.put("/pdfLogin/account/fragment/EmailLoginFragment", RouteMeta.build(RouteType.FRAGMENT, EmailLoginFragment.class, "/pdflogin/account/fragment/emailloginfragment", "pdflogin", null, -1, -2147483648));
    atlas.put("/pdfLogin/account/fragment/MainLoginFragment", RouteMeta.build(RouteType.FRAGMENT, MainLoginFragment.class, "/pdflogin/account/fragment/mainloginfragment", "pdflogin", null, -1, -2147483648));
    // The key and stored path say RegisterAndThirdActivity, but the destination is
    // RegisterActivity. A path built from the class name would not match this entry.
    atlas.put("/pdfLogin/account/register/RegisterAndThirdActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/pdflogin/account/register/registerandthirdactivity", "pdflogin", null, -1, -2147483648));
  }
}

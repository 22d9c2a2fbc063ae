/*
 * Fills the map handed to loadInto with thirteen routes in the "payPay" group: seven fragment
 * destinations and six activity destinations, all drawn from billing, subscription and payment
 * packages. Each key is the exact path that callers navigate by. Each value is a RouteMeta holding
 * the route type, destination class, lower-cased path, group name, an optional map of injectable
 * extras with integer type codes, priority -1 and extra flags Integer.MIN_VALUE. Only two routes
 * declare extras; the rest pass null.
 */
package com.alibaba.android.arouter.routes;

import app.billing.BillingStyle2Fragment;
import app.billing.BillingStyle3Fragment;

import cn.norvavio.pdf.pay.view.billing.ShopDynamicFragment;
import cn.norvavio.pdf.pay.view.billing.fragment.BillingStyle4Fragment;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseActivity;
import cn.norvavio.pdf.pay.view.editor.BillingSubscribeActivity;
import cn.norvavio.pdf.pay.view.editor.EditorSubscribeActivity;
import cn.norvavio.pdf.pay.view.editor.OverseaPayActivity;
import cn.norvavio.pdf.pay.view.editor.paytm.PayTmPayActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

import app.subscription.PrivilegeDescriptionFragment;
import app.subscription.SubscriptionMainFragment;
import app.subscription.SubscriptionOrderFragment;

public class ARouter$$Group$$payPay implements IRouteGroup {
  /**
   * put replaces any entry already stored under the same key, so loading this group twice still
   * leaves the same thirteen entries. Entries under other keys are left untouched.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group stored in RouteMeta is the lower-case "paypay", while the key's first segment is
    // "payPay". Lookups match the key string exactly as written here.
    atlas.put("/payPay/pay/view/billing/ShopDynamicFragment", RouteMeta.build(RouteType.FRAGMENT, ShopDynamicFragment.class, "/paypay/pay/view/billing/shopdynamicfragment", "paypay", null, -1, -2147483648));
    // The style2 to style4 keys end in a short label rather than the class name, so callers must
    // use these literal paths. Deriving a path from the class name would find no entry.
    atlas.put("/payPay/pay/view/billing/fragment/style2", RouteMeta.build(RouteType.FRAGMENT, BillingStyle2Fragment.class, "/paypay/pay/view/billing/fragment/style2", "paypay", null, -1, -2147483648));
    atlas.put("/payPay/pay/view/billing/fragment/style3", RouteMeta.build(RouteType.FRAGMENT, BillingStyle3Fragment.class, "/paypay/pay/view/billing/fragment/style3", "paypay", null, -1, -2147483648));
    atlas.put("/payPay/pay/view/billing/fragment/style4", RouteMeta.build(RouteType.FRAGMENT, BillingStyle4Fragment.class, "/paypay/pay/view/billing/fragment/style4", "paypay", null, -1, -2147483648));
    atlas.put("/payPay/pay/view/common/font/FontPurchaseActivity", RouteMeta.build(RouteType.ACTIVITY, FontPurchaseActivity.class, "/paypay/pay/view/common/font/fontpurchaseactivity", "paypay", null, -1, -2147483648));
    // The key places this activity under common/order, while its class is imported from a center
    // package. Only the key string decides what a navigation call resolves to.
    atlas.put("/payPay/pay/view/common/order/MemberCenterActivity", RouteMeta.build(RouteType.ACTIVITY, MemberCenterActivity.class, "/paypay/pay/view/common/order/membercenteractivity", "paypay", null, -1, -2147483648));
    // Declares five injectable extras, each with an integer type code. origin, id and funcType
    // share one code, billing_config_bean has its own, and showAdBanner has another; each put
    // creates a fresh anonymous HashMap.
    atlas.put("/payPay/pay/view/editor/BillingSubscribeActivity", RouteMeta.build(RouteType.ACTIVITY, BillingSubscribeActivity.class, "/paypay/pay/view/editor/billingsubscribeactivity", "paypay", new HashMap<String, Integer>() {{put("origin", 8); put("id", 8); put("billing_config_bean", 9); put("showAdBanner", 0); put("funcType", 8); }}, -1, -2147483648));
    // Two extras here: origin uses the same code as on the route above, and
    // intent_no_request_permissions shares its code with showAdBanner.
    atlas.put("/payPay/pay/view/editor/EditorSubscribeActivity", RouteMeta.build(RouteType.ACTIVITY, EditorSubscribeActivity.class, "/paypay/pay/view/editor/editorsubscribeactivity", "paypay", new HashMap<String, Integer>() {{put("origin", 8); put("intent_no_request_permissions", 0); }}, -1, -2147483648));
    atlas.put("/payPay/pay/view/editor/OverseaPayActivity", RouteMeta.build(RouteType.ACTIVITY, OverseaPayActivity.class, "/paypay/pay/view/editor/overseapayactivity", "paypay", null, -1, -2147483648));
    atlas.put("/payPay/pay/view/editor/paytm/PayTmPayActivity", RouteMeta.build(RouteType.ACTIVITY, PayTmPayActivity.class, "/paypay/pay/view/editor/paytm/paytmpayactivity", "paypay", null, -1, -2147483648));
    // The three order/fragment routes point at classes imported from app.subscription rather than
    // the pay packages. The key path, not the package, is what callers resolve.
    atlas.put("/payPay/pay/view/order/fragment/PrivilegeDescriptionFragment", RouteMeta.build(RouteType.FRAGMENT, PrivilegeDescriptionFragment.class, "/paypay/pay/view/order/fragment/privilegedescriptionfragment", "paypay", null, -1, -2147483648));
    atlas.put("/payPay/pay/view/order/fragment/SubscriptionMainFragment", RouteMeta.build(RouteType.FRAGMENT, SubscriptionMainFragment.class, "/paypay/pay/view/order/fragment/subscriptionmainfragment", "paypay", null, -1, -2147483648));
    atlas.put("/payPay/pay/view/order/fragment/SubscriptionOrderFragment", RouteMeta.build(RouteType.FRAGMENT, SubscriptionOrderFragment.class, "/paypay/pay/view/order/fragment/subscriptionorderfragment", "paypay", null, -1, -2147483648));
  }
}

/*
 * Backs a data-bound subscription screen. The constructor builds the two shadowed card backgrounds
 * once and exposes them, with a title and an INR visibility flag, as observable fields the layout
 * reads. Click handlers take the clicked view and use its context as the hosting activity. They
 * swap fragments into the content frame and update the title and flag to match the page shown.
 * Opening orders first needs a network connection and a stored session id; without a session id it
 * starts a login for result instead.
 */
package app.pay.viewmodel2;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;

import app.context.ContextHolder;
import cn.norvavio.moffice.ktangram.common.shadow.ShadowProperty;
import app.shadow.ShadowDrawable;
import app.subscription.PrivilegeDescriptionFragment;
import app.subscription.SubscriptionOrderFragment;

import cloud.torranor.PelviBexManager;

import cn.norvavio.pdf.pay.view.editor.paytm.PayTmPayActivity;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.pelvibex.datamodel.TrialModel;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.user.R;

import com.alibaba.android.arouter.launcher.ARouter;

public class PayViewModel extends AndroidViewModel {
    /**
     * Both backgrounds use a 5dp corner radius. They differ in shadow color and in which side gets
     * the wider horizontal padding.
     */
    public ObservableField<Drawable> primaryBackground = new ObservableField<>();
    public ObservableField<Drawable> secondaryBackground = new ObservableField<>();
    public ObservableField<String> title = new ObservableField<>("");
    /**
     * Starts false. Only the order page can turn it on, from the trial config, and the privilege
     * page turns it off again.
     */
    public ObservableBoolean inrVisible = new ObservableBoolean(false);

    public PayViewModel(Application application) {
        super(application);
        // The radius is converted from dp to pixels once and passed as both radius arguments of
        // each ShadowDrawable.
        float rectRadius = DisplayUtil.dip2px(getApplication(), 5);
        primaryBackground.set(new ShadowDrawable(this.createShadowDrawable(Color.parseColor("#4defa117"), false), Color.WHITE,
                rectRadius, rectRadius));
        secondaryBackground.set(new ShadowDrawable(this.createShadowDrawable(Color.parseColor("#4d37c26c"), true),
                Color.WHITE, rectRadius, rectRadius));
        title.set(getString3(R.string.pdf_pay_member_wps_subscription_order_title));
    }

    /**
     * Horizontal padding is 16dp on one side and 8dp on the other. rightToLeft swaps them, and an
     * RTL layout mirrors them again. For example, the secondary card in an RTL layout ends up with
     * left 16dp and right 8dp.
     */
    private ShadowProperty createShadowDrawable(int shadowColor, boolean rightToLeft) {
        float left = DisplayUtil.dip2px(getApplication(), 16);
        float right = DisplayUtil.dip2px(getApplication(), 8);

        if (rightToLeft) {
            left = DisplayUtil.dip2px(getApplication(), 8);
            right = DisplayUtil.dip2px(getApplication(), 16);
        }

        boolean rtl = DisplayUtil.isRtlLayout();
        // Top padding is top minus dy (20dp - 10dp = 10dp), while the bottom keeps the full 20dp,
        // so the shadow is offset by dy.
        float top = DisplayUtil.dip2px(getApplication(), 20);
        int radius = DisplayUtil.dip2px(getApplication(), 20);
        int dy = DisplayUtil.dip2px(getApplication(), 10);
        return new ShadowProperty()
                .setShadowColor(shadowColor)
                .setShadowPadding(new RectF(rtl ? right : left,
                        top - dy,
                        rtl ? left : right,
                        top))
                .setShadowRadius(radius)
                .setShadowDy(dy)
                .setShadowSide(4369);
    }

    private String getString3(int resId) {
        return getApplication().getResources().getString(resId);
    }

    public void onBackClick(View view) {
        Activity activity = (Activity) view.getContext();
        activity.onBackPressed();
    }

    public void onSubscriptionOrderClick(View view) {
        // The check is called with true so the helper can notify the user. When it returns false,
        // nothing else happens.
        if (!NetworkUtil.checkNetworkAndNotify(ContextHolder.getContext(), true)) {
            return;
        }
        //登录
        if (TextUtils.isEmpty(AppPreferences.getInstance().getWpsSid())) {
            // An empty session id means there is no login. Login starts for result with request
            // code 10002, and the order page is not opened here.
            LoginHelper.loginForResult((Activity) view.getContext(), 10002);
        } else {
            Bundle bundle = new Bundle();
            // The fragment's "from" argument is its own class's simple name.
            bundle.putString("from", SubscriptionOrderFragment.class.getSimpleName());
            // ARouter resolves the route path to a fragment instance. The casts assume the route
            // yields a SubscriptionOrderFragment and that the view's context is a
            // BaseFragmentActivity.
            Fragment fragment = (SubscriptionOrderFragment)
                    ARouter.getInstance()
                            .build("/payPay/pay/view/order/fragment/SubscriptionOrderFragment")
                            .navigation(view.getContext());
            fragment.setArguments(bundle);
            ((BaseFragmentActivity) view.getContext())
                    .replaceFragmentWithAnim(R.id.content_frame_layout,
                            fragment);
            // Title and INR flag are updated after the swap so the shared header reflects the
            // order page.
            title.set(getString3(R.string.pdf_pay_member_wps_subscription_mine_order_title));
            inrVisible.set(PelviBexManager.getInstance().getConfig(TrialModel.class).isINR());
        }
    }

    /**
     * Unlike the order page, this needs neither a network check nor a login.
     */
    public void onPrivilegeClick(View view) {
        PrivilegeDescriptionFragment fragment = (PrivilegeDescriptionFragment)
                ARouter.getInstance()
                        .build("/payPay/pay/view/order/fragment/PrivilegeDescriptionFragment")
                        .navigation(view.getContext());
        ((BaseFragmentActivity) view.getContext())
                .replaceFragmentWithAnim(R.id.content_frame_layout,
                        fragment);
        title.set(getString3(R.string.pdf_user_about_subscription));
        inrVisible.set(false);
    }

    /**
     * Opens the activity at the fixed subscription URL with the more-orders string as its title.
     * No fragment or observable field changes.
     */
    public void onMoreOrderClick(View view) {
        PayTmPayActivity.start((Activity) view.getContext(),
                "https://www.pdfreader.example/subscription/", getString3(R.string.pdf_pay_editor_pay_method_more_order));
    }
}

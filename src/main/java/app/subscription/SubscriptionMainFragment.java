/*
 * Member-centre page that shows VIP status and expiry date. refreshSubscriptionState paints the
 * card from the locally stored member time when MemberUtils reports support. fetchData runs after
 * a successful payment: if the network is available and the stored time has passed, it asks the
 * server for the real expiry and repaints the card from the answer.
 */
package app.subscription;

import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.DateUtils2;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import app.context.ContextHolder;

import app.comment.MemberUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Date;

/**
 * Subscription main fragment
 */
@Route(path = "/payPay/pay/view/order/fragment/SubscriptionMainFragment")
public class SubscriptionMainFragment extends BaseSubscriptionFragment {


    @Override
    public String getFragmentTag() {
        return SubscriptionMainFragment.class.getSimpleName();
    }

    /**
     * The text is built as "%s %s%s": label, a space, the date, then the maturity suffix with no
     * space. Example: label "L", date "D" and suffix "S" give "L DS".
     */
    @Override
    public void refreshSubscriptionState() {
        AppPreferences appPreferences = AppPreferences.getInstance();
        if (MemberUtils.isSupported()) {
            binding.memberLayout.setBackground(getResources().getDrawable(R.drawable.fill_sign_subscription_bg));
            // The stored member time is treated as epoch milliseconds when it is formatted.
            String timeStr = DateUtils2.formatDate(new Date(Long.valueOf(appPreferences.getMemberTime())));
            binding.memberTimeView.setText(String.format("%s %s%s",
                    getResources().getString(R.string.pdf_pay_member_permission_vip_time), timeStr,
                    getResources().getString(R.string.pdf_pay_member_permission_vip_maturity)));
        } else {
            binding.memberLayout.setBackground(getResources().getDrawable(R.drawable.fill_sign_subscription_gray_bg));
            binding.memberTimeView.setText(getResources().getString(R.string.pdf_pay_member_permission_no_vip_subscription));
        }
    }

    @Override
    public void loadUserInfo() {
        super.loadUserInfo();
        // This page never shows the font-order entry.
        binding.fontOrderView.setVisibility(View.GONE);
    }

    @Override
    public void fetchData() {
        // Without a network connection, a notice is shown and no query is made.
        if (!NetworkUtil.checkNetworkAndNotify(ContextHolder.getContext(), true)) {
            return;
        }
        queryVipExpiry();
    }

    private void queryVipExpiry() {
        // Only an expired local member time triggers the server check; otherwise this method does
        // nothing and shows no dialog.
        if (AppPreferences.getInstance().getMemberTime() < System.currentTimeMillis()) {
            showLoadingDialog(false);
            MemberUtils.checkPermit(AppPreferences.getInstance().getAccountEmail(), new MemberUtils.ExpireCallback() {
                @Override
                public void onExpireTime(long expireDate) {
                    dismissLoadingDialog();
                    // A server expiry later than now paints the active card. The label text
                    // depends on whether the app is the editor build.
                    if (expireDate > System.currentTimeMillis()) {
                        binding.memberLayout.setBackground(getResources().getDrawable(R.drawable.fill_sign_subscription_bg));
                        String timeStr = DateUtils2.formatDate(new Date(Long.valueOf(expireDate)));
                        binding.memberTimeView.setText(String.format("%s %s%s",
                                AppUtil.isEditor(ContextHolder.getContext()) ? getResources().getString(R.string.pdf_pay_editor_member_permission_vip_time) :
                                        getResources().getString(R.string.pdf_pay_member_permission_vip_time), timeStr,
                                getResources().getString(R.string.pdf_pay_member_permission_vip_maturity)));
                    } else {
                        // An expired or absent subscription paints the gray card and shows the
                        // not-recoverable toast.
                        binding.memberLayout.setBackground(getResources().getDrawable(R.drawable.fill_sign_subscription_gray_bg));
                        binding.memberTimeView.setText(getResources().getString(R.string.pdf_pay_member_permission_no_vip_subscription));
                        ToastUtil.show(getContext(),
                                getResources().getString(R.string.pdf_pay_member_permission_no_recoverable));
                    }
                }

                @Override
                public void onFailed() {
                    // A failed check only closes the dialog and shows the no-network message; the
                    // card is left unchanged.
                    dismissLoadingDialog();
                    ToastUtil.show(getContext(),
                            getResources().getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
                }
            });
        }
    }


}

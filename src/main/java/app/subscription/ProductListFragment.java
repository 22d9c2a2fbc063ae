/*
 * Member-centre page that lists products and offers font purchase. When no first order is cached
 * it queries the package list, stores the response in FontPackStore and checks each package's
 * purchase state in turn. Packages are checked one at a time, and the chain stops at the first
 * valid package or on an error. The member card background reflects the last result.
 */
package app.subscription;

import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseActivity;
import cn.norvavio.pdf.pay.entity.PackageListResponse;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.ToastUtil;

import app.bridge.DefaultServiceLocator;

import app.comment.FontPackStore;
import app.comment.MemberUtils;

import app.analytics.EventLogger;

import net.melsatia.JsonCallback;

import java.util.List;

/**
 * Product list fragment
 */
public class ProductListFragment extends BaseSubscriptionFragment {

    @Override
    public String getFragmentTag() {
        return ProductListFragment.class.getSimpleName();
    }

    /**
     * Adds the font-purchase click and disables clicks on the privilege view, even though the base
     * class gave it a listener.
     */
    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        binding.fontOrderView.setOnClickListener(v -> onFontPurchaseClick(v));
        binding.subscriptionPrivilegeView.setClickable(false);
    }

    /**
     * A cached first order avoids the network call; its free-product flag picks the background
     * directly.
     */
    @Override
    public void refreshSubscriptionState() {
        if (MemberUtils.getFirstOrder() == null) {
            fetchData();
        } else {
            updateSubscriptionBackground(MemberUtils.hasFreeProducts());
        }
    }

    @Override
    public void loadUserInfo() {
        super.loadUserInfo();
        // This page hides the privilege section and shows the font-order entry instead.
        binding.privilegeLayout.setVisibility(View.GONE);
        binding.fontOrderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void fetchData() {
        loadProducts();
    }

    /**
     * The loading dialog opened here is dismissed in every callback, including onBefore.
     */
    private void loadProducts() {
        if (getActivity() != null) {
            ((MemberCenterActivity) getActivity()).showLoadingDialog(true);
        }
        MemberUtils.queryOrderList(new JsonCallback<PackageListResponse>(new DefaultServiceLocator()) {
            @Override
            public void onBefore(okhttp3.Call request, int id) {
                if (getActivity() != null) {
                    ((MemberCenterActivity) getActivity()).dismissDialog();
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception error) {
                if (getActivity() != null) {
                    ((MemberCenterActivity) getActivity()).dismissDialog();
                }
            }

            @Override
            public void onResponse(PackageListResponse response) {
                if (getActivity() != null) {
                    ((MemberCenterActivity) getActivity()).dismissDialog();
                }
                if (response == null || response.getData() == null) {
                    return;
                }
                // The whole response is stored at index 0 of the font pack store before the
                // packages are checked.
                FontPackStore.getInstance().set(0, response);
                checkProductStatus(response.getData());
            }
        });
    }

    private void onFontPurchaseClick(View view) {
        EventLogger.getInstance().logCenterMyFontClick();
        // Font purchase opens only when a host adapter is set, and passes "me_font" as its source.
        if (adapter != null) {
            FontPurchaseActivity.launch("me_font");
        }
    }

    /**
     * 依次校验套餐的购买状态，当前套餐无效时继续校验下一个。
     */
    private void checkProductStatus(final List<PackageListResponse.PackageInfo2> resultList) {
        if (resultList.isEmpty()) {
            return;
        }

        final PackageListResponse.PackageInfo2 packageInfo = resultList.get(0);
        MemberUtils.postPurchase(AppPreferences.getInstance().getAccountEmail(), packageInfo.getPackageId(),
                new MemberUtils.MemberPostListener() {
                    @Override
                    public void onResult(long expireTime, boolean isValid) {
                        updateSubscriptionBackground(isValid);
                        if (getActivity() != null) {
                            ((MemberCenterActivity) getActivity()).dismissDialog();
                        }
                        // The expiry toast depends only on the time, so it can appear even when
                        // isValid is true.
                        if (expireTime < System.currentTimeMillis()) {
                            if (getContext() != null) {
                                ToastUtil.show(getContext(),
                                        getString(R.string.pdf_pay_member_permission_no_recoverable));
                            }
                        }
                        if (!isValid) {
                            resultList.remove(0);
                            checkProductStatus(resultList);
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, int errCode) {
                        if (getActivity() != null) {
                            ((MemberCenterActivity) getActivity()).dismissDialog();
                        }
                    }
                });
    }
}

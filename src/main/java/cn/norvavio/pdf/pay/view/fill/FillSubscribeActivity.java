/*
 * Shows a fill-and-sign subscription page with a single FillFragment tab and up to three plan
 * views whose prices load asynchronously. initView binds the layout and view model, restores the
 * intent extras and subscribes to payment, SKU and loading LiveData. It then requests subscription
 * data when Google Play is usable, and otherwise shows a loading dialog that cannot be dismissed
 * by touching outside it. When SKUs arrive, each one is stored as a plan view's tag and measured
 * through launchPurchase, with this activity as the MeasureCallback. onMeasured or onSkuResult
 * then fills in that view's title, price, discount or trial days. A successful payment shows a
 * confirmation dialog whose OK button returns result 1300. A successful return from request 1100
 * rechecks the membership before billing.
 */
package cn.norvavio.pdf.pay.view.fill;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import app.comment.MemberUtils;
import app.pay.model.SkuDiscountInfo;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductDetail;
import cn.norvavio.pdf.pay.databinding.ActivityFillSubscribeBinding;
import cn.norvavio.pdf.pay.entity.SkuInfo;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;
import cn.norvavio.pdf.pay.view.fill.adapter.SubscribeAdapter;
import cn.norvavio.pdf.pay.view.fill.fragment.FillFragment;
import cn.norvavio.pdf.share.ui.widgets.view.progress.LoadingDialog;
import purchase.SkuInfoMeasureProxy;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.ui.dialog.ConfirmDialog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FillSubscribeActivity extends BaseActivity implements SkuInfoMeasureProxy.MeasureCallback {
    private final static String TAG = FillSubscribeActivity.class.getSimpleName();

    private ActivityFillSubscribeBinding binding;
    private FillSubscribeModel viewModel;
    /**
     * Maps a SKU type ("annual" or "monthly") to its title and price string resources. It is
     * filled in setupObservers, during initView, before any price callback can read it.
     */
    private Map<String, PlanLabel> skuLabels;

    @Override
    protected void initData() {
        binding.titleBar.setOnLeftButtonClickListener(this::onBackClick);
        // The fragment classes and the titles are parallel lists; index 0 of each makes up the
        // single tab.
        List mFragments = new LinkedList<>();
        mFragments.add(FillFragment.class);
        List<String> mTitles = new LinkedList<>();
        mTitles.add("Fill&Sign");

        SubscribeAdapter mAdapter = new SubscribeAdapter(this, getSupportFragmentManager());
        mAdapter.setFragmentClasses(mFragments);
        mAdapter.setTitles(mTitles);
        binding.viewPager.setAdapter(mAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fill_subscribe);
        viewModel = ViewModelProviders.of(this).get(FillSubscribeModel.class);

        viewModel.setActivity(this);
        // The extras are restored before the observers attach and before requestSubscription runs.
        viewModel.restoreState(getIntent().getExtras());
        binding.setViewModel(viewModel);

        setupObservers();
    }

    private void setupObservers() {
        viewModel.getPermissionLiveData().observe(this, this::onPaySuccess);
        viewModel.getSkuLiveData().observe(this, this::onProductsLoaded);
        viewModel.getLoadingLiveData().observe(this, this::onLoadingChanged);

        if (viewModel.getBillingClient().canUseGooglePlay(this)) {
            viewModel.requestSubscription();
        } else {
            LoadingDialog loadingDialog = new LoadingDialog.Builder().setContext(this).build();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
        // Keys are matched against SkuInfo.getSkuType() in the price callbacks.
        skuLabels = new HashMap<>();
        skuLabels.put("annual", new PlanLabel(R.string.fill_subscript_annual, R.string.fill_subscript_annual_price));
        skuLabels.put("monthly", new PlanLabel(R.string.fill_subscript_month, R.string.fill_subscript_month_price));
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker2.getInstance().track(this, 22372);
    }

    private void onPaySuccess(Boolean isPayActivity) {
        hideProgress();
        // Both null and false are treated as "not paid": the progress is hidden and nothing else
        // happens.
        if (isPayActivity != null && isPayActivity) {
            Dialog mDialog = ConfirmDialog
                    .create(this, "", getApplication().getResources().getString(R.string.fill_subscript_pay_success), 0)
                    .showWithButton(getApplication().getString(R.string.public_ok), this::onPaySuccessConfirmed);
            // The dialog cannot be cancelled, so only the OK button leaves it. The message text is
            // resized to 16 sp only if the window holds the standard message view.
            mDialog.setCancelable(false);
            TextView message = (TextView) mDialog.getWindow().findViewById(android.R.id.message);
            if (null != message) {
                message.setTextSize(16);
            }
        }
    }

    private void onPaySuccessConfirmed(DialogInterface dialog, int but) {
        setResult(1300);
        finish();
    }

    private void onProductsLoaded(SkuInfo.SkuListResponse productList) {
        // A null or empty response leaves the plan views untouched, which also keeps bindSkuPrices
        // from seeing an empty list.
        if (productList != null && !productList.getData().isEmpty()) {
            bindSkuPrices(productList.getData());
        }
    }

    private void bindSkuPrices(List<SkuInfo> data) {
        int skuSize = data.size();
        // The progress stays up until a MeasureCallback method (onMeasured, onSkuResult or
        // onFailed) hides it.
        showProgress(true);
        // The cases fall through on purpose, with no break until case 1. Three or more items
        // handle indexes 2, 1 and 0; two items handle 1 and 0; one item handles only 0. Items past
        // index 2 are ignored.
        switch (skuSize) {
            default:
                // Each view's tag holds the SkuInfo itself; the callbacks find the right view
                // by comparing references.
                binding.thirdPlanView.setTag(data.get(2));
                viewModel.launchPurchase(data.get(2), this);
            case 2:
                binding.secondPlanView.setTag(data.get(1));
                viewModel.launchPurchase(data.get(1), this);
            case 1:
                binding.firstPlanView.setTag(data.get(0));
                viewModel.launchPurchase(data.get(0), this);
                break;
        }
    }

    private void onLoadingChanged(Boolean bLoadingVisible) {
        if (bLoadingVisible != null && bLoadingVisible) {
            showProgress(false);
        } else {
            hideProgress();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onMeasured(SkuDiscountInfo priceInfo, SkuInfo productInfo) {
        hideProgress();
        // The label is used only by the first-plan and third-plan branches; the second plan shows
        // only its trial days.
        PlanLabel label = skuLabels.get(productInfo.getSkuType());
        // The views are matched by reference against the tags stored in bindSkuPrices, so only the
        // exact SkuInfo instance that was tagged will match.
        if (productInfo == binding.thirdPlanView.getTag()) {
            binding.thirdPlanTitle.setText(getResources().getString(label.titleRes));
            // The numeric price is turned into a string and passed into the plan's price format.
            binding.thirdPlanPrice.setText(String.format(getResources().getString(label.priceRes), String.valueOf(priceInfo.price)));
            binding.thirdPlanDiscount.setVisibility(View.VISIBLE);
            binding.thirdPlanDiscount.setText(String.format(getResources().getString(R.string.fill_subscript_price_discount), priceInfo.discount));
        } else if (productInfo == binding.secondPlanView.getTag()) {
            binding.secondPlanTrialText.setText(String.format(getResources().getString(R.string.fill_subscript_free_day), String.valueOf(priceInfo.free)));
        } else if (productInfo == binding.firstPlanView.getTag()) {
            binding.firstPlanTitle.setText(getResources().getString(label.titleRes));
            binding.firstPlanPrice.setText(String.format(getResources().getString(label.priceRes), String.valueOf(priceInfo.price)));
            binding.firstPlanDiscount.setVisibility(View.VISIBLE);
            binding.firstPlanDiscount.setText(String.format(getResources().getString(R.string.fill_subscript_price_discount), priceInfo.discount));
        }
    }

    @Override
    public void onSkuResult(ProductDetail model, SkuInfo productInfo) {
        hideProgress();
        PlanLabel label = skuLabels.get(productInfo.getSkuType());
        if (productInfo == binding.thirdPlanView.getTag()) {
            binding.thirdPlanTitle.setText(getResources().getString(label.titleRes));
            // This path has only the original price, so any discount line left over from
            // onMeasured is hidden.
            binding.thirdPlanDiscount.setVisibility(View.GONE);
            binding.thirdPlanPrice.setText(String.format(getResources().getString(label.priceRes), model.getOriginalPrice()));
        } else if (productInfo == binding.secondPlanView.getTag()) {
            String trialPeriod = "";
            try {
                // This takes the single character at index 1; for example, "P3D" gives "3". A null
                // or too-short value throws, and the trial text is then shown with an empty day
                // count.
                trialPeriod = model.getFreeTrialPeriod().substring(1, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            binding.secondPlanTrialText.setText(String.format(getResources().getString(R.string.fill_subscript_free_day), trialPeriod));
        } else if (productInfo == binding.firstPlanView.getTag()) {
            binding.firstPlanTitle.setText(getResources().getString(label.titleRes));
            binding.firstPlanDiscount.setVisibility(View.GONE);
            binding.firstPlanPrice.setText(String.format(getResources().getString(label.priceRes), model.getOriginalPrice()));
        }
    }

    @Override
    public void onFailed() {
        // A failure shows the no-network toast and releases the progress shown by bindSkuPrices.
        ToastUtil.showToast(BaseApplication.getInstance(), R.string.public_upload_no_net);
        hideProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The purchase resumes only if EditorPayUtil.isAvailable() also holds.
        if (resultCode == RESULT_OK
                && requestCode == 1100
                && EditorPayUtil.isAvailable()) {

            // After the login result, the membership is checked first: an active one returns 1300
            // and finishes, and otherwise billing starts from this activity.
            MemberUtils.checkPermitAsync(AppConfig.getInstance().getUserId(), new MemberUtils.PermitCheckListener() {
                @Override
                public void onExpireTime(long expireTime) {
                    boolean isSubscribed = expireTime > System.currentTimeMillis();
                    if (isSubscribed) {
                        setResult(1300);
                        finish();
                    } else {
                        viewModel.startBilling(FillSubscribeActivity.this);
                    }
                }

                @Override
                public void onError(String msg) {
                }
            });
        }
    }

    /**
     * Pairs the title and price string resource ids for one SKU type. It is an inner class, so
     * each instance holds a reference to the activity.
     */
    class PlanLabel {
        int titleRes;
        int priceRes;

        private PlanLabel(int titleRes, int priceRes) {
            this.titleRes = titleRes;
            this.priceRes = priceRes;
        }
    }

    @Override
    protected void onDestroy() {
        if (null != viewModel) {
            // Only the payment observers are removed explicitly here; the others are removed by
            // LiveData when this lifecycle owner is destroyed.
            viewModel.getPermissionLiveData().removeObservers(this);
        }
        super.onDestroy();
    }
}

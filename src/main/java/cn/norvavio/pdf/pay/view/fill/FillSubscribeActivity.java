package cn.norvavio.pdf.pay.view.fill;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.SkuDetailsModel;
import cn.norvavio.pdf.pay.databinding.ActivityFillSubscribeBinding;
import cn.norvavio.pdf.pay.entity.ProductInfo;
import cn.norvavio.pdf.pay.entity.bean.PriceInfo;
import cn.norvavio.pdf.pay.ui.dialog.LoadingDialog;
import cn.norvavio.pdf.pay.utils.PayUtils;
import cn.norvavio.pdf.pay.utils.SubscribeRepository;
import cn.norvavio.pdf.pay.view.common.font.FontPickerDialog;
import cn.norvavio.pdf.pay.view.fill.adapter.FillPagerAdapter;
import cn.norvavio.pdf.pay.view.fill.fragment.FillSignTabFragment;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.ui.dialog.ConfirmDialog;

import okhttp3.Call;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Shows up to three subscription plans, fills in their prices, and starts the purchase again after
 * a result with request code 1100.
 */
public class FillSubscribeActivity extends BaseActivity implements FontPickerDialog.FontPickerListener {
    private final static String TAG = FillSubscribeActivity.class.getSimpleName();

    private ActivityFillSubscribeBinding binding;
    private FillSubscribeViewModel viewModel;
    private Map<String, PlanLabel> skuLabels;

    @Override
    protected void initView() {
        binding.titleBar.setOnLeftButtonClickListener(this::onBackClick);
        List mFragments = new LinkedList<>();
        mFragments.add(FillSignTabFragment.class);
        List<String> mTitles = new LinkedList<>();
        mTitles.add("Fill&Sign");

        FillPagerAdapter mAdapter = new FillPagerAdapter(this, getSupportFragmentManager());
        mAdapter.setFragments(mFragments);
        mAdapter.setTitles(mTitles);
        binding.viewPager.setAdapter(mAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    @Override
    protected void initContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fill_subscribe);
        viewModel = ViewModelProviders.of(this).get(FillSubscribeViewModel.class);

        viewModel.attachActivity(this);
        viewModel.parseExtras(getIntent().getExtras());
        binding.setViewModel(viewModel);

        setupObservers();
    }

    private void setupObservers() {
        viewModel.getPaySuccessData().observe(this, this::onPaySuccess);
        viewModel.getProductListData().observe(this, this::onProductsLoaded);
        viewModel.getLoadingData().observe(this, this::onLoadingChanged);

        // When billing is unavailable, products are never loaded; a loading dialog is shown
        // instead and cannot be dismissed by tapping outside it.
        if (viewModel.getBillingChecker().isAvailable(this)) {
            viewModel.loadProducts();
        } else {
            LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
        // Keys are matched against ProductInfo.getSkuType() in the price callbacks.
        skuLabels = new HashMap<>();
        skuLabels.put("annual", new PlanLabel(R.string.fill_subscript_annual, R.string.fill_subscript_annual_price));
        skuLabels.put("monthly", new PlanLabel(R.string.fill_subscript_month, R.string.fill_subscript_month_price));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not only on the first show.
        EventTracker2.getInstance().track(this, 22372);
    }

    private void onPaySuccess(Boolean isPayActivity) {
        hideProgress();
        if (isPayActivity != null && isPayActivity) {
            Dialog mDialog = ConfirmDialog
                    .create(this, "", getApplication().getResources().getString(R.string.fill_subscript_pay_success), 0)
                    .showWithButton(getApplication().getString(R.string.public_ok), this::onPaySuccessConfirmed);
            // Only the OK button can close it, and that button sets result 1300 and finishes.
            mDialog.setCancelable(false);
            TextView message = (TextView) mDialog.getWindow().findViewById(android.R.id.message);
            // The message view is looked up by the platform id and is only resized when found.
            if (null != message) {
                message.setTextSize(16);
            }
        }
    }

    private void onPaySuccessConfirmed(DialogInterface dialog, int but) {
        setResult(1300);
        finish();
    }

    private void onProductsLoaded(ProductInfo.ProductListResult productList) {
        // bindSkuPrices needs at least one product, so null or empty lists stop here.
        if (productList != null && !productList.getData().isEmpty()) {
            bindSkuPrices(productList.getData());
        }
    }

    private void bindSkuPrices(List<ProductInfo> data) {
        int skuSize = data.size();
        showProgress(true);
        // The cases fall through on purpose. With 3 or more products, items 2, 1 and 0 all bind,
        // and items past index 2 are ignored. With 2 products, items 1 and 0 bind. With 1 product,
        // only item 0 binds.
        switch (skuSize) {
            default:
                // Each view's tag holds the ProductInfo itself; the callbacks find the right view
                // by comparing references.
                binding.thirdPlanView.setTag(data.get(2));
                viewModel.querySkuDetails(data.get(2), this);
            case 2:
                binding.secondPlanView.setTag(data.get(1));
                viewModel.querySkuDetails(data.get(1), this);
            case 1:
                binding.firstPlanView.setTag(data.get(0));
                viewModel.querySkuDetails(data.get(0), this);
                break;
        }
    }

    private void onLoadingChanged(Boolean bLoadingVisible) {
        // A null value is treated as "not loading".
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
    public void onPriceInfoLoaded(PriceInfo priceInfo, ProductInfo productInfo) {
        // Every price callback hides the progress shown in bindSkuPrices.
        hideProgress();
        PlanLabel label = skuLabels.get(productInfo.getSkuType());
        if (productInfo == binding.thirdPlanView.getTag()) {
            binding.thirdPlanTitle.setText(getResources().getString(label.titleRes));
            binding.thirdPlanPrice.setText(String.format(getResources().getString(label.priceRes), String.valueOf(priceInfo.price)));
            binding.thirdPlanDiscount.setVisibility(View.VISIBLE);
            binding.thirdPlanDiscount.setText(String.format(getResources().getString(R.string.fill_subscript_price_discount), priceInfo.discount));
        } else if (productInfo == binding.secondPlanView.getTag()) {
            // The second plan only shows its trial days, not a price.
            binding.secondPlanTrialText.setText(String.format(getResources().getString(R.string.fill_subscript_free_day), String.valueOf(priceInfo.freeDays)));
        } else if (productInfo == binding.firstPlanView.getTag()) {
            binding.firstPlanTitle.setText(getResources().getString(label.titleRes));
            binding.firstPlanPrice.setText(String.format(getResources().getString(label.priceRes), String.valueOf(priceInfo.price)));
            binding.firstPlanDiscount.setVisibility(View.VISIBLE);
            binding.firstPlanDiscount.setText(String.format(getResources().getString(R.string.fill_subscript_price_discount), priceInfo.discount));
        }
    }

    @Override
    public void onSkuDetailsLoaded(SkuDetailsModel model, ProductInfo productInfo) {
        hideProgress();
        PlanLabel label = skuLabels.get(productInfo.getSkuType());
        // Store SKU details replace the price with the original price and hide the discount line.
        if (productInfo == binding.thirdPlanView.getTag()) {
            binding.thirdPlanTitle.setText(getResources().getString(label.titleRes));
            binding.thirdPlanDiscount.setVisibility(View.GONE);
            binding.thirdPlanPrice.setText(String.format(getResources().getString(label.priceRes), model.getOriginalPrice()));
        } else if (productInfo == binding.secondPlanView.getTag()) {
            String trialPeriod = "";
            try {
                // Keeps only the single character at index 1, e.g. "P3D" gives "3". On a null or
                // too short period, the text stays empty.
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
    public void onNetworkUnavailable() {
        ToastUtil.showToast(BaseApplication.getInstance(), R.string.public_upload_no_net);
        hideProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The purchase resumes only if PayUtils.canPay() also holds.
        if (resultCode == RESULT_OK
                && requestCode == 1100
                && PayUtils.canPay()) {

            SubscribeRepository.querySubscription(AppConfig.getInstance().getUserId(), new SubscribeRepository.QueryCallback() {
                @Override
                public void onQueryResult(long purchaseTime, boolean isSubscribed) {
                    // An already subscribed user gets result 1300 instead of being charged again.
                    // Query errors are ignored.
                    if (isSubscribed) {
                        setResult(1300);
                        finish();
                    } else {
                        viewModel.purchase(FillSubscribeActivity.this);
                    }
                }

                @Override
                public void onQueryError(Call responseCode, int status) {
                }
            });
        }
    }

    /**
     * String resource ids for one plan; priceRes is a format string that takes the price as its
     * single argument.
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
            // Pay-success observers are removed before super.onDestroy().
            viewModel.getPaySuccessData().removeObservers(this);
        }
        super.onDestroy();
    }
}

/*
 * Sells font packages: it lists the products loaded by FontPurchaseViewModel, and a price tap
 * starts a purchase after a login check, choosing Google Play or Paytm from the trial config and
 * the device. The view model reports back through LiveData: loading drives the loading dialog,
 * productsData refills the adapter, and purchaseSuccess ends with a dialog that returns the chosen
 * package id to the caller. Login results (10002) redraw the list, and Paytm results (10009) make
 * the view model recheck order state.
 */
package cn.norvavio.pdf.pay.view.common.font;

import app.pay.font.FontPurchaseAdapter;

import app.analytics.EventLogger;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import binding.PdfPayFontPurchaseBinding;

import cloud.torranor.PelviBexManager;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.OrderDetail;
import cn.norvavio.pdf.share.pelvibex.datamodel.TrialModel;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.LoginHelper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import app.dialog.DialogFactory;

import java.util.Map;

import log.Logger;

import app.tools.MembershipUtils;

import app.pay.ui.PaymentDialog;
import app.pay.ui.PaymentListener;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/payPay/pay/view/common/font/FontPurchaseActivity")
public class FontPurchaseActivity extends BaseActivity implements FontPurchaseAdapter.OnPriceClickListener, FontPurchaseViewModel.PurchaseCallback {


    private PdfPayFontPurchaseBinding binding;
    private FontPurchaseViewModel viewModel;
    private FontPurchaseAdapter adapter;
    /**
     * Title of the last tapped product, which the view model fills from the package id; it is
     * returned to the caller under PKG_ID_KEY.
     */
    private String selectedId;

    public static String PKG_ID_KEY = "key_pkg_id";
    public static String FROM_KEY = "key_from";


    public static void launchForResult(Fragment fragment, String from) {
        Postcard postcard = ARouter.getInstance().build("/payPay/pay/view/common/font/FontPurchaseActivity");
        // Resolves the route's destination class so an explicit Intent can be built; starting it
        // from the fragment sends the result for request code 10006 back to that fragment.
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(fragment.requireActivity(), postcard.getDestination());
        // The from value must be on the postcard before its extras are copied into the intent.
        postcard.withString(FROM_KEY, from);
        intent.putExtras(postcard.getExtras());
        fragment.startActivityForResult(intent, 10006);
    }

    public static void launch(String from) {
        ARouter.getInstance().build("/payPay/pay/view/common/font/FontPurchaseActivity")
                .withString(FROM_KEY, from)
                .navigation();
    }

    @Override
    protected void initData() {
        // Replaces the close listener set in initView, so the left button finishes without setting
        // result 200.
        binding.titleBar.setOnLeftButtonClickListener(this::onBackClick);
        setupList();
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_pay_font_purchase);
        // Created here because setupList, called from initData, reads the view model.
        viewModel = ViewModelProviders.of(this).get(FontPurchaseViewModel.class);
        binding.titleBar.setOnLeftButtonClickListener(this::onCloseClick);

        // Falls back to "me_font" both when there are no extras and when the key is absent.
        String from = "me_font";
        if (getIntent().getExtras() != null) {
            from = getIntent().getExtras().getString(FROM_KEY, "me_font");
        }

        viewModel.setFromSource(from);
        viewModel.setCallback(this);
    }

    private void setupList() {
        adapter = new FontPurchaseAdapter(this, viewModel.getPayManager());
        adapter.setOnPriceClickListener(this);
        adapter.setFontProvider(viewModel.getBilling());
        // Products and SKU details come from two independent requests; the view model merges them
        // into one map and posts it after each response.
        viewModel.queryProducts();
        viewModel.queryDetails();

        viewModel.getProductsData().observe(this, this::updateProducts);
        viewModel.getLoading().observe(this, this::onLoadingChanged);
        viewModel.getPurchaseSuccess().observe(this, this::onPurchaseResult);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
    }

    private void updateProducts(Map<String, OrderDetail> items) {
        if (items == null) {
            return;
        }
        // The adapter's list is rebuilt from the whole map each time, in the map's iteration
        // order, so repeated posts never duplicate rows.
        adapter.getItems().clear();
        for (Map.Entry<String, OrderDetail> entry : items.entrySet()) {
            adapter.getItems().add(entry.getValue());
        }
        adapter.notifyDataSetChanged();
    }

    private void onLoadingChanged(Boolean showLoading) {
        // A null value counts as not loading.
        if (showLoading != null && showLoading) {
            showLoadingDialog(true);
        } else {
            hideLoading();
        }
    }

    private void onPurchaseResult(Boolean success) {
        hideLoading();
        // Only a success is handled here; false or null just hides the loading dialog.
        if (success != null && success) {
            DialogFactory.createWithOptions(
                            this,
                            "",
                            getApplication().getResources().getString(R.string.pdf_pay_fill_business_font_pay_success),
                            0)
                    .showWithButton(
                            getApplication().getString(R.string.public_ok),
                            (d, w) -> {
                                Intent intent = new Intent();
                                intent.putExtra(PKG_ID_KEY, selectedId);
                                // The result is set only when the user confirms the dialog.
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            });
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10002:
                // Only a successful login that leaves a session redraws the rows.
                if (resultCode == Activity.RESULT_OK && LoginHelper.isLoggedIn()) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 10009:
                // An empty "response" extra ends the Paytm flow here by hiding the loading dialog
                // without rechecking orders.
                if (viewModel == null || data == null || TextUtils.isEmpty(data.getStringExtra("response"))) {
                    hideLoading();
                    return;
                }
                Logger.debug("FontPurchaseActivity", "data: " + data.getStringExtra("nativeSdkForMerchantMessage") + data.getStringExtra("response"));
                // Asks the Paytm billing object to refresh order state; the outcome comes back
                // through the view model's callbacks.
                viewModel.restorePurchases();
                break;
            default:
                break;

        }
    }

    private void onCloseClick(View view) {
        finish();
        setResult(200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            // Releases the Google Play client held by the view model.
            viewModel.onDestroy();
        }
    }

    @Override
    public void onPriceClick(OrderDetail product) {
        // Stored before the login check, so it is set even when login interrupts this tap.
        selectedId = product.getTitle();
        if (!LoginHelper.isLoggedIn()) {
            LoginHelper.loginForResult(this, 10002);
            return;
        }
        if (viewModel == null) {
            return;
        }

        // With INR, a device that has Google Play lets the user pick the method in a dialog, and
        // one without goes straight to Paytm (true); otherwise Google Play (false) is used.
        if (PelviBexManager.getInstance().getConfig(TrialModel.class).isINR()) {
            if (MembershipUtils.isGooglePlayAvailable()) {
                showPurchaseDialog(product);
            } else {
                viewModel.startPurchase(this, product, true);
            }
        } else {
            viewModel.startPurchase(this, product, false);
        }
    }

    private void showPurchaseDialog(OrderDetail product) {
        PaymentDialog purchaseDialog = new PaymentDialog();
        purchaseDialog.setPaymentListener(new PaymentListener() {
            @Override
            public void onGooglePlaySelected() {
                viewModel.startPurchase(FontPurchaseActivity.this, product, false);
            }

            @Override
            public void onPaytmSelected() {
                viewModel.startPurchase(FontPurchaseActivity.this, product, true);
            }
        });
        purchaseDialog.show(getSupportFragmentManager(), PaymentDialog.class.getSimpleName());
    }

    private void refreshPayState() {
        // Logs a screen view on every resume, including returns from the login and payment
        // screens.
        EventLogger.getInstance().showScreen(this, 22374);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPayState();
    }


}

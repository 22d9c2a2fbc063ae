/*
 * View model for the pay dialog's free-trial offer. Its constructor fills the bottom button text
 * from the cached SKU list. When the server answers with discount data, applyDiscountSku replaces
 * the price text, the button text and the selected SKU id. Purchase clicks are passed to the
 * inherited clickListener together with whatever selectedSkuId holds at that moment, so the
 * discount pass decides which SKU is bought. Loading changes are sent to the inherited loading
 * object.
 */
package cn.norvavio.pdf.pay.view.editor.optimize;

import android.app.Application;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.model.SkuItem;
import cn.norvavio.pdf.pay.entity.SkuDetails;
import cn.norvavio.pdf.pay.utils.SkuCache;
import cn.norvavio.pdf.pay.ui.dialog.PayDialog;
import cn.norvavio.pdf.pay.view.editor.vm.BaseGooglePayViewModel;
import cn.norvavio.pdf.share.config.ConfigManager;
import cn.norvavio.pdf.share.config.bean.PayTestConfig;

import java.util.List;

/**
 * Description: 本地化显示文案版，包含按钮文案等  视图模型
 */
public class OptimizeGPFreeTrailVM extends BaseGooglePayViewModel {
    /**
     * 当前价格显示
     */
    public ObservableField<CharSequence> priceText = new ObservableField<>();

    /**
     * 试用天数按钮文案，默认 3 天
     */
    public ObservableField<String> buttonText = new ObservableField<>();

    public OptimizeGPFreeTrailVM(Application application) {
        super(application);
        //在底部按钮初始化显示缓存里面的包含位数的文案
        initButtonText();
    }

    /**
     * 底部按钮初始化显示缓存里面的包含位数的文案
     */
    private void initButtonText() {
        // The trial length starts as "3" and stays that way when the cache is null, empty or has
        // no item of the matching type.
        List<SkuItem> localSkus = SkuCache.getCachedSkuList();
        String txt = "3";
        if (localSkus != null && localSkus.size() > 0) {
            PayTestConfig payTestConfig = ConfigManager.getInstance().getConfig(PayTestConfig.class);

            boolean isTestLocal = payTestConfig.ismSkuLocalPriceTest();
            boolean isTestA = payTestConfig.ismSkuPriceMayTest();
            for (SkuItem data : localSkus) {
                // The test flags pick one SKU type: "monthly free a" when the local-price test is
                // on, "monthly free b" when price test A is on, and plain "monthly free" only when
                // both are off. With the local test on and items ("monthly free", 7 days) and
                // ("monthly free a", 5 days), txt becomes "5". The loop never breaks, so when
                // several items match, the last one wins.
                if (TextUtils.equals("monthly free", data.getSkuType()) && !isTestLocal && !isTestA
                        || TextUtils.equals("monthly free a", data.getSkuType()) && isTestLocal
                        || TextUtils.equals("monthly free b", data.getSkuType()) && isTestA) {
                    txt = String.valueOf(data.getFreeDays());
                }
            }

        }
        // The day count is inserted as a string argument into the localized button template.
        String buttonTxt = getApplication().getString(R.string.pdf_pay_editor_member_dialog_button_text, txt);
        buttonText.set(buttonTxt);
    }

    @Override
    public void showLoading(View loadingArea, PayDialog pd) {
        // 展示加载
        loading.a(true);
    }

    @Override
    public void dismissLoading() {
        // 隐藏加载
        loading.a(false);
    }

    /**
     * 点击事件统一处理
     *
     * @param paramView 点击控件
     */
    public void onPurchaseClick(View paramView) {
        // Clicks before a listener is attached are dropped silently.
        if (clickListener != null) {
            clickListener.onBuyClick(paramView, selectedSkuId.get());
        }
    }

    /**
     * 应用服务器返回的sku信息，该sku信息包含物品折扣
     */
    @Override
    protected void applyDiscountSku(List<SkuItem> skus, SkuDetails newOrder) {
        PayTestConfig payTestConfig = ConfigManager.getInstance().getConfig(PayTestConfig.class);
        boolean isTestLocal = payTestConfig.ismSkuLocalPriceTest();
        boolean isTestA = payTestConfig.ismSkuPriceMayTest();
        // 默认选中skuId
        for (SkuItem item : skus) {
            // An item is applied only if three things hold: its id equals the SKU the server
            // returned, its type passes the same test-flag rule used for the button text, and it
            // is flagged as a discount. Every item that matches overwrites the three fields, so
            // the last match decides the selection.
            if (TextUtils.equals(item.getSkuId(), newOrder.getSku())
                    && (TextUtils.equals("monthly free", item.getSkuType()) && !isTestLocal && !isTestA
                    || TextUtils.equals("monthly free a", item.getSkuType()) && isTestLocal
                    || TextUtils.equals("monthly free b", item.getSkuType()) && isTestA)
                    && item.isDiscount()) {
                String buttonTxt = getApplication().getString(R.string.pdf_pay_editor_member_dialog_button_text, String.valueOf(item.getFreeDays()));
                String priceTxt = getApplication().getString(R.string.pdf_pay_editor_member_dialog_price_content, newOrder.getPrice());
                // 显示优惠价格
                priceText.set(priceTxt);

                // 试用期文案
                buttonText.set(buttonTxt);

                // 购买项变更
                selectedSkuId.set(item.getSkuId());
            }
        }
    }
}

/*
 * Builds a server-configured paywall page rendered with Tangram and drives the purchase flow
 * behind it. onCreate reads the report info and payment parameters from the fragment arguments,
 * builds the shared event parameters, the payment proxy and the retain dialog, then calls
 * initShopWindow. That method creates the KTangram page from an online or bundled layout and
 * writes style content, banners, privileges and one JSON object per product into per-window
 * SharedPreferences and KTangramLocalParams, where the template reads them. onViewCreated renders
 * the page. Cell clicks switch the selected product, start login and payment, or close through the
 * retain dialog. Payment results flow from paymentCallback to a membership check in
 * memberCallback.
 */
package cn.norvavio.pdf.pay.view.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.text.BidiFormatter;

import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.KTangram;
import cn.norvavio.moffice.ktangram.common.KTangramLocalParams;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.PayOrderInfo;
import cn.norvavio.pdf.pay.entity.PayReportInfo;
import cn.norvavio.pdf.pay.payment.PayInfo;
import cn.norvavio.pdf.pay.payment.PaymentOption;
import cn.norvavio.pdf.pay.payment.ProductInfo;
import cn.norvavio.pdf.pay.payment.ProductItem;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import app.context.BuildConfig;
import app.context.ContextHolder;
import app.log.ExecutorProvider;
import app.log.JsonUtil;
import app.log.Logger;
import app.binding2.PayBillingBinding;
import app.ui.dialog.ActionCommentDialog;
import app.ui.dialog.PremiumMemberDialog;
import app.ui.dialog.ToastMemberDialog;
import app.comment.MemberUtils;
import app.pay2.PayLogger;
import app.tools.PremiumTracker;
import app.tools.RetainHelper;
import app.pay.dialog.RetainDialog;
import app.net.ApiResponse;
import app.net.ShopWindowCache;
import app.net.ShopWindowUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path so the fragment can be created by path lookup rather
 * than by direct class reference.
 */
@Route(path = "/payPay/pay/view/billing/ShopDynamicFragment")
public class ShopDynamicFragment extends BaseBillingFragment<PayBillingBinding> {
    /**
     * Log tag shared by every DebugLog and Logger call in this class.
     */
    private static final String TAG2 = "cn.norvavio.pdf.pay.view.billing.i";

    /**
     * Read from the Tangram page info in initShopWindow and may be empty. It scopes every
     * KTangramLocalParams.put here and, when non-empty, is appended to the SharedPreferences file
     * name.
     */
    protected String shopWindowId;

    /**
     * Created in initShopWindow during onCreate and rendered into the container in bindTangramView
     * during onViewCreated.
     */
    protected KTangram tangram;

    /**
     * Taken from the event source in onCreate. It selects the style content in initShopWindow and
     * is matched against page names in applyShopStyle.
     */
    private String position;

    /**
     * Style content for this position. It may be null, and the code that reads its template fields
     * checks for null in most places.
     */
    private ApiResponse.StyleContent shopConfig;

    /**
     * 付费产品
     */
    protected List<ProductItem> productList;

    //当前选择的维度  0：月度 1：年度
    protected int selectedIndex;
    //选中的商品项
    protected ProductItem selectedProduct;

    /**
     * 上报参数
     */
    protected Map<String, String> eventParams;

    /**
     * Created in onCreate, handed to RetainHelper by both close paths, and dismissed in onDestroy
     * if it is still showing.
     */
    protected RetainDialog loadingDialog3;

    /**
     * Deserialized from the "pay_guide_bean" argument; it supplies the event source, function,
     * window id and A/B name and value for eventParams.
     */
    protected PayReportInfo payGuideBean;
    //所有支付方式的配置信息
    private List<PaymentOption> payments;

    /**
     * Loaded from the file at ShopWindowUtils.dataFilePath in initShopWindow and reloaded in
     * loadShopData; banners and privileges are read from it.
     */
    protected ApiResponse.PaywallStyle shopWindowData;
    //是否选中了试用商品。
    protected boolean isTrialSelected;
    /**
     * Set in onCreate only when arguments are present; every dialog path checks that it is not
     * finishing or destroyed before using it.
     */
    protected Activity activity;
    // 页面展示起始时间，用于埋点时长
    private long startTime;
    /**
     * Deserialized from the "pay_params" argument; holds the products, configured payments, custom
     * params such as shop_window_tag and shop_window_id, and the local-data flag.
     */
    protected PayInfo paymentParams;
    /**
     * Compared with a cell's "id" in handleCellClick; a match switches the selected product to the
     * cell's resultData index.
     */
    protected static String pageSwitchKey = "payment_page_switch";
    /**
     * Cell id of the upgrade button, which starts login or payment in handleCellClick.
     */
    protected static String pageButtonKey = "payment_page_button";
    /**
     * Compared case-insensitively with a cell's "action"; it triggers login only while the user is
     * logged out.
     */
    protected static String loginKey = "login";
    /**
     * Forwarded to tangram.setDebug, so Tangram debugging follows the build type.
     */
    private static final boolean debugEnabled = BuildConfig.DEBUG;

    /**
     * Per-window preferences file opened in initShopWindow. It holds the style content plus
     * bannerInfoPrefix+i and permitDescPrefix+i entries, so different shop windows do not
     * overwrite each other.
     */
    protected SharedPreferences prefs;
    // 是否点击过升级按钮，决定挽留弹窗携带的商品
    private boolean upgradeClicked;
    /**
     * Built in onCreate with paymentCallback as its listener; checkPay calls payProduct on it, and
     * both close paths pass it to RetainHelper.
     */
    private GooglePayProxy paymentHandler;
    /**
     * Starts as the first configured payment in initPayments. initPayList replaces it when the
     * selected product does not offer it. Its payment type drives the price choice in
     * prepareProduct and the payProduct call in checkPay.
     */
    private PaymentOption selectedPayment;
    /**
     * Created empty in initPayments and refilled by every initPayList call. That method hands this
     * same list object to the product's setPaymentList.
     */
    private List<PaymentOption> availablePayments;

    /**
     * Reports an event with a duration of zero seconds.
     */
    private void reportEvent(String eventName, String originType) {
        reportEventWithDuration(eventName, originType, 0L);
    }

    /**
     * Builds and sends an upgrade-page event from eventParams; each field falls back to "" when
     * eventParams is null, as it is when onCreate returned early. Callers pass whole seconds
     * computed with integer division, so 1999 ms since startTime is sent as "1".
     */
    private void reportEventWithDuration(String eventName, String originType, long durationSec) {
        PremiumTracker.newUpgradePageEventBuilder()
                .setAction(eventName)
                .putParam("origin", originType)
                .setModule(eventParams != null ? eventParams.get("module") : "")
                .setPosition(eventParams != null ? eventParams.get("position") : "")
                .setPaidFeatures(eventParams != null ? eventParams.get("paid_features") : "")
                .setSubPaidFeatures(eventParams != null ? eventParams.get("sub_paid_features") : "")
                .setFunc(eventParams != null ? eventParams.get("func") : "")
                .putParam("type", "function_premium")
                .setOvsAbName(eventParams != null ? eventParams.get("ovs_ab_name") : "")
                .setOvsAbValue(eventParams != null ? eventParams.get("ovs_ab_value") : "")
                .setWindowId(eventParams != null ? eventParams.get("window_id") : "")
                .setDuration(String.valueOf(durationSec))
                .setUpgradeClickId(eventParams != null ? eventParams.get("upgrade_clickid") : "").send();
    }

    /**
     * Uses the item's desc as a format string with the product price, e.g. desc "Save %s" and
     * price "$9.99" give "Save $9.99". A desc without placeholders comes back unchanged; any
     * exception, such as a malformed pattern, falls back to the raw desc.
     */
    private String getCornerText(ProductItem product) {
        String result;
        try {
            String price = product.getProduct().getPrice();
            result = String.format(product.getDesc(), price);
        } catch (Exception e) {
            result = product.getDesc();
        }
        return result;
    }

    /**
     * Converts the amount from cents to units and spreads it over the period using 7, 30 or 365
     * days per week, month or year. Example: amount 3650, unit "Y", period 1 gives 36.50 / 365 =
     * 0.10, returned as symbol + "0.10". A null product or an unlisted unit gives "".
     */
    private String getDailyPrice(ProductInfo productInfo) {
        if (productInfo == null) return "";

        String periodUnit = productInfo.getPeriodUnit();
        String currencySymbol = productInfo.getCurrencySymbol();
        double amount = productInfo.getAmount() / 100.0;
        int period = productInfo.getPeriod();

        double pricePerDay;
        switch (periodUnit) {
            case "D":
                pricePerDay = amount / period;
                break;
            case "W":
                pricePerDay = amount / (period * 7.0);
                break;
            case "M":
                pricePerDay = amount / (period * 30.0);
                break;
            case "Y":
                pricePerDay = amount / (period * 365.0);
                break;
            default:
                return "";
        }
        // Locale.US keeps a dot as the decimal separator whatever the device language is.
        return currencySymbol + String.format(Locale.US, "%.2f", pricePerDay);
    }

    /**
     * Fills the template's single placeholder with the daily price; if formatting throws, the
     * template is returned untouched.
     */
    private String formatDailyPriceDesc(String format, ProductInfo productInfo) {
        try {
            return String.format(format, getDailyPrice(productInfo));
        } catch (Exception ignore) {
        }
        return format;
    }

    /**
     * Fills the template with the price first and the passed unit label second, e.g. "%1$s /
     * %2$s". On failure the template is returned as is.
     */
    private String formatPriceDesc(String format, ProductInfo productInfo, String unit) {
        try {
            return String.format(format, productInfo.getPrice(), unit);
        } catch (Exception ignore) {
        }
        return format;
    }

    /**
     * 获取界面展示的折扣信息
     */
    private static String getDiscountText(ProductItem skuItem) {
        // Returns "" when either the discounted product or the original product is missing, so no
        // discount badge is built.
        if (skuItem == null || skuItem.getOriginal() == null || skuItem.getOriginal().getProduct() == null || skuItem.getProduct() == null) {
            return "";
        }
        double originPriceNum = skuItem.getOriginal().getProduct().getAmount();
        double discountPriceNum = skuItem.getProduct().getAmount();
        // Percentage saved relative to the original amount, e.g. original 2000 and current 1500
        // give 500 / 2000 * 100 = 25, shown as "25%"; Math.round turns 33.33 into 33.
        double discount = (originPriceNum - discountPriceNum) / originPriceNum * 100;
        return Math.round(discount) + "%";
    }

    /**
     * Formats the item title with the period label first and the price second; any failure returns
     * the raw title.
     */
    private String getSkuName(ProductItem product, String timeUnit) {
        String result;
        try {
            ProductInfo productInfo = product.getProduct();
            String price = productInfo.getPrice();
            result = String.format(product.getTitle(), timeUnit, price);
        } catch (Exception e) {
            result = product.getTitle();
        }
        return result;
    }

    /**
     * Chooses the bottom purchase text by precedence: experience template, trial template,
     * subscription template, the built-in no-trial string for subscriptions, then the in-app
     * template; if none apply, "" is returned. handleSkuProduct calls it only when shopConfig is
     * non-null.
     */
    private String getPurchaseDesc(ProductInfo sku) {
        String notifyStr = "";
        if (sku.isExperienceEnable() && !TextUtils.isEmpty(shopConfig.expPurchaseDesc)) {
            try {
                // Experience arguments in order: experience price display, experience period,
                // regular price, unit; a pattern that fails keeps the raw template.
                notifyStr = String.format(shopConfig.expPurchaseDesc,
                        sku.getExperiencePriceDisplay(),
                        sku.getExperiencePeriod(),
                        sku.getPrice(),
                        sku.getUnit());
            } catch (Exception e) {
                notifyStr = shopConfig.expPurchaseDesc;
            }
        } else if (sku.isTrialSKU() && !TextUtils.isEmpty(shopConfig.trialPurchaseDesc)) {
            try {
                // Trial arguments in order: trial period, price, unit.
                notifyStr = String.format(shopConfig.trialPurchaseDesc,
                        sku.getTrialPeriod(),
                        sku.getPrice(),
                        sku.getUnit());
            } catch (Exception e) {
                notifyStr = shopConfig.trialPurchaseDesc;
            }
        } else if (sku.isSub() && !TextUtils.isEmpty(shopConfig.subPurchaseDesc)) {
            try {
                notifyStr = String.format(shopConfig.subPurchaseDesc,
                        sku.getPrice(),
                        sku.getUnit());
            } catch (Exception e) {
                notifyStr = shopConfig.subPurchaseDesc;
            }
        } else if (sku.isSub()) {
            // Subscriptions without a configured template fall back to the packaged no-trial
            // string.
            notifyStr = activity.getResources().getString(R.string.pdf_pay_member_billing_bottom_no_trial);
        } else if (!TextUtils.isEmpty(shopConfig.inappPurchaseDesc)) {
            // The in-app template is used verbatim, with no arguments formatted into it.
            notifyStr = shopConfig.inappPurchaseDesc;
        }
        DebugLog.d(TAG2, "notifyStr:" + notifyStr);
        return notifyStr;
    }

    /**
     * Builds the display JSON for one product and publishes it under several keys. The month or
     * year slot is used for index 0 or 1, the skuItemPrefix+index key is always written, and
     * putSkuJson stores a copy per shop window and item id. When the index is the selected one it
     * also rebuilds the style content with the purchase text, button text and default_sku_ copies.
     */
    private void handleSkuProduct(ProductItem productItem, int skuIndex) {
        if (productItem == null) return;

        // initPayList always works on the selected index, not skuIndex. This makes selectedPayment
        // reflect the selected product before prepareProduct prices every product with it.
        initPayList();
        // prepareProduct writes the chosen price fields onto the object returned by getProduct, so
        // every value below reads the adjusted price and currency.
        ProductInfo productClone = prepareProduct(productItem);

        String priceUnit = productClone.getUnit();
        String price = productClone.getPrice();
        String priceSign = productClone.getCurrencySymbol();
        long priceNumber = productClone.getAmount();
        String skuTotal;
        // Whole amounts drop the decimals: 1200 cents gives "12", while 1299 gives "12.99".
        if (priceNumber % 100 == 0) skuTotal = Integer.toString((int) (priceNumber / 100));
        else skuTotal = String.format(Locale.US, "%.2f", priceNumber / 100.0);

        String originalText = "";//原价
        String originalSkuUnitText = "";//原价均价展示内容
        long originalMemberPriceNumber = 0;//原价(单位: 分)
        if (productItem.getOriginal() != null && productItem.getOriginal().getProduct() != null) {
            ProductInfo originProductInfo = productItem.getOriginal().getProduct();
            // BidiFormatter wraps the slash so "price/unit" keeps its order inside right-to-left
            // text.
            originalText = originProductInfo.getPrice() + BidiFormatter.getInstance().unicodeWrap("/") + originProductInfo.getUnit();
            // Without a configured avgUnit the average amount is joined with the product's own
            // average unit; otherwise a wrapped slash and avgUnit follow it.
            if (TextUtils.isEmpty(shopConfig.avgUnit)) {//avgUnit为空：原价均价+原价均价单位
                originalSkuUnitText = originProductInfo.getAvgPriceAmount() + originProductInfo.getAvgPriceUnit();
            } else {//avgUnit非空：原价均价+avgUnit
                originalSkuUnitText = originProductInfo.getAvgPriceAmount() + BidiFormatter.getInstance().unicodeWrap("/") + shopConfig.avgUnit;
            }
            // Kept in cents for the template's "original_amount"; it stays 0 when there is no
            // original product.
            originalMemberPriceNumber = originProductInfo.getAmount();
        }
        String test_skuTotal;
        String text_monthly = activity.getString(R.string.pdf_pay_member_billing_monthly);
        String text_yearly = activity.getString(R.string.pdf_pay_member_billing_yearly);
        // Only a "Y" period unit gets the yearly label; every other unit, including days and
        // weeks, is labelled monthly.
        if (TextUtils.equals("Y", productClone.getPeriodUnit())) {
            test_skuTotal = text_yearly;
        } else {
            test_skuTotal = text_monthly;
        }
        String cornerText = "";
        // The percentage goes to "sku_discount_num", while the "cornerText" key below gets the
        // separately formatted desc.
        cornerText = getDiscountText(productItem);
        JSONObject skuJson = new JSONObject();
        try {
            skuJson.put("name", getSkuName(productItem, test_skuTotal));
            skuJson.put("period", productClone.getPeriod());
            skuJson.put("period_unit", productClone.getPeriodUnit());
            skuJson.put("lang_period_unit", priceUnit);
            skuJson.put("amount", priceNumber);
            skuJson.put("currency", productClone.getCurrency());
            skuJson.put("skuSymbol", priceSign);
            skuJson.put("price_display", price);
            skuJson.put("sku_discount_num", cornerText);
            skuJson.put("is_trial_sku", productClone.isTrialSKU());
            skuJson.put("trial_period", productClone.getTrialPeriod());
            skuJson.put("trial_period_unit", productClone.getTrialPeriodUnit());
            skuJson.put("cornerText", getCornerText(productItem));
            skuJson.put("credit_num", productClone.getCreditNum());
            skuJson.put("tryCredit_num", productClone.getTryCreditNum());
            skuJson.put("share_count", productClone.getShareCount());
            skuJson.put("can_share", productClone.isCanShare());
            skuJson.put("original_amount", originalMemberPriceNumber);//原价对应的amount，单位分
            skuJson.put("title", productClone.getItemTitle());
            skuJson.put("desc_1", productClone.getItemDesc1());
            skuJson.put("desc_2", productClone.getItemDesc2());
            // In "total" mode the full price, its unit and the original price are shown. Any other
            // mode shows the average, e.g. an average of 833 cents becomes 8.33.
            if (shopConfig != null && TextUtils.equals("total", shopConfig.showTotalOrAverage)) {
                skuJson.put("skuText", skuTotal);
                skuJson.put("skuUnit", priceUnit);
                skuJson.put("originalSkuText", originalText);//原价及单位
            } else {
                skuJson.put("skuText", productClone.getAvgPriceAmountNum() / 100D);
                // A configured avgUnit wins; otherwise the product's average unit is used with its
                // slashes removed.
                skuJson.put("skuUnit", TextUtils.isEmpty(shopConfig.avgUnit) ? productClone.getAvgPriceUnit().replace("/", "") : shopConfig.avgUnit);
                skuJson.put("originalSkuText", originalSkuUnitText);//原价均价展示内容
            }
            //设置月商品
            if (skuIndex == 0) {
                // Slot 0 is the month slot: a trial product formats its template with price and
                // period label, while a non-trial product formats it with the daily price.
                // Products past index 1 get no description and no month or year key.
                if (shopConfig != null && productClone.isTrialSKU() && !TextUtils.isEmpty(shopConfig.monthTrialSkuDesc)) {
                    String monthDesc = shopConfig.monthTrialSkuDesc;
                    skuJson.put("description", formatPriceDesc(monthDesc, productClone, test_skuTotal));
                } else if (shopConfig != null && !productClone.isTrialSKU() && !TextUtils.isEmpty(shopConfig.monthSkuDesc)) {
                    String monthDesc = shopConfig.monthSkuDesc;
                    skuJson.put("description", formatDailyPriceDesc(monthDesc, productClone));
                }
                // Month-slot key read by the template, scoped to this shop window.
                KTangramLocalParams.put(ShopWindowUtils.monthShopItemKey, skuJson, this.shopWindowId);
            } else if (skuIndex == 1) {
                if (shopConfig != null && productClone.isTrialSKU() && !TextUtils.isEmpty(shopConfig.yearTrialSkuDesc)) {
                    String yearDesc = shopConfig.yearTrialSkuDesc;
                    skuJson.put("description", formatPriceDesc(yearDesc, productClone, test_skuTotal));
                } else if (shopConfig != null && !productClone.isTrialSKU() && !TextUtils.isEmpty(shopConfig.yearSkuDesc)) {
                    String yearDesc = shopConfig.yearSkuDesc;
                    skuJson.put("description", formatDailyPriceDesc(yearDesc, productClone));
                }
                // Year-slot key read by the template, scoped to this shop window.
                KTangramLocalParams.put(ShopWindowUtils.yearShopItemKey, skuJson, this.shopWindowId);
            }
            // Keyed by the shop_window_id custom param rather than the page's shopWindowId field.
            String tag =  paymentParams.getCustomParams().get("shop_window_id");
            ShopWindowUtils.putSkuJson(tag,productClone.getItemId(),skuJson);

            // Generic per-index key, e.g. skuItemPrefix + 1 for the second product.
            KTangramLocalParams.put(ShopWindowUtils.skuItemPrefix + skuIndex, skuJson, this.shopWindowId);
            // Only the selected product updates isTrialSelected and the style content. Because
            // refreshSkuParams walks every index, the style content ends up describing the
            // selected product.
            if (selectedIndex == skuIndex) {
                isTrialSelected = productClone.isTrialSKU();
                JSONObject skuData = new JSONObject();
                if (shopConfig != null) {
                    skuData.put("purchase_desc", getPurchaseDesc(productClone));
                }

                skuData.put("button_text", getPayButtonText());
                // Every product key is copied as a string with a prefix, e.g. "amount" 1299
                // becomes "default_sku_amount" = "1299"; getString converts non-string values to
                // text.
                Iterator<String> keys = skuJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = skuJson.getString(key);
                    skuData.put("default_sku_" + key, value);
                }
                String cancelDesc = "cancel anyTime";
                skuData.put("default_sku_cancel_anytime", cancelDesc);
                // Tells the template which slot index is currently selected.
                skuData.put("default_sku", skuIndex);
                KTangramLocalParams.put(ShopWindowUtils.styleContentKey, skuData, this.shopWindowId);
            }
        } catch (Exception e) {
            Logger.log(TAG2, "handleSkuProduct Exception:" + e.getMessage());
        }
    }

    /**
     * Uses only the first privilege group. toPrivilegeItems carries each privilege in PayOrderInfo
     * fields, and the lines below map them back: orderId holds the description, skuId the image,
     * autoRenew the new flag and description the title.
     */
    private void initPrivilegeList() {
        if (shopWindowData == null) return;
        ApiResponse.PermitDesc permitDesc = shopWindowData.permitDesc;
        if (permitDesc == null) return;
        List<List<ApiResponse.Privilege>> privilegeList = permitDesc.privilegeList;
        if (privilegeList == null || privilegeList.size() == 0) return;
        if (permitDesc.privilegeList.get(0) == null || permitDesc.privilegeList.get(0).size() == 0)
            return;
        List<ApiResponse.Privilege> privilegeList1 = permitDesc.privilegeList.get(0);
        List<PayOrderInfo> orderInfoList = toPrivilegeItems(privilegeList1);
        if (orderInfoList == null || orderInfoList.size() == 0) return;
        for (int i = 0; i < orderInfoList.size(); i++) {
            PayOrderInfo privilegeItem = orderInfoList.get(i);
            JSONObject item = new JSONObject();
            try {
                item.put("privilege_desc", privilegeItem.getOrderId());
                item.put("image_url", privilegeItem.getSkuId());
                item.put("is_new", privilegeItem.isAutoRenew());
                item.put("privilege_title", privilegeItem.getDescription());
                // Each item is stored as a JSON string under permitDescPrefix plus its index, with
                // a separate asynchronous apply per item.
                prefs.edit().putString(ShopWindowUtils.permitDescPrefix + i, item.toString()).apply();
            } catch (JSONException e) {
                Logger.log(TAG2, "initPrivilegesList Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Order matters here. shopConfig must load before selectedIndex is read, and prefs must be
     * open before applyShopStyle writes to it. shopWindowData must be loaded before banners and
     * privileges are built. initPayments must run before refreshSkuParams because initPayList uses
     * availablePayments and selectedPayment.
     */
    private void initShopWindow() {
        shopConfig = ShopWindowUtils.getStyleContent(paymentParams,this.position);
        tangram = new KTangram(activity, getShopWindowJson());
        shopWindowId = tangram.getPageInfo("shopWindowId");
        // An empty window id falls back to the base table name, which all such windows share.
        String spName = TextUtils.isEmpty(shopWindowId) ? ShopWindowUtils.dynamicStyleSpTable : ShopWindowUtils.dynamicStyleSpTable + shopWindowId;
        tangram.setDebug(debugEnabled);
        prefs = ContextHolder.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        try {
            if (shopConfig != null) {
                // A missing defaultSku selects index 0; "1" selects the second product. A
                // non-numeric value throws, and the catch below then skips writing the style
                // content.
                selectedIndex = TextUtils.isEmpty(shopConfig.defaultSku) ? 0 : Integer.parseInt(shopConfig.defaultSku);
                // Cached style JSON is preferred; when none matches, shopConfig itself is
                // serialized into the style content key.
                if(!applyShopStyle()){
                    String jsonStr = ExecutorProvider.toJson(shopConfig);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    prefs.edit().putString(ShopWindowUtils.styleContentKey, jsonObject.toString()).apply();
                }
            }
        } catch (Exception e) {
            // Logged only, so the rest of the setup still runs after a style failure.
            DebugLog.d(TAG2, "initCurrentSkuType Exception:" + e.getMessage());
        }

        shopWindowData = JsonUtil.fromFile(ShopWindowUtils.dataFilePath, ApiResponse.PaywallStyle.class);

        // Status bar height converted to dp and stored without a window scope, for the template's
        // layout.
        KTangramLocalParams.put("statusBarHeight", Float.valueOf(DisplayUtil.pxToDp(activity, DisplayUtil.getStatusBarHeight(activity))));

        initPayments();

        refreshSkuParams();

        initBannerList();

        initPrivilegeList();
    }

    /**
     * Installs the click handler, clears the container, renders the parsed page and reports a
     * "show" event, so each call counts as one page display.
     */
    private void bindTangramView(LinearLayout tangramContainer) {
        tangram.setItemClickListener(new OptimizedClickSupport() {
            @Override
            public void defaultClick(View view, BaseCell cell, int eventType) {
                super.defaultClick(view, cell, eventType);
                handleCellClick(cell);
            }
        });
        tangramContainer.removeAllViews();
        tangram.parseData2View(tangramContainer);
        reportEvent("show", "landingpage");
    }

    /**
     * Stores each banner as JSON with bg_pic, core_pic, title and desc under bannerInfoPrefix plus
     * its index; no data or an empty list writes nothing.
     */
    private void initBannerList() {
        if (shopWindowData == null) return;
        ApiResponse.BannerInfo bannerInfo = shopWindowData.bannerInfo;
        if (bannerInfo == null) return;
        List<ApiResponse.BannerContent> bannerContentList = bannerInfo.bannerContents;
        if (bannerContentList == null || bannerContentList.size() <= 0) return;
        ApiResponse.PaywallStyle data = shopWindowData;
        List<ApiResponse.BannerContent> bannerItems = data.bannerInfo.bannerContents;
        for (int i = 0; i < bannerItems.size(); i++) {
            ApiResponse.BannerContent bannerItem = bannerItems.get(i);
            JSONObject item = new JSONObject();
            try {
                item.put("bg_pic", bannerItem.bgPic);
                item.put("core_pic", bannerItem.corePic);
                item.put("title", bannerItem.title);
                item.put("desc", bannerItem.desc);
                prefs.edit().putString(ShopWindowUtils.bannerInfoPrefix + i, item.toString()).apply();
            } catch (JSONException e) {
                Logger.log(TAG2, "initBannerList Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Switches the product's display price, amount, currency symbol and currency to the ext
     * values.
     */
    private void applyExtPrice(ProductInfo productClone) {
        productClone.setPrice(productClone.getExtPriceDisplay());
        productClone.setAmount(productClone.getExtAmount());
        productClone.setCurrencySymbol(productClone.getExtCurrencySymbol());
        productClone.setCurrency(productClone.getExtCurrency());
        productClone.setAvgPriceAmountNum(productClone.getAvgPriceAmountNum());
    }

    /**
     * SimpleClickSupport with optimized mode turned on; bindTangramView subclasses it to route
     * clicks to handleCellClick.
     */
    public static class OptimizedClickSupport extends SimpleClickSupport {
        public OptimizedClickSupport() {
            super();
            // 开启优化模式
            setOptimizedMode(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_pay_editor_billing_view_layout;
    }

    /**
     * When the tag is the premium category (ignoring case) every product is kept; otherwise
     * premium-category products and products of the tag's category are kept. Order follows
     * paymentParams, which fixes the meaning of index 0 and 1. It returns null for no source
     * products and an empty list when nothing matches.
     */
    public List<ProductItem> filterProducts(String tag) {
        List<ProductItem> skuList = paymentParams.getProducts();

        if (skuList == null || skuList.size() == 0) return null;

        List<ProductItem> filteredList = new ArrayList<>();
        //wps_premium 商品总是保留，其余按分类筛选
        for (ProductItem sku : skuList) {
            if ("wps_premium".equalsIgnoreCase(tag) || TextUtils.equals(sku.getCategory(), "wps_premium")) {
                filteredList.add(sku);
            } else if (TextUtils.equals(sku.getCategory(), tag)) {
                filteredList.add(sku);
            }
        }
        return filteredList;
    }

    /**
     * The close action is checked first, whatever the cell id is. After that the cell id picks
     * product switching or the upgrade button, and the login action is checked last.
     */
    protected void handleCellClick(BaseCell baseCell) {
        String viewId = baseCell.optStringParam("id");
        int data = baseCell.optIntParam("resultData");
        String action = baseCell.optStringParam("action");

        if (TextUtils.equals("wps.close", action)) {
            // Close duration is reported in whole seconds since startTime.
            reportEventWithDuration("close", "landingpage", (System.currentTimeMillis() - startTime) / 1000);
            handleClose();
            return;
        }
        if (TextUtils.equals(pageSwitchKey, viewId)) {
            // The new index is stored before validation. The report names month_item for index 0
            // and annual_item otherwise, and only a valid index rebuilds that product and the
            // style content.
            selectedIndex = data;
            reportEventWithDuration("click", selectedIndex == 0 ? "month_item" : "annual_item", (System.currentTimeMillis() - startTime) / 1000);
            if (isValidIndex(data)) {
                ProductItem skuItem = productList.get(data);
                handleSkuProduct(skuItem, data);
            }
        } else if (TextUtils.equals(pageButtonKey, viewId)) {
            // Remembered so a later retain dialog offers the product selected at that time.
            upgradeClicked = true;
            // Logged-out users go through loadShopData, which logs in, refreshes data and then
            // pays; logged-in users pay straight away.
            if (!LoginHelper.isLoggedIn()) {
                loadShopData();
            } else {
                checkPay();
            }
            reportEventWithDuration("click", "upgrade_to_premium", (System.currentTimeMillis() - startTime) / 1000);
        } else if (loginKey.equalsIgnoreCase(action) && !LoginHelper.isLoggedIn()) {
            // After login the root component is refreshed so login-dependent cells redraw.
            LoginHelper.loginAndRun(activity, new Runnable() {
                @Override
                public void run() {
                    tangram.refreshComponent("tangram_root_content");
                }
            });
        }
    }

    protected void handleClose() {
        ProductItem bestProduct = null;
        // The retain dialog offers a product only after the upgrade button was clicked; otherwise
        // it gets null.
        if (upgradeClicked) {
            bestProduct = getSelectedProduct();
        }
        // The runnable finishes the host activity only if it is still alive when the dialog calls
        // it.
        boolean handled = RetainHelper.showRetainDialog(activity, bestProduct,
                loadingDialog3, paymentParams, eventParams, paymentHandler,
                new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            activity.finish();
                        }
                    }
                });
        // 不满足挽留逻辑，直接关闭页面
        if (!handled & activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * Rebuilds every product's display data and then asks Tangram to redraw.
     */
    protected void refreshAll() {
        refreshSkuParams();
        if (tangram != null) {
            tangram.notifyRefresh();
        }
    }

    /**
     * With local data the product is returned as is. Otherwise the original price is applied
     * first, then the ext price replaces it unless the selected payment type is among the
     * product's methods and that method supports local currency while the device language is not
     * Arabic. It expects selectedPayment to be set when the product has pay methods.
     */
    protected ProductInfo prepareProduct(ProductItem productItem) {
        if (paymentParams != null && paymentParams.isLocalData()) {
            return productItem.getProduct();
        } else {
            ProductInfo productClone = productItem.getProduct();
            productClone.setPrice(productClone.getOriginalPriceDisplay());
            productClone.setAmount(productClone.getOriginalAmount());
            productClone.setCurrencySymbol(productClone.getOriginalCurrencySymbol());
            List<ProductInfo.PayMethod> payMethods = productClone.getPayMethod();

            if (payMethods == null || payMethods.size() == 0) {
                applyExtPrice(productClone);
            } else {
                // Arabic locales always get the ext price, even for methods that support local
                // currency.
                boolean ar = TextUtils.equals("ar", Locale.getDefault().getLanguage());
                boolean selectedMethodMatch = false;
                for (ProductInfo.PayMethod pm : payMethods) {
                    // First pass only finds out whether the selected payment type appears in the
                    // product's methods.
                    if (TextUtils.equals(selectedPayment.getPaymentType(), pm.getPaymentType())) {
                        selectedMethodMatch = true;
                    }
                }
                // Example: selected type X is offered with local-currency support and language
                // "en", so the original price stays; in Arabic, or with a type the product lacks,
                // the ext price applies.
                for (ProductInfo.PayMethod pm : payMethods) {
                    if (selectedMethodMatch) {
                        if (TextUtils.equals(selectedPayment.getPaymentType(), pm.getPaymentType())) {
                            if (pm.isSupportLocalCurrency() && !ar) {
                            } else {
                                applyExtPrice(productClone);
                            }
                        }
                    } else {
                        applyExtPrice(productClone);
                    }
                }
            }
            return productClone;
        }
    }

    /**
     * Selects the first configured payment by default and creates an empty availablePayments list;
     * without configured payments selectedPayment keeps its previous value.
     */
    public void initPayments() {
        payments = paymentParams.getPayments();
        availablePayments = new ArrayList<>();
        if (payments != null && payments.size() > 0) {
            selectedPayment = payments.get(0);
        }
    }

    /**
     * Collects the selected product's method types in order and keeps the configured payments with
     * matching types. For remote data, the GOOGLE_PAY method's third-party product id becomes the
     * product id. An invalid index, no methods or no configured payments return early, leaving the
     * list cleared.
     */
    protected void initPayList() {
        if (!isValidIndex(selectedIndex)) return;
        availablePayments.clear();
        ProductItem productItem = productList.get(selectedIndex);
        ProductInfo productInfo = productItem.getProduct();
        List<ProductInfo.PayMethod> payMethods = productInfo.getPayMethod();
        List<String> payArray = new ArrayList<>();
        for (ProductInfo.PayMethod method : payMethods) {
            payArray.add(method.paymentType);
            if (TextUtils.equals("GOOGLE_PAY", method.getPaymentType())) {
                if (paymentParams != null && !paymentParams.isLocalData()) {
                    productInfo.setProductId(method.thirdProdId);
                }
            }
        }
        if (payArray.size() == 0) return;
        if (payments == null || payments.size() == 0) return;

        for (String paymentType : payArray) {
            for (PaymentOption paymentOption : payments) {
                if (TextUtils.equals(paymentType, paymentOption.getPaymentType())) {
                    availablePayments.add(paymentOption);
                }
            }
        }

        productInfo.setPaymentList(availablePayments);
        // A selection the product does not offer is replaced with its first available payment.
        if (!availablePayments.contains(selectedPayment)) {
            selectedPayment = availablePayments.get(0);
        }
        // Moves an entry of the selected type to the front, e.g. [A, B] with B selected becomes
        // [B, A].
        if (!availablePayments.get(0).getType().equalsIgnoreCase(selectedPayment.getType())) {
            for (int i = 0; i < availablePayments.size(); i++) {
                if (availablePayments.get(i).getType().equalsIgnoreCase(selectedPayment.getType())) {
                    Collections.swap(availablePayments, 0, i);
                }
            }
        }
        String payVisible = "gone";
        // "visible" only when more than one payment matches, so the template's payment row is
        // hidden for a single option.
        if (availablePayments.size() > 1) payVisible = "visible";
        try {
            JSONObject payment = new JSONObject();
            payment.put("icon_url", selectedPayment.getIconUrl());
            payment.put("lang_name", selectedPayment.getTitle());
            payment.put("pay_visible", payVisible);
            KTangramLocalParams.put("payment_info", payment, shopWindowId);
        } catch (Exception e) {
            DebugLog.d(TAG2, "init payList e:" + e.getMessage());
        }
    }

    /**
     * True only for an index below the list size whose product is present, e.g. size 2 rejects
     * index 2 and a null list rejects everything.
     */
    protected boolean isValidIndex(int index) {
        return productList != null && productList.size() > index && productList.get(index).getProduct() != null;
    }

    /**
     * A "%s" placeholder, plain or positional, gets the price. A "%d" placeholder gets the
     * experience period, else the trial period, else the template becomes "". Example: "Start
     * %d-day trial" with trial period 7 gives "Start 7-day trial"; a template with no placeholders
     * is returned unchanged.
     */
    protected String formatButtonText(String template, ProductItem item) {
        if (TextUtils.isEmpty(template) || item == null || item.getProduct() == null) {
            return "";
        }
        ProductInfo productInfo = item.getProduct();

        String price = productInfo.getPrice();
        // 含%s占位符时填入价格，含%d占位符时填入体验或试用天数
        if (template.contains("%s") || template.matches(".*%\\d+\\$s.*")) {
            template = String.format(template, price);
        } else if (template.contains("%d") || template.matches(".*%\\d+\\$d.*")) {
            if (productInfo.isExperienceEnable()) {
                template = String.format(template, productInfo.getExperiencePeriod());
            } else if (productInfo.isTrialSKU()) {
                template = String.format(template, productInfo.getTrialPeriod());
            } else {
                template = "";
            }
        }
        return template;
    }

    /**
     * Looks up cached styles for the shop_window_tag and writes the first usable style JSON into
     * the style content key. For the "pdf_func" tag only an entry whose page name equals func or
     * position (ignoring case) counts. An entry with empty style JSON stops the search and returns
     * false.
     */
    public boolean applyShopStyle(){
        String tag = paymentParams.getCustomParams().get("shop_window_tag");
        String func = "";
        if(paymentParams.getPaySource() != null){
            func = paymentParams.getPaySource().getFunc();
        }
        List<ApiResponse.PaywallStyle> list = ShopWindowCache.getPayDataList(tag);

        if (list != null && list.size() != 0){
            for (ApiResponse.PaywallStyle data:list){
                String styleJson = data.getStyleJson();
                if(TextUtils.isEmpty(styleJson)) {
                    return false;
                }
                if("pdf_func".equalsIgnoreCase(tag)){
                    if(data.windowPageName.equalsIgnoreCase(func) || data.windowPageName.equalsIgnoreCase(position)){
                        prefs.edit().putString(ShopWindowUtils.styleContentKey, styleJson).apply();
                        return true;
                    }
                }else{
                    prefs.edit().putString(ShopWindowUtils.styleContentKey, styleJson).apply();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Defaults to the continue string. Index 0 uses monthButton and index 1 uses yearButton, and
     * formatting can yield "" for a %d template on a product without experience or trial.
     */
    protected String getPayButtonText() {
        if (shopConfig == null) {
            return activity.getString(R.string.pdf_pay_member_billing_continue);
        }

        String showBtn = activity.getString(R.string.pdf_pay_member_billing_continue);
        try {
            if (isValidIndex(selectedIndex)) {
                if (selectedIndex == 0) {
                    showBtn = formatButtonText(shopConfig.monthButton, productList.get(0));
                } else if (selectedIndex == 1) {
                    showBtn = formatButtonText(shopConfig.yearButton, productList.get(1));
                }
            }
        } catch (Exception e) {
            DebugLog.d(TAG2, "getPayButtonText Exception:" + e.getMessage());
        }
        DebugLog.d(TAG2, "getPayButtonText:" + showBtn);
        return showBtn;
    }

    /**
     * Does nothing once the activity is gone. With needFinish the dialog gets a callback that
     * finishes the activity if it is still alive.
     */
    protected void showErrorDialog(String msg, boolean needFinish) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ToastMemberDialog toastMemberDialog = new ToastMemberDialog(activity, msg);
        if (needFinish) {
            toastMemberDialog.setCallback(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        activity.finish();
                    }
                }
            });
        }
        toastMemberDialog.show();
    }

    /**
     * The dialog cannot be cancelled. Its action finishes this fragment's own activity field,
     * re-checked at click time, rather than the passed activity.
     */
    public void showExitDialog(final Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        ActionCommentDialog actionCommentDialog = new ActionCommentDialog(activity);
        actionCommentDialog.setCancelable(false);
        actionCommentDialog.setListener(new ActionCommentDialog.ActionListener() {
            @Override
            public void onActionClick(View view, ActionCommentDialog dialog) {
                Activity hostActivity = ShopDynamicFragment.this.activity;
                if (hostActivity == null || hostActivity.isDestroyed() || hostActivity.isFinishing()) {
                    return;
                }
                hostActivity.finish();
            }
        });
        actionCommentDialog.show();
    }

    /**
     * Null when the selected index does not point at a product with details.
     */
    public ProductItem getSelectedProduct() {
        return isValidIndex(selectedIndex) ? productList.get(selectedIndex) : null;
    }

    //PayListener 支付结果监听
    PayListener paymentCallback = new PayListener() {
        @Override
        public void onSuccess() {
            // A successful payment is confirmed by re-querying membership for the stored account
            // email; memberCallback handles the answer.
            String email = AppPreferences.getInstance().getAccountEmail();
            MemberUtils.checkPermitAsync(email, memberCallback);
        }

        @Override
        public void onFailure(int errorCode, String message) {
            // -6 时不弹窗
            if (errorCode == -6) {
                return;
            }
            // Other failures post the premium dialog through MainThreadHandler so it is shown on
            // the main thread.
            MainThreadHandler.getInstance().post(() -> showPremiumDialog());
        }

        private void showPremiumDialog() {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            new PremiumMemberDialog(ShopDynamicFragment.this.activity).show();
        }
    };

    //PermitCheckListener 权限查询接口、实时权限查询数据返回监听
    public MemberUtils.PermitCheckListener memberCallback = new MemberUtils.PermitCheckListener() {
        @Override
        public void onError(String errorMsg) {
            // A failed membership query only logs and dismisses the loading dialog.
            PayLogger.info("query member onFailed => " + errorMsg);
            dismissLoadingDialog();
        }

        @Override
        public void onExpireTime(long accountExpireTime) {
            PayLogger.info("query member onResponse => " + accountExpireTime);
            dismissLoadingDialog();
            // Membership is active when the expiry time in milliseconds is later than now; the
            // result code is set before the exit dialog is posted.
            if (accountExpireTime > System.currentTimeMillis()) {
                activity.setResult(10087);
                MainThreadHandler.getInstance().post(() -> showExitDialogIfActive());
            }
        }

        private void showExitDialogIfActive() {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            showExitDialog(activity);
        }
    };

    /**
     * Same retain logic as handleClose, but the caller supplies the close action and handles the
     * case where no dialog was shown.
     */
    public boolean tryExitGuide(Runnable closeMember) {
        ProductItem bestProduct = null;
        if (upgradeClicked) {
            bestProduct = getSelectedProduct();
        }
        boolean handled = RetainHelper.showRetainDialog(activity, bestProduct,
                loadingDialog3, paymentParams, eventParams, paymentHandler,
                closeMember);
        return handled;
    }

    protected void loadProductList() {
        // Passing the premium category keeps every product, see filterProducts.
        productList = filterProducts("wps_premium");
    }

    /**
     * Reloads the product list and publishes every product in order, but only when the selected
     * index is valid; otherwise nothing is published.
     */
    public void refreshSkuParams() {
        loadProductList();
        if (isValidIndex(selectedIndex)) {
            for (int i = 0; i < productList.size(); i++) {
                ProductItem item = productList.get(i);
                handleSkuProduct(item, i);
            }
        }
    }

    /**
     * Runs after login: it refreshes trial times behind a loading dialog. Then it shows the exit
     * dialog when MemberUtils.isSupported() is true, pays directly for local data, or reloads the
     * product data and pays. If a trial was shown but the refreshed product is a subscription with
     * neither trial nor experience, the page is redrawn and a tip is shown instead of paying.
     */
    private void loadShopData(){
        LoginHelper.loginAndRun(activity, new Runnable() {
            @Override
            public void run() {
                showLoadingDialog(false);
                ShopWindowUtils.refreshTrialTimes(new ShopWindowUtils.FinishCallback() {
                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                        if(MemberUtils.isSupported()) {
                            showExitDialog(activity);
                            return;
                        }
                        if (paymentParams != null && paymentParams.isLocalData()) {
                            checkPay();
                            return;
                        }
                        shopWindowData = JsonUtil.fromFile(ShopWindowUtils.dataFilePath, ApiResponse.PaywallStyle.class);
                        if (shopWindowData != null && paymentParams != null) {
                            // The products are replaced in place with those built from the freshly
                            // loaded data file.
                            paymentParams.getProducts().clear();
                            ShopWindowUtils.addShopItemProducts(paymentParams, shopWindowData);
                        }
                        loadProductList();
                        if (!isValidIndex(selectedIndex)) {
                            showErrorDialog("targetPayProductList is null", false);
                            return;
                        }
                        final ProductInfo selectedProduct = productList.get(selectedIndex).getProduct();
                        // Payment stops here so the user sees the refreshed, non-trial offer
                        // before buying.
                        if (isTrialSelected && !selectedProduct.isTrialSKU() && selectedProduct.isSub() && !selectedProduct.isExperienceEnable()) {
                            refreshAll();
                            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                ToastMemberDialog dialog = new ToastMemberDialog(activity, activity.getResources().getString(R.string.public_tips_premium_trial_none));
                                dialog.show();
                            }
                            return;
                        }
                        refreshAll();
                        checkPay();
                    }
                });
            }
        });
    }

    @Override
    protected void checkPay() {
        // Stores the current selection in the field; payment needs both the item and its product
        // details.
        selectedProduct = getSelectedProduct();
        if (selectedProduct == null || selectedProduct.getProduct() == null) {
            showErrorDialog("pay product is null", false);
            return;
        }
        // Pays with the selected payment's type, which initPayList may have switched to match this
        // product.
        paymentHandler.payProduct(selectedProduct, selectedPayment.getPaymentType());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // activity is captured only in this branch; without arguments the error dialog returns
            // at once because activity is still null.
            activity = getActivity();
            payGuideBean = (PayReportInfo) bundle.getSerializable("pay_guide_bean");
            paymentParams = (PayInfo) bundle.getSerializable("pay_params");
            if (payGuideBean == null || paymentParams == null) {
                showErrorDialog("payGuideBean is null", true);
                return;
            }
            PayReportInfo.EventSource eventSource = payGuideBean.getEventSource();
            String module = eventSource != null ? eventSource.getModule() : "";
            position = eventSource != null ? eventSource.getPosition() : "";
            String paidFeatures = eventSource != null ? eventSource.getPaidFeatures() : "";
            String subPaidFeatures = eventSource != null ? eventSource.getSubPaidFeatures() : "";
            String function = payGuideBean.getFunc();
            String windowId = payGuideBean.getWindowId();
            String abName = payGuideBean.getWindowAbName();
            String abValue = payGuideBean.getWindowAbValue();
            // The click id is the current time in milliseconds as text, shared by every event this
            // page sends.
            String clickId = String.valueOf(System.currentTimeMillis());
            // Start of the page display; close and click events report seconds elapsed since here.
            startTime = System.currentTimeMillis();


            eventParams = new HashMap<>();
            eventParams.put("module", module);
            eventParams.put("position", position);
            eventParams.put("paid_features", paidFeatures);
            eventParams.put("sub_paid_features", subPaidFeatures);
            eventParams.put("func", function);
            eventParams.put("window_id", windowId);
            eventParams.put("ovs_ab_name", abName);
            eventParams.put("ovs_ab_value", abValue);
            eventParams.put("upgrade_clickid", clickId);

            // The proxy reports results to paymentCallback; it must exist before any click can
            // reach checkPay.
            paymentHandler = new GooglePayProxy(activity, paymentParams, eventParams, paymentCallback);
            loadingDialog3 = new RetainDialog(activity);
            // Runs last because it reads activity, position and paymentParams, which are set
            // above.
            initShopWindow();
        } else {
            showErrorDialog("arguments is null", true);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing a still-showing dialog before the activity is destroyed avoids leaking its
        // window.
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
        }
        super.onDestroy();
    }

    protected String getShopWindowJson() {
        // The tag and id custom params select the cached online layout.
        String tag = paymentParams.getCustomParams().get("shop_window_tag");
        String id = paymentParams.getCustomParams().get("shop_window_id");
        String onlineJson = ShopWindowCache.findStyleLayout(tag, id);
        try {
            if (!TextUtils.isEmpty(onlineJson)) {
                // Parsed only to validate it; malformed or empty JSON drops to the bundled layout.
                new JSONObject(onlineJson);
                Logger.log(TAG2, "onlineJson correct");
                return onlineJson;
            }
        } catch (Exception ignore) {
        }
        Logger.log(TAG2, "load local json");
        String localJson = ShopWindowUtils.readAssetFile(
                activity,
                "payment_default_page.json"
        );
        // The bundled asset's window id placeholder is replaced with "-1".
        localJson = localJson.replace("${shop_window_id}", "-1");
        return localJson;
    }

    /**
     * Copies each privilege into a PayOrderInfo. orderId carries the description, skuId the image
     * URL, description the title and autoRenew the symbol flag; null or empty input gives an empty
     * list.
     */
    public List<PayOrderInfo> toPrivilegeItems(List<ApiResponse.Privilege> list) {
        List<PayOrderInfo> result = new ArrayList<>();
        if (list == null || list.size() <= 0) {
            return result;
        }
        for (ApiResponse.Privilege item : list) {
            PayOrderInfo info = new PayOrderInfo();
            info.setOrderId(item.privilegeDec);
            info.setSkuId(item.imageUrl);
            info.setDescription(item.title);
            info.setAutoRenew(item.symbol);
            result.add(info);
        }
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Renders the page prepared in onCreate into the layout's billing container.
        bindTangramView(binding.billingContainer);
    }
}

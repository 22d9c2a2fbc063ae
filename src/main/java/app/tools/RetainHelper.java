/*
 * Decides whether to show an order-cancel retain dialog and, if so, builds it from a cached
 * paywall style and renders it with KTangram. showRetainDialog copies tracking values into static
 * fields and checks the feedback switch, the cached style, the display interval and the skip
 * count. It then builds a fresh PayInfo with payments and products and picks one product.
 * initTangram stores style data in preferences, fills a JSON of texts and SKU values for the
 * layout, and shows the dialog. The static fields are shared with RetainClickListener and the
 * banner listener, so every event reports the values the last showRetainDialog call set.
 */
package app.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.text.BidiFormatter;

import app.analytics.Analytics;
import app.common.ShopWindowIdUtil;
import app.context.BuildConfig;
import app.context.ContextHolder;
import app.ui.dialog.ActionCommentDialog;
import app.net.ApiResponse;
import app.net.ShopWindowCache;
import app.net.ShopWindowUtils;
import app.operation.EnOperationParam;
import app.pay.dialog.RetainDialog;

import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.KTangram;
import cn.norvavio.moffice.ktangram.common.KTangramLocalParams;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.payment.PayInfo;
import cn.norvavio.pdf.pay.payment.PaySource;
import cn.norvavio.pdf.pay.payment.PaymentRegistry;
import cn.norvavio.pdf.pay.payment.ProductInfo;
import cn.norvavio.pdf.pay.payment.ProductItem;
import cn.norvavio.pdf.pay.view.billing.GooglePayProxy;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.persistence.PersistenceHelper;

import com.google.gson.Gson;
import com.tmall.wireless.tangram.ext.BannerListener;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class RetainHelper {
    private static final String TAG = "rd.f";
    private static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Time of the last accepted click, read and written only by isDebounced. It starts at 0, so
     * the first call passes.
     */
    private static long lastClickTime;

    /**
     * These tracking values are overwritten by each showRetainDialog call and sent with every
     * trackEvent.
     */
    public static String module = "";
    public static String position = "";
    public static String paidFeatures = "";
    public static String subPaidFeatures = "";
    public static String func = "";
    public static String windowId = "";
    public static String abTestName = "";
    public static String abTestValue = "";
    /**
     * Set to the current millisecond time in each showRetainDialog call, so all events from one
     * showing share this id.
     */
    private static String clickId;
    /**
     * Set from the chosen product in initTangram. While true, trackEvent appends a suffix to every
     * item name.
     */
    private static boolean canShare = false;
    /**
     * Period unit of the chosen product. It is appended to show, click and slide event items.
     */
    static String periodUnit;
    /**
     * Last selected banner page. It is reset to 0 for each showing and updated only after the
     * slide event is sent.
     */
    static int pageIndex = 0;

    /**
     * Marks the current account email as having finished the steps; isStepFinished compares
     * against this stored value.
     */
    static void markStepFinished(Context activity){
        saveStepFinishUid(activity);
    }

    static void dismissDialog(RetainDialog dialog){
        if (dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Sends a premium_retain analytics event. Action and item come from the caller, retain_type is
     * always order_cancel, and every other key is copied from the static tracking fields.
     */
    public static void trackEvent(String action, String item) {
        // Shareable products are reported with an "_F" suffix
        if (canShare){
            item = item + "_F";
        }
        Bundle bundle = new Bundle();
        bundle.putString("retain_type", "order_cancel");
        bundle.putString("action", action);
        bundle.putString("item", item);
        bundle.putString("module", module);
        bundle.putString("position", position);
        bundle.putString("paid_features", paidFeatures);
        bundle.putString("sub_paid_features", subPaidFeatures);
        bundle.putString("func", func);
        bundle.putString("clickid", clickId);
        bundle.putString("window_id", windowId);
        bundle.putString("ovs_ab_name", abTestName);
        bundle.putString("ovs_ab_value", abTestValue);
        Analytics.trackEvent("premium_retain", bundle);
    }

    /**
     * A subscription that is also a trial SKU gets btnTextTrial formatted with its trial period,
     * or the raw template if formatting throws. Every other product gets btnTextOriginal.
     */
    public static String getButtonText(ProductInfo info, ApiResponse.StyleContent content){
        if (info.isSub() && info.isTrialSKU()){
            try {
                return String.format(content.btnTextTrial, info.getTrialPeriod());
            }catch (Exception ex){
                DebugLog.d(TAG, "getButtonText ex:" + ex.getCause());
            }
            return content.btnTextTrial;
        }
        return content.btnTextOriginal;
    }

    /**
     * Substitutes value into the template. An empty value, or a format that throws, returns the
     * template unchanged.
     */
    private static String formatTitle(String content, String value){
        if (android.text.TextUtils.isEmpty(value)){
            return content;
        }
        try {
            content = String.format(content, value);
        }catch (Exception e){
        }
        return content;
    }

    /**
     * Fills mainTitle with the trial period and the truncated percent saved against the original
     * product. For example, an original amount of 1000 and a current one of 700 give 30%. If
     * anything throws, such as a null origin product, the raw mainTitle is returned.
     */
    public static String getMainTitle(ProductInfo info, ProductItem originProduct, ApiResponse.StyleContent content){

        try {
            ProductInfo originalInfo = originProduct.getProduct();
            double discount = (double)(originalInfo.getAmount() - info.getAmount()) / originalInfo.getAmount() * 100;
            String strDiscount = (int) discount + "%";
            return String.format(content.mainTitle, info.getTrialPeriod(), strDiscount);
        }catch (Exception ex){
            DebugLog.d(TAG, "getMainTitle ex:" + ex.getCause());
        }
        return content.mainTitle;
    }

    /**
     * Asks the pay_feed_back operation parameter whether the given extra key is on.
     */
    public static boolean isFeedbackEnabled(String key){
        return EnOperationParam.getInstance()
                .isExtraOn("pay_feed_back", key);
    }

    /**
     * Without an origin product, returns the product at retainProductIndex, where an empty index
     * counts as 0. An out-of-range or non-numeric index returns null; with three items, "2" gives
     * the third and "3" gives null. With an origin product, returns the first item whose index
     * matches, or null if none does.
     */
    private static ProductItem pickRetainProduct(PayInfo payinfo, ProductItem originProduct, ApiResponse.StyleContent content){
        List<ProductItem> items = payinfo.getProducts();
        if (originProduct == null){
            try {
                int index = TextUtils.isEmpty(content.retainProductIndex) ? 0 : Integer.parseInt(content.retainProductIndex);
                if (index < 0 || index >= items.size()){
                    return null;
                }
                return items.get(index);
            }catch (Exception ex){

            }
            return null;
        }
        for(ProductItem item: items){
            if (item.getIndex() == originProduct.getIndex()){
                return item;
            }
        }
        return null;
    }

    /**
     * Picks the template by two tests: whether an original price is present, and whether the
     * period unit is Y. Y products use purchaseDescY with the almost-free and average prices.
     * Other products use purchaseDescM with the average price only. When an original price exists,
     * it is wrapped in escaped strikethrough tags and passed first. Returns null if formatting
     * throws.
     */
    public static String getPurchaseDesc(String ogriginPrice, ProductInfo info, ApiResponse.StyleContent content){
        try {
            String strPurchaseDesc = null;
            String AvgPrice = info.getPrice() + BidiFormatter.getInstance().unicodeWrap("/") + info.getUnit();
            String AlmostFree = info.getAvgPriceAmount() + info.getAvgPriceUnit();
            // The average price puts the "/" inside a BidiFormatter wrap, so it keeps its place
            // between price and unit in right-to-left text.
            if (android.text.TextUtils.isEmpty(ogriginPrice) && TextUtils.equals("Y", info.getPeriodUnit())) {
                strPurchaseDesc = String.format(content.purchaseDescY, AlmostFree, AvgPrice);
            }
            else if (!android.text.TextUtils.isEmpty(ogriginPrice) && TextUtils.equals("Y", info.getPeriodUnit())) {
                ogriginPrice = "&lt;s&gt;" + ogriginPrice + "&lt;/s&gt;";
                strPurchaseDesc = String.format(content.purchaseDescY, ogriginPrice, AlmostFree, AvgPrice);
            }
            else if (!android.text.TextUtils.isEmpty(ogriginPrice)) {
                ogriginPrice = "&lt;s&gt;" + ogriginPrice + "&lt;/s&gt;";
                strPurchaseDesc = String.format(content.purchaseDescM, ogriginPrice, AvgPrice);
            }
            else{
                strPurchaseDesc = String.format(content.purchaseDescM, AvgPrice);
            }
            return strPurchaseDesc;
        }catch (Exception ex){
            DebugLog.d(TAG, "getPurchaseDesc ex:" + ex.getCause());
        }
        return null;
    }

    /**
     * True only when the uid stored by saveStepFinishUid equals the current account email.
     */
    static boolean isStepFinished(Context context){
        String user = PersistenceHelper.getPreferences(context, "pay_feed_back_edu_sp_table").getString("pay_feed_back_h5_finish_uid", "");
        return android.text.TextUtils.equals(AppPreferences.getInstance().getAccountEmail(), user);
    }

    /**
     * A trial period of 0 returns the subtitle unchanged, and so does any format exception.
     */
    private static String formatSubtitleTrial(String content, int trialPeriod){
        if (trialPeriod == 0){
            return content;
        }
        try
        {
            return String.format(content, content);
        }catch (Exception ex){

        }
        return content;
    }

    /**
     * Rounds the share saved against the original product to a whole percent. For example, 1000
     * against 750 gives 25%. getMainTitle truncates instead, so a 66.7% saving shows as 67% here
     * and 66% there. Returns an empty string when either product is missing.
     */
    private static String getDiscountText(ProductItem originalProduct){
        String discountText = "";
        if (originalProduct != null
                && originalProduct.getOriginal() != null && originalProduct.getOriginal().getProduct() != null
                && originalProduct.getProduct() != null) {
            double discount = originalProduct.getOriginal().getProduct().getAmount();
            discount = (discount - originalProduct.getProduct().getAmount()) / discount;
            discountText = Math.round(discount * 100) + "%";
        }
        return discountText;
    }

    /**
     * Persists style data, builds the KTangram view for the chosen product, shows the dialog and
     * records the showing. It relies on windowId and the other static fields already set by
     * showRetainDialog. It returns false if any step throws, which can leave some preferences
     * saved and the dialog unshown.
     */
    private static boolean initTangram(Activity activity, ProductItem productItem, PayInfo payinfo, RetainDialog dialog, ApiResponse.PaywallStyle paywallStyle, GooglePayProxy googlePayProxy, Map<String, String> customParams){

        ApiResponse.PermitDesc permitDesc = paywallStyle.permitDesc;

        // Copies the current tracking fields into the caller's map; a null map is skipped.
        if (customParams != null){
            customParams.put("window_id", windowId);
            customParams.put("ovs_ab_name", abTestName);
            customParams.put("ovs_ab_value", abTestValue);
            customParams.put("upgrade_clickid", clickId);
        }

        ApiResponse.StyleContent styleContent = paywallStyle.styleContent;

        // The style content is converted to a JSONObject through Gson. It is saved only when the
        // paywall has no style JSON of its own, and either way the entry goes into a table keyed
        // by windowId.
        Gson gson = new Gson();
        String gsonStr = gson.toJson(styleContent);
        try {
            JSONObject jsonObject = new JSONObject(gsonStr);
            String tangramJson = paywallStyle.getStyleJson();
            if (TextUtils.isEmpty(tangramJson)) {
                PersistenceHelper.saveString(activity, "styleContent", jsonObject.toString(), ShopWindowUtils.dynamicStyleSpTable + windowId);
            } else {
                PersistenceHelper.saveString(activity, "styleContent", tangramJson, ShopWindowUtils.dynamicStyleSpTable + windowId);
            }

            // Each privilege is saved as JSON under permitDescPrefix followed by the row index and
            // item index. For example, row 1, item 2 gives suffix 12. The table is keyed by the
            // paywall id, not windowId.
            if(permitDesc != null && permitDesc.privilegeList != null && permitDesc.privilegeList.size() > 0){
                for (int i = 0; i < permitDesc.privilegeList.size(); i++) {
                    List<ApiResponse.Privilege> mPrivileges = permitDesc.privilegeList.get(i);
                    if (mPrivileges != null){
                        for (int j = 0; j < mPrivileges.size(); j++) {
                            JSONObject jsonPrivilege = new JSONObject();
                            jsonPrivilege.put("privilege_desc", mPrivileges.get(j).privilegeDec);
                            jsonPrivilege.put("image_url", mPrivileges.get(j).imageUrl);
                            jsonPrivilege.put("privilege_title", mPrivileges.get(j).title);
                            jsonPrivilege.put("is_new", mPrivileges.get(j).symbol);
                            PersistenceHelper.saveString(activity, ShopWindowUtils.permitDescPrefix + i + j, jsonPrivilege.toString(), ShopWindowUtils.dynamicStyleSpTable + paywallStyle.id);
                        }
                    }
                }
            }

            ProductInfo product = productItem.getProduct();
            String strPeriodUnit = product.getUnit();
            String skuDisplayPrice = product.getPrice();
            String currencySymbol = product.getCurrencySymbol();
            String originalSkuText = "";
            String amount = null;
            long v = product.getAmount();
            // Amount is in cents: show whole units without decimals
            if  (v % 100 == 0) {
                amount = String.valueOf((int)(v / 100));
            } else {
                double skuAmount = (double)v / 100.0D;
                // Locale.US keeps a dot separator, so 1299 becomes 12.99. A whole amount such as
                // 1200 took the branch above and became 12.
                amount = String.format(Locale.US, "%.2f", skuAmount);
            }
            String cancelAnyText = "";
            canShare = product.isCanShare();
            ProductItem originalProduct = productItem.getOriginal();
            String origin = null;
            String originPrice = "";
            // Without an original product, originalSkuText and originPrice stay empty, so
            // getPurchaseDesc uses its no-origin templates.
            if (originalProduct != null && originalProduct.getProduct() != null) {
                ProductInfo info = originalProduct.getProduct();
                origin = info.getPrice() + BidiFormatter.getInstance().unicodeWrap("/") + info.getUnit();
                originalSkuText = origin;
                originPrice = info.getAvgPriceAmount() + info.getAvgPriceUnit();
            }

            String layout = ShopWindowCache.findStyleLayout(ShopWindowCache.getPremiumGroupName(), windowId);
            // The shop window placeholder in the layout is replaced only for positive paywall ids.
            if (paywallStyle.id > 0) {
                layout = layout.replace("${shop_window_id}", windowId);
            }

            KTangram kTangram = new KTangram(activity,layout);
            kTangram.setItemClickListener(new RetainClickListener(dialog, activity, googlePayProxy, styleContent, productItem));
            kTangram.setBannerListener(new BannerListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1, int i2) {
                    DebugLog.d(TAG, "onPageScrolled：" + i + v + i1 + i2);
                }

                @Override
                public void onPageSelected(int position) {
                    // Reaching banner page 2 stores the account as having finished the steps,
                    // which the retain button then reads as a purchase tap.
                    if (position == 2) {
                        markStepFinished(activity);
                    }
                    // The event is sent before pageIndex is updated, so it names the page being
                    // left.
                    trackEvent("slide", "retain_page_" + pageIndex + "_" + periodUnit);
                    pageIndex = position;
                    DebugLog.d(TAG, "onPageSelected i：" + position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    DebugLog.d(TAG, "onPageScrollStateChanged i：" + state);
                }

                @Override
                public void onItemPositionInBanner(int position) {

                    DebugLog.d(TAG, "onItemPositionInBanner i：" + position);
                }
            });
            kTangram.setDebug(DEBUG);
            // Read once while building, so finishing the steps by swiping later does not change
            // step_finish in this JSON.
            boolean isStepFinish = isStepFinished(activity);
            String discountText = getDiscountText(productItem);
            int trialPeriod = product.getTrialPeriod();
            // Holds the texts and SKU values the layout binds to. It is stored per SKU and also as
            // local params under windowId.
            JSONObject styleJson = new JSONObject();
            styleJson.putOpt("purchase_desc", getPurchaseDesc(originPrice, product, styleContent));
            styleJson.putOpt("button_text", getButtonText(product, styleContent));
            styleJson.putOpt("mail_title", getMainTitle(product, originalProduct, styleContent));
            styleJson.putOpt("sub_title", styleContent.subtitle);
            styleJson.putOpt("sub_title_trial", formatSubtitleTrial(styleContent.subtitle, trialPeriod));
            styleJson.putOpt("sub_title_discount", formatTitle(styleContent.subtitle, discountText));
            styleJson.putOpt("sub_title_finish", styleContent.subtitleFinish);
            styleJson.putOpt("sku_discount_num", discountText);
            styleJson.putOpt("step_finish", isStepFinish);
            styleJson.putOpt("isTrialSku", product.isTrialSKU());
            styleJson.putOpt("top_text", styleContent.topText);
            styleJson.putOpt("default_sku_name", productItem.getTitle());
            styleJson.putOpt("default_sku_period", product.getPeriod());
            styleJson.putOpt("default_sku_period_unit", product.getPeriodUnit());
            styleJson.putOpt("default_sku_lang_period_unit", strPeriodUnit);
            styleJson.putOpt("default_sku_amount", v);
            styleJson.putOpt("default_sku_currency", product.getCurrency());
            styleJson.putOpt("default_sku_skuSymbol", currencySymbol);
            styleJson.putOpt("default_sku_price_display", skuDisplayPrice);
            styleJson.putOpt("default_sku_trial_period", trialPeriod);
            styleJson.putOpt("default_sku_trial_period_unit", product.getTrialPeriodUnit());
            styleJson.putOpt("default_sku_cornerText", productItem.getDesc());
            styleJson.putOpt("default_sku_is_sub", TextUtils.equals(product.getType(), "subs"));
            styleJson.putOpt("default_sku_skuText", amount);
            styleJson.putOpt("default_sku_originalSkuText", originalSkuText);
            styleJson.putOpt("default_sku_free_trial_text", styleContent.freeTrialTitle);
            // Subscriptions get the cancel-anytime resource string; other products get an empty
            // string.
            styleJson.putOpt("default_sku_cancel_anytime", product.isSub() ? activity.getResources().getString(R.string.fill_subscript_cancel_any) : cancelAnyText);
            ShopWindowUtils.putSkuJson(windowId, product.getItemId(), styleJson);
            KTangramLocalParams.put("styleContent", styleJson, windowId);

            // Full-size container that KTangram fills and the dialog then hosts.
            LinearLayout layoutView = new LinearLayout(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            layoutView.setLayoutParams(params);
            kTangram.parseData2View(layoutView);
            dialog.setRetainView(layoutView);
            dialog.show();
            trackEvent("show", "load_complete_" + periodUnit);

            // Restarts the interval clock and resets the skip counter that checkShowInterval
            // reads.
            recordShown("pay_feed_back_table_2", "feed_back_interval");
            return true;
        }catch (Exception e){
            DebugLog.d(TAG, "initTangram ex:" + e.getCause());
        }
        return false;
    }

    // The dialog is held back during the configured interval days and until it has been skipped cancelTimes times
    private static boolean checkShowInterval(Context context, int intervalDay, int cancelTimes){
        SharedPreferences preferences = PersistenceHelper.getPreferences(context, "pay_feed_back_table_2");
        long interval = preferences.getLong("feed_back_interval",0L);
        if (interval != 0L){
            long curTime = System.currentTimeMillis();
            long dayTime = 24L * 60L * 60L * 1000L;
            // Compares whole days since the last showing, truncated, so 2.9 days against an
            // intervalDay of 3 still blocks. A stored time of 0 means never shown and skips this
            // check.
            if ((curTime - interval) / dayTime < intervalDay){
                DebugLog.d(TAG, "retain fail: intervalDays");
                return false;
            }
        }
        int CancelTimes = preferences.getInt("feed_back_cancel_times",0);
        // Each call blocked here raises the stored count by one. With cancelTimes 2 and a count of
        // 0, the first two eligible calls return false and the third passes. A call blocked by the
        // interval does not count.
        if (cancelTimes > CancelTimes){
            preferences.edit().putInt("feed_back_cancel_times", CancelTimes + 1).apply();
            DebugLog.d(TAG, "retain fail: cancelTimes-" + CancelTimes);
            return  false;
        }
        return true;
    }

    /**
     * Writes to the same table and key that isStepFinished reads.
     */
    private static void saveStepFinishUid(Context activity){
        PersistenceHelper.getPreferences(activity, "pay_feed_back_edu_sp_table")
                .edit()
                .putString("pay_feed_back_h5_finish_uid", AppPreferences.getInstance().getAccountEmail())
                .apply();
    }

    // Returns true when called again within the given time window
    public static boolean isDebounced(long time) {
        // Only accepted calls move lastClickTime, so repeated taps inside the window do not extend
        // it.
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime <= time){
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Stores the current time under key in the given table and resets feed_back_cancel_times
     * there. The two edits are applied separately.
     */
    public static void recordShown(String tableName, String key){
        SharedPreferences preferences = PersistenceHelper.getPreferences(ContextHolder.getContext(), tableName);
        preferences.edit()
                .putLong(key, System.currentTimeMillis())
                .apply();
        preferences.edit()
                .putInt("feed_back_cancel_times", 0)
                .apply();
    }

    /**
     * Shows a non-cancelable dialog whose action finishes the activity. Nothing is shown if the
     * activity is already finishing or destroyed.
     */
    public static void showExitDialog(Activity activity){
        if (activity == null || activity.isFinishing() || activity.isDestroyed()){
            return;
        }
        ActionCommentDialog dialog = new ActionCommentDialog(activity);
        dialog.setCancelable(false);
        dialog.setListener(new ActionCommentDialog.ActionListener() {
            @Override
            public void onActionClick(View view, ActionCommentDialog dialog) {
                // Rechecked because the activity may have ended while the dialog was open.
                if (activity.isDestroyed() || activity.isFinishing()){
                    return;
                }
                activity.finish();
            }
        });
        dialog.show();
    }

    /**
     * Returns true only when initTangram built and showed the dialog; every earlier check returns
     * false without showing. customParams is read directly and must not be null.
     */
    public static boolean showRetainDialog(Activity activity, ProductItem originalProduct,RetainDialog dialog, PayInfo payInfo,
                                           Map<String, String> customParams, GooglePayProxy googlePayProxy, final Runnable callback) {

        if (payInfo == null || dialog == null) {
            DebugLog.d(TAG, "retain fail: isEmpty");
            return false;
        }

        if (payInfo.isFromGuide()) {
            return false;
        }
        if(!isFeedbackEnabled("pay_feed_switch")) {
            return false;
        }

        // The tracking fields are set before the remaining checks, so they change even when no
        // dialog appears.
        position = customParams.get("position");
        // The retain window id from the pay info is also written back into it as window_id.
        windowId = payInfo.getCustomParams().get("retain_shop_window_id");
        payInfo.getCustomParams().put("window_id", windowId);

        module = customParams.get("module");
        paidFeatures = customParams.get("paid_features");
        subPaidFeatures = customParams.get("sub_paid_features");
        func = customParams.get("func");
        clickId = String.valueOf(System.currentTimeMillis());
        pageIndex = 0;
        abTestName = payInfo.getCustomParams().get("ovs_ab_name");
        abTestValue = payInfo.getCustomParams().get("ovs_ab_value");

        // The style is looked up in the premium group under the id buildShopWindowId derives from
        // windowId and 0.
        ApiResponse.PaywallStyle paywallStyle = ShopWindowCache.findPayItem(ShopWindowCache.getPremiumGroupName(), ShopWindowIdUtil.buildShopWindowId(windowId, 0));
        if (paywallStyle == null
                || paywallStyle.shopItemsList == null
                || paywallStyle.shopItemsList.isEmpty()) {
            DebugLog.d(TAG, "retain fail: shopItemsList isEmpty");
            return false;
        }

        ApiResponse.StyleContent content = paywallStyle.styleContent;
        if (content == null){
            DebugLog.d(TAG, "retain fail: content null");
            return false;
        }

        // Empty settings count as 0. A non-numeric value throws NumberFormatException to the
        // caller.
        int intervalDays = Integer.parseInt(TextUtils.isEmpty(content.retainIntervalDays)?"0":content.retainIntervalDays);
        int cancelTimes = Integer.parseInt(TextUtils.isEmpty(content.retainCancelTimes)?"0":content.retainCancelTimes);
        // When the style says the steps are finished, the account is marked before the interval
        // check, even if the dialog is then held back.
        if (TextUtils.equals(content.retainStepFinish, "true")){
            saveStepFinishUid(activity);
        }
        if (!checkShowInterval(activity, intervalDays, cancelTimes)){
            return false;
        }

        // A separate PayInfo holds the retain payments and products. The caller's payInfo only
        // receives window_id and the chosen product.
        PayInfo retainPayInfo = new PayInfo();
        retainPayInfo.setPaySource(new PaySource(func, position));

        PaymentRegistry paymentRegistry = new PaymentRegistry();
        ShopWindowUtils.saveTrialTimes(0);
        if (paywallStyle.paymentInfoList != null) {
            ShopWindowUtils.setupPayments(activity, retainPayInfo, paymentRegistry, paywallStyle.paymentInfoList, paywallStyle.defaultPayment);
        }
        if (retainPayInfo.getPayments().isEmpty()) {
            DebugLog.d(TAG, "retain fail: Payments isEmpty");
            return  false;
        }
        ShopWindowUtils.addShopItemProducts(retainPayInfo, paywallStyle);
        if (retainPayInfo.getProducts() == null || retainPayInfo.getProducts().size() == 0) {
            DebugLog.d(TAG, "retain fail: Products isEmpty");
            return  false;
        }
        // Passing the user's original product keeps the same product index; without one,
        // retainProductIndex decides.
        ProductItem productItem = pickRetainProduct(retainPayInfo, originalProduct, content);

        if (productItem == null || productItem.getProduct() == null) {
            return  false;
        }
        payInfo.setCurrentProduct(productItem);
        // The callback runs whenever the dialog is dismissed, and it is set before initTangram
        // shows the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.run();
                }
            }
        });
        // Set before initTangram because its show event and the later click events append it.
        periodUnit = productItem.getProduct().getPeriodUnit();
        return initTangram(activity, productItem, retainPayInfo, dialog, paywallStyle, googlePayProxy, customParams);
    }
}

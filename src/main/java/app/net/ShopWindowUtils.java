/*
 * Turns cached shop-window server data into the products, payment options and custom parameters of
 * a PayInfo, plus a few related helpers. initShopWindowWithPage clears the products and picks one
 * PaywallStyle from ShopWindowCache by guide group: by page name for pdf_func, by launch type for
 * premium_guide, else the first. applyShopWindowData then fills the payments, builds one
 * ProductItem per usable shop item through addShopItemProducts, and records ids and A/B info
 * through saveShopWindowParams. fillShopWindowId must run after that, since it reads the
 * shop_window_id custom param written there. A trial count kept in SharedPreferences feeds product
 * selection, and getStyleContent reads styles back for a built PayInfo.
 */
package app.net;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.payment.PayHandler;
import cn.norvavio.pdf.pay.payment.PayInfo;
import cn.norvavio.pdf.pay.payment.PaymentOption;
import cn.norvavio.pdf.pay.payment.PaymentRegistry;
import cn.norvavio.pdf.pay.payment.ProductInfo;
import cn.norvavio.pdf.pay.payment.ProductItem;
import cn.norvavio.pdf.share.util.LoginHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.context.BuildConfig;
import app.context.ContextHolder;
import executor.TaskExecutor;
import cn.norvavio.pdf.share.util.IoUtils;
import app.log.JsonUtil;
import app.log.Logger;
import storage3.OfficePathManager;
import util.thread.MainThreadPoster;

import org.json.JSONObject;

public final class ShopWindowUtils {

    private static final String LOG_TAG = "ad.d";
    private static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Holds the path of the style file written by the most recent saveShopWindowParams call; null
     * until the first call.
     */
    public static String dataFilePath;

    /**
     * 模版内容界面下数据存储表名
     */
    public static String dynamicStyleSpTable = "dynamic_style_sp_table";

    /**
     * 权益说明修改key prefix
     */
    public static String permitDescPrefix = "permit_desc_";

    /**
     * 轮播图按月数据表名
     */
    public static String monthShopItemKey = "month_shop_item";

    /**
     * 轮播图按年数据表名
     */
    public static String yearShopItemKey = "year_shop_item";

    /**
     * 样式内容key
     */
    public static String styleContentKey = "style_content";

    /**
     * 轮播图数据key
     */
    public static String bannerInfoPrefix = "banner_info_";

    /**
     * 新拓展参数
     */
    public static String extendsParamsKey = "extends_params";

    /**
     * 新拓展参数（按ip区分）
     */
    public static String extendsParamsIpKey = "extends_params_ip";

    /**
     * skuItem前缀
     */
    public static String skuItemPrefix = "sku_item_";

    /**
     * 老用户每日引导弹窗 window_page_tag
     */
    private static String oldUserDailyGuide = "old_user_daily_guide";

    /**
     * 老用户引导弹窗 window_page_tag
     */
    private static String oldUserGuide = "old_user_guide";

    /**
     * 新用户引导弹窗 window_page_tag
     */
    private static String newUserGuide = "new_user_guide";

    /**
     * @return 当前商品是否处于折扣时间内
     */
    private static boolean isWithinDiscountTime(PayProductInfo.DiscountPriceInfo info) {
        // A null info counts as outside the discount window, so callers can pass optional price
        // infos straight in.
        if (info == null) {
            return false;
        }
        boolean disCout = false;
        // Times are compared in seconds with both ends inclusive, e.g. begin 100 and end 200 give
        // true at 200 s and false at 201 s.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        if (info.discountTimeBegin <= currentTimeMillis &&
                currentTimeMillis <= info.discountTimeEnd) {
            disCout = true;
        }
        return disCout;
    }

    /**
     * 此方法只适用于在商窗创建完成后，填充商窗id
     */
    public static boolean fillShopWindowId(PayInfo payInfo, String guideGroupName) {
        // Styles are read for the same guide group that saveDynamicStyles writes back to below.
        List<ApiResponse.DynamicStyle> data = ShopWindowCache.getDynamicStyles(guideGroupName);

        if (data == null || data.size() == 0 || payInfo == null) {
            return false;
        }

        // This id is the custom param set by saveShopWindowParams; when it is absent, no non-null
        // shop id can equal it and the method returns false.
        String shopWindowId = payInfo.getCustomParams().get("shop_window_id");
        // The copy is edited so the loop over data is not disturbed, and the matched item ends up
        // moved to the end of the copy.
        List<ApiResponse.DynamicStyle> newDynamicStyles = new ArrayList<>(data);

        for (int i = 0; i < data.size(); i++) {
            ApiResponse.DynamicStyle item = data.get(i);
            String ShopId = item.shopIds;
            String styleStr = item.styleLayout;

            // shopIds may list several ids separated by commas, e.g. "12,34" with shopWindowId
            // "34" splits into "12" and "34", and the second matches; a single id is compared
            // whole.
            if (ShopId.contains(",")) {
                String[] shopIds = ShopId.split(",");
                for (String id : shopIds) {
                    if (TextUtils.equals(id, shopWindowId)) {
                        try {
                            // Only a layout that parses as a JSON object gets the placeholder
                            // replaced; a parse failure is swallowed and the search goes on with
                            // the next id or style.
                            new JSONObject(styleStr);// 测试是否符合json格式

                            newDynamicStyles.remove(item);
                            // Each ${shop_window_id} becomes the id, e.g.
                            // {"id":"${shop_window_id}"} with id 34 becomes {"id":"34"}; the item
                            // is changed in place, so data holds the same changed object.
                            item.styleLayout = styleStr.replace("${shop_window_id}", shopWindowId);
                            newDynamicStyles.add(item);
                            // The list is saved on the first match and the method stops, so later
                            // styles with the same id are left unchanged.
                            ShopWindowCache.saveDynamicStyles(newDynamicStyles, guideGroupName);
                            return true;
                        } catch (Exception e) {

                        }
                    }
                }
            } else {
                if (TextUtils.equals(ShopId, shopWindowId)) {
                    try {
                        new JSONObject(item.styleLayout);// 测试是否符合json格式

                        newDynamicStyles.remove(item);
                        item.styleLayout = styleStr.replace("${shop_window_id}", shopWindowId);
                        newDynamicStyles.add(item);
                        ShopWindowCache.saveDynamicStyles(newDynamicStyles, guideGroupName);
                        return true;
                    } catch (Exception e) {

                    }
                }
            }
        }

        return false;
    }

    /**
     * 构建折扣商品项</br>
     *
     * @param info    价格信息
     * @param isTrial 是否试用sku
     */
    private static ProductItem createDiscountProduct(PayProductInfo.DiscountPriceInfo info, boolean isTrial, int index) {
        // skuType 1 maps to a one-time "inapp" product, any other value to "subs".
        String type = 1 == info.skuType ? "inapp" : "subs";
        // The original amount and price display are set to the discounted values;
        // addShopItemProducts attaches the full-price item separately through setOriginal.
        ProductInfo productInfo = new ProductInfo.ProductBuilder().withType(type).withAmount(info.amount)
                .withPrice(info.priceDisplay).withCurrencySymbol(info.currencySymbol)
                .withCurrency(info.currency).withKPaySkuId(info.skuId).withOriginalAmount(info.amount)
                .withOriginalPriceDisplay(info.priceDisplay).withUnit(info.langPeriodUnit)
                .withPeriod(info.period).withPeriodUnit(info.periodUnit).withItemId(info.id)
                .withTrialPeriod(info.trialPeriod).withPayMethod(info.payMethodList)
                .withOriginalCurrencySymbol(info.currencySymbol).withTrialSKU(isTrial)
                .withExtPriceDisplay(info.extPriceDisplay).withExtAmount(info.extAmount)
                .withExtCurrencySymbol(info.extCurrencySymbol).withExtCurrency(info.extCurrency)
                .withExperiencePriceDisplay(info.firstExpProductInfo != null ? info.firstExpProductInfo.priceDisplay : "")
                .withExperiencePeriod(info.firstExpProductInfo != null ? info.firstExpProductInfo.expPeriod : 0)
                .withAvgPriceAmount(info.avgPriceAmount).withAvgPriceAmountNum(info.avgPriceAmountNum)
                .withAvgPriceUnit(info.avgPriceUnit).withCreditNum(info.creditNum).withTryCreditNum(info.tryCreditNum)
                .withCanShare(info.canShare).withShareCount(info.shareCount)
                .withItemDesc1(info.itemContent != null ? info.itemContent.itemDesc1 : "")
                .withItemDesc2(info.itemContent != null ? info.itemContent.itemDesc2 : "")
                .withItemTitle(info.itemContent != null ? info.itemContent.itemTitle : "")
                .withClientId("OVS_SHOPPING_ID")
                .build();

        // index is the shop item's position in shopItemsList.
        return ProductInfo.createShopWindowPayProduct(info.name, info.description, productInfo, index);
    }

    /**
     * 构建原价商品项</br>
     */
    private static ProductItem createOriginProduct(PayProductInfo.OriginPriceInfo info, int index) {
        String type = 1 == info.skuType ? "inapp" : "subs";
        // Unlike the discount and trial builders, this sets no trial period or try credit number,
        // and the trial flag is always false.
        ProductInfo productInfo = new ProductInfo.ProductBuilder().withType(type).withPrice(info.priceDisplay)
                .withAmount(info.amount).withCurrencySymbol(info.currencySymbol)
                .withCurrency(info.currency).withKPaySkuId(info.skuId).withOriginalAmount(info.amount)
                .withOriginalPriceDisplay(info.priceDisplay).withUnit(info.langPeriodUnit)
                .withPeriod(info.period).withPeriodUnit(info.periodUnit).withItemId(info.id)
                .withPayMethod(info.payMethodList).withOriginalCurrencySymbol(info.currencySymbol).withTrialSKU(false)
                .withExtPriceDisplay(info.extPriceDisplay).withExtAmount(info.extAmount)
                .withExtCurrencySymbol(info.extCurrencySymbol).withExtCurrency(info.extCurrency)
                .withExperiencePriceDisplay(info.firstExpProductInfo != null ? info.firstExpProductInfo.priceDisplay : "")
                .withExperiencePeriod(info.firstExpProductInfo != null ? info.firstExpProductInfo.expPeriod : 0)
                .withAvgPriceAmount(info.avgPriceAmount).withAvgPriceAmountNum(info.avgPriceAmountNum)
                .withAvgPriceUnit(info.avgPriceUnit).withCreditNum(info.creditNum).withCanShare(info.canShare)
                .withShareCount(info.shareCount)
                .withItemDesc1(info.itemContent != null ? info.itemContent.itemDesc1 : "")
                .withItemDesc2(info.itemContent != null ? info.itemContent.itemDesc2 : "")
                .withItemTitle(info.itemContent != null ? info.itemContent.itemTitle : "")
                .withClientId("OVS_SHOPPING_ID")
                .build();

        return ProductInfo.createShopWindowPayProduct(info.name, info.description, productInfo, index);
    }

    /**
     * 构建试用商品项</br>
     */
    private static ProductItem createTrialPriceProduct(PayProductInfo.TrialPriceInfo info, int index) {
        String type = 1 == info.skuType ? "inapp" : "subs";
        // Maps the same fields as the discount builder but is always flagged as a trial SKU and
        // sets no first-experience price or period.
        ProductInfo productInfo = new ProductInfo.ProductBuilder().withType(type).withAmount(info.amount)
                .withPrice(info.priceDisplay).withCurrencySymbol(info.currencySymbol)
                .withCurrency(info.currency).withKPaySkuId(info.skuId).withOriginalAmount(info.amount)
                .withOriginalPriceDisplay(info.priceDisplay).withUnit(info.langPeriodUnit)
                .withPeriod(info.period).withPeriodUnit(info.periodUnit).withItemId(info.id)
                .withTrialPeriod(info.trialPeriod).withPayMethod(info.payMethodList)
                .withOriginalCurrencySymbol(info.currencySymbol).withExtPriceDisplay(info.extPriceDisplay)
                .withExtAmount(info.extAmount).withExtCurrencySymbol(info.extCurrencySymbol)
                .withExtCurrency(info.extCurrency).withAvgPriceAmount(info.avgPriceAmount)
                .withAvgPriceAmountNum(info.avgPriceAmountNum).withAvgPriceUnit(info.avgPriceUnit)
                .withTrialSKU(true).withCreditNum(info.creditNum).withTryCreditNum(info.tryCreditNum)
                .withCanShare(info.canShare).withShareCount(info.shareCount)
                .withItemDesc1(info.itemContent != null ? info.itemContent.itemDesc1 : "")
                .withItemDesc2(info.itemContent != null ? info.itemContent.itemDesc2 : "")
                .withItemTitle(info.itemContent != null ? info.itemContent.itemTitle : "")
                .withClientId("OVS_SHOPPING_ID")
                .build();

        return ProductInfo.createShopWindowPayProduct(info.name, info.description, productInfo, index);
    }

    public static PayHandler loadPaymentConfig(Context activity, String sku) {
        return null;
    }

    /**
     * payments 设置
     */
    public static void setupPayments(Context activity, PayInfo payInfo, PaymentRegistry registry,
                                     List<ApiResponse.PaymentInfo> paymentsList, String defaultPayment) {
        // A null or empty list returns at once and leaves the payments already on payInfo as they
        // were.
        if (paymentsList == null || paymentsList.size() == 0) {
            return;
        }
        List<PaymentOption> payments = new ArrayList<>();
        for (ApiResponse.PaymentInfo paymentInfo : paymentsList) {
            PaymentOption paymentOption = new PaymentOption();
            String payType = paymentInfo.name;
            if (registry != null) {
                registry.findByType(payType);
                loadPaymentConfig(activity, payType);
                registry.addPayment(paymentOption, null);
            }
            // Selection is a case-insensitive match of the payment name against defaultPayment,
            // e.g. "Card" against "card" selects it.
            paymentOption.setSelected(defaultPayment.equalsIgnoreCase(payType));
            paymentOption.setIconUrl(paymentInfo.iconUrl);
            paymentOption.setTitle(paymentInfo.langName);
            paymentOption.setType(payType);
            paymentOption.setPaymentType(paymentInfo.paymentType);
            payments.add(paymentOption);
        }
        // The new list replaces payInfo's payments, in the order the server sent them.
        payInfo.setPayments(payments);
    }

    private static boolean applyShopWindowData(Context activity, PayInfo payInfo, PaymentRegistry registry,
                                               ApiResponse.PaywallStyle data, String guideGroupName, String windowPageTag) {
        // Payments are set even if no products follow. Params and the data file are saved only
        // when addShopItemProducts returns true, which it does for any non-empty shopItemsList
        // even if every item is skipped.
        setupPayments(activity, payInfo, registry, data.paymentInfoList, data.defaultPayment);
        if (addShopItemProducts(payInfo, data)) {
            saveShopWindowParams(payInfo, data, guideGroupName, windowPageTag);
            return true;
        }
        return false;
    }

    public static boolean initShopWindow(Context activity, PayInfo payInfo, PaymentRegistry registry, String guideGroupName) {
        // Empty tag and launch type: the tag matches only a pdf_func page with an empty name, and
        // the launch type selects no premium_guide page.
        return initShopWindowWithTag(activity, payInfo, registry, guideGroupName, "");
    }

    /**
     * windowPageTag:仅在 pdf_func 下用于匹配窗口页
     */
    public static boolean initShopWindowWithTag(Context activity, PayInfo payInfo, PaymentRegistry registry, String guideGroupName, String windowPageTag) {
        return initShopWindowWithPage(activity, payInfo, registry, guideGroupName, windowPageTag, "");
    }

    /**
     * windowPageTag:仅在 pdf_func 下用于匹配窗口页
     * launchType:仅在 premium_guide 下用于选择引导窗口页
     */
    public static boolean initShopWindowWithPage(Context activity, PayInfo payInfo, PaymentRegistry registry, String guideGroupName, String windowPageTag, String launchType) {
        if (payInfo == null) {
            return false;
        }

        if (TextUtils.isEmpty(guideGroupName)) {
            return false;
        }

        // Products are cleared before the cache is checked, so a failed call still leaves payInfo
        // with no products.
        payInfo.getProducts().clear();

        List<ApiResponse.PaywallStyle> data = ShopWindowCache.getPayDataList(guideGroupName);

        if (data == null || data.size() == 0) {
            return false;
        }
        // For pdf_func the first style in list order whose windowPageName equals the pay source
        // func or windowPageTag, ignoring case, is applied; getPaySource must be non-null here.
        if ("pdf_func".equalsIgnoreCase(guideGroupName)) {
            for (ApiResponse.PaywallStyle paywallStyle : data) {
                if (paywallStyle.windowPageName.equalsIgnoreCase(payInfo.getPaySource().getFunc())
                        || paywallStyle.windowPageName.equalsIgnoreCase(windowPageTag)) {
                    payInfo.setWindowPageName(paywallStyle.windowPageName);
                    return applyShopWindowData(activity, payInfo, registry, paywallStyle, guideGroupName, windowPageTag);
                }
                if (DEBUG) {
                    Logger.error(LOG_TAG, "\u6a71\u7a97\u6570\u636e\u521d\u59cb\u5316\u5931\u8d25--\u7c7b\u578b:" + guideGroupName);
                }
            }
        } else if ("premium_guide".equalsIgnoreCase(guideGroupName)) {
            //新用户引导
            boolean isNewUser = TextUtils.equals(launchType, "launch") || TextUtils.equals(launchType, "launch_third");
            //老用户每日引导
            boolean isOldUser = TextUtils.equals(launchType, "old_icon_launch") || TextUtils.equals(launchType, "old_third_launch_closefile")
                    || TextUtils.equals(launchType, "old_third_launch_tip");
            //升级用户引导
            boolean isUpgradeUser = TextUtils.equals(launchType, "upgrade_icon_launch") || TextUtils.equals(launchType, "upgrade_third_launch_closefile")
                    || TextUtils.equals(launchType, "upgrade_third_launch_tip");
            // Styles are scanned in list order, and the first whose page name fits the set flag is
            // applied and its result returned.
            for (ApiResponse.PaywallStyle paywallStyle : data) {
                //老用户优先显示老用户引导
                if (isOldUser && oldUserDailyGuide.equalsIgnoreCase(paywallStyle.windowPageName)) {
                    payInfo.setWindowPageName(oldUserDailyGuide);
                    return applyShopWindowData(activity, payInfo, registry, paywallStyle, guideGroupName, windowPageTag);
                } else if (isNewUser && newUserGuide.equalsIgnoreCase(paywallStyle.windowPageName)) {
                    payInfo.setWindowPageName(newUserGuide);
                    return applyShopWindowData(activity, payInfo, registry, paywallStyle, guideGroupName, windowPageTag);
                } else if (isUpgradeUser && oldUserGuide.equalsIgnoreCase(paywallStyle.windowPageName)) {
                    payInfo.setWindowPageName(oldUserGuide);
                    return applyShopWindowData(activity, payInfo, registry, paywallStyle, guideGroupName, windowPageTag);
                }
                if (DEBUG) {
                    Logger.error(LOG_TAG, "\u6a71\u7a97\u6570\u636e\u521d\u59cb\u5316\u5931\u8d25--\u7c7b\u578b:" + guideGroupName);
                }
            }
        } else {
            // Any other group takes the first cached style, with no page matching.
            return applyShopWindowData(activity, payInfo, registry, data.get(0), guideGroupName, windowPageTag);
        }
        // Reached when no style matched for pdf_func or premium_guide.
        return false;
    }

    public static boolean initPdfFuncShopWindow(Context context, PayInfo payInfo, String windowTag, PaymentRegistry registry) {
        // Falls back to the "premium" group when pdf_func builds nothing. Either way the result is
        // fillShopWindowId's, so a window built without a matching dynamic style still returns
        // false.
        if (ShopWindowUtils.initShopWindowWithTag(context, payInfo, registry, "pdf_func", windowTag)) {
            return ShopWindowUtils.fillShopWindowId(payInfo, "pdf_func");
        } else if (ShopWindowUtils.initShopWindow(context, payInfo, registry, "premium")) {
            return ShopWindowUtils.fillShopWindowId(payInfo, "premium");
        }

        return false;
    }

    // 购买相关
     /**
     * 根据返回内容，构造 PayInfo 的 ProductsList、 PaymentList
     */
    public static boolean initPremiumGuideShopWindow(Context context, PayInfo payInfo, String windowTag, String source, PaymentRegistry registry) {
        // source is passed as the launch type and windowTag as the page tag; no fallback group is
        // tried.
        if (ShopWindowUtils.initShopWindowWithPage(context, payInfo, registry, "premium_guide", windowTag, source)) {
            return ShopWindowUtils.fillShopWindowId(payInfo, "premium_guide");
        }

        return false;
    }

    /**
     * Single-method callback that refreshTrialTimes runs on the main thread once the trial count
     * has been saved.
     */
    public interface FinishCallback {

        void onFinish();

    }

    /**
     * 刷新试用次数
     */
    public static void refreshTrialTimes(final FinishCallback callback) {
        // The fetch runs through TaskExecutor, not on the caller's thread. The callback is posted
        // to the main thread after the count is stored, so getTrialTimes inside onFinish already
        // sees the new value.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 刷新本地保存的试用次数
                Response response = ShopWindowCache.fetchAppConfig("pdf_pro");
                if (response != null && response.data != null) {
                    saveTrialTimes(response.data.triedCount);
                } else {
                    // A failed fetch stores -1, the same value as "never saved", which keeps
                    // logged-in users from trial products in addShopItemProducts.
                    saveTrialTimes(-1);
                }

                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                }, false);
            }
        });
    }

    /**
     * @brief 保存试用次数
     *
     */
    public static void saveTrialTimes(int times) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        ContextHolder.getContext().getSharedPreferences("trial_times_table", Context.MODE_PRIVATE)
                .edit().putInt("trial_times", times).apply();
    }

    /**
     * @brief 获得本地保存的试用次数
     *
     * @return 本地保存的试用次数, 未保存时为-1
     */
    public static int getTrialTimes() {
        return ContextHolder.getContext().getSharedPreferences("trial_times_table", Context.MODE_PRIVATE)
                .getInt("trial_times", -1);
    }

    /**
     * 构造好json
     */
    public static void putSkuJson(String guideGroupName, int index, JSONObject json) {
        // Copies each key of the SKU JSON stored at index into json with a "sku_json_" prefix,
        // e.g. key "a" becomes "sku_json_a", with the value read as a string. A missing map, an
        // empty entry or a JSON error returns quietly, keeping any keys already copied.
        try {
            Map<Integer, String> map = ShopWindowCache.loadSkuMap(guideGroupName);
            if (map == null) {
                return;
            }

            String skuJson = map.get(index);
            if (TextUtils.isEmpty(skuJson)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(skuJson);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = jsonObject.getString(key);
                json.put("sku_json_" + key, value);
            }
        } catch (Exception e) {
        }
    }

    /**
     * save shop window params to payInfo
     */
    public static void saveShopWindowParams(PayInfo payInfo, ApiResponse.PaywallStyle data, String guideGroupName, String windowPageTag) {
        // styleTag wins; styleId is used only when styleTag is null or empty.
        payInfo.putCustomParams("shop_window_style_tag", TextUtils.isEmpty(data.styleTag) ?
                data.styleId : data.styleTag);
        payInfo.putCustomParams("shop_window_tag", guideGroupName);
        payInfo.putCustomParams("shop_window_page_tag", data.windowPageName);
        // fillShopWindowId reads this key back to match dynamic styles.
        payInfo.putCustomParams("shop_window_id", String.valueOf(data.id));
        payInfo.putCustomParams("retain_shop_window_id", String.valueOf(data.payRetainShopId));

        // A/B info is stored as two single-key JSON strings, e.g. {"ab_name":…} and
        // {"ab_value":…}; without abInfo both stay "{}".
        JSONObject abNameJson = new JSONObject();
        JSONObject abValueJson = new JSONObject();
        if (data.abInfo != null) {
            try {
                abNameJson.put("ab_name", data.abInfo.abName);
                abValueJson.put("ab_value", data.abInfo.abValue);
            } catch (Exception e) {

            }
        }
        payInfo.putCustomParams("ovs_ab_name", abNameJson.toString());
        payInfo.putCustomParams("ovs_ab_value", abValueJson.toString());

        // Every call overwrites the same file with the latest style and updates the static
        // dataFilePath.
        dataFilePath = OfficePathManager.getInstance().getConfig().getBaseDir() + "shop_window_data";
        JsonUtil.saveToFile(data, dataFilePath);
        Logger.info(LOG_TAG, "\u6a71\u7a97\u521d\u59cb\u5316\u6210\u529f--\u6837\u5f0f:" + data.styleId);
        Logger.info(LOG_TAG, "\u6a71\u7a97\u521d\u59cb\u5316\u6210\u529f--\u7c7b\u578b:" + guideGroupName);
        Logger.info(LOG_TAG, "\u6a71\u7a97\u521d\u59cb\u5316\u6210\u529f--sku\u6570\u91cf:" + payInfo.getProducts().size());
    }

    /**
     * saving shop item products to payInfo.
     */
    public static boolean addShopItemProducts(PayInfo payInfo, ApiResponse.PaywallStyle data) {
        if (payInfo == null || data == null || data.shopItemsList == null || data.shopItemsList.size() == 0) {
            return false;
        }

        // The trial count is read once for all items; -1 means unknown.
        int times = getTrialTimes();
        for (int i = 0; i < data.shopItemsList.size(); i++) {
            PayProductInfo info = data.shopItemsList.get(i);

            PayProductInfo.DiscountPriceInfo discountTrialProduct = info.discountTrialInfo;
            PayProductInfo.DiscountPriceInfo originCycleProduct = info.discountOriginalInfo;
            PayProductInfo.TrialPriceInfo trialProduct = info.trialPriceInfo;
            PayProductInfo.OriginPriceInfo originProduct = info.originPriceInfo;
            PayProductInfo.OriginPriceInfo oneTimeOriginProduct = info.oneTimeOriginItemInfo;
            PayProductInfo.DiscountPriceInfo oneTimeDiscountProduct = info.discountOneTimeItemInfo;

            final boolean isLogin = LoginHelper.isLoggedIn();

            // Logged-out users always get the trial view; logged-in users need a known count below
            // tryLimit. E.g. with tryLimit 1, times 0 shows the trial, while times 1 or -1 does
            // not.
            boolean showTrialViewOfDiscountProduct = discountTrialProduct != null
                    && (!isLogin || (times >= 0 && discountTrialProduct.tryLimit > times));
            boolean showTrialProduct = trialProduct != null
                    && (!isLogin || (times >= 0 && trialProduct.tryLimit > times));

            ProductItem productItem;
            // Per item the first match wins: discounted trial in its window, then
            // discountOriginalInfo in its window, then plain trial, then original price. An item
            // with none of these is skipped.
            if (isWithinDiscountTime(discountTrialProduct) && showTrialViewOfDiscountProduct) {
                // 试用折扣
                productItem = createDiscountProduct(discountTrialProduct, true, i);
                // 添加原价商品
                if (originProduct != null) {
                    // The full-price item for the same index is attached so both prices are
                    // available together.
                    productItem.setOriginal(createOriginProduct(originProduct, i));
                }

            } else if (isWithinDiscountTime(originCycleProduct)) {
                // 循环折扣
                productItem = createDiscountProduct(originCycleProduct, false, i);
                // 添加原价商品
                if (originProduct != null) {
                    productItem.setOriginal(createOriginProduct(originProduct, i));
                }
                // 添加当前一次性支付商品
                if (isWithinDiscountTime(oneTimeDiscountProduct)) {
                    productItem.setOneTimeProduct(createDiscountProduct(oneTimeDiscountProduct, false, i).getProduct());
                } else if (oneTimeOriginProduct != null) {
                    productItem.setOneTimeProduct(createOriginProduct(oneTimeOriginProduct, i).getProduct());
                }

            } else if (showTrialProduct) {
                // A plain trial gets no original or one-time companion.
                productItem = createTrialPriceProduct(trialProduct, i);

            } else if (originProduct != null) {
                productItem = createOriginProduct(originProduct, i);

                // 添加一次性支付商品
                if (isWithinDiscountTime(oneTimeDiscountProduct)) {
                    productItem.setOneTimeProduct(createDiscountProduct(oneTimeDiscountProduct, false, i).getProduct());
                } else if (oneTimeOriginProduct != null) {
                    productItem.setOneTimeProduct(createOriginProduct(oneTimeOriginProduct, i).getProduct());
                }
            } else {
                // 没有可用的价格信息，跳过该商品
                continue;
            }

            // 设置权益分类
            productItem.setCategory(info.privilegeName);

            // Products are appended in shop item order, and skipped items leave gaps in index,
            // e.g. items 0 and 2 added with index 0 and 2.
            payInfo.addProduct(productItem);
        }

        // True whenever shopItemsList was non-empty, even if every item was skipped.
        return true;
    }

    /**
     * 打开google play上面的订阅界面
     */
    public static void openGooglePlaySubscription(Context context) {
        // The URL comes from a string resource; FLAG_ACTIVITY_NEW_TASK allows starting from a
        // non-activity context such as the application context.
        String url = context.getResources().getString(R.string.en_gp_store_sub_url);
        Intent launchBrowser = new Intent("android.intent.action.VIEW",
                Uri.parse(url));
        launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchBrowser);
    }

    public static String readAssetFile(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();

        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            InputStream inputStream = assetManager.open(fileName);
            bf = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

            String line;
            // readLine drops line breaks and they are not added back, so "a\nb" comes back as
            // "ab".
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }

            return stringBuilder.toString();
        } catch (Exception e) {
            Logger.error(LOG_TAG, e.getMessage());
        } finally {
            IoUtils.closeQuietly(bf);
        }

        // Any failure, such as a missing asset, is logged and gives an empty string, not null.
        return "";
    }

    public static ApiResponse.StyleContent getStyleContent(PayInfo payInfo, String windowPagTag) {
        if (payInfo == null) {
            return null;
        }

        // Style content JSON already on payInfo wins over the cache.
        if (!TextUtils.isEmpty(payInfo.getStyleContentJson())) {
            return JsonUtil.fromJson(payInfo.getStyleContentJson(), ApiResponse.StyleContent.class);
        }

        String pageSource ;
        // The guide group is the shop_window_tag written by saveShopWindowParams during init.
        String guideGroup = payInfo.getCustomParams().get("shop_window_tag");
        if (payInfo.getPaySource() != null) {
            pageSource = payInfo.getPaySource().getFunc();
        } else {
            pageSource = "";
        }

        List<ApiResponse.PaywallStyle> data = ShopWindowCache.getPayDataList(guideGroup);
        if (DEBUG) {
            Logger.info(LOG_TAG, "\u83b7\u53d6StyleContent--func : " + pageSource);
            Logger.info(LOG_TAG, "\u83b7\u53d6StyleContent--\u7c7b\u578b : " + guideGroup);
        }

        if (data == null || data.size() == 0) {
            return null;
        }

        // The page name chosen by initShopWindowWithPage, compared against styles for
        // premium_guide.
        String currentWindowTag = payInfo.getWindowPageName();

        for (ApiResponse.PaywallStyle paywallStyle : data) {
            // For pdf_func this repeats the init match on func or page tag; for groups other than
            // pdf_func and premium_guide, the first cached style's content is returned.
            if ("pdf_func".equalsIgnoreCase(guideGroup)) {
                if (paywallStyle.windowPageName.equalsIgnoreCase(pageSource)
                        || paywallStyle.windowPageName.equalsIgnoreCase(windowPagTag)) {
                    return paywallStyle.styleContent;
                }
            } else if ("premium_guide".equalsIgnoreCase(guideGroup)
                    && currentWindowTag.equalsIgnoreCase(paywallStyle.windowPageName)) {
                return paywallStyle.styleContent;
            } else {
                return paywallStyle.styleContent;
            }
        }

        // Reached when no pdf_func style matched, or the loop did not return.
        return null;
    }

}

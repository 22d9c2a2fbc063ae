/*
 * Turns a product list response into SkuDetail entries and keeps the latest response as JSON in
 * preferences, under one key per client. loadSkuItems reads that JSON back and passes it to
 * buildSkuItems, which writes it to the cache again and then expands each SkuInfo into a normal
 * entry and a discount entry. The ProductDetails helpers read the first subscription offer for
 * subscriptions or the one-time purchase offer for in-app products. They return an empty string or
 * zero when neither applies.
 */
package app.comment;

import android.text.TextUtils;

import cn.norvavio.pdf.pay.entity.SkuInfo;
import cn.norvavio.pdf.share.util.GsonUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

import app.pay.model.SkuDetail;

import storage.prefs.PrefsUtils;

public class SkuUtils {
    /**
     * Returns null when nothing is cached, but an empty list when the cached response has no data,
     * so callers must handle both.
     */
    public static List<SkuDetail> loadSkuItems(String client) {
        SkuInfo.SkuListResponse response = loadCachedResponse(client);
        if (response == null) return null;
        return buildSkuItems(client, response);
    }

    public static SkuInfo.SkuListResponse loadCachedResponse(String client) {
        String response = PrefsUtils.get(cacheKey(client), "");
        // An empty result, which is also the default passed above, returns null without parsing.
        if (!TextUtils.isEmpty(response)) {
            return (SkuInfo.SkuListResponse) GsonUtils.fromJson(response, SkuInfo.SkuListResponse.class);
        }
        return null;
    }

    /**
     * Example: client "gp" gives "editor_gp_sku_info_key:gp". A null or empty client gives the
     * bare key, so those two cases share one cache entry.
     */
    private static String cacheKey(String client) {
        if (TextUtils.isEmpty(client)) {
            return "editor_gp_sku_info_key";
        }
        return String.format("%s:%s", "editor_gp_sku_info_key", client);
    }

    public static void cacheResponse(String client, SkuInfo.SkuListResponse response) {
        // Replaces the cached entry for this client with the whole response, serialized by the
        // shared Gson instance.
        String json = GsonUtils.getGson().toJson(response);
        PrefsUtils.put(cacheKey(client), json);
    }

    public static List<SkuDetail> buildSkuItems(String client, SkuInfo.SkuListResponse response) {
        List<SkuDetail> skuItems = new ArrayList<>();
        if (response == null) return skuItems;
        // Caching happens before the data check, so a response with a null or empty list still
        // replaces the previous cache entry.
        cacheResponse(client, response);
        List<SkuInfo> skuInfos = response.getData();
        if (skuInfos == null || skuInfos.size() <= 0) {
            return skuItems;
        }

        // Each SkuInfo yields exactly two entries in order, normal then discount, so 3 SkuInfo
        // items give 6 SkuDetail items.
        for (SkuInfo skuInfo : skuInfos) {
            SkuDetail normal = new SkuDetail();
            SkuDetail discount = new SkuDetail();
            normal = fillSkuItem(normal, skuInfo, false, true);
            skuItems.add(normal);
            // The discount entry takes the discount id, name and wps id only when discountSkuId is
            // non-empty. When it is empty, isMain is true and the entry copies the main fields
            // while still being flagged as a discount.
            discount = fillSkuItem(discount, skuInfo, true, TextUtils.isEmpty(skuInfo.discountSkuId));
            skuItems.add(discount);
        }
        return skuItems;
    }

    /**
     * isDiscount sets only the flag, while isMain chooses between the main and discount id, name
     * and WpsSkuId fields. Pay ways, type and free days always come from the same SkuInfo. The
     * object passed in is changed and returned.
     */
    private static SkuDetail fillSkuItem(SkuDetail skuItem, SkuInfo skuInfo, boolean isDiscount, boolean isMain) {
        skuItem.setDiscount(isDiscount);
        skuItem.setSkuId(isMain ? skuInfo.skuId : skuInfo.discountSkuId);
        skuItem.setSkuName(isMain ? skuInfo.skuName : skuInfo.discountSkuName);
        skuItem.setWpsSkuId(isMain ? skuInfo.wpsSkuId : skuInfo.discountWpsSkuId);
        skuItem.setPayWays(skuInfo.pay_ways);
        skuItem.setSkuType(skuInfo.skuType);
        skuItem.setFreeDays(skuInfo.freeDays);
        return skuItem;
    }

    /**
     * Only subscriptions give a value: the billing period of the first pricing phase of the first
     * offer. In-app products and subscriptions without offers return "".
     */
    public static String getBillingPeriod2(ProductDetails productDetails) {
        String formattedPriceStr = "";
        if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) &&
                productDetails.getSubscriptionOfferDetails() != null
                && productDetails.getSubscriptionOfferDetails().size() > 0) {
            formattedPriceStr = productDetails.getSubscriptionOfferDetails()
                    .get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();

        }
        return formattedPriceStr;
    }

    /**
     * Subscriptions take the price from the first phase of the first offer, and in-app products
     * take it from the one-time offer. A product has one type, so at most one branch assigns, and
     * other types or missing offers return "".
     */
    public static String getFormattedPrice2(ProductDetails productDetails) {
        String formattedPriceStr = "";
        if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) &&
                productDetails.getSubscriptionOfferDetails() != null
                && productDetails.getSubscriptionOfferDetails().size() > 0) {
            formattedPriceStr = productDetails.getSubscriptionOfferDetails()
                    .get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();

        }
        if (BillingClient.ProductType.INAPP.equals(productDetails.getProductType()) &&
                productDetails.getOneTimePurchaseOfferDetails() != null) {
            formattedPriceStr = productDetails.getOneTimePurchaseOfferDetails()
                    .getFormattedPrice();
        }
        return formattedPriceStr;
    }

    /**
     * Uses the same selection as getFormattedPrice2 but returns the price in micros, for example
     * 1990000 for 1.99. It returns 0L when no branch applies.
     */
    public static long getPriceAmountMicros2(ProductDetails productDetails) {
        long formattedPriceStr = 0L;
        if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) &&
                productDetails.getSubscriptionOfferDetails() != null
                && productDetails.getSubscriptionOfferDetails().size() > 0) {
            formattedPriceStr = productDetails.getSubscriptionOfferDetails()
                    .get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();

        }
        if (BillingClient.ProductType.INAPP.equals(productDetails.getProductType()) &&
                productDetails.getOneTimePurchaseOfferDetails() != null) {
            formattedPriceStr = productDetails.getOneTimePurchaseOfferDetails()
                    .getPriceAmountMicros();
        }
        return formattedPriceStr;
    }
    /**
     * Uses the same selection again and returns the currency code, or "" when no branch applies.
     */
    public static String getPriceCurrencyCode2(ProductDetails productDetails) {
        String formattedPriceStr = "";
        if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) &&
                productDetails.getSubscriptionOfferDetails() != null
                && productDetails.getSubscriptionOfferDetails().size() > 0) {
            formattedPriceStr = productDetails.getSubscriptionOfferDetails()
                    .get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();

        }
        if (BillingClient.ProductType.INAPP.equals(productDetails.getProductType()) &&
                productDetails.getOneTimePurchaseOfferDetails() != null) {
            formattedPriceStr = productDetails.getOneTimePurchaseOfferDetails()
                    .getPriceCurrencyCode();
        }
        return formattedPriceStr;
    }

    /**
     * Scans the first offer's phases in order and returns the billing period of the first phase
     * that recurs a finite number of times at zero micros. Example: phases [0 micros,
     * FINITE_RECURRING, "P1W"] then [paid, INFINITE_RECURRING, "P1M"] give "P1W". Returns "" when
     * no phase matches or the product is not a subscription.
     */
    public static String getFreeTrialBillingPeriod(ProductDetails productDetails){
        String billingPeriodStr = "";
        if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType())
                && productDetails.getSubscriptionOfferDetails() != null
                && productDetails.getSubscriptionOfferDetails().size() > 0) {
            List<ProductDetails.PricingPhase> priceList = productDetails.getSubscriptionOfferDetails()
                    .get(0).getPricingPhases().getPricingPhaseList();

            for (int index = 0; index < priceList.size(); index++) {
                ProductDetails.PricingPhase phase = priceList.get(index);
                if (phase.getRecurrenceMode() == ProductDetails.RecurrenceMode.FINITE_RECURRING
                        && phase.getPriceAmountMicros() == 0) {
                    billingPeriodStr = phase.getBillingPeriod();
                    break;
                }
            }
        }
        return billingPeriodStr;
    }
}

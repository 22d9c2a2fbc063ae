/*
 * Assembles the monthly and yearly subscription offers for the Google Play payment path and loads
 * them into payInfo. A country check picks the catalog, and both product ids go to the billing
 * state's queryProducts. That callback writes the store currency and micro-amounts into the
 * matching ProductInfo objects and then runs r. Independently of the callback, the method tags and
 * adds both products, attaches display-text JSON, and registers a single Google Play payment entry
 * through ShopWindowUtils.
 */
package app.comment;

import android.content.Context;
import android.text.TextUtils;

import pay.product.PlusMemberCatalog;
import pay.product.ProMemberCatalog;
import pay.product.ProductCatalog;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductDetail;
import cn.norvavio.pdf.pay.payment.PayInfo;
import cn.norvavio.pdf.pay.payment.PaymentRegistry;
import cn.norvavio.pdf.pay.payment.ProductInfo;
import cn.norvavio.pdf.pay.payment.ProductItem;
import app.billing.callback.PurchasesCallback;
import app.net.ApiResponse;
import app.net.ShopWindowUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayProductHelper {

    /**
     * r is optional; when given, it runs from the product-query callback, whether or not any
     * details came back.
     */
    public static void buildProducts(Context context, PayInfo payInfo, PaymentRegistry paymentRegistry,
                                     Runnable r) {

        ProductCatalog productCatalog = null;

        List<String> skuList = new ArrayList<>();
        // India and Indonesia get the ProMemberCatalog offers; every other country gets
        // PlusMemberCatalog.
        if (CountryUtils.isIndia(context) || CountryUtils.isIndonesia(context)) {
            productCatalog = new ProMemberCatalog(context);
        } else {
            productCatalog = new PlusMemberCatalog(context);
        }

        ProductItem monthlyProduct = productCatalog.buildMonthlyProducts();
        ProductItem yearlyProduct = productCatalog.buildYearlyProducts();
        ProductInfo monthlyProductInfo = monthlyProduct.getProduct();
        ProductInfo productInfo = yearlyProduct.getProduct();

        // The list holds the monthly id and then the yearly id, but the callback matches results
        // by id, not by position.
        skuList.add(monthlyProductInfo.getProductId());
        skuList.add(productInfo.getProductId());

        VipPayConfig.instance.getBillingState().queryProducts(context,
                2, skuList, new PurchasesCallback() {
                    @Override
                    public void onResult(int statusCode, String message, String debugMessage, List<ProductDetail> results) {
                        // A null or empty result still runs r, so a caller waiting on it proceeds
                        // with the products left as the catalog built them.
                        if (null == results || results.size() == 0) {
                            if (null != r) {
                                r.run();
                            }
                            return;
                        }
                        // Each detail is compared against both ids. A detail that matches neither
                        // is ignored, and a product with no matching detail is left untouched.
                        for (ProductDetail productDetailNode : results) {
                            if (TextUtils.equals(productDetailNode.getSku(), monthlyProductInfo.getProductId())) {
                                // A trial SKU takes its original price display as its price;
                                // otherwise the existing price is written back. The store's
                                // currency code and micros amount then replace the local values,
                                // e.g. 4990000 micros for 4.99.
                                String price = monthlyProductInfo.isTrialSKU() ? monthlyProductInfo.getOriginalPriceDisplay() : monthlyProductInfo.getPrice();
                                monthlyProductInfo.setPrice(price);
                                monthlyProductInfo.setCurrencySymbol(productDetailNode.getPriceCurrencyCode());
                                monthlyProductInfo.setAmount(productDetailNode.getPriceAmountMicros());
                            }
                            // Same update for the yearly product, which is held in productInfo.
                            if (TextUtils.equals(productDetailNode.getSku(), productInfo.getProductId())) {
                                String price = productInfo.isTrialSKU() ? productInfo.getOriginalPriceDisplay() : productInfo.getPrice();
                                productInfo.setPrice(price);
                                productInfo.setCurrencySymbol(productDetailNode.getPriceCurrencyCode());
                                productInfo.setAmount(productDetailNode.getPriceAmountMicros());
                            }
                        }

                        if (null != r) {
                            r.run();
                        }
                    }
                });

        // Both products get the same category string and are added monthly first, then yearly.
        monthlyProduct.setCategory("wps_premium");
        payInfo.addProduct(monthlyProduct);
        yearlyProduct.setCategory("wps_premium");
        payInfo.addProduct(yearlyProduct);
        payInfo.setLocalData(true);

        // The style JSON gives both buttons the same label and both trial SKUs the same price
        // description, sets default_sku to "1", and is stored on payInfo as a string.
        JSONObject object = new JSONObject();
        try {

            object.put("year_button", context.getString(R.string.pdf_pay_member_billing_continue));
            object.put("month_button", context.getString(R.string.pdf_pay_member_billing_continue));
            object.put("trial_purchase_desc", context.getString(R.string.shop_pay_desc_trial));
            object.put("sub_purchase_desc", context.getString(R.string.shop_pay_desc_sub));
            object.put("year_trial_sku_desc", context.getString(R.string.pdf_pay_member_billing_price_description));
            object.put("month_trial_sku_desc", context.getString(R.string.pdf_pay_member_billing_price_description));
            object.put("default_sku", "1");
            payInfo.setStyleContentJson(object.toString());
        } catch (JSONException e) {

        }

        // Exactly one payment method is offered, and "GOOGLE_PAY" is also passed as the last
        // argument to setupPayments.
        List<ApiResponse.PaymentInfo> paymentList = new ArrayList<>();
        ApiResponse.PaymentInfo pay = new ApiResponse.PaymentInfo();
        pay.setLangName("Google Play");
        pay.setIconUrl("https://cdn.example/upload/ad_adapter/2017-08-29/a3183825faa43d8eb721b91accfc9b16.png");
        pay.setName("googleplay");
        pay.setPaymentType("GOOGLE_PAY");
        paymentList.add(pay);
        ShopWindowUtils.setupPayments(context, payInfo, paymentRegistry, paymentList, "GOOGLE_PAY");

    }
}

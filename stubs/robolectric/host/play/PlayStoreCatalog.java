/*
 * Stands in for the Play store's product listing: the subscriptions that the app's own catalogs
 * (pay.product PlusMemberCatalog and ProMemberCatalog) define, each with its price, billing period
 * and free trial, in the form the store hands to the billing library; and one in-app product, the
 * font service stand-in's paid pack (host.server.FontPackServer.PACK_SKU) at its plain price.
 */
package host.play;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;

import cn.norvavio.pdf.pay.payment.ProductInfo;
import cn.norvavio.pdf.pay.payment.ProductItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import pay.product.PlusMemberCatalog;
import pay.product.ProMemberCatalog;
import pay.product.ProductCatalog;

final class PlayStoreCatalog {
    private static final int INFINITE_RECURRING = 1;
    private static final int FINITE_RECURRING = 2;

    private PlayStoreCatalog() {
    }

    /** The listed product with this id and type, or null when the store lists none. */
    static ProductDetails find(String productId, String type) {
        if (TextUtils.equals(productId, host.server.FontPackServer.PACK_SKU) && TextUtils.equals(type, "inapp")) {
            return fontPack();
        }
        // Unlike the store, which lists whatever the app publishes there, only the two catalogs'
        // monthly and yearly items and their originals are listed, rebuilt from the catalogs on
        // every lookup; the font pack checked above is the single in-app product.
        for (ProductItem item : listed()) {
            ProductInfo info = item.getProduct();
            if (info != null && TextUtils.equals(info.getProductId(), productId) && TextUtils.equals(info.getType(), type)) {
                return details(item.getTitle(), info);
            }
        }
        return null;
    }

    private static List<ProductItem> listed() {
        Context context = RuntimeEnvironment.getApplication();
        List<ProductItem> items = new ArrayList<>();
        for (ProductCatalog catalog : new ProductCatalog[]{new PlusMemberCatalog(context), new ProMemberCatalog(context)}) {
            for (ProductItem item : new ProductItem[]{catalog.buildMonthlyProducts(), catalog.buildYearlyProducts()}) {
                items.add(item);
                if (item.getOriginal() != null) {
                    items.add(item.getOriginal());
                }
            }
        }
        return items;
    }

    private static ProductDetails details(String title, ProductInfo info) {
        try {
            String currency = currencyCode(info.getCurrencySymbol());
            JSONArray phases = new JSONArray();
            if (info.getTrialPeriod() > 0) {
                String unit = TextUtils.isEmpty(info.getTrialPeriodUnit()) ? "D" : info.getTrialPeriodUnit();
                phases.put(phase("P" + info.getTrialPeriod() + unit, 0, currency, "Free", FINITE_RECURRING, 1));
            }
            // Catalog amounts are in cents; the store gives micros.
            phases.put(phase("P" + info.getPeriod() + info.getPeriodUnit(), info.getAmount() * 10_000L, currency,
                    info.getPrice(), INFINITE_RECURRING, 0));
            JSONObject offer = new JSONObject()
                    .put("productId", info.getProductId())
                    .put("basePlanId", info.getProductId().replace('_', '-'))
                    .put("offerIdToken", "offer:" + info.getProductId())
                    .put("offerTags", new JSONArray())
                    .put("pricingPhases", phases);
            JSONObject json = new JSONObject()
                    .put("productId", info.getProductId())
                    .put("type", info.getType())
                    .put("title", title)
                    .put("name", title)
                    .put("description", "")
                    .put("packageName", RuntimeEnvironment.getApplication().getPackageName())
                    .put("subscriptionOfferDetails", new JSONArray().put(offer));
            // ProductDetails is built through its private JSON constructor, the form in which the
            // library reads the store's answer, so the details carry only the fields put into the
            // JSON here.
            Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
            c.setAccessible(true);
            return c.newInstance(json.toString());
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException("product " + info.getProductId(), e);
        }
    }

    private static ProductDetails fontPack() {
        String price = host.server.FontPackServer.PACK_PRICE;
        try {
            JSONObject offer = new JSONObject()
                    .put("priceAmountMicros", Math.round(Double.parseDouble(price.substring(1)) * 1_000_000))
                    .put("priceCurrencyCode", currencyCode(price.substring(0, 1)))
                    .put("formattedPrice", price);
            JSONObject json = new JSONObject()
                    .put("productId", host.server.FontPackServer.PACK_SKU)
                    .put("type", "inapp")
                    .put("title", "Font pack")
                    .put("name", "Font pack")
                    .put("description", "")
                    .put("packageName", RuntimeEnvironment.getApplication().getPackageName())
                    .put("oneTimePurchaseOfferDetails", offer);
            Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
            c.setAccessible(true);
            return c.newInstance(json.toString());
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException("product " + host.server.FontPackServer.PACK_SKU, e);
        }
    }

    private static JSONObject phase(String period, long micros, String currency, String formatted, int recurrence, int cycles)
            throws JSONException {
        return new JSONObject()
                .put("billingPeriod", period)
                .put("priceAmountMicros", micros)
                .put("priceCurrencyCode", currency)
                .put("formattedPrice", formatted)
                .put("recurrenceMode", recurrence)
                .put("billingCycleCount", cycles);
    }

    /** The currency whose US symbol the catalog shows ("$" is USD). */
    private static String currencyCode(String symbol) {
        for (Currency currency : Currency.getAvailableCurrencies()) {
            if (currency.getSymbol(Locale.US).equals(symbol)) {
                return currency.getCurrencyCode();
            }
        }
        // A symbol that no available currency shows in its US form falls back to USD instead of
        // failing.
        return Currency.getInstance(Locale.US).getCurrencyCode();
    }
}

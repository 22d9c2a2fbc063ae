/*
 * Stands in for the Play store's billing service: the client that the billing library's builder
 * hands out (ShadowBillingClientBuilder). The store
 * lists the subscriptions that the app's own product catalogs define (PlayStoreCatalog) and the
 * user owns none of them: no purchases, and a purchase cannot be made here, so the user stays
 * unpaid.
 */
package host.play;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayStoreBillingClient extends BillingClient {
    /** How many purchases the app asked this store for (each refused). */
    public static final java.util.concurrent.atomic.AtomicInteger purchasesAsked = new java.util.concurrent.atomic.AtomicInteger();
    private volatile boolean connected;

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    /** The library answers its listeners on the main thread. */
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // The connection succeeds at once and always reports OK on the main thread, whereas the
        // library binds to the Play store service and can fail to set up or be disconnected later.
        connected = true;
        post(() -> listener.onBillingSetupFinished(result(BillingClient.BillingResponseCode.OK, "")));
    }

    @Override
    public void endConnection() {
        connected = false;
    }

    @Override
    public boolean isReady() {
        return connected;
    }

    @Override
    public int getConnectionState() {
        return connected ? BillingClient.ConnectionState.CONNECTED : BillingClient.ConnectionState.DISCONNECTED;
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!connected) {
            post(() -> listener.onProductDetailsResponse(result(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), new ArrayList<>()));
            return;
        }
        // Products are looked up in PlayStoreCatalog instead of being asked of the store, so ids
        // it does not list are simply left out and the answer is still OK even when nothing is
        // found.
        List<ProductDetails> found = new ArrayList<>();
        // zza() is the product list, and each product's zza()/zzb() its id and type (the library's shrunk getters).
        for (Object o : params.zza()) {
            QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) o;
            ProductDetails details = PlayStoreCatalog.find(product.zza(), product.zzb());
            if (details != null) {
                found.add(details);
            }
        }
        post(() -> listener.onProductDetailsResponse(result(BillingClient.BillingResponseCode.OK, ""), found));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        queryPurchasesAsync(params.zza(), listener);
    }

    @Override
    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        // Whatever the product type, the purchase list is empty, so the user never owns anything
        // here.
        int code = connected ? BillingClient.BillingResponseCode.OK : BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
        List<Purchase> none = Collections.emptyList();
        post(() -> listener.onQueryPurchasesResponse(result(code, ""), none));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The library would open the purchase screen over the activity; this stub shows nothing,
        // only counts the call and answers BILLING_UNAVAILABLE, so no purchase update ever
        // follows.
        purchasesAsked.incrementAndGet();
        return result(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "purchases are not possible on this host");
    }

    private static final BillingResult UNAVAILABLE =
            result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "not offered by this store");

    @Override
    public BillingResult isFeatureSupported(String feature) {
        // The feature string is ignored and every feature is reported unsupported, where the
        // library checks each one with the store.
        return UNAVAILABLE;
    }

    @Override
    public BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity, AlternativeBillingOnlyInformationDialogListener listener) {
        return UNAVAILABLE;
    }

    @Override
    public BillingResult showExternalOfferInformationDialog(Activity activity, ExternalOfferInformationDialogListener listener) {
        return UNAVAILABLE;
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) {
        return UNAVAILABLE;
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        post(() -> listener.onAcknowledgePurchaseResponse(result(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "no such purchase")));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        post(() -> listener.onConsumeResponse(result(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "no such purchase"), params.getPurchaseToken()));
    }

    @Override
    public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener listener) {
        post(() -> listener.onAlternativeBillingOnlyTokenResponse(UNAVAILABLE, null));
    }

    @Override
    public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener listener) {
        post(() -> listener.onExternalOfferReportingDetailsResponse(UNAVAILABLE, null));
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener listener) {
        post(() -> listener.onBillingConfigResponse(UNAVAILABLE, null));
    }

    @Override
    public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener listener) {
        post(() -> listener.onAlternativeBillingOnlyAvailabilityResponse(UNAVAILABLE));
    }

    @Override
    public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener listener) {
        post(() -> listener.onExternalOfferAvailabilityResponse(UNAVAILABLE));
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        post(() -> listener.onPurchaseHistoryResponse(result(BillingClient.BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    @Override
    public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener listener) {
        post(() -> listener.onPurchaseHistoryResponse(result(BillingClient.BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        post(() -> listener.onSkuDetailsResponse(result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "use product details"), null));
    }
}

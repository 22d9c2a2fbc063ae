/*
 * Abstract base view model for a subscription purchase screen. It loads store prices for the SKUs
 * configured for the current group, hands each price to the subclass through bindOrderItem,
 * launches purchases, and then confirms membership with a delayed server check. refreshBilling
 * registers this object with the shared billing manager as billing, status and member listener, so
 * the callbacks it implements drive the flow, and onDestroy removes those registrations. After a
 * payment succeeds, queryMemberState waits RETRY_DELAY_MS and starts the async permit check, whose
 * answer arrives in onExpireTime or onError(String) and ends either in isSuccess or in
 * MemberCenterActivity.openSubscription plus onPayFinished. Progress is exposed through the live
 * data created in init, which must run before any callback, and most steps also send a
 * SubscribeTracker event tagged with orderSource, orderId and the selected product.
 */
package billing.manager;

import android.app.Activity;
import android.app.Application;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import androidx.core.util.Supplier;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.comment.MemberUtils;
import app.comment.SkuUtils;
import app.comment.VipPayConfig;
import app.constant.BillingManager;
import app.context.BuildConfig;
import app.context.ContextHolder;
import app.analytics.EventLogger;
import app.log.AppUtilsKt;
import app.log.Logger;
import app.model2.FileItem;
import app.pay.listener.PayListener;
import app.pay.model.PayProduct;
import app.pay.model.SkuDetail;
import app.pay.plan.PdfItemFileItem;
import app.tools.SubscribeTracker;
import app.ui.dialog.ActionCommentDialog;
import app.ui.dialog.PremiumMemberDialog;
import app.billing.callback.BillingSetupListener;
import billing.callback.CompletionCallback;
import billing.callback.PurchaseViewListener;
import billing.callback.PayResultListener;
import billing.callback.PayStateListener;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse;
import cn.norvavio.pdf.pay.entity.PayRemoteConfig;
import cn.norvavio.pdf.pay.entity.SkuDetails;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses supply bindOrderItem, which maps one loaded price onto their display fields, and
 * onPayFinished, which is called when member confirmation ends without success.
 */
public abstract class PayViewModel extends AndroidViewModel implements PayStateListener, ActionCommentDialog.ActionListener, MemberUtils.PermitCheckListener, PayResultListener, BillingSetupListener {
    /**
     * Observable display fields for data binding; nothing in this class writes any of them, so
     * subclasses fill them, for example from bindOrderItem.
     */
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> subtitle = new ObservableField<>();
    public ObservableField<String> price = new ObservableField<>();
    public ObservableField<String> currency = new ObservableField<>();
    public ObservableField<String> buttonText = new ObservableField<>();
    public ObservableField<String> tips = new ObservableField<>();
    public ObservableField<String> priceText = new ObservableField<>();
    public ObservableField<String> originalPrice = new ObservableField<>();
    public ObservableField<String> discount = new ObservableField<>();
    public ObservableField<String> remark = new ObservableField<>();
    public ObservableField<PayProduct> productOne = new ObservableField<>();
    public ObservableField<PayProduct> productTwo = new ObservableField<>();
    public ObservableField<PayProduct> productThree = new ObservableField<>();
    public ObservableField<Long> memberTime = new ObservableField<>();
    public ObservableField<Long> nowTime = new ObservableField<>();
    public ObservableField<String> agreement = new ObservableField<>();
    public ObservableField<String> privacyPolicy = new ObservableField<>();
    public ObservableField<String> termsOfUse = new ObservableField<>();
    public ObservableField<String> footerText = new ObservableField<>();
    public ObservableField<String> trialTitle = new ObservableField<>();
    public ObservableField<String> thenText = new ObservableField<>();
    public ObservableField<String> monthPrice = new ObservableField<>();
    public ObservableField<String> monthPriceSpan = new ObservableField<>();
    public ObservableField<String> quarterPrice = new ObservableField<>();
    public ObservableField<String> quarterPriceSpan = new ObservableField<>();
    public ObservableField<String> quarterDiscountPrice = new ObservableField<>();
    public ObservableField<String> yearPrice = new ObservableField<>();
    public ObservableField<String> yearPriceSpan = new ObservableField<>();
    public ObservableField<String> yearIntroPrice = new ObservableField<>();
    public ObservableField<String> yearThenText = new ObservableField<>();
    public final MutableLiveData<PdfItemFileItem> yearPlanEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> dialogEvent = new MutableLiveData<>();
    protected String skuId;
    protected String formPath;
    public MutableLiveData<Boolean> isLoading;
    public MutableLiveData<Boolean> isFailed;
    public MutableLiveData<Boolean> isSuccess;
    /**
     * Wall-clock time of the last onPaySuccess; onExpireTime keeps rechecking only while less than
     * 10000 ms have passed since it. While it is still 0, any expiry that is not in the future
     * goes straight to the give-up branch.
     */
    public long lastSuccessTime = 0;
    /**
     * Fetched once when the view model is built, so every listener registration and removal goes
     * to the same manager instance.
     */
    private final BillingManager billingManager = VipPayConfig.instance.getBillingState();
    protected MutableLiveData<FileItem> fileItem;
    public ObservableField<Boolean> isProcessing = new ObservableField<>(false);
    protected String entryPoint;
    /**
     * Set by the first non-empty price list and never cleared in this class; once true, retryCheck
     * refuses every further retry.
     */
    private boolean handlingOrder = false;
    /**
     * Caps retries caused by failed price requests; with a value of 1, only one automatic re-query
     * happens per view model.
     */
    private int maxRetryCount = 1;
    private int retryCount = 0;
    /**
     * Counts only manual retries made through retryCheckNow, which have no cap; it is reported
     * together with retryCount as "retryCount:failCount".
     */
    private int failCount = 0;
    protected PurchaseViewListener payListener;
    private final int MAX_ERROR_RETRY = 2;
    /**
     * Retries used by onError(String) for failed member checks, compared against MAX_ERROR_RETRY.
     */
    private int errorRetryCount = 0;
    protected String orderSource;
    protected String vasType;
    protected String orderId;
    /**
     * Static, so one value is shared by all instances; it is both the wait after a successful
     * payment and the gap between member rechecks.
     */
    protected static long RETRY_DELAY_MS = 3000;
    /**
     * Set only in startPurchase; until then getProductId and getOrderType return null, and
     * tracking events carry null for both.
     */
    private PayProduct productInfo;
    private PayRemoteConfig memberInfo;
    /**
     * One-shot callback: handlePurchaseList calls it once prices are bound and then drops it.
     */
    private CompletionCallback payCallback;

    public PayViewModel(Application application) {
        super(application);
    }

    /**
     * Returns null while memberInfo is unset; the value selects which configured SKU list
     * SkuUtils.loadSkuItems returns.
     */
    public String getGroupName() {
        PayRemoteConfig info = memberInfo;
        return info != null ? info.getGroupName() : null;
    }

    public PayProduct createPayInfo(String skuId, String period) {
        return new PayProduct(skuId, period, "", 2);
    }

    public String getProductId() {
        PayProduct info = productInfo;
        return info != null ? info.productId : null;
    }

    /**
     * Reports the selected product's price field as the order type in tracking events.
     */
    public String getOrderType() {
        PayProduct info = productInfo;
        return info != null ? info.price : null;
    }

    /**
     * Each run of digits plus the one character after it is removed, then the computed price is
     * appended. Example: "US$12.99" with 12990000 micros and currencyModel 1 gives "US$" plus
     * "12.99", so "US$12.99".
     */
    protected String stripAndFormat(String string, long priceMicros, double currencyModel) {
        String stringPrice = string.replaceAll("\\d+.", "");
        stringPrice += formatPrice(priceMicros, currencyModel);
        return stringPrice;
    }

    /**
     * Divides micros by currencyModel million and keeps two decimals. Example: 35880000 with
     * currencyModel 12 gives 2.99, so "2.99". A currencyModel of 0 yields an infinite double,
     * which is formatted instead of throwing.
     */
    protected String formatPrice(long price, double currencyModel) {
        DecimalFormat format = new DecimalFormat("0.00");
        double number = (double) price / (currencyModel * 1000000);
        return format.format(number);
    }

    /**
     * String.format without a locale uses the device default, so decimal separators in the result
     * follow the user's locale.
     */
    protected String formatString(int formatId, Object... args) {
        String format = ResourceUtils.getString2(formatId);
        return String.format(format, args);
    }

    /**
     * When billing is not ready, a member dialog is shown and the runnable runs only when that
     * dialog reports onFinish. When billing is ready, prices are refreshed instead and the
     * runnable is not run.
     */
    public void checkNetworkAndRun(Activity context, Runnable runnable) {
        if (!billingManager.isReady()) {
            PremiumMemberDialog dialog = new PremiumMemberDialog(context);
            dialog.show();
            dialog.setListener(new PayListener.EmptyPayListener() {
                @Override
                public void onFinish() {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
            return;
        }
        refreshBilling();
    }

    protected abstract void bindOrderItem(List<SkuDetail> skuList, SkuDetails skuDetails);

    public PayRemoteConfig getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(PayRemoteConfig bean) {
        memberInfo = bean;
    }

    /**
     * Can be called again on retry; each call registers the listeners again and re-queries prices
     * for the current group.
     */
    public void refreshBilling() {
        billingManager.addBillingListener(this);
        billingManager.addStatusListener(this);
        billingManager.addMemberListener(this);
        // The prices of the group's configured SKUs answer through onPriceLoaded.
        List<SkuDetail> skuItems = SkuUtils.loadSkuItems(getGroupName());
        if (skuItems != null && !skuItems.isEmpty()) {
            // Duplicate SKU ids are dropped while keeping first-seen order, e.g. configured items
            // "a", "b", "a" query ["a", "b"]. A null or empty list sends no query at all.
            List<String> ids = new ArrayList<>();
            for (SkuDetail item : skuItems) {
                if (!ids.contains(item.getSkuId())) {
                    ids.add(item.getSkuId());
                }
            }
            billingManager.queryPrices(getContext(), ids);
        }
    }

    public void showNoNetwork() {
        ToastUtil.showToast(ContextHolder.getContext(), R.string.public_upload_no_net);
    }

    /**
     * Must run before any billing or member callback, because isLoading, isFailed, isSuccess and
     * fileItem stay null until this creates them.
     */
    public void init(String source) {
        isLoading = new MutableLiveData<>();
        isFailed = new MutableLiveData<>();
        fileItem = new MutableLiveData<>();
        isSuccess = new MutableLiveData<>();
        entryPoint = source;
        formPath = source;
    }

    protected android.content.Context getContext() {
        return getApplication();
    }

    protected abstract void onPayFinished();

    public boolean isHandlingOrder() {
        return handlingOrder;
    }

    // Debug output only outside release builds
    protected void logDebug(Supplier<String> message) {
        if (!BuildConfig.RELEASE && message != null) {
            Logger.debug("BasePayViewModel", message.get());
        }
    }

    @Override
    public void onStart2() {
        isLoading.postValue(false);
    }

    @Override
    public void onRequest() {
        SubscribeTracker.newSubscriptionEventBuilder()
                .event("pay_state")
                .action("request")
                .source(orderSource)
                .orderId(orderId)
                .orderType(getOrderType())
                .productId(getProductId())
                .config(getMemberInfo())
                .commonParams().send();
    }

    @Override
    public void onSetupStart() {
        SubscribeTracker.newSubscriptionEventBuilder()
                .event("create_order")
                .action("request")
                .source(orderSource)
                .orderType(getOrderType())
                .productId(getProductId())
                .config(getMemberInfo())
                .commonParams().send();
    }

    @Override
    public void onPurchaseUpdate(OrderResponse response) {
        orderId = null;
        if (response != null) {
            orderId = response.getOrderId();
        }
        boolean result = false;
        String reason;
        if (response != null) {
            int code = response.getCode();
            reason = String.format(Locale.ENGLISH, "code:%d,%s", code, response.getMessage());
            result = code == 0;
        } else {
            reason = "response is null";
        }
        SubscribeTracker.newSubscriptionEventBuilder()
                .event("create_order")
                .action("result")
                .result(result)
                .reason(reason)
                .source(orderSource)
                .orderId(orderId)
                .orderType(getOrderType())
                .productId(getProductId())
                .config(getMemberInfo())
                .commonParams().send();
        // The item-click event needs an order id, so it is sent only when the response carried
        // one.
        if (orderId != null) {
            SubscribeTracker.trackItemClick("pay_page", orderSource, orderId, getOrderType(), getProductId(), getMemberInfo());
        }
    }

    @Override
    public void onPaySuccess() {
        SubscribeTracker.newSubscriptionEventBuilder()
                .event("pay_state")
                .action("result")
                .result(true)
                .source(orderSource)
                .orderId(orderId)
                .orderType(getOrderType())
                .productId(getProductId())
                .config(getMemberInfo())
                .commonParams().send();
        // Recorded before the member check is scheduled, because onExpireTime measures its 10000
        // ms retry window from this time.
        lastSuccessTime = System.currentTimeMillis();
        // This reset is the only one in this class, so each successful payment allows a fresh
        // MAX_ERROR_RETRY budget in onError.
        errorRetryCount = 0;
        // Waits RETRY_DELAY_MS before asking the server, giving the purchase time to register
        // there.
        queryMemberState(RETRY_DELAY_MS);
    }

    @Override
    public void onPayFailed(int code, String message) {
        isLoading.postValue(false);
        SubscribeTracker.newSubscriptionEventBuilder()
                .event("pay_state")
                .action("result")
                .result(false)
                .reason("code:" + code + "," + message)
                .source(orderSource)
                .orderId(orderId)
                .orderType(getOrderType())
                .productId(getProductId())
                .config(getMemberInfo())
                .commonParams().send();
    }

    @Override
    public void onPriceLoaded(int code, String skuName, String message, List<SkuDetails> skuDetailsList) {
        // A non-empty list is bound to the screen. A null or empty list counts as a failed request
        // and uses the same retry budget as onError.
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            SubscribeTracker.newSubscriptionEventBuilder()
                    .event("request_price")
                    .action("result")
                    .result(true)
                    .source(orderSource)
                    .config(memberInfo)
                    .commonParams().send();
            handlePurchaseList(skuDetailsList);
        } else {
            retryCheck(true);
        }
    }

    @Override
    public void onError(int code, String msg) {
        String detail = String.format(Locale.ENGLISH, "code:%d,%s", code, msg);
        SubscribeTracker.newSubscriptionEventBuilder()
                .event("request_price")
                .action("result")
                .result(false)
                .source(orderSource)
                .config(memberInfo)
                .commonParams()
                .reason(detail)
                .send();
        boolean success = retryCheck(true);
        if (!success) {
            isLoading.postValue(false);
            showNoNetwork();
        }
    }

    /**
     * Returns true only when a re-query was started. Request failures are capped by maxRetryCount,
     * while manual retries (requestFail false) only raise failCount. Once prices have been
     * handled, nothing retries.
     */
    private boolean retryCheck(boolean requestFail) {
        if (handlingOrder) {
            return false;
        }
        if (requestFail) {
            if (retryCount >= maxRetryCount) {
                return false;
            }
            retryCount++;
        } else {
            failCount++;
        }
        SubscribeTracker.newSubscriptionEventBuilder()
                .event("retry")
                .source(orderSource)
                .config(getMemberInfo())
                .retry(retryCount + ":" + failCount)
                .send();
        refreshBilling();
        return true;
    }

    /**
     * Manual retry entry point; it is uncapped, but returns false once a price list has been
     * handled.
     */
    public boolean retryCheckNow() {
        return retryCheck(false);
    }

    public void queryMemberState(long delay) {
        // A positive delay reposts this method with 0 on the main thread handler. Only the
        // zero-delay call reads the email and starts the async permit check. That check answers
        // through onExpireTime or onError.
        if (delay > 0) {
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryMemberState(0);
                }
            }, delay);
            return;
        }
        // The account email is read when the check runs, not when it was scheduled, so a sign-in
        // during the delay is picked up.
        String email = AppPreferences.getInstance().getAccountEmail();
        SubscribeTracker.newSubscriptionEventBuilder()
                .event("confirm_order")
                .action("request")
                .extra("ui:" + email)
                .source(orderSource)
                .orderId(orderId)
                .orderType(getOrderType())
                .productId(getProductId())
                .config(getMemberInfo())
                .commonParams()
                .send();
        MemberUtils.checkPermitAsync(email, this);
    }

    @Override
    public void onExpireTime(long expireTime) {
        long timestamp = System.currentTimeMillis();
        boolean success;
        if (expireTime > timestamp) {
            logDebug(() -> successMessage());
            MainThreadHandler.getInstance().post(() -> onMemberCheckSuccess());
            success = true;
        } else if ((expireTime == 0 || expireTime < timestamp) && timestamp - lastSuccessTime < 10000) {
            logDebug(() -> retryMessage());
            queryMemberState(RETRY_DELAY_MS);
            success = false;
        } else {
            logDebug(() -> timeInvalidMessage(expireTime, timestamp));
            isLoading.postValue(false);
            // Giving up clears loading, opens the subscription page and lets the subclass finish
            // through onPayFinished.
            MemberCenterActivity.openSubscription(1);
            onPayFinished();
            success = false;
        }
        String detail = null;
        if (!success) {
            // Failure detail is "currentTime:nowTime:memberTime", with the last two read from the
            // stored preferences, so the tracked event shows the local clock beside the stored
            // member times.
            long memberTime = AppPreferences.getInstance().getMemberTime();
            long nowTime = AppPreferences.getInstance().getNowTime();
            detail = String.format(Locale.ENGLISH, "%d:%d:%d", timestamp, nowTime, memberTime);
        }
        SubscribeTracker.newSubscriptionEventBuilder()
                .event("confirm_order")
                .action("result")
                .result(success)
                .reason(detail)
                .source(orderSource)
                .orderId(orderId)
                .orderType(getOrderType())
                .productId(getProductId())
                .config(getMemberInfo())
                .commonParams()
                .send();
    }

    /**
     * Runs through the main-thread handler posted in onExpireTime, then logs the purchase
     * analytics event and flips the live data from loading to success.
     */
    private void onMemberCheckSuccess() {
        EventLogger.getInstance().logVasUpsubscriptionVip(vasType, "GP", "successful", entryPoint);
        isLoading.postValue(false);
        isSuccess.postValue(true);
    }

    @Override
    public void onError(String msg) {
        if (errorRetryCount < MAX_ERROR_RETRY) {
            errorRetryCount++;
            logDebug(() -> retryErrorMessage(msg));
            queryMemberState(RETRY_DELAY_MS);
        } else {
            logDebug(() -> errorMessage(msg));
            isLoading.postValue(false);
            ToastUtil.showToast(getApplication(), getApplication().getString(R.string.public_upload_no_net));
            MemberCenterActivity.openSubscription(1);
            onPayFinished();
            SubscribeTracker.newSubscriptionEventBuilder()
                    .event("confirm_order")
                    .action("result")
                    .result(false)
                    .reason(msg)
                    .source(orderSource)
                    .orderId(orderId)
                    .orderType(getOrderType())
                    .productId(getProductId())
                    .config(getMemberInfo())
                    .commonParams()
                    .send();
        }
    }

    private static String retryErrorMessage(String error) {
        return "check member error and retry: " + error;
    }

    private static String errorMessage(String error) {
        return "check member error: " + error;
    }

    private static String successMessage() {
        return "check member success";
    }

    private static String retryMessage() {
        return "check member retry:";
    }

    /**
     * Both times are formatted as "yyyy-MM-dd HH:mm:ss" so the debug log shows the expiry and the
     * local clock side by side.
     */
    private static String timeInvalidMessage(long expire, long current) {
        String expireDate = AppUtilsKt.formatDate(expire, "yyyy-MM-dd HH:mm:ss");
        String currentDate = AppUtilsKt.formatDate(current, "yyyy-MM-dd HH:mm:ss");
        return String.format(Locale.ENGLISH, "check member response ok but time invalid: %s - %s", expireDate, currentDate);
    }

    /**
     * A null product is ignored without any callback. productInfo and skuId are set before the
     * launch so that tracking events raised by the purchase carry this product.
     */
    public void startPurchase(Activity activity, String sku, PayProduct product) {
        if (product != null) {
            productInfo = product;
            skuId = sku;
            billingManager.launchPurchase(activity, sku, product);
        }
    }

    /**
     * Marks the order as handled, which stops further retries, and clears loading before binding.
     */
    private void handlePurchaseList(List<SkuDetails> skuDetailsList) {
        handlingOrder = true;
        isLoading.postValue(false);
        List<SkuDetail> skuDetailList = SkuUtils.loadSkuItems(getGroupName());
        // Every loaded price is bound against the full configured list; if that list is empty
        // nothing is bound, but the pay callback still fires.
        if (skuDetailList != null && skuDetailList.size() > 0) {
            for (SkuDetails detail : skuDetailsList) {
                bindOrderItem(skuDetailList, detail);
            }
        }
        if (payCallback != null) {
            payCallback.onComplete();
            payCallback = null;
        }
    }

    /**
     * Unregisters from all three listener lists that refreshBilling joined and drops the view
     * listener, so later billing callbacks no longer reach this object.
     */
    public void onDestroy() {
        billingManager.removeBillingListener(this);
        billingManager.removeStatusListener(this);
        billingManager.removeMemberListener(this);
        payListener = null;
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, and its actions come back to this
     * view model as its ActionListener.
     */
    public void showPayDialog(Activity activity) {
        ActionCommentDialog dialog = new ActionCommentDialog(activity);
        dialog.setCancelable(false);
        dialog.setListener(this);
        dialog.show();
    }

    public void setPayCallback(CompletionCallback callback) {
        this.payCallback = callback;
    }

    public void setPayListener(PurchaseViewListener listener) {
        payListener = listener;
    }

    public void setOrderSource(String source) {
        orderSource = source;
    }

    /**
     * start and end must lie within text with start not after end, otherwise setSpan throws
     * IndexOutOfBoundsException.
     */
    public String formatSubMonth(String text, int start, int end) {
        SpannableString string = new SpannableString(text);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getApplication().getResources().getDimensionPixelOffset(R.dimen.user_sub_month_size));
        string.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return string.toString();
    }

    @Override
    public void onSuccessState() {
        isLoading.postValue(true);
    }
}

/*
 * Recycler adapter that lists purchasable fonts, one OrderDetail per row, with a price button, a
 * purchased state and a nested grid of preview images. Binding a row may start two price lookups.
 * One goes through the Google billing proxy and can also show a discount. The other goes through
 * the PayTm provider and is shown only when Google Play is unavailable. A signed-in row also asks
 * the member service whether the account already owns the font. The price text acts as shared
 * state: once it shows the acquired label, price callbacks leave it alone and the ownership lookup
 * is not repeated.
 */
package app.pay.font;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.comment.MemberUtils;
import app.binding2.FontPanelBaseBinding;
import app.binding2.FontPurchaseItemBinding;
import app.pay.model.SkuDiscountInfo;
import app.tools.MembershipUtils;
import purchase.FontPayTmPurchase;
import purchase.ParentTouchInterceptor;
import purchase.SkuInfoMeasureProxy;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductDetail;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmSkuInfo;
import cn.norvavio.pdf.pay.entity.OrderDetail;
import cn.norvavio.pdf.pay.entity.SkuInfo;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import com.google.gson.reflect.TypeToken;

import okhttp3.Call;

import storage.prefs.PrefsUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class FontPurchaseAdapter extends BindingRecyclerAdapter<OrderDetail, FontPurchaseItemBinding> implements View.OnClickListener {
    private SoftReference<Activity> activityRef;
    private SkuInfoMeasureProxy billingManager;
    private OnPriceClickListener clickListener;


    /**
     * Must be set through setFontProvider before binding any row that requests a price, because
     * loadPrice calls it directly.
     */
    private FontPayTmPurchase fontProvider;

    public FontPurchaseAdapter(Activity activity, SkuInfoMeasureProxy manager) {
        super(activity, R.layout.pdf_pay_font_purchase_font_item);
        activityRef = new SoftReference<>(activity);
        billingManager = manager;
    }

    /**
     * Builds a new FontPreviewAdapter on each bind and shows it in a two-column grid. A null URL
     * list leaves the nested list as it was.
     */
    private void setupPreviewList(RecyclerView rv, List<String> dataList) {
        if (dataList == null) {
            return;
        }
        BindingRecyclerAdapter<String, FontPanelBaseBinding> previewAdapter = new FontPreviewAdapter(getContext());
        previewAdapter.getItems().addAll(dataList);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv.setHasFixedSize(true);
        rv.setAdapter(previewAdapter);
        rv.addOnItemTouchListener(new ParentTouchInterceptor());
    }

    /**
     * A row counts as purchased only by its text. The price view must read exactly the acquired
     * label, so a row showing a price reads as not purchased.
     */
    private boolean isPurchased(FontPurchaseItemBinding binding) {
        String purchaseText = getContext().getResources().getString(
                R.string.pdf_pay_fill_business_font_acquire);
        return purchaseText.contentEquals(binding.priceText.getText());
    }

    /**
     * Reads a JSON list of font keys stored in preferences and looks for an exact, case-sensitive
     * match with the given title. An empty stored value parses to null and yields false.
     */
    private boolean isInEditorFontList(String fontKey) {
        String fontKeyList = PrefsUtils.get("_editor_font_key", "");
        Type type = new TypeToken<List<String>>(){}.getType();
        List<String> edList = GsonUtils.getGson().fromJson(fontKeyList, type);
        if (edList == null) {
            return false;
        }
        for (String path : edList) {
            if (path.equals(fontKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The currency symbol is joined directly to the amount, so symbol "₹" and amount "99" fill the
     * price format with "₹99". The discount view is hidden.
     */
    private void showPrice(FontPurchaseItemBinding binding, PayTmSkuInfo result) {
        binding.priceText.setText(String.format(Locale.getDefault(),
                getContext().getString(R.string.pdf_pay_fill_business_font_price_format),
                result.getPayTmSkuPriceResponse().getINRPayTmSkuPrice().getCurrencySymbol() +  result.getPayTmSkuPriceResponse().getINRPayTmSkuPrice().getAmount()));
        binding.discountText.setVisibility(View.GONE);
        binding.priceText.setVisibility(View.VISIBLE);
    }

    /**
     * PayTm prices are applied on the main thread, and only when Google Play is unavailable.
     */
    private void postShowPrice(FontPurchaseItemBinding binding, PayTmSkuInfo result) {
            if (!MembershipUtils.isGooglePlayAvailable()) {
                MainThreadHandler.getInstance().post(() -> showPrice(binding, result));
            }
    }

    private void loadPrice(SkuInfo attachment, FontPurchaseItemBinding binding) {
        fontProvider.loadSkuDetail(attachment.skuType, payTmSkuInfo -> postShowPrice(binding, payTmSkuInfo));
    }

    /**
     * Both result callbacks return early when the row already shows the acquired label.
     * onSkuResult shows the original price and hides the discount. onMeasured shows the discounted
     * price together with the discount text. A failure leaves the view unchanged.
     */
    private void loadSkuPrice(SkuInfo key, FontPurchaseItemBinding binding) {
        billingManager.enqueue(key, new SkuInfoMeasureProxy.MeasureCallback() {
            @Override
            public void onSkuResult(ProductDetail result, SkuInfo key) {
                if (isPurchased(binding)) {
                    return;
                }
                binding.priceText.setText(String.format(Locale.getDefault(),
                        getContext().getString(R.string.pdf_pay_fill_business_font_price_format),
                        result.getOriginalPrice()));
                binding.discountText.setVisibility(View.GONE);
                binding.priceText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMeasured(SkuDiscountInfo result, SkuInfo key) {
                if (isPurchased(binding)) {
                    return;
                }
                binding.priceText.setText(String.format(Locale.getDefault(),
                        getContext().getString(R.string.pdf_pay_fill_business_font_price_format),
                        result.price));
                binding.discountText.setVisibility(View.VISIBLE);
                binding.discountText.setText(String.format(getResources().getString(R.string.pdf_pay_fill_subscript_price_discount), result.discount));
                binding.priceText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed() {

            }
        }, 1);
    }

    public void setFontProvider(FontPayTmPurchase baseProvider) {
        this.fontProvider = baseProvider;
    }

    @Override
    public void bindItem(FontPurchaseItemBinding binding, OrderDetail orderDetail, int position) {
        binding.setItem(orderDetail);
        // Prices are requested only when the item has a SKU attachment, its price text is still
        // empty, and its title is not in the stored editor font list. A bound view that already
        // shows a price or the label skips both requests.
        if (orderDetail.getAttachment() != null
                && TextUtils.isEmpty(binding.priceText.getText())
                && !isInEditorFontList(orderDetail.getTitle())) {
            loadSkuPrice(orderDetail.getAttachment(), binding);
            loadPrice(orderDetail.getAttachment(), binding);
        }


        // Only the first row hides its divider.
        binding.divider.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        binding.priceText.setOnClickListener(this);
        // The OrderDetail is stored as the view tag, so the shared click handler can tell which
        // row was tapped.
        binding.priceText.setTag(orderDetail);

        // Ownership is checked only with a non-empty session id and while the row does not already
        // show the acquired label. A positive answer turns the price into a non-clickable label
        // with no background. A negative answer or an error changes nothing.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getWpsSid()) && !isPurchased(binding)) {
            MemberUtils.postPurchase(AppPreferences.getInstance().getAccountEmail(),
                    orderDetail.getTitle(), new MemberUtils.MemberPostListener() {
                        @Override
                        public void onResult(long code, boolean isPurchased) {
                            if (isPurchased) {
                                binding.priceText.setText(R.string.pdf_pay_fill_business_font_acquire);
                                binding.priceText.setBackground(null);
                                binding.priceText.setTextColor(getContext().getResources().getColor(R.color.pdf_business_font_size_color));
                                binding.priceText.setClickable(false);
                                binding.priceText.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Call e, int id) {

                        }
                    });
        }

        setupPreviewList(binding.fontList, orderDetail.getImageUrls());
    }

    public void setOnPriceClickListener(OnPriceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Only the view with id tv_price reaches the listener, and nothing happens without a
        // listener or without the tag set in bindItem.
        if (v.getId() == R.id.tv_price) {
            if (clickListener == null || v.getTag() == null) {
                return;
            }
            OrderDetail orderInfo = (OrderDetail) v.getTag();
            clickListener.onPriceClick(orderInfo);
        }
    }

    public interface OnPriceClickListener {
        void onPriceClick(OrderDetail info);
    }
}

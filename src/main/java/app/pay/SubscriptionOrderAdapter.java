/*
 * Binds each Order to a row of the subscription order list and fills the list's empty view. The
 * base adapter is given the item layout, and bindItem sets up one row per order. A row shows the
 * price block and success icon only when the status is exactly "ORDER_COMPLETE". Any other status
 * shows the not-paid and retry views with a failure icon.
 */
package app.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.Order;
import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.ImageLoader;

import app.binding2.PdfMemberPriceBaseBinding;

public class SubscriptionOrderAdapter extends BindingRecyclerAdapter<Order, PdfMemberPriceBaseBinding>
        implements EmptyRecyclerView.EmptyShowListener {

    public SubscriptionOrderAdapter(Context context) {
        super(context, R.layout.pdf_pay_subscription_order_item_layout);
    }

    @Override
    public void bindItem(PdfMemberPriceBaseBinding holder, Order data, int position) {
        // The whole order goes to the binding first, and then the sub name and time views are set
        // directly.
        holder.setMemberInfo(data);
        holder.tvPdfSubName.setText(data.getThirdSkuName());
        // TextUtils.equals treats null as unequal, so an order with a null status takes the
        // failure branch. Both branches set every visibility because a reused row still holds the
        // previous order's state.
        if (TextUtils.equals(data.getStatus(), "ORDER_COMPLETE")) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.tvPdfNoPay.setVisibility(View.GONE);
            holder.tvPayRetry.setVisibility(View.GONE);
            ImageLoader.loadDrawable(getContext(), getContext().getResources().getDrawable(R.drawable.pay_success), holder.ivMemberIcon,
                    ImageLoader.centerCropOptions());
            // The pay time is shown for both completed and unpaid orders.
            holder.tvPdfSubTime.setText(data.getPayTm());
        } else {
            holder.priceView.setVisibility(View.GONE);
            holder.tvPdfNoPay.setVisibility(View.VISIBLE);
            holder.tvPayRetry.setVisibility(View.VISIBLE);
            holder.tvPdfSubTime.setText(data.getPayTm());
            ImageLoader.loadDrawable(getContext(), getContext().getResources().getDrawable(R.drawable.pay_fail), holder.ivMemberIcon,
                    ImageLoader.centerCropOptions());
        }
    }

    @Override
    public void onEmptyViewShown(View emptyView) {
        // Swaps the empty view's image and text for the no-order versions; the view must contain
        // empty_image and empty_text, or findViewById returns null.
        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
        emptyImage.setImageResource(R.drawable.no_order_list);
        TextView emptyTxt = emptyView.findViewById(R.id.empty_text);
        emptyTxt.setText(R.string.pdf_pay_member_wps_subscription_no_order_list);
    }
}

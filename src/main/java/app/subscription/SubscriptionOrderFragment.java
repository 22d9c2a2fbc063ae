/*
 * Shows the user's order history in a list with an empty-state view. onViewCreated shows a loading
 * dialog, sets up the recycler and adapter, builds the response callback and issues one of two
 * order queries, chosen by the "from" argument. On a 200 response, each order's cart-info JSON
 * string is parsed into CartItem objects. The orders are then appended to the adapter on the main
 * thread.
 */
package app.subscription;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.base.BaseBindingFragment;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.Order;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.bridge.DefaultServiceLocator;

import net.melsatia.JsonCallback;

import app.comment.MemberUtils;

import app.binding2.EmptyListBindingBase;

import app.pay.SubscriptionOrderAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Subscription order fragment
 */
@Route(path = "/payPay/pay/view/order/fragment/SubscriptionOrderFragment")
public class SubscriptionOrderFragment extends BaseBindingFragment<EmptyListBindingBase> {

    /**
     * Created in initRecyclerView before the callback, because onResponse writes into its item
     * list.
     */
    private SubscriptionOrderAdapter orderAdapter;
    /**
     * A single callback is shared by both query variants, so both must return the same response
     * shape.
     */
    private JsonCallback<Order.OrderResponse> orderCallback;

    private void initOrderCallback() {
        orderCallback = new JsonCallback<Order.OrderResponse>(new DefaultServiceLocator()) {
            @Override
            public void onBefore(okhttp3.Call request, int id) {
                // The loading dialog shown in onViewCreated is closed here and again in onError
                // and onResponse.
                dismissLoadingDialog();
            }

            @Override
            public void onError(okhttp3.Call call, Exception error) {
                super.onError(call, error);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(Order.OrderResponse response) {
                dismissLoadingDialog();
                // Any code other than 200 leaves the list unchanged.
                if (response.getCode() == 200) {
                    final List<Order> orders = response.getData();
                    for (Order order : orders) {
                        // Cart info arrives as a JSON string. Only a JSON array is converted; any
                        // other shape leaves the order's cart list untouched.
                        final JsonElement element = new JsonParser().parse(order.getCartInfoString());
                        if (element.isJsonArray()) {
                            List<Order.CartItem> cartInfos = new ArrayList<>();
                            Iterator<JsonElement> iter = element.getAsJsonArray().iterator();
                            while (iter.hasNext()) {
                                Order.CartItem cartInfo = GsonUtils.getGson().fromJson(iter.next(), Order.CartItem.class);
                                cartInfos.add(cartInfo);
                            }
                            order.setCartInfoList(cartInfos);
                        }
                    }
                    // The adapter is changed only on the main thread.
                    MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Items are appended, not replaced, so each response adds to what is
                            // already shown.
                            orderAdapter.getItems().addAll(orders);
                            orderAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        };
    }

    private void initRecyclerView() {
        orderAdapter = new SubscriptionOrderAdapter(getContext());
        binding.emptyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.emptyRecyclerView.setEmptyView(binding.emptyStub.getViewStub());
        binding.emptyRecyclerView.setAdapter(orderAdapter);
        binding.emptyRecyclerView.setOnShowListener(orderAdapter);
        // The callback must exist before registerOrderCallback passes it to the query.
        initOrderCallback();
        registerOrderCallback();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pdf_subscription_order_layout;
    }

    public void registerOrderCallback() {
        // The choice compares the "from" argument with ProductListFragment's simple class name. A
        // match calls queryOrder, while a missing argument or any other value calls
        // queryOrderDetail.
        if (getArguments() != null && ProductListFragment.class.getSimpleName().equals(getArguments().getString("from"))) {
            MemberUtils.queryOrder(orderCallback);
        } else {
            MemberUtils.queryOrderDetail(orderCallback);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is shown before the request starts and closed by whichever callback runs.
        showLoadingDialog(false);
        initRecyclerView();
    }
}

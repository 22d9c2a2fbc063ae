/*
 * Shows an order list. initViews wires a RecyclerView to a SubscriptionOrderAdapter and builds one
 * shared NetworkCallback. loadOrders then sends either the font-order request or the
 * subscription-order request with that callback. On a 200 response, each order's cart string is
 * parsed into CartInfo objects, and the whole batch is then appended to the adapter on the UI
 * thread. Every outcome, including failure and error, calls startLoad. The callback lives in a
 * field, so createOrderCallback has to run before loadOrders.
 */
package cn.norvavio.pdf.pay.view.common.center.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.api.PayApi;
import cn.norvavio.pdf.pay.databinding.SubscribeOrderBinding;
import cn.norvavio.pdf.pay.model.SubscriptionOrder;
import cn.norvavio.pdf.pay.view.common.center.adapter.SubscriptionOrderAdapter;
import cn.norvavio.pdf.share.network.http.callback.NetworkCallback;
import cn.norvavio.pdf.share.network.http.callback.handler.DefaultCallbackHandler;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.share.util.TaskExecutor;

import okhttp3.Call;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/payPay/pay/view/order/fragment/SubscriptionOrderFragment")
public class SubscribeOrderFragment extends BaseFragment<SubscribeOrderBinding> {

    /**
     * Created in initViews before any request is sent, because the callback appends to this
     * adapter's item list.
     */
    private SubscriptionOrderAdapter orderAdapter;
    /**
     * One callback reused by both order endpoints; it stays null until createOrderCallback runs.
     */
    private NetworkCallback<SubscriptionOrder.OrderListResponse> orderCallback;

    private void createOrderCallback() {
        orderCallback = new NetworkCallback<SubscriptionOrder.OrderListResponse>(new DefaultCallbackHandler()) {
            @Override
            public void onSuccess(SubscriptionOrder.OrderListResponse response) {
                // Called first in every branch of this callback (success, failure, error), whether
                // or not the response code is 200.
                startLoad();
                // Only code 200 adds rows; any other code leaves the list unchanged.
                if (response.getCode() == 200) {
                    final List<SubscriptionOrder> orders = response.getData();
                    for (SubscriptionOrder order: orders) {
                        // the cart info comes as a JSON string; an array is expanded into CartInfo items
                        JsonElement orderObject = new JsonParser().parse(order.getCartInfoString());
                        // When the parsed value is not an array, setCartInfoList is never called
                        // for that order.
                        if (orderObject.isJsonArray()) {
                            List<SubscriptionOrder.CartInfo> cartInfos = new ArrayList<>();
                            for (JsonElement element : orderObject.getAsJsonArray()) {
                                cartInfos.add(GsonUtils.fromJson(element, SubscriptionOrder.CartInfo.class));
                            }
                            order.setCartInfoList(cartInfos);
                        }

                    }
                    // Parsing runs on the callback's thread and only the adapter change is posted
                    // to the UI thread, after every order has been prepared; rows are appended to
                    // existing items and nothing clears the list first.
                    TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SubscribeOrderFragment.this.orderAdapter.getItems().addAll(orders);
                            SubscribeOrderFragment.this.orderAdapter.k();
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call call, int responseCode) {
                startLoad();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                startLoad();
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pdf_subscription_order_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoading(false);
        initViews();
    }


    private void initViews() {
        orderAdapter = new SubscriptionOrderAdapter(getContext());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setEmptyView(binding.emptyStub.getViewStub());
        binding.recyclerView.setAdapter(orderAdapter);
        binding.recyclerView.setOnShowListener(orderAdapter);

        // The callback must exist first, since loadOrders passes the orderCallback field straight
        // to PayApi.
        createOrderCallback();
        loadOrders();
    }

    /**
     * Only a "from" argument equal to FontOrderFragment's simple class name loads font orders; no
     * arguments, or any other value, loads subscription orders.
     */
    public void loadOrders() {
        if (getArguments() != null && FontOrderFragment.class.getSimpleName().equals(getArguments().getString("from"))) {
            PayApi.loadFontOrders(orderCallback);
        } else {
            PayApi.loadSubscriptionOrders(orderCallback);
        }
    }
}

/*
 * Dialog that lists the payment methods from PaymentMethodProvider in a vertical list. Tapping a
 * method tracks the click with the origin given to setOrigin, passes the method's name to the
 * MethodChangedListener and dismisses. Cancelling by back or by touching outside, where the dialog
 * is cancelable, tells the ResultListener whether the user is a member now. A dismiss after a tap
 * does not fire the cancel listener, so a picked method sends no result.
 */
package cn.norvavio.pdf.pay.view.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.pay.model.IconItem;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.editor.adapter.PaymentMethodAdapter;
import cn.norvavio.pdf.pay.view.editor.helper.EditorTracker;
import cn.norvavio.pdf.pay.view.editor.helper.PaymentMethodProvider;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;

/**
 * Offered after a cancelled purchase: the user picks another way to pay and stays, or closes it,
 * which reports whether the user is a member now.
 */
public class MemberDialog extends Dialog implements BaseRecyclerAdapter.ItemClickListener<IconItem> {

    public interface ResultListener {
        void onResult(boolean success);
    }

    public interface MethodChangedListener {
        void onMethodChanged(String methodName);
    }

    private String origin;
    private ResultListener resultListener;
    private MethodChangedListener methodChangedListener;

    public MemberDialog(Context context) {
        super(context, R.style.ActionDialogStyle);
        PaymentMethodAdapter adapter = new PaymentMethodAdapter(context);
        // The methods are added to the adapter's list before the adapter is attached to the list
        // view.
        adapter.getItems().addAll(PaymentMethodProvider.getPaymentMethods(context));
        adapter.setOnItemClickListener(this);
        RecyclerView methods = new RecyclerView(context);
        methods.setLayoutManager(new LinearLayoutManager(context));
        methods.setAdapter(adapter);
        setContentView(methods);
        setOnCancelListener(d -> {
            if (resultListener != null) {
                resultListener.onResult(EditorPayUtil.isVip());
            }
        });
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * Uses setCancelable, so false also blocks the only path that reports a result.
     */
    public void setCloseOnBack(boolean closeOnBack) {
        setCancelable(closeOnBack);
    }

    public void setOnResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public void setOnMethodChangedListener(MethodChangedListener listener) {
        methodChangedListener = listener;
    }

    @Override
    public void onItemClick(IconItem item, View itemView, int position) {
        // origin is null here if setOrigin was not called before the tap.
        EditorTracker.instance.getTracker().trackClick("pay_method", origin, item.getName());
        if (methodChangedListener != null) {
            methodChangedListener.onMethodChanged(item.getName());
        }
        dismiss();
    }

    @Override
    public void onItemLongClick(IconItem item, View itemView, int position) {
    }
}

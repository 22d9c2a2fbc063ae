/*
 * Binds each payment method row and shows the check mark only on the row whose name equals the
 * selected method's name. setSelectedMethod rebinds every row, so the mark moves when the
 * selection changes.
 */
package cn.norvavio.pdf.pay.view.editor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.binding2.PayItemSelectedBinding;
import app.pay.model.IconItem;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;

/** The payment methods; the selected one (matched by name) shows its check mark. */
public class PaymentMethodAdapter extends BaseRecyclerAdapter<IconItem, PayItemSelectedBinding> {
    private IconItem selectedMethod;

    public PaymentMethodAdapter(Context context) {
        super(context, R.layout.change_pay_item_layout);
    }

    public void setSelectedMethod(IconItem method) {
        selectedMethod = method;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(PayItemSelectedBinding binding, IconItem item, int position) {
        if (binding == null) {
            return;
        }
        binding.setItem(item);
        // A null selection marks no row; since rows are matched by name, two methods with the same
        // name would both be marked.
        boolean selected = selectedMethod != null && TextUtils.equals(selectedMethod.getName(), item.getName());
        // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether marked or
        // not.
        binding.iconView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        binding.executePendingBindings();
    }
}

/*
 * Exposes the member icon, price, retry, no-pay, subscription name and subscription time views as
 * final fields, set once by the constructor. The concrete subclass implements setMemberInfo and
 * keeps the order in the protected field.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.entity.Order;

/**
 * Base binding of the PDF member price item; the bound order is memberInfo.
 */
public abstract class PdfMemberPriceBaseBinding extends ViewDataBinding {
    public final ImageView ivMemberIcon;

    public final TextView priceView;

    public final TextView tvPayRetry;

    public final TextView tvPdfNoPay;

    public final TextView tvPdfSubName;

    public final TextView tvPdfSubTime;

    /**
     * Protected so the subclass can store the order in setMemberInfo; this class never reads it.
     */
    protected Order memberInfo;

    protected PdfMemberPriceBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivMemberIcon, TextView priceView, TextView tvPayRetry, TextView tvPdfNoPay,
            TextView tvPdfSubName, TextView tvPdfSubTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMemberIcon = ivMemberIcon;
        this.priceView = priceView;
        this.tvPayRetry = tvPayRetry;
        this.tvPdfNoPay = tvPdfNoPay;
        this.tvPdfSubName = tvPdfSubName;
        this.tvPdfSubTime = tvPdfSubTime;
    }

    /**
     * Abstract, so storing the order and refreshing the views is left to the subclass.
     */
    public abstract void setMemberInfo(Order memberInfo);
}

package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.entity.Order;

public abstract class PdfMemberPriceBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivMemberIcon;
    @NonNull
    public final TextView priceView;
    @NonNull
    public final TextView tvPayRetry;
    @NonNull
    public final TextView tvPdfNoPay;
    @NonNull
    public final TextView tvPdfSubName;
    @NonNull
    public final TextView tvPdfSubTime;
    @Nullable
    protected Order memberInfo;

    protected PdfMemberPriceBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivMemberIcon, TextView priceView, TextView tvPayRetry, TextView tvPdfNoPay, TextView tvPdfSubName, TextView tvPdfSubTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMemberIcon = ivMemberIcon;
        this.priceView = priceView;
        this.tvPayRetry = tvPayRetry;
        this.tvPdfNoPay = tvPdfNoPay;
        this.tvPdfSubName = tvPdfSubName;
        this.tvPdfSubTime = tvPdfSubTime;
    }

    public abstract void setMemberInfo(@Nullable Order memberInfo);
}

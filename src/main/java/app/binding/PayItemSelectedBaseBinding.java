package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.compress.CompressViewModel;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleTextView;
import cn.norvavio.pdf.share.ui.widgets.view.LoadProgressBar;
import cn.norvavio.pdf.share.ui.widgets.view.RoundRectLayout;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The compress item (ConvertItemBinding's layout): file name, size, progress, status and the two
 * buttons, bound to a CompressViewModel.
 */
public abstract class PayItemSelectedBaseBinding extends ViewDataBinding {
    public final TextView cancelButton;
    public final AppCompatImageView cancelIcon;
    public final ConstraintLayout convertItemLayout;
    public final AppCompatImageView ivItemIcon;
    public final FrameLayout iconProgressFrameLayout;
    public final LinearLayout llStatus;
    public final LottieAnimationView loadingView;
    public final LoadProgressBar loadingProgressbar;
    public final ConstraintLayout rlContent;
    public final LinearLayoutCompat mLayoutLeft;
    public final RoundRectLayout rrlLayout;
    public final AppCompatTextView percentTv;
    public final TextView titleTv;
    public final KSRippleTextView viewCloseBtn;
    public final KSRippleTextView viewRetryBtn;
    public final TextView viewSizeTv;
    public final TextView tvSplit;
    public final TextView viewTipsTv;
    public final TextView viewTv;

    protected CompressViewModel viewModel;

    protected PayItemSelectedBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView cancelButton, AppCompatImageView cancelIcon, ConstraintLayout convertItemLayout,
            AppCompatImageView ivItemIcon, FrameLayout iconProgressFrameLayout, LinearLayout llStatus,
            LottieAnimationView loadingView, LoadProgressBar loadingProgressbar,
            ConstraintLayout rlContent, LinearLayoutCompat mLayoutLeft, RoundRectLayout rrlLayout,
            AppCompatTextView percentTv, TextView titleTv, KSRippleTextView viewCloseBtn,
            KSRippleTextView viewRetryBtn, TextView viewSizeTv, TextView tvSplit, TextView viewTipsTv,
            TextView viewTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.cancelIcon = cancelIcon;
        this.convertItemLayout = convertItemLayout;
        this.ivItemIcon = ivItemIcon;
        this.iconProgressFrameLayout = iconProgressFrameLayout;
        this.llStatus = llStatus;
        this.loadingView = loadingView;
        this.loadingProgressbar = loadingProgressbar;
        this.rlContent = rlContent;
        this.mLayoutLeft = mLayoutLeft;
        this.rrlLayout = rrlLayout;
        this.percentTv = percentTv;
        this.titleTv = titleTv;
        this.viewCloseBtn = viewCloseBtn;
        this.viewRetryBtn = viewRetryBtn;
        this.viewSizeTv = viewSizeTv;
        this.tvSplit = tvSplit;
        this.viewTipsTv = viewTipsTv;
        this.viewTv = viewTv;
    }

    public abstract void setViewModel(CompressViewModel viewModel);
}

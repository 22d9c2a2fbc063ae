package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.shell.more.MoreViewModel;

/**
 * Base binding for the more menu: 34 views exposed as public finals plus a MoreViewModel handler.
 * setHandler is left to a subclass.
 */
public abstract class MoreMenuBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView textView1;
    @NonNull
    public final AppCompatImageView imageView1;
    @NonNull
    public final AppCompatTextView textView2;
    @NonNull
    public final AppCompatImageView imageView2;
    @NonNull
    public final AppCompatTextView textView3;
    @NonNull
    public final AppCompatImageView imageView3;
    @NonNull
    public final AppCompatTextView textView4;
    @NonNull
    public final AppCompatImageView imageView4;
    @NonNull
    public final AppCompatImageView imageView5;
    @NonNull
    public final AppCompatTextView textView5;
    @NonNull
    public final AppCompatImageView imageView6;
    @NonNull
    public final AppCompatImageView imageView7;
    @NonNull
    public final ImageView imageView8;
    @NonNull
    public final LinearLayoutCompat layout1;
    @NonNull
    public final AppCompatTextView textView6;
    @NonNull
    public final AppCompatImageView imageView9;
    @NonNull
    public final AppCompatTextView textView7;
    @NonNull
    public final AppCompatImageView imageView10;
    @NonNull
    public final AppCompatImageView imageView11;
    @NonNull
    public final AppCompatTextView textView8;
    @NonNull
    public final LinearLayoutCompat layout2;
    @NonNull
    public final AppCompatTextView textView9;
    @NonNull
    public final AppCompatImageView imageView12;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final AppCompatTextView textView10;
    @NonNull
    public final AppCompatImageView imageView13;
    @NonNull
    public final AppCompatTextView textView11;
    @NonNull
    public final AppCompatImageView imageView14;
    @NonNull
    public final AppCompatTextView textView12;
    @NonNull
    public final AppCompatTextView textView13;
    @NonNull
    public final AppCompatTextView textView14;
    @NonNull
    public final AppCompatImageView imageView15;
    @NonNull
    public final AppCompatTextView textView15;
    @NonNull
    public final AppCompatTextView textView16;
    /**
     * Protected so subclasses can read the handler while binding.
     */
    protected MoreViewModel mHandler;

    /**
     * Views arrive positionally and are stored in field order. Most parameters share the
     * AppCompatTextView or AppCompatImageView type, so swapping two of them still compiles. A
     * subclass must therefore keep the order exact, or each field ends up holding the wrong view.
     */
    protected MoreMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              AppCompatTextView textView1, AppCompatImageView imageView1, AppCompatTextView textView2, AppCompatImageView imageView2, AppCompatTextView textView3, AppCompatImageView imageView3, AppCompatTextView textView4, AppCompatImageView imageView4, AppCompatImageView imageView5, AppCompatTextView textView5, AppCompatImageView imageView6, AppCompatImageView imageView7, ImageView imageView8, LinearLayoutCompat layout1, AppCompatTextView textView6, AppCompatImageView imageView9, AppCompatTextView textView7, AppCompatImageView imageView10, AppCompatImageView imageView11, AppCompatTextView textView8, LinearLayoutCompat layout2, AppCompatTextView textView9, AppCompatImageView imageView12, NestedScrollView scrollView, AppCompatTextView textView10, AppCompatImageView imageView13, AppCompatTextView textView11, AppCompatImageView imageView14, AppCompatTextView textView12, AppCompatTextView textView13, AppCompatTextView textView14, AppCompatImageView imageView15, AppCompatTextView textView15, AppCompatTextView textView16) {
        // _localFieldCount sets the number of observer slots in ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.textView1 = textView1;
        this.imageView1 = imageView1;
        this.textView2 = textView2;
        this.imageView2 = imageView2;
        this.textView3 = textView3;
        this.imageView3 = imageView3;
        this.textView4 = textView4;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.textView5 = textView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.layout1 = layout1;
        this.textView6 = textView6;
        this.imageView9 = imageView9;
        this.textView7 = textView7;
        this.imageView10 = imageView10;
        this.imageView11 = imageView11;
        this.textView8 = textView8;
        this.layout2 = layout2;
        this.textView9 = textView9;
        this.imageView12 = imageView12;
        this.scrollView = scrollView;
        this.textView10 = textView10;
        this.imageView13 = imageView13;
        this.textView11 = textView11;
        this.imageView14 = imageView14;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.imageView15 = imageView15;
        this.textView15 = textView15;
        this.textView16 = textView16;
    }

    public abstract void setHandler(@Nullable MoreViewModel handler);

}

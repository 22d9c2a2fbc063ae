package cn.norvavio.pdf.viewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PdfSaveAsLayoutFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View toolbar;

    protected PdfSaveAsLayoutFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }
}

/*
 * A binding for the save-as screen. It exposes the toolbar, the content area, the change-path and
 * save buttons, the file name field and the save path text as final fields, and it carries a
 * SaveAsViewModel whose setter each concrete binding must implement.
 */
package cn.norvavio.pdf.viewer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import pdf.cloud.files.SaveAsViewModel;

public abstract class PdfSaveAsLayoutFragmentBinding extends ViewDataBinding {
    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final View contentView;
    @NonNull
    public final View changePathButton;
    @NonNull
    public final View saveButton;
    @NonNull
    public final EditText fileNameEdit;
    @NonNull
    public final TextView savePathText;

    /**
     * It is null until a subclass stores a model, and getViewModel returns this field as it is.
     */
    @Bindable
    protected SaveAsViewModel mViewModel;

    protected PdfSaveAsLayoutFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            KSToolbar toolbar, View contentView, View changePathButton, View saveButton,
            EditText fileNameEdit, TextView savePathText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.contentView = contentView;
        this.changePathButton = changePathButton;
        this.saveButton = saveButton;
        this.fileNameEdit = fileNameEdit;
        this.savePathText = savePathText;
    }

    public abstract void setViewModel(@Nullable SaveAsViewModel viewModel);

    @Nullable
    public SaveAsViewModel getViewModel() {
        return mViewModel;
    }
}

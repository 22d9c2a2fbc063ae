package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import binding.BR;
import pdf.cloud.files.SaveAsViewModel;

public class PdfSaveAsLayoutFragmentBinding extends cn.norvavio.pdf.viewer.databinding.PdfSaveAsLayoutFragmentBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.toolbar, 1);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.content, 2);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.tv_change_path, 3);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.bt_save, 4);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.et_file_name, 5);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.tv_path, 6);
    }

    private long mDirtyFlags = -1L;

    public PdfSaveAsLayoutFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private PdfSaveAsLayoutFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (KSToolbar) bindings[1]
                , (View) bindings[2]
                , (View) bindings[3]
                , (View) bindings[4]
                , (EditText) bindings[5]
                , (TextView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable SaveAsViewModel viewModel) {
        this.mViewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((SaveAsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}

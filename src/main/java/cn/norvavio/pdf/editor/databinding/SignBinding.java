/*
 * Finds the sign screen's views by id and sends their clicks to the bound SignViewModel. Confirm
 * and Clear stay enabled only while the model's emptyState is false. setViewModel hooks a property
 * callback onto emptyState, and any change calls invalidateAll. invalidateAll marks the binding
 * dirty and requests a rebind, and executeBindings then re-reads the state.
 */
package cn.norvavio.pdf.editor.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.sign.SignViewModel;
import cn.norvavio.pdf.editor.sign.view.SignGestureLayout;

/** Binding of activity_sign_main: the drawing pad, its tool bar, and the clicks of SignViewModel. */
public class SignBinding extends ViewDataBinding {

    /** The tool bar's pen colour and pen size icons. */
    public static class ToolBar {
        public final ImageView colorIcon;
        public final ImageView sizeIcon;

        ToolBar(View root) {
            colorIcon = root.findViewById(R.id.color_icon);
            sizeIcon = root.findViewById(R.id.size_icon);
        }
    }

    public final SignGestureLayout signLayout;
    public final ToolBar toolBar;
    private final View close;
    private final View clear;
    private final View confirm;
    private SignViewModel viewModel;
    /**
     * Starts true, so the binding reports pending work before its first executeBindings.
     */
    private boolean dirty = true;

    private final Observable.OnPropertyChangedCallback emptyCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            invalidateAll();
        }
    };

    public SignBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        signLayout = root.findViewById(R.id.sign_layout);
        toolBar = new ToolBar(root);
        close = root.findViewById(R.id.close);
        clear = root.findViewById(R.id.clear);
        confirm = root.findViewById(R.id.confirm);
        setRootTag(root);
    }

    public void setViewModel(SignViewModel viewModel) {
        // The callback is removed from the previous model first; otherwise that model's later
        // state changes would keep rebinding this screen.
        if (this.viewModel != null) {
            this.viewModel.getEmptyState().removeOnPropertyChangedCallback(emptyCallback);
        }
        this.viewModel = viewModel;
        // viewModel must not be null here, because a bound method reference on null throws
        // NullPointerException.
        close.setOnClickListener(viewModel::onCloseClick);
        clear.setOnClickListener(viewModel::onClearClick);
        confirm.setOnClickListener(viewModel::onConfirmClick);
        toolBar.colorIcon.setOnClickListener(viewModel::onColorClick);
        toolBar.sizeIcon.setOnClickListener(viewModel::onSizeClick);
        viewModel.getEmptyState().addOnPropertyChangedCallback(emptyCallback);
        invalidateAll();
    }

    public SignViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        // With no model yet the pad counts as empty, so both buttons stay disabled.
        boolean empty = viewModel == null || viewModel.getEmptyState().get();
        confirm.setEnabled(!empty);
        clear.setEnabled(!empty);
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }
}

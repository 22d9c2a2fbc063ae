/*
 * Base for data-bound dialog fragments: a subclass names its layout, receives the inflated binding
 * in bindView and may block the back key. onCreateDialog runs prepareDialog, applies a title-less
 * common style and builds a dialog whose back press first checks isBackPressDisabled. onCreateView
 * then inflates getLayoutId, calls bindView and returns the root view.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument.backup;

import android.app.Dialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.share.R;

public abstract class BaseDialog<T extends ViewDataBinding> extends DialogFragment {

    private T binding;

    @Override
    public void dismiss() {
        // Without a fragment manager the fragment is not attached, so dismissal is skipped.
        if (getFragmentManager() == null) {
            return;
        }
        dismissAllowingStateLoss();
        super.dismiss();
    }

    // Hook for subclasses, called before the dialog is created.
    public void prepareDialog() {

    }

    public boolean isBackPressDisabled() {
        return false;
    }

    public abstract int getLayoutId();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        prepareDialog();
        // setStyle runs before getTheme is read on the next line, so the new dialog uses the
        // common dialog style.
        setStyle(STYLE_NO_TITLE, R.style.PDFCommonDialogStyle);
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (isBackPressDisabled()) {
                    return;
                }
                if (getDialog() != null) {
                    super.onBackPressed();
                }
            }
        };

    }

    public abstract void bindView(T binding);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned root view to its container
        // itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        bindView(binding);
        return binding.getRoot();
    }
}

/*
 * Gives save-as fragments the SaveAsModel scoped to their host activity, so sibling fragments
 * share one instance; with no activity attached it returns a fresh unshared model whose events
 * reach no other fragment.
 */
package cn.norvavio.pdf.document.save.fragment;

import android.arch.lifecycle.ViewModelProviders;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.save.SaveAsModel;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

public abstract class BaseLiveFragment<T extends ViewDataBinding> extends BaseFragment<T> {

    public SaveAsModel getSaveAsModel() {
        if (getActivity() == null) {
            return new SaveAsModel(BaseApplication.getInstance());
        }
        return ViewModelProviders.of(getActivity()).get(SaveAsModel.class);
    }
}

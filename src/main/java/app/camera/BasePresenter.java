/*
 * Holds the state shared by presenters tied to a data-binding layout: the owning fragment, the
 * activity read from it once at construction, the bound views, a list of edit records and an
 * enabled flag.
 */
package app.camera;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.picture.data.EditRecord;
import cn.norvavio.pdf.picture.fragment.BaseFragment;

import java.util.ArrayList;

public abstract class BasePresenter<T extends ViewDataBinding> {

    protected T binding;
    protected FragmentActivity activity;

    protected BaseFragment fragment;

    protected ArrayList<EditRecord> items = new ArrayList<>();

    protected boolean enabled = true;

    public BasePresenter(BaseFragment fragment, T binding) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.binding = binding;
    }
}

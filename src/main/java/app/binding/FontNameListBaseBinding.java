package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

public abstract class FontNameListBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView fontList;

    protected Fragment mListener;

    protected FontNameListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView fontList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fontList = fontList;
    }

    public abstract void setListener(Fragment listener);
}

/*
 * Abstract binding base holding one TextView and the LabelEmptyViewModel that a subclass receives
 * through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.label.labelEmpty.LabelEmptyViewModel;

public abstract class EmptyLabelBinding extends ViewDataBinding {

    public final TextView mEmptyText;

    /**
     * Null until setViewModel runs; LabelEmptyBinding reads it when the text is clicked.
     */
    protected LabelEmptyViewModel mViewModel;
    protected EmptyLabelBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mEmptyText = emptyText;
    }
    public abstract void setViewModel(LabelEmptyViewModel item);
}

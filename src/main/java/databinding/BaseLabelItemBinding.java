/*
 * Abstract binding base that keeps the new-label row and delete button views and a
 * LabelManagementViewModel that a subclass supplies.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel;

/** Base binding of activity_label_management_bottom_layout: the new-label row and the delete button. */
public abstract class BaseLabelItemBinding extends ViewDataBinding {
    public final LinearLayout titleView;
    public final TextView deleteView;
    /**
     * This field is protected and is assigned only through a subclass's setViewModel, so
     * getViewModel returns null before that call.
     */
    protected LabelManagementViewModel mViewModel;

    protected BaseLabelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout titleView, TextView deleteView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.deleteView = deleteView;
    }

    public abstract void setViewModel(LabelManagementViewModel viewModel);

    public LabelManagementViewModel getViewModel() {
        return mViewModel;
    }
}

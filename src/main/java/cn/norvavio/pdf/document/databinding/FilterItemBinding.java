package cn.norvavio.pdf.document.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * The header above a document list: title, label button and the text that clears the filter.
 */
public abstract class FilterItemBinding extends ViewDataBinding {
    public final TextView titleText;

    public final TextView filterText;

    public final ImageView filterIcon;

    public final TextView labelText;

    protected FilterItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView filterText, ImageView filterIcon, TextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.filterText = filterText;
        this.filterIcon = filterIcon;
        this.labelText = labelText;
    }
}

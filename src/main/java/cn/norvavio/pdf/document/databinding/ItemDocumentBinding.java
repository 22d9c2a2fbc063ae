package cn.norvavio.pdf.document.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * A folder entry row: its title.
 */
public abstract class ItemDocumentBinding extends ViewDataBinding {
    public final TextView titleText;

    protected ItemDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }
}

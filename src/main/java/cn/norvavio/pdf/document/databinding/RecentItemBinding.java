package cn.norvavio.pdf.document.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * The file radar row: title, subtitle, new-file indicator and badge.
 */
public abstract class RecentItemBinding extends ViewDataBinding {
    public final TextView titleText;

    public final TextView subtitleText;

    public final View indicator;

    public final View badge;

    protected RecentItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView subtitleText, View indicator, View badge) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.indicator = indicator;
        this.badge = badge;
    }
}

/*
 * Exposes an icon, a title and a subtitle as final fields, assigned once in the constructor after
 * ViewDataBinding receives the root view and the number of observable fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class IconTitleBindingBase extends ViewDataBinding {
    public final ImageView icon;
    public final TextView title;
    public final AppCompatTextView subtitle;

    protected IconTitleBindingBase(Object bindingComponent, View root, int localFieldCount,
        ImageView icon, TextView title, AppCompatTextView subtitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

}

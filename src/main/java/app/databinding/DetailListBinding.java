/*
 * Abstract binding base for a detail list layout: it holds a title and subtitle, three row
 * layouts, and the size, date, count and type text views. It also has a CloudSettingsViewModel
 * slot. A concrete subclass passes in views it has already resolved, which the constructor keeps
 * as public final fields. The subclass implements setViewModel to supply the model.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.ui.cloud.CloudSettingsViewModel;

public abstract class DetailListBinding extends ViewDataBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final RelativeLayout itemLayout1;
    public final TextView sizeText;
    public final TextView dateText;
    public final RelativeLayout itemLayout2;
    public final TextView countText;
    public final RelativeLayout itemLayout3;
    public final TextView typeText;
    /**
     * Protected, so only subclasses assign it; it is null until one does.
     */
    protected CloudSettingsViewModel viewModel;

    protected DetailListBinding(Object bindingComponent, View root, int localFieldCount,
            TextView titleText, TextView subtitleText, RelativeLayout itemLayout1, TextView sizeText,
            TextView dateText, RelativeLayout itemLayout2, TextView countText,
            RelativeLayout itemLayout3, TextView typeText) {
        // localFieldCount sizes the base class's table of observable registrations, one slot for
        // each observable the subclass tracks.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.itemLayout1 = itemLayout1;
        this.sizeText = sizeText;
        this.dateText = dateText;
        this.itemLayout2 = itemLayout2;
        this.countText = countText;
        this.itemLayout3 = itemLayout3;
        this.typeText = typeText;
    }

    public abstract void setViewModel(CloudSettingsViewModel viewModel);
}

/*
 * Abstract binding base for a layout with a single bound view, a title text that the constructor
 * stores as a public final field.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBinding extends ViewDataBinding {
    public final AppCompatTextView titleText;

    protected TitleBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
    }
}

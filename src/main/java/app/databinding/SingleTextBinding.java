/*
 * Abstract binding base exposing a single AppCompatTextView as a public final field, set from the
 * subclass constructor.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding extends ViewDataBinding {

    public final AppCompatTextView mText;


    protected SingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mText = text;
    }
}

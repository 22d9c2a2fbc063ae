/*
 * Abstract binding base exposing five TextViews as public final fields; subclasses supply them in
 * the constructor and it keeps no other state.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FiveTextBinding extends ViewDataBinding {

    public final TextView mTitle;
    public final TextView mSubtitle;
    public final TextView mLeft;
    public final TextView mRight;
    public final TextView mExtra;


    /**
     * Fields are filled in parameter order: title, subtitle, left, right, extra.
     */
    protected FiveTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, TextView subtitle, TextView left, TextView right, TextView extra) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mTitle = title;
        this.mSubtitle = subtitle;
        this.mLeft = left;
        this.mRight = right;
        this.mExtra = extra;
    }
}

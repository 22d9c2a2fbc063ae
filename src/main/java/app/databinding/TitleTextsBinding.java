/*
 * Abstract binding base exposing a title, a content text, and left and right TextViews as public
 * final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleTextsBinding extends ViewDataBinding {

    public final TextView mTitle;
    public final TextView mContent;
    public final TextView mLeft;
    public final TextView mRight;


    /**
     * Stores the four views in parameter order, with no checks.
     */
    protected TitleTextsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, TextView content, TextView left, TextView right) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mTitle = title;
        this.mContent = content;
        this.mLeft = left;
        this.mRight = right;
    }
}

/*
 * Holds three text action views and the presenter they act on. setPresenter is left to subclasses,
 * which flag the change and request a rebind.
 */
package app.toolbar.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.annotation3.AnnotationTextViewHolder;

public abstract class TextActionsBaseBinding extends ViewDataBinding {
    public final TextView tvFirst;
    public final TextView tvSecond;
    public final TextView tvThird;
    /**
     * Null until setPresenter runs. The click handlers read it at tap time.
     */
    protected AnnotationTextViewHolder presenter;

    protected TextActionsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView tvFirst, TextView tvSecond, TextView tvThird) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
        this.tvThird = tvThird;
    }

    public abstract void setPresenter(AnnotationTextViewHolder presenter);
}

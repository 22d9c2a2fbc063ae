/*
 * Abstract ViewDataBinding base that keeps final references to one LinearLayout and three
 * TextViews of a layout, set once by a subclass through the protected constructor.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseLabelItemBinding extends ViewDataBinding {

    public final LinearLayout saveFileLayout;
    public final TextView saveContentView;
    public final TextView saveTitleView;
    public final TextView leaveView;

    /**
     * The three TextView parameters share a type, so argument order alone decides which view lands
     * in which field.
     */
    protected BaseLabelItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout saveFileLayout, TextView saveContentView, TextView saveTitleView, TextView leaveView) {
        super(_bindingComponent, _root,  _localFieldCount);
        this.saveFileLayout = saveFileLayout;
        this.saveContentView = saveContentView;
        this.saveTitleView = saveTitleView;
        this.leaveView = leaveView;
    }

}

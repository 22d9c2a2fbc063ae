/*
 * Holds the five circle color views of a color picker layout as final fields numbered 0 to 4. The
 * subclass passes them in that order from its bindings array.
 */
package app.toolbar.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.CircleColorView;

public abstract class ColorPickerBaseBinding extends ViewDataBinding {
    public final CircleColorView colorView0;
    public final CircleColorView colorView1;
    public final CircleColorView colorView2;
    public final CircleColorView colorView3;
    public final CircleColorView colorView4;

    /**
     * The arguments are positional, so their order decides which view each numbered field refers
     * to.
     */
    protected ColorPickerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     CircleColorView colorView0, CircleColorView colorView1,
                                     CircleColorView colorView2, CircleColorView colorView3, CircleColorView colorView4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.colorView0 = colorView0;
        this.colorView1 = colorView1;
        this.colorView2 = colorView2;
        this.colorView3 = colorView3;
        this.colorView4 = colorView4;
    }
}

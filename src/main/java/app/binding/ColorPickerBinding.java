/*
 * Holds typed references to three views of one layout (an AlphaTileView, a ColorPickerView and a
 * GridLayout) and two protected model fields that concrete subclasses fill through the two
 * abstract setters. The constructor hands the binding plumbing to ViewDataBinding and then stores
 * the views.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;

import cn.norvavio.pdf.share.ui.widgets.colorpickerview.AlphaTileView;
import cn.norvavio.pdf.share.ui.widgets.colorpickerview.ColorPickerView;
import editor.font.FontColorFragment;
import editor.font.FontViewModel;

public abstract class ColorPickerBinding extends ViewDataBinding {
    public final AlphaTileView alphaTileView;
    public final ColorPickerView colorPickerView;
    public final GridLayout colorGrid;
    protected FontColorFragment mPickerViewModel;
    protected FontViewModel mColorViewModel;

    /**
     * Arguments must come in the listed order. The three views have distinct types, so a swapped
     * pair fails to compile rather than binding the wrong view.
     */
    protected ColorPickerBinding(Object bindingComponent, View root, int localFieldCount
        , AlphaTileView alphaTileView
        , ColorPickerView colorPickerView
        , GridLayout colorGrid
        ) {
        super(bindingComponent, root, localFieldCount);
        this.alphaTileView = alphaTileView;
        this.colorPickerView = colorPickerView;
        this.colorGrid = colorGrid;
    }
    public abstract void setPickerViewModel(FontColorFragment PickerViewModel);
    public abstract void setColorViewModel(FontViewModel ColorViewModel);
}

/*
 * Holds typed references to seven LinearLayouts and ten AppCompatTextViews of one layout, plus a
 * ToolActionViewModel field meant for the abstract setViewModel. The constructor hands
 * bindingComponent, root and localFieldCount to ViewDataBinding, then stores each view as given.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.editor.ToolActionViewModel;

/**
 * Fields are public and final, so the views are read directly and stay fixed once constructed.
 */
public abstract class ItemInfoBinding extends ViewDataBinding {
    public final LinearLayout layout1;
    public final AppCompatTextView text1;
    public final LinearLayout layout2;
    public final AppCompatTextView text2;
    public final LinearLayout layout3;
    public final AppCompatTextView text3;
    public final LinearLayout layout4;
    public final AppCompatTextView text4;
    public final AppCompatTextView text5;
    public final LinearLayout layout5;
    public final AppCompatTextView text6;
    public final AppCompatTextView text7;
    public final LinearLayout layout6;
    public final AppCompatTextView text8;
    public final LinearLayout layout7;
    public final AppCompatTextView text9;
    public final AppCompatTextView text10;
    /**
     * Protected and without a getter here, so only subclass code can read or assign it.
     */
    protected ToolActionViewModel mViewModel;

    /**
     * Parameters do not strictly alternate layout and text: text4 and text5 both precede layout5,
     * text6 and text7 precede layout6, and text9 and text10 follow layout7. All layouts share one
     * type and all texts another, so a caller that misorders them still compiles but binds the
     * wrong view.
     */
    protected ItemInfoBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout layout1
        , AppCompatTextView text1
        , LinearLayout layout2
        , AppCompatTextView text2
        , LinearLayout layout3
        , AppCompatTextView text3
        , LinearLayout layout4
        , AppCompatTextView text4
        , AppCompatTextView text5
        , LinearLayout layout5
        , AppCompatTextView text6
        , AppCompatTextView text7
        , LinearLayout layout6
        , AppCompatTextView text8
        , LinearLayout layout7
        , AppCompatTextView text9
        , AppCompatTextView text10
        ) {
        super(bindingComponent, root, localFieldCount);
        this.layout1 = layout1;
        this.text1 = text1;
        this.layout2 = layout2;
        this.text2 = text2;
        this.layout3 = layout3;
        this.text3 = text3;
        this.layout4 = layout4;
        this.text4 = text4;
        this.text5 = text5;
        this.layout5 = layout5;
        this.text6 = text6;
        this.text7 = text7;
        this.layout6 = layout6;
        this.text8 = text8;
        this.layout7 = layout7;
        this.text9 = text9;
        this.text10 = text10;
    }
    public abstract void setViewModel(ToolActionViewModel ViewModel);
}

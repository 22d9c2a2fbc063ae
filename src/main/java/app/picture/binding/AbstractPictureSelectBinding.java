/*
 * Abstract data-binding base that exposes the nine views of the picture-selection screen (top bar,
 * pager, bottom bar) as public final fields. A subclass locates the views in the inflated layout
 * and hands them to the single constructor, which stores each one once; nothing here reads or
 * changes them later.
 */
package app.picture.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.ui.ZoomViewPager;

public abstract class AbstractPictureSelectBinding extends ViewDataBinding {

    public final FrameLayout bottomBarContainer;
    public final TextView bottomBarCrop;
    public final TextView bottomBarDelete;
    public final TextView bottomBarRotate;
    public final TextView topBarCancel;
    public final FrameLayout topBarContainer;
    public final TextView topBarDone;
    public final TextView topBarNum;
    public final ZoomViewPager viewPager;

    /**
     * Parameters are in alphabetical order by field name, and the subclass's super call must
     * follow that order, since several slots share the TextView type and a swap would still
     * compile.
     */
    protected AbstractPictureSelectBinding(Object bindingComponent, View root, int localFieldCount,
                                           FrameLayout bottomBarContainer, TextView bottomBarCrop, TextView bottomBarDelete, TextView bottomBarRotate, TextView topBarCancel, FrameLayout topBarContainer, TextView topBarDone, TextView topBarNum, ZoomViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.bottomBarContainer = bottomBarContainer;
        this.bottomBarCrop = bottomBarCrop;
        this.bottomBarDelete = bottomBarDelete;
        this.bottomBarRotate = bottomBarRotate;
        this.topBarCancel = topBarCancel;
        this.topBarContainer = topBarContainer;
        this.topBarDone = topBarDone;
        this.topBarNum = topBarNum;
        this.viewPager = viewPager;
    }

}

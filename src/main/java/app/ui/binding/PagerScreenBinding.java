/*
 * Abstract data-binding base exposing six views of one layout as public non-null fields: a header
 * LinearLayout, a ViewPager, a RelativeLayout, and subtitle, next and skip text views. A subclass
 * passes them in through the constructor, and they stay fixed afterwards.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PagerScreenBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout headerLayout;
    @androidx.annotation.NonNull
    public final android.widget.TextView nextText;
    @androidx.annotation.NonNull
    public final androidx.viewpager.widget.ViewPager pager;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout rootLayout;
    @androidx.annotation.NonNull
    public final android.widget.TextView skipText;
    @androidx.annotation.NonNull
    public final android.widget.TextView subtitleText;

    /**
     * The parameter order is headerLayout, subtitleText, pager, rootLayout, nextText, skipText,
     * which does not follow the field declarations. Subclasses rely on these positions.
     */
    protected PagerScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 android.widget.LinearLayout headerLayout,
                                 android.widget.TextView subtitleText,
                                 androidx.viewpager.widget.ViewPager pager,
                                 android.widget.RelativeLayout rootLayout,
                                 android.widget.TextView nextText,
                                 android.widget.TextView skipText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.subtitleText = subtitleText;
        this.pager = pager;
        this.rootLayout = rootLayout;
        this.nextText = nextText;
        this.skipText = skipText;
    }
}

/*
 * Base binding for the carousel. It exposes the ViewPager and the dot container LinearLayout, both
 * assigned once by the subclass constructor, and declares no variables.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class CarouselViewBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout dotContainer;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    protected CarouselViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout dotContainer, androidx.viewpager.widget.ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dotContainer = dotContainer;
        this.viewPager = viewPager;
    }
}

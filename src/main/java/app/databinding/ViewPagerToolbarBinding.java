/*
 * Abstract binding base for a layout with a toolbar, a PDFTalLayout and a PDFViewPager and no view
 * model. A subclass supplies the three views through the constructor, which keeps them as public
 * final fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.PDFTalLayout;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.ui.widgets.view.PDFViewPager;

public abstract class ViewPagerToolbarBinding extends ViewDataBinding {

    public final PDFTalLayout pdfLayout;
    public final KSToolbar toolbar;
    public final PDFViewPager viewPager;

    protected ViewPagerToolbarBinding(Object bindingComponent, View root, int localFieldCount,
            PDFTalLayout pdfLayout, KSToolbar toolbar, PDFViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.pdfLayout = pdfLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }
}

/*
 * Base binding for the phone document browsing screen. It holds final references to a toolbar, a
 * bouncy horizontal scroll view and its container, three text views and the binding of an included
 * refresh layout. The view model is supplied through the abstract setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.common.view.BouncyHorizontalScrollView;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentViewModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class DocumentBrowseBinding extends ViewDataBinding {

    /**
     * Has no initializer, so it is null until a subclass assigns it.
     */
    protected PhoneDocumentViewModel viewModel;
    public final KSToolbar toolbar;

    public final BouncyHorizontalScrollView scrollView;

    public final LinearLayout container;
    public final TextView titleText;
    public final TextView subtitleText;
    /**
     * This is the nested binding of an included layout, not a plain view; its own views are
     * reached through it.
     */
    public final RefreshBinding headerView;
    public final TextView footerText;

    protected DocumentBrowseBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout container, BouncyHorizontalScrollView scrollView, TextView subtitleText, TextView titleText
            , RefreshBinding headerView, TextView footerText, KSToolbar toolbar
    ) {
        // Arguments are assigned by name, so their order does not need to match the field
        // declaration order.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.scrollView = scrollView;

        this.headerView = headerView;

        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.footerText = footerText;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(PhoneDocumentViewModel viewModel);
}

/*
 * Declares the base binding for the share sheet layout. It holds fifteen views as public final
 * references: the root LinearLayoutCompat, five more LinearLayoutCompat containers, six
 * AppCompatTextView texts including shareTitle, two AppCompatImageView icons and one plain View,
 * shareMidLine. Each reference is set once by the protected constructor and never reassigned. No
 * variables are bound, so all view updates are left to other code or a subclass.
 */
package app.databinding3;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

//将对应的xml里的所有控件一一赋值给Java对象
public abstract class ShareSheetBinding extends ViewDataBinding {
    public final AppCompatTextView cloudContent;
    public final AppCompatImageView cloudIcon;
    /**
     * Filled from slot 0 by the subclass, so this is the layout's root view.
     */
    public final LinearLayoutCompat rootLayout;
    public final LinearLayoutCompat  emailApp;
    public final AppCompatTextView  mailContent;
    public final LinearLayoutCompat  more;
    public final AppCompatTextView  moreContent;
    public final AppCompatTextView  shareContent;
    public final AppCompatImageView  shareIcon;
    public final LinearLayoutCompat  shareLink;
    public final View  shareMidLine;
    public final AppCompatTextView  shareTitle;
    public final LinearLayoutCompat  uploadCloud;
    public final LinearLayoutCompat  whatsApp;
    public final AppCompatTextView  whatsAppContent;

    /**
     * The parameters run alphabetically-ish by field, not in layout order, so a subclass must map
     * each array slot to its parameter position one by one; a swapped pair of same-typed views
     * would compile and silently mix them up.
     */
    protected ShareSheetBinding(
        Object bindingComponent,
        View root,
        int localFieldCount,
        AppCompatTextView cloudContent,
        AppCompatImageView cloudIcon,
        LinearLayoutCompat rootLayout,
        LinearLayoutCompat emailApp,
        AppCompatTextView mailContent,
        LinearLayoutCompat more,
        AppCompatTextView moreContent,
        AppCompatTextView shareContent,
        AppCompatImageView shareIcon,
        LinearLayoutCompat shareLink,
        View shareMidLine,
        AppCompatTextView shareTitle,
        LinearLayoutCompat uploadCloud,
        LinearLayoutCompat whatsApp,
        AppCompatTextView whatsAppContent) {
        super(bindingComponent, root, localFieldCount);
        this.cloudContent = cloudContent;
        this.cloudIcon = cloudIcon;
        this.rootLayout = rootLayout;
        this.emailApp = emailApp;
        this.mailContent = mailContent;
        this.more = more;
        this.moreContent = moreContent;
        this.shareContent = shareContent;
        this.shareIcon = shareIcon;
        this.shareLink = shareLink;
        this.shareMidLine = shareMidLine;
        this.shareTitle = shareTitle;
        this.uploadCloud = uploadCloud;
        this.whatsApp = whatsApp;
        this.whatsAppContent = whatsAppContent;
    }
}

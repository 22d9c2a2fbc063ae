/*
 * Holds the views of the GDPR dialog layout as public final fields for subclasses to fill. The
 * constructor assigns them in the order agree, cancel, scroll view, end user text and privacy
 * text.
 */
package app.databinding3;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class GdprDialogBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView agreeButton;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView endUserText;

    @NonNull
    public final TextView privacyText;

    @NonNull
    public final ScrollView scrollView;







    /**
     * Arguments are taken purely by position, so a subclass must pass the views in exactly this
     * order.
     */
    protected GdprDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView iccdelete, TextView ccgtrash
        , ScrollView bgbased, TextView dmdid, TextView process) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agreeButton = iccdelete;
        this.cancelButton = ccgtrash;
        this.scrollView = bgbased;
        this.endUserText = dmdid;
        this.privacyText = process;
    }

}

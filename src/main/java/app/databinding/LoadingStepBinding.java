/*
 * Abstract binding base that stores the failed step's layout, title and two buttons as final
 * public fields, each set once from the subclass's mapped views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Views of the preview failed step (pdf_preview_step_failed_layout). */
public abstract class LoadingStepBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout previewFailLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView actionButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView dismissButton;

    /**
     * Three of the four parameters are AppCompatTextView, so the compiler cannot catch a subclass
     * swapping title, action and dismiss; the order here is the contract.
     */
    protected LoadingStepBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.LinearLayout previewFailLayout
            , androidx.appcompat.widget.AppCompatTextView titleText
            , androidx.appcompat.widget.AppCompatTextView actionButton
            , androidx.appcompat.widget.AppCompatTextView dismissButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.previewFailLayout = previewFailLayout;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.dismissButton = dismissButton;
    }
}

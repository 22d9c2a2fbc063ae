/*
 * Abstract binding base whose subclass passes the retain dialog's four text views to the
 * constructor, which stores each once in a final public field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the preview retain dialog (pdf_preview_step_retain_dlg): title, content and the
 * convert and exit buttons.
 */
public abstract class BasePreviewStepBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView contentText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView confirmButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView exitButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    /**
     * Subclasses must pass views in this order (content, confirm, exit, title); since all four
     * share one type, a swapped argument still compiles and puts the wrong view in each field.
     */
    protected BasePreviewStepBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.appcompat.widget.AppCompatTextView contentText
            , androidx.appcompat.widget.AppCompatTextView confirmButton
            , androidx.appcompat.widget.AppCompatTextView exitButton
            , androidx.appcompat.widget.AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentText = contentText;
        this.confirmButton = confirmButton;
        this.exitButton = exitButton;
        this.titleText = titleText;
    }
}

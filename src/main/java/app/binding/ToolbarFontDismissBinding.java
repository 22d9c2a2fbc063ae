/*
 * Base binding that holds the toolbar's confirm ImageView and open-text TextView as public final
 * fields, filled once by the subclass constructor. It declares no variables or setters.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarFontDismissBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView confirmButton;
    @NonNull
    public final android.widget.TextView openTextButton;

    protected ToolbarFontDismissBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView confirmButton, android.widget.TextView openTextButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.openTextButton = openTextButton;
    }
}

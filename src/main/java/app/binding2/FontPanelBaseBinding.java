/*
 * Base binding that exposes only the preview ImageView, assigned once by the subclass through the
 * constructor; it declares no variables.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FontPanelBaseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView previewImage;

    protected FontPanelBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView previewImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.previewImage = previewImage;
    }
}

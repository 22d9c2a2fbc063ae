/*
 * Abstract base for a font list item binding. It holds the container, preview image and progress
 * bar views, plus two variables: a FontFile and a selection listener. Subclasses implement the
 * setters and decide how a change is rebound; the getters only return the stored fields.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FontNameItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout itemContainer;
    @NonNull
    public final android.widget.ImageView previewImage;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    /**
     * Starts null. getFile returns whatever a subclass has stored here.
     */
    @Nullable
    protected cn.norvavio.pdf.font.entity.FontFile mFile;
    /**
     * Starts null. getListener returns whatever a subclass has stored here.
     */
    @Nullable
    protected editor.font.FontAdapter.FontSelectionListener mListener;

    protected FontNameItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout itemContainer, android.widget.ImageView previewImage, android.widget.ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemContainer = itemContainer;
        this.previewImage = previewImage;
        this.progressBar = progressBar;
    }

    public abstract void setFile(@Nullable cn.norvavio.pdf.font.entity.FontFile file);

    @Nullable
    public cn.norvavio.pdf.font.entity.FontFile getFile() {
        return mFile;
    }

    public abstract void setListener(@Nullable editor.font.FontAdapter.FontSelectionListener listener);

    @Nullable
    public editor.font.FontAdapter.FontSelectionListener getListener() {
        return mListener;
    }
}

/*
 * Holds four final AppCompatTextView references for a preview-step layout under the retain names.
 * A concrete subclass finds the views and passes them up through the protected constructor,
 * together with its binding component, root and local field count.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class BasePreviewStepBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView previewStepRetainContentTv;
    @NonNull
    public final AppCompatTextView previewStepRetainConvertTv;
    @NonNull
    public final AppCompatTextView previewStepRetainExitTv;
    @NonNull
    public final AppCompatTextView previewStepRetainTitleTv;

    /**
     * The views are stored in the order given, so a subclass must pass the content, convert, exit
     * and title views in exactly that order.
     */
    protected BasePreviewStepBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView previewStepRetainContentTv, AppCompatTextView previewStepRetainConvertTv, AppCompatTextView previewStepRetainExitTv, AppCompatTextView previewStepRetainTitleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.previewStepRetainContentTv = previewStepRetainContentTv;
        this.previewStepRetainConvertTv = previewStepRetainConvertTv;
        this.previewStepRetainExitTv = previewStepRetainExitTv;
        this.previewStepRetainTitleTv = previewStepRetainTitleTv;
    }
}

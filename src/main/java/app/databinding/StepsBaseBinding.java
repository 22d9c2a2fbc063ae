/*
 * Keeps two nested bindings in public final fields, each assigned once in the constructor after
 * the superclass has received the component, root view and observable field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the preview progress dialog (pdf_preview_step_layout): the included loading and
 * failed steps.
 */
public abstract class StepsBaseBinding extends ViewDataBinding {
    @NonNull
    public final LoadingStepBinding previewStepFailedVs;
    @NonNull
    public final CircleProgressBinding previewStepLoadingVs;

    /**
     * previewStepFailedVs has the type LoadingStepBinding and previewStepLoadingVs has the type
     * CircleProgressBinding. Each parameter is stored in the field of the same name.
     */
    protected StepsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LoadingStepBinding previewStepFailedVs
            , CircleProgressBinding previewStepLoadingVs) {
        super(_bindingComponent, _root, _localFieldCount);
        this.previewStepFailedVs = previewStepFailedVs;
        this.previewStepLoadingVs = previewStepLoadingVs;
    }
}

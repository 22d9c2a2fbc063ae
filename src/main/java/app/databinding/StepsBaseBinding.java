package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class StepsBaseBinding extends ViewDataBinding {
    @NonNull
    public final LoadingStepBinding failedLayout;
    @NonNull
    public final CircleProgressBinding loadingLayout;

    protected StepsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, LoadingStepBinding failedLayout, CircleProgressBinding loadingLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.failedLayout = failedLayout;
        this.loadingLayout = loadingLayout;
    }
}

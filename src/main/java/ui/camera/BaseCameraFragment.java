/*
 * Base class for camera tab fragments. It turns off the base fragment's immersion bar option,
 * requires each subclass to supply a camera type and a tab title resource, and logs visibility
 * changes under logTag.
 */
package ui.camera;

import androidx.databinding.ViewDataBinding;

import com.gyf.immersionbar.ImmersionBar;

import app.log.Logger;
import app.ui.base.BaseBindingFragment;
import app.ui.base.LazyFragment;

/**
 * Camera fragment.
 */
public abstract class BaseCameraFragment<T extends ViewDataBinding> extends BaseBindingFragment<T> {

    /**
     * Subclasses may replace this tag to separate their log lines.
     */
    protected String logTag = "camera_tag";

    @Override
    protected void configureOptions(LazyFragment.FragmentOptions options) {
        super.configureOptions(options);
        // The option is turned off after the base configuration so that the base setup cannot turn
        // it back on.
        options.disableImmersionBar();
    }

    @Override
    protected void configureImmersionBar(ImmersionBar immersionBar) {
        super.configureImmersionBar(immersionBar);
    }

    /**
     * Get camera type.
     *
     * @return type
     */
    public abstract int getCameraType();

    /**
     * Get Tab title.
     *
     * @return title
     */
    public abstract int getTitleResId();

    /**
     * Logs the fragment's toString with the state; callers decide when the tab is hidden or shown.
     */
    public void logInvisible() {
        Logger.log(logTag, this + " invisible");
    }

    public void logVisible() {
        Logger.log(logTag, this + " visibility");
    }

}

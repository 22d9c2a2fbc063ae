/*
 * Dims this image view to 20% opacity when it or the ancestor it mirrors is disabled, and in dark
 * mode tints it with the normalIconColor resource. The constructor captures dark mode once and
 * applies the first state. refreshDrawableState and setEnabled both re-run updateViewStatus, which
 * picks the disabled or enabled branch. setColorFilter is overridden so that clearing the filter
 * in dark mode puts the tint back.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.norvavio.kspaybase.R;
import ui.statusbar.UiModeUtils;

/**
 * Image view that dims itself when disabled and tints its icon in dark mode.
 */
public class KNormalImageView extends AppCompatImageView {
    /**
     * When false, neither the dark-mode tint nor the null-filter substitution in setColorFilter is
     * applied.
     */
    public boolean useNormalIconColor = true;
    /**
     * Read once in the constructor, so a later switch of the system UI mode is not picked up by an
     * existing view.
     */
    public boolean darkMode;
    public boolean enabled = true;
    public Context context;

    public KNormalImageView(Context context) {
        this(context, null);
    }

    public KNormalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KNormalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.darkMode = UiModeUtils.isDarkMode(context);
        this.context = context;
        updateViewStatus();
    }

    /**
     * Callers reach this only in dark mode, so light-mode icons keep whatever filter they already
     * had.
     */
    private void applyNormalIconColor() {
        if (useNormalIconColor) {
            this.setColorFilter(getResources().getColor(R.color.normalIconColor));
        }
    }

    /**
     * Example: disabled in dark mode gives the normalIconColor tint at alpha 0.2, while disabled
     * in light mode gives alpha 0.2 with no filter change.
     */
    private void disableViewStatus() {
        if (isDarkMode()) {
            applyNormalIconColor();
        }
        setDisableAlpha20();

    }

    /**
     * Light mode only restores full opacity; dark mode also re-applies the tint.
     */
    private void enableViewStatus() {
        if (!isDarkMode()) {
            setAlpha100();
        } else {
            setDarkModeCommon();
        }
    }

    private boolean isDarkMode() {
        return darkMode;
    }

    private void setAlpha100() {
        this.setAlpha(1.0f);
    }

    private void setDarkModeCommon() {
        applyNormalIconColor();
        setAlpha100();
    }

    private void setDisableAlpha20() {
        this.setAlpha(0.2f);
    }

    /**
     * Uses the drawable-driving enabled state, which can come from a parent, rather than this
     * view's own isEnabled alone.
     */
    private void updateViewStatus() {
        if (!isDrawableEnable(this)) {
            disableViewStatus();
        } else {
            enableViewStatus();
        }
    }

    /**
     * 获取view的底层drawable是否置灰
     */
    public boolean isDrawableEnable(View view) {
        // When the view mirrors its parent's drawable state, that parent decides; the recursion
        // climbs until a view does not duplicate parent state or has no View parent.
        if (view.isDuplicateParentStateEnabled() && view.getParent() != null
                && view.getParent() instanceof View) {
            return isDrawableEnable((View) view.getParent());
        }
        return view.isEnabled();
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        // Runs after the framework updates drawable state, so alpha and tint follow changes
        // inherited from a parent as well as direct ones.
        this.updateViewStatus();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Replaces a null filter with the dark-mode tint, so clearing the filter cannot drop the
        // icon back to its untinted colours in dark mode.
        if (cf == null && isDarkMode() && useNormalIconColor) {
            super.setColorFilter(getResources().getColor(R.color.normalIconColor));
        } else {
            super.setColorFilter(cf);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The super call must come first so isDrawableEnable reads the new state in
        // updateViewStatus.
        super.setEnabled(enabled);
        this.updateViewStatus();
    }
}

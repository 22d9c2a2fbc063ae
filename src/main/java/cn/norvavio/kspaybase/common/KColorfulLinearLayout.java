/*
 * A LinearLayout that shows its state through alpha: 1 when enabled in light mode, 0.9 when
 * enabled in dark mode, 0.2 when disabled. Dark mode is read at construction and on configuration
 * changes, and every change to enabled or mode goes through refreshStyle.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ui.statusbar.UiModeUtils;

public class KColorfulLinearLayout extends LinearLayout {
    /**
     * Mirrors the view's enabled state so refreshStyle can read it; setEnabled keeps the two in
     * step.
     */
    protected boolean enabled;
    protected boolean nightMode;

    /**
     * This path reads dark mode and applies alpha, like the three-argument constructor.
     */
    public KColorfulLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.enabled = true;
        this.nightMode = UiModeUtils.isDarkMode(context);
        refreshStyle();
    }

    public KColorfulLinearLayout(Context context) {
        this(context, null);
    }

    public KColorfulLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.enabled = true;
        this.nightMode = false;
        // Dark mode is read here and again in onConfigurationChanged, which then reapplies alpha.
        this.nightMode = UiModeUtils.isDarkMode(context);
        refreshStyle();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.nightMode = UiModeUtils.isDarkMode(getContext());
        refreshStyle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The field is updated before refreshStyle, so the new alpha reflects the new state.
        this.enabled = enabled;
        super.setEnabled(enabled);
        refreshStyle();
    }

    private void refreshStyle() {
        if (enabled) {
            applyEnabledStyle();
        } else {
            applyDisabledStyle();
        }
    }

    private void applyEnabledStyle() {
        if (nightMode) {
            applyNightStyle();
        } else {
            applyNormalAlpha();
        }
    }

    /**
     * Disabled wins over dark mode: alpha is 0.2 either way.
     */
    private void applyDisabledStyle() {
        applyDisabledAlpha();
    }

    private void applyNightStyle() {
        applyNightAlpha();
    }

    private void applyNormalAlpha() {
        setAlpha(1f);
    }

    private void applyDisabledAlpha() {
        setAlpha(0.2f);
    }

    private void applyNightAlpha() {
        setAlpha(0.9f);
    }
}

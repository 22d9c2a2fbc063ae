/*
 * An image view that sets its alpha from its enabled state: 0.2 when disabled, and 1.0 when
 * enabled, or 0.9 if the context was in dark mode at construction. The state is reapplied on
 * construction, on setEnabled and on every refreshDrawableState. isDrawableEnable follows parents
 * while a view duplicates its parent's state, so a child of a disabled parent dims too.
 */
package cn.norvavio.pdf.pay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.tools.DarkModeUtil;

public class KColorfulImageView extends AppCompatImageView {

    public boolean enabled = true;
    /**
     * When false, enabling leaves the alpha as it is; disabling still sets 0.2.
     */
    public boolean alphaUpdateEnabled = true;
    public boolean darkMode;

    public KColorfulImageView(Context context) {
        this(context, null);
    }

    public KColorfulImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KColorfulImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read once; a later theme change takes effect only if darkMode is reassigned and the
        // state is refreshed.
        darkMode = DarkModeUtil.isDarkMode(context);
        updateViewStatus();
    }

    private void disableViewStatus() {
        setDisableAlpha20();
    }

    private void setDisableAlpha20() {
        setAlpha(0.2f);
    }

    private void enableViewStatus() {
        if (alphaUpdateEnabled) {
            if (darkMode) {
                setDarkModeCommon();
            } else {
                setAlpha100();
            }
        }
    }

    private void setAlpha100() {
        setAlpha(1.0f);
    }

    private void setDarkModeCommon() {
        setAlpha90();
    }

    private void setAlpha90() {
        setAlpha(0.9f);
    }

    public boolean isDrawableEnable(View view) {
        if (view.isDuplicateParentStateEnabled()
                && view.getParent() != null
                && view.getParent() instanceof View) {
            return isDrawableEnable((View) view.getParent());
        }
        return view.isEnabled();
    }

    private void updateViewStatus() {
        if (isDrawableEnable(this)) {
            enableViewStatus();
        } else {
            disableViewStatus();
        }
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        updateViewStatus();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        super.setEnabled(enabled);
        updateViewStatus();
    }
}

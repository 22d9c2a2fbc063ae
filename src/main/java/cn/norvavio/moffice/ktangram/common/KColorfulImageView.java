/*
 * An ImageView that shows its enabled state through alpha: 0.2 when disabled, 0.9 when enabled in
 * dark mode and 1.0 when enabled otherwise. The enabled-mode alphas apply only while
 * isNeedCommonFilter is set. The state is re-evaluated in the constructor, on refreshDrawableState
 * and on setEnabled.
 */
package cn.norvavio.moffice.ktangram.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class KColorfulImageView extends AppCompatImageView {

    public  boolean isEnable = true;
    public boolean isNeedCommonFilter = true;
    public boolean isDarkModeStatus;

    public KColorfulImageView(Context context) {
        this(context, null);
    }

    public KColorfulImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KColorfulImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Dark mode is read once here, so a later theme switch is not seen by this instance.
        isDarkModeStatus = Utils.isSystemDarkMode(context);
        updateViewStatus();
    }


    private void updateViewStatus() {
        if (!isDrawableEnable(this)){
            disableViewStatus();
        } else{
            enableViewStatus();
        }
    }

    private void enableViewStatus() {
        if (isNeedCommonFilter){
            if (isDarkModeStatus){
                setDarkModeCommon();
            } else{
                setAlpha100();
            }
        }
    }

    private void disableViewStatus() {
        setDisableAlpha20();
    }


    public boolean isDrawableEnable(View view){
        // While a view duplicates its parent's state, the check climbs to the parent, so the
        // enabled flag of the nearest ancestor that does not duplicate state decides the alpha.
        if (view.isDuplicateParentStateEnabled() && view.getParent() != null && view.getParent() instanceof View){
            return isDrawableEnable((View) view.getParent());
        } else {
            return view.isEnabled();
        }
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        updateViewStatus();
    }

    @Override
    public void setEnabled(boolean enabled) {
        isEnable = enabled;
        super.setEnabled(enabled);
        updateViewStatus();
    }

    private void setDarkModeCommon() {
        setAlpha90();
    }

    private void setAlpha90() {
        setAlpha(0.9f);
    }

    private void setDisableAlpha20() {
        setAlpha(0.2f);
    }

    private void setAlpha100() {
        setAlpha(1.0f);
    }



}

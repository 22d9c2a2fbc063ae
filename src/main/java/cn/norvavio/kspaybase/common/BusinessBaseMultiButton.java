/*
 * Abstract press-fading linear layout for a multi button, whose subclasses must accept a
 * HomeCallback; the callback interface declares no methods.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.util.AttributeSet;

public abstract class BusinessBaseMultiButton extends AlphaLinearLayout {
    public BusinessBaseMultiButton(Context context) {
        super(context);
    }

    public BusinessBaseMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BusinessBaseMultiButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setMultiButtonForHomeCallback(BusinessBaseMultiButton.HomeCallback callback);

    public interface HomeCallback {
    }
}

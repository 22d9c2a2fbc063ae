/*
 * Abstract frame-layout contract for a title bar. Subclasses supply accessors for its views,
 * setters for text, style, colors and button visibility, a custom back action, and hooks for
 * activity pause, resume and destroy. BaseTitleActivity and BaseTitleFloatingAnimActivity call
 * setBackBg, setStyle, setTitleText, setIsNeedMultiDoc, setCustomBackOpt, setColorStyle,
 * getLayout, getTitle and the three lifecycle hooks.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class BusinessBaseTitle extends FrameLayout {

    public BusinessBaseTitle(Context context) {
        super(context);
    }

    public BusinessBaseTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BusinessBaseTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract TextView getSecondText();

    public abstract View getShareImageView();

    public abstract TextView getTitle();

    public abstract ImageView getIcon();

    public abstract View getBackBtn();

    public abstract ImageView getSearchBtn();

    public abstract void setSearchBtnClickListener(View.OnClickListener listener);

    public abstract void setSearchBtnBg(int resId);

    public abstract void setTitleText(int resId);

    public abstract void setSecondText(int resId);

    public abstract void setSettingClickListener(View.OnClickListener listener);

    public abstract View getOKButton();

    public abstract View getOtherImageView();

    /**
     * BaseTitleActivity passes a runnable here that finishes the activity when the bar's back
     * control is used.
     */
    public abstract void setCustomBackOpt(Runnable backOpt);

    public abstract void setGrayStyle(Window window);

    public abstract void setMultiDocumentLayoutVisibility(boolean visible);

    public abstract void setIsNeedSettingBtn(boolean need);

    public abstract void setIsNeedSearchBtn(boolean need);

    public abstract void setIsNeedMultiDoc(boolean need);

    public abstract void setIsNeedMultiDocBtn(boolean need);

    public abstract void setIsNeedMultiFileSelectDoc(boolean need);

    public abstract void setIsNeedMoreBtn(boolean need);

    /**
     * Style codes are plain ints; BaseTitleActivity passes 5 or 6, and
     * BaseTitleFloatingAnimActivity passes 1.
     */
    public abstract void setStyle(int style);

    public abstract void setTitleText(String title);

    public abstract void setColorStyle(int bgColor, int backIcon, int textColor);

    /**
     * Callers use the returned layout both for background colors and, through setImageDrawable, as
     * an image target.
     */
    public abstract ThemeTitleLinearLayout getLayout();

    public abstract void onActivityDestroy();

    public abstract void onActivityPause();

    public abstract void setBackBg(int resId);

    public abstract void onActivityResume();
}

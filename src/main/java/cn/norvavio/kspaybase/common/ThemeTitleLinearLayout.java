package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of a title bar; its theme picture (or colour) is drawn behind the title and buttons.
 */
public class ThemeTitleLinearLayout extends LinearLayout {

    public ThemeTitleLinearLayout(Context context) {
        super(context);
    }

    public ThemeTitleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageDrawable(Drawable drawable) {
        setBackground(drawable);
    }
}

package cn.norvavio.pdf.document.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A settings row: its title (the layout's android:text) and a switch at the end.
 */
public class SettingSwitchLayout extends LinearLayout {
    public final TextView titleView;
    public final SwitchCompat switchControl;

    public SettingSwitchLayout(Context context) {
        this(context, null);
    }

    public SettingSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        switchControl = new SwitchCompat(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(a.getText(0));
        a.recycle();
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // The row takes the tap (its click toggles the setting); the switch shows the state.
        switchControl.setClickable(false);
        addView(switchControl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

}

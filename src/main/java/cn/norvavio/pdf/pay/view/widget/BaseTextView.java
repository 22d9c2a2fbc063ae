/*
 * A base AppCompatTextView whose three constructors pass their arguments to the superclass and
 * then apply TextViewUtils.styleTextView, so subclasses such as AutoAdjustTextView get that
 * styling before their own constructor bodies run.
 */
package cn.norvavio.pdf.pay.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ui.popup.TextViewUtils;

public class BaseTextView extends AppCompatTextView {
    public BaseTextView(Context context) {
        super(context);
        TextViewUtils.styleTextView(this);
    }
    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewUtils.styleTextView(this);
    }
    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextViewUtils.styleTextView(this);
    }
}

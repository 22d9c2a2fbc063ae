/*
 * An abstract clickable FrameLayout that fills itself with the view from createContentView and
 * registers itself as its own click listener. createContentView is called from this superclass
 * constructor, before a subclass's field initializers and constructor body have run, so it must
 * not depend on subclass fields.
 */
package cn.norvavio.pdf.pay.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.pay.R;

public abstract class Selector extends FrameLayout implements View.OnClickListener {

    public Selector(Context context) {
        super(context);
        initContent(context, null);
    }

    public Selector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContent(context, attrs);
    }

    public Selector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContent(context, attrs);
    }

    private void initContent(Context context, AttributeSet defAttr) {
        addView(createContentView(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);

        if (defAttr != null) {
            TypedArray attrs = context.obtainStyledAttributes(defAttr, R.styleable.SelectorView);
            attrs.recycle();

        }

    }

    protected abstract View createContentView();

    @Override
    public void onClick(View v) {
    }
}

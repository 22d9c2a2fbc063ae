/*
 * A ScrollView whose height is capped at maxHeight: each measure replaces the parent's height spec
 * with an AT_MOST spec of that value, so content taller than the cap scrolls.
 */
package cn.norvavio.pdf.share.ui.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.TintTypedArray;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.DisplayUtil;

public class MaxHeightScrollView extends ScrollView {
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs,
                R.styleable.MaxHeightScrollView, defStyleAttr, 0);
        // Without max_height, the cap is the height from DisplayUtil.getRealScreenHeight.
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_max_height, DisplayUtil.getRealScreenHeight(context));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureHeight = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureHeight);
    }

    public void setMaxHeight(int maxHeight) {
        // Takes effect at the next measure, since no layout is requested here.
        this.maxHeight = maxHeight;
    }
}

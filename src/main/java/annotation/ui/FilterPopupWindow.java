/*
 * Popup that shows the annotation filter layout inside a scroll view, recolored to the current
 * reader theme. It is sized to its measured content but capped at the screen height minus twice
 * the status bar height.
 */
package annotation.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.shell.ReaderThemeManager;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.R;
import popup.BasePopupWindow;

public class FilterPopupWindow extends BasePopupWindow {

    public FilterPopupWindow(Context context, View contentView) {
        super(context);

        ScrollView scrollView = new ScrollView(context);
        //设置换肤之后背景色的修改，均匀设置背景色
        scrollView.setBackgroundResource(R.drawable.public_pop_window_bg);
        int radius = DisplayUtil.dpToPxInt(context, 4);
        // All eight radius values are the same 4dp, converted to pixels.
        DisplayUtil.setRoundRectBackground(contentView, ReaderThemeManager.getColor(R.styleable.reader_window_background_color),
                new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

        setContentView(scrollView);
        setFocusable(true);
        setOutsideTouchable(true);
        //设置能点击菜单外部关闭
        scrollView.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //换肤时处理所有view设置
        applyThemeRecursive(contentView);

        // An empty BitmapDrawable gives the window a background object without drawing anything
        // visible.
        setBackgroundDrawable(new BitmapDrawable());
        // The scroll view is measured at wrap-content before sizing the window. Example: with a
        // 2000px screen and a 60px status bar the cap is 1880px, so content measuring 2100px gets
        // a 1880px window and scrolls, while content measuring 900px gets a 900px window.
        scrollView.measure(BasePopupWindow.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT), BasePopupWindow.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT));
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels;


        int heightOffset = DisplayUtil.getStatusBarHeightPx(context) * 2;
        maxHeight -= heightOffset;
        if (scrollView.getMeasuredHeight() > maxHeight) {
            setHeight(maxHeight);
        } else {
            setHeight(scrollView.getMeasuredHeight());
        }
        setWidth(scrollView.getMeasuredWidth());
    }

    private void applyThemeRecursive(View view) {
        // Subclasses of TextView, such as buttons and checkboxes, also match this branch. Views
        // that are neither a TextView nor a ViewGroup are left as they are.
        if (view instanceof TextView) {
            TextView tView = (TextView) view;
            tView.setTextColor(ReaderThemeManager.getColor(R.styleable.reader_window_text_color));
            view.setBackground(ContextCompat.getDrawable(view.getContext(),
                    ReaderThemeManager.getTouchBackground()));
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyThemeRecursive(viewGroup.getChildAt(i));
            }
        }
    }
}

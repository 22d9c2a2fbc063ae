/*
 * Builds a floating menu of text items in a popup window and reports which item was tapped. The
 * nested Builder collects the context, anchor, item labels, colours, item background and listener,
 * then hands them to the private constructor. The constructor stores them and calls buildMenu,
 * which inflates the layout, adds one clickable TextView per label, and sizes the window from the
 * measured content. Each tap goes through ItemClickListener, which closes the popup first and then
 * passes the view and the tapped label to the caller's OnItemClickListener.
 */
package share.popup;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuPopupWindow extends PopupWindow {
    private OnItemClickListener listener;
    private Context context;
    private View anchorView;
    private List<String> items;
    private int style;
    private int backgroundColor;
    private int textColor;
    private int itemBackground;
    private int contentWidth;//内容的宽度
    private int contentHeight;
    private int minWidth;
    private final int edgeMargin;
    private Point screenSize;

    /**
     * Every setter returns the same Builder so calls can be chained. Call context() and items()
     * before build(): build dereferences contextRef, and buildMenu iterates the item list.
     */
    public static class Builder {
        private WeakReference<Context> contextRef;
        private List<String> items;
        private OnItemClickListener listener;
        private int style = 2;
        /**
         * Integer.MIN_VALUE means "not set"; applyItemBackground then falls back to the default
         * touch drawable.
         */
        private int itemBackground = Integer.MIN_VALUE;
        private int backgroundColor = 0xFFFFFFFF;
        private int textColor = 0xFF000000;
        private View anchorView;

        public MenuPopupWindow build() {
            // Returns null rather than a window when no anchor view was supplied, so callers must
            // check the result before showing it.
            return anchorView != null ? new MenuPopupWindow(contextRef.get(), anchorView, items,
                    listener, style, backgroundColor, itemBackground, textColor) : null;
        }

        public Builder context(Context context) {
            contextRef = new WeakReference<>(context);
            return this;
        }

        /**
         * Each call replaces the earlier labels rather than appending. Passing no arguments leaves
         * an empty list, which yields a menu with no rows.
         */
        public Builder items(@NonNull String... items) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            } else {
                this.items.clear();
            }
            this.items.addAll(Arrays.asList(items));
            return this;
        }

        public Builder listener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder textColor(@ColorInt int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder itemBackground(int itemBackground) {
            this.itemBackground = itemBackground;
            return this;
        }

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder backgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }
    }

    private void buildMenu() {
        View contentView = View.inflate(context, R.layout.menu_float_pop_layout, null);
        LinearLayout content = contentView.findViewById(R.id.content_layout);
        // One dp is converted to pixels once and scaled from there. At density 3, dpToPxInt1 is 3,
        // so the left padding is 54 px and the right padding is 18 px.
        int dpToPxInt1 = DisplayUtil.dpToPxInt(context, 1);
        int hPadding = dpToPxInt1 * 18;
        int maxHeight = DisplayUtil.dpToPxInt(context, 48);
        int rPadding = dpToPxInt1 * 6;
        TextView tv;
        for (int i = 0; i < items.size(); i++) {
            tv = new TextView(context);
            tv.setClickable(true);
            // Every row is at least 160 dp wide, so short labels still give a wide menu and the
            // measured content width never falls below that.
            tv.setMinWidth(minWidth);
            tv.setHeight(maxHeight);
            tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            tv.setPadding(hPadding, 0, rPadding, 0);
            tv.setTextSize(15);
            applyItemBackground(tv);
            tv.setTextColor(textColor);
            tv.setText(items.get(i));
            if (null != listener) {
                // A click handler is attached only when a listener exists. Without one, tapping a
                // row neither runs a callback nor closes the popup.
                tv.setOnClickListener(new ItemClickListener(items.get(i)));
            }
            content.addView(tv);
        }

        // With UNSPECIFIED on both axes the layout reports its natural size, which becomes the
        // window's width and its uncapped height.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();
        // The eight radii are x/y pairs for the four corners, all set to 4 dp.
        int topPadding = DisplayUtil.dpToPxInt(context, 4);
        // 四个角的圆角半径
        float[] radii = new float[]{topPadding, topPadding, topPadding, topPadding,
                topPadding, topPadding, topPadding, topPadding};
        DisplayUtil.setRoundRectBackground(content, backgroundColor, radii);
        setContentView(contentView);
        setWidth(contentWidth);
        // Height is capped at the screen height minus twice the status bar height. With 2000 px
        // and a 60 px status bar the cap is 1880 px, so 15 rows of 144 px (2160 px, before any
        // layout padding) are clipped to 1880.
        int maxContentHeight = context.getResources().getDisplayMetrics().heightPixels - DisplayUtil.getStatusBarHeightPx(context) * 2;
        if (contentHeight > maxContentHeight) {
            setHeight(maxContentHeight);
        } else {
            setHeight(contentHeight);
        }
    }

    private void applyItemBackground(TextView tv) {
        // A caller-supplied drawable resource replaces the default only when it differs from the
        // sentinel.
        if (itemBackground != Integer.MIN_VALUE) {
            tv.setBackground(ContextCompat.getDrawable(context, itemBackground));
        } else {
            tv.setBackground(ContextCompat.getDrawable(context, R.drawable.touch_bg_rectangle));
        }
    }

    private MenuPopupWindow(Context context, View anchorView, List<String> items, OnItemClickListener listener, int style, int backgroundColor, int itemBackground, int textColor) {
        super(context);
        // 设置外部可点击
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background together with outside-touchable and focusable lets the window
        // close when the user touches outside it.
        setBackgroundDrawable(new BitmapDrawable());
        this.listener = listener;
        this.context = context;
        this.anchorView = anchorView;
        this.items = items;
        this.style = style;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.itemBackground = itemBackground;
        // minWidth must be set before buildMenu runs, because buildMenu applies it to every row.
        this.minWidth = DisplayUtil.dpToPxInt(context, 160);
        this.edgeMargin = DisplayUtil.dpToPxInt(context, 10);
        screenSize = DisplayUtil.getScreenSize(context);
        // Runs last so that every field it reads has already been assigned.
        buildMenu();
    }

    /**
     * 条目点击事件监听类
     */
    class ItemClickListener implements View.OnClickListener {
        /**
         * The label of the row this listener was attached to. Rows with identical labels report
         * the same string.
         */
        private String text;

        public ItemClickListener(String text) {
            this.text = text;
        }

        @Override
        public void onClick(View v) {
            // The popup closes before the callback runs, so the listener sees it already
            // dismissed.
            dismiss();
            if (null != listener) {
                listener.onClick(v, text);
            }
        }
    }

    /**
     * Receives the clicked row view and its label text. Only the label identifies which entry was
     * chosen.
     */
    public interface OnItemClickListener {
        /**
         * 条目点击回调
         *
         * @param view
         * @param item 当前菜单条目内容
         */
        void onClick(View view, String item);
    }
}

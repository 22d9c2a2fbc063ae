/*
 * Shows a floating popup menu of text, icon or custom-view items over a PDFRenderView, placed near
 * an anchor point and rect. A MenuCallback drives it: show() asks the callback for the style and
 * orientation used to inflate the layout, then for the items, then for the anchor. computePosition
 * places the menu above the anchor or, when there is no room, below the anchor rect, keeping it
 * within the screen width and below the status bar. Item clicks go back to the callback, and
 * refresh() asks for the anchor again to move or dismiss the popup. The visible flag, not the
 * PopupWindow, tracks the showing state.
 */
package app.pdf.popmenu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import annotationsupport.AnnotationTaskQueue;
import app.context.ContextHolder;
import app.media.MediaFileUtils;
import app.selection.SelectionDrawer;
import app.shell.ReaderThemeManager;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.RomCompat;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import java.util.ArrayList;

public class PdfPopMenu implements View.OnClickListener {

    /**
     * Anchor view for the popup and its coordinate source; release() sets it to null.
     */
    private PDFRenderView renderView;
    private final LayoutInflater inflater;
    /**
     * Created fresh by initView on every show() call.
     */
    private PopupWindow popupWindow;
    private LinearLayout itemContainer;
    /**
     * Taken first from the inflated layout, then replaced by the callback's orientation in
     * initView.
     */
    private int orientation = LinearLayout.HORIZONTAL;

    /**
     * Filled by the callback in adjustPosition; its bottom is used when the menu has to go below
     * the anchor.
     */
    private Rect anchorRect = new Rect();
    private RectF visibleRectF = new RectF();
    /**
     * Reused Point returned by computePosition, in window coordinates; refresh() passes it back to
     * adjustPosition before placing the menu again.
     */
    private Point anchorPosition = new Point();
    /**
     * View-local anchor point that the callback fills in showAtAnchor; showItems shows the popup
     * at it directly.
     */
    private Point anchorPoint = new Point();

    /**
     * Reused across show() calls and cleared before the callback builds into it.
     */
    private MenuItems pendingItems = new MenuItems();

    /**
     * Smallest left offset and right margin in pixels; the constructor sets it to 1.
     */
    private int minX = 0;
    private int itemHeight;
    /**
     * Single source of truth for isShowing(); it is set before the window appears and cleared
     * before it is dismissed.
     */
    private boolean visible;
    private Context context;
    /**
     * Filled by getLocalVisibleRect in computePosition and read by getTopBound.
     */
    private Rect visibleRect = new Rect();

    private AppCompatImageView backgroundImage;
    private HorizontalScrollView scrollView;


    /**
     * Wraps refresh() as a Runnable so the menu can be placed again from a posted task.
     */
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };
    private PopupWindow.OnDismissListener dismissListener;
    private MenuCallback callback;

    private View menuView;

    public PdfPopMenu(Context context, PDFRenderView renderView) {
        this.renderView = renderView;
        this.context = context;
        minX = 1;
        inflater = LayoutInflater.from(context);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.phone_pdf_menu_height);
    }

    /**
     * Divider margins are 8dp on the left for a text-only item and 4dp when an icon precedes the
     * text, with 12dp above and below.
     */
    private void applyMargins(int iconRes, View divider) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) divider.getLayoutParams();
        if (iconRes == 0) {
            lp.setMargins(DisplayUtil.dpToPxInt(renderView.getContext(), 8), DisplayUtil.dpToPxInt(renderView.getContext(), 12), 0, DisplayUtil.dpToPxInt(renderView.getContext(), 12));
        } else {
            lp.setMargins(DisplayUtil.dpToPxInt(renderView.getContext(), 4), DisplayUtil.dpToPxInt(renderView.getContext(), 12), 0, DisplayUtil.dpToPxInt(renderView.getContext(), 12));
        }
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the window's current size and only moves it to the newly computed position.
     */
    private void updatePosition(int x, int y, boolean clip) {
        Point p = computePosition(renderView, x, y, anchorRect);
        popupWindow.update(p.x, p.y, popupWindow.getWidth(), popupWindow.getHeight());
    }

    /**
     * A tint of 0 means the icon keeps its own colors. The night icon color below is applied after
     * the tint, so it takes over in that mode.
     */
    private void addImageItem(int icon, int itemId, int tint) {
        ImageView view = (ImageView) inflater.inflate(R.layout.pdf_pop_menu_image_item, itemContainer, false);
        view.setMinimumHeight(itemHeight);
        view.setImageResource(icon);
        if (tint != 0) {
            view.setColorFilter(ContextCompat.getColor(view.getContext(), tint));
        }
        if(AnnotationTaskQueue.getInstance().isSpecialType()) {
            ReaderThemeManager.setImageTints(ContextCompat.getColor(ContextHolder.getContext(),R.color.reader_icon_night_color),view);
        }
        // The id and tag both carry itemId, and onClick reports the id to the callback.
        view.setId(itemId);
        view.setTag(itemId);
        view.setOnClickListener(this);
        itemContainer.addView(view);
    }

    /**
     * The divider is shown after each item except the last, so items are visually separated only
     * between each other.
     */
    private void addTextItem(String text, int icon, int itemId, boolean isLastItem) {
        View view = inflater.inflate(R.layout.pdf_pop_menu_text_item, itemContainer, false);
        View diver = view.findViewById(R.id.context_diver);
        TextView textView = (TextView) view.findViewById(R.id.content);
        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        textView.setMinHeight(itemHeight);
        textView.setText(text);
        view.setId(itemId);
        view.setTag(itemId);
        if (!isLastItem) {
            applyMargins(icon, diver);
        } else {
            diver.setVisibility(View.GONE);
        }
        if(AnnotationTaskQueue.getInstance().isSpecialType()) {
            ReaderThemeManager.setTextColors(ContextCompat.getColor(ContextHolder.getContext(),R.color.night_text_white),textView);
        }
        iconView.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
        iconView.setImageResource(icon);
        view.setOnClickListener(this);
        itemContainer.addView(view);
    }

    /**
     * MATCH_PARENT height lets a custom view stretch to the row height set by the other items.
     */
    private void addCustomView(View view) {
        view.setMinimumHeight(itemHeight);
        itemContainer.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Relies on show() having run first: popupWindow and itemContainer, and for style 1 also
     * scrollView and backgroundImage, are only set there. It shows at the raw anchorPoint without
     * computePosition.
     */
    private void showItems(MenuItems items, boolean persistent) {
        itemContainer.removeAllViews();
        populateItems(items, persistent);
        popupWindow.showAtLocation(renderView, Gravity.NO_GRAVITY, anchorPoint.x, anchorPoint.y);
        if (callback.getStyle() == 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(measureWidth(scrollView) + DisplayUtil.dpToPxInt(renderView.getContext(), 56), DisplayUtil.dpToPxInt(renderView.getContext(), 88));
            backgroundImage.setLayoutParams(params);
            Drawable drawable;
            if (AnnotationTaskQueue.getInstance().isSpecialType()) {
                drawable = MediaFileUtils.createShadowDrawableWithColor(8, 20, 20, 15, R.color.menu_bg_night, ContextCompat.getColor(ContextHolder.getContext(), R.color.menu_bg_night));
            } else {
                drawable = MediaFileUtils.createShadowDrawable(8, 20, 20, 15, R.color.shadow_color_menu);
            }
            backgroundImage.setImageDrawable(drawable);
        }
        visible = true;
    }

    /**
     * Converts view-local coordinates to window coordinates and centres the menu horizontally over
     * xPos, with its bottom at yPos. Example: the view is at window y 100, the anchor is (300,
     * 500) and the menu is 200x80, which gives x = 200 and y = 520. If the screen is 1080 wide and
     * the menu 1200 wide, x becomes max(1080-1200-1, 1) = 1. The width then equals the screen
     * width, so no explicit width is set.
     */
    private Point computePosition(PDFRenderView anchorView, int xPos, int yPos, Rect rect) {
        int[] loc = new int[2];
        anchorView.getLocationInWindow(loc);
        xPos += loc[0];
        yPos += loc[1];
        menuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = menuView.getMeasuredWidth();
        int h = menuView.getMeasuredHeight();
        int bound = getTopBound();
        int x = Math.max(xPos - w / 2, minX);
        int y = yPos - h;
        // Not enough room above the anchor: place the menu below the anchor rect instead.
        if (y <= bound) {
            // Gap below the anchor rect is 17dp. For persistent menus it grows to 25dp plus the
            // selection handle size, so that the handles are not covered.
            int offset = (int) (17 * DisplayConfig.getPixelsPerDp());
            if (callback.isPersistent()) {
                offset = (int) (25 * DisplayConfig.getPixelsPerDp() + SelectionDrawer.getHandleSize(DisplayConfig.isTablet()));
            }
            y = rect.bottom + offset - anchorView.getScrollY() + loc[1];
            if (y <= bound) {
                y = bound;
            }
        }
        renderView.getLocalVisibleRect(visibleRect);
        visibleRectF.set(visibleRect);
        visibleRectF.offset(loc[0], loc[1]);
        // If the menu would extend past the bottom of the visible area, it is moved up to the top
        // bound instead.
        final int safeY = y + h > visibleRectF.bottom ? bound : y;
        final int screenW = DisplayUtil.getDisplayWidth(context);
        if (x + w > screenW) {
            x = Math.max(screenW - w - minX, minX);
        }
        final int newW = Math.min(w, screenW);
        // The window width is pinned to the measured width only when that width is positive and
        // narrower than the screen.
        if (newW > 0 && newW != screenW) {
            popupWindow.setWidth(newW);
        }
        anchorPosition.set(x, safeY);
        // Keep the menu below the status bar.
        if (Build.VERSION.SDK_INT >= 24) {
            int statusBarHeight = RomCompat.getStatusBarHeight(context);
            if (anchorPosition.y < statusBarHeight) {
                anchorPosition.y = statusBarHeight;
            }
        }
        return anchorPosition;
    }

    /**
     * Top bound is the visible rect's top plus 68dp plus 2px, shifted into window coordinates.
     * Room above the anchor counts as missing when y falls at or above this line.
     */
    private int getTopBound() {
        int bound = visibleRect.top + DisplayUtil.dpToPxInt(ContextHolder.getContext(), 68) + 2;
        int[] loc = new int[2];
        renderView.getLocationInWindow(loc);
        bound += loc[1];
        return bound;
    }

    /**
     * Style 1 inflates the arrow layout. Setting a background drawable together with
     * setOutsideTouchable(true) lets touches outside the popup close it.
     */
    private void initView() {
        menuView = inflater.inflate(callback.getStyle() == 1 ? R.layout.pdf_pop_menu_with_arrow : R.layout.pdf_pop_menu, null);
        itemContainer = (LinearLayout) menuView.findViewById(R.id.pdf_popmenu_content_anchor_);
        orientation = itemContainer.getOrientation();
        popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(menuView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // When dismiss() closes the window, visible is already false, so the callback is
                // told only once. A dismissal started by the window itself (an outside touch, for
                // example) notifies the callback here.
                if (visible) {
                    visible = false;
                    callback.onDismiss();
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        orientation = callback.getOrientation();
        itemContainer.setOrientation(orientation);
    }

    private void addItems(MenuItems items) {
        populateItems(items, false);
    }

    /**
     * Text takes precedence over an icon, which takes precedence over a custom view. An item that
     * has none of these adds nothing, yet its index still decides whether a text item counts as
     * the last one.
     */
    private void populateItems(MenuItems items, boolean isPersistent) {
        int size = items.items.size();
        for (int i = 0; i < size; i++) {
            MenuItems.MenuItem item = items.items.get(i);
            if (item.text != null) {
                addTextItem(item.text, item.iconRes, item.itemId, i == size - 1);
            } else if (item.iconRes != 0) {
                addImageItem(item.iconRes, item.itemId, item.tint);
            } else if (item.view != null) {
                addCustomView(item.view);
            }
        }
    }

    /**
     * The callback first fills anchorPoint and anchorRect. The position is then computed from
     * them, and any window already showing is closed before being shown again.
     */
    private void showAtAnchor() {
        callback.adjustPosition(anchorPoint, anchorRect);
        Point pos = computePosition(renderView, anchorPoint.x, anchorPoint.y, anchorRect);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAtLocation(renderView, Gravity.NO_GRAVITY, pos.x, pos.y);
        callback.onAfterShow(this);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Switching to a different callback dismisses the current menu first, so the old callback
     * receives its onDismiss.
     */
    public void setCallback(MenuCallback callback) {
        if (callback != this.callback) {
            dismiss();
        }
        this.callback = callback;
    }

    /**
     * Does nothing without a callback or while showing. Each call rebuilds the view and popup. If
     * the callback adds no items, it returns before showing and visible stays false.
     */
    public void show() {
        if (callback == null || isShowing()) {
            return;
        }
        callback.onBeforeShow(this);
        initView();
        pendingItems.clear();
        itemContainer.removeAllViews();
        callback.onBuildItems(pendingItems);
        if (pendingItems.isEmpty()) {
            return;
        }
        visible = true;
        addItems(pendingItems);
        if (callback.getStyle() == 1) {
            backgroundImage = menuView.findViewById(R.id.context_bg);
            scrollView = menuView.findViewById(R.id.pdf_scroll_content);
            // The style-1 background is sized to the scroll content's width plus 56dp, by 88dp
            // high. The night mode shadow uses the night menu color.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(measureWidth(scrollView) + DisplayUtil.dpToPxInt(renderView.getContext(), 56), DisplayUtil.dpToPxInt(renderView.getContext(), 88));
            backgroundImage.setLayoutParams(params);
            Drawable drawable;
            if (AnnotationTaskQueue.getInstance().isSpecialType()) {
                drawable = MediaFileUtils.createShadowDrawableWithColor(8, 20, 20, 15, R.color.menu_bg_night, ContextCompat.getColor(ContextHolder.getContext(), R.color.menu_bg_night));
            } else {
                drawable = MediaFileUtils.createShadowDrawable(8, 20, 20, 15, R.color.shadow_color_menu);
            }
            backgroundImage.setImageDrawable(drawable);
        }
        showAtAnchor();
    }

    /**
     * Only acts while showing. The callback updates the anchor, and returning false from
     * adjustPosition closes the menu instead of moving it.
     */
    public void refresh() {
        if (callback == null || !isShowing()) {
            return;
        }
        boolean canShow = callback.adjustPosition(anchorPosition, anchorRect);
        if (!canShow) {
            dismiss();
        } else {
            updatePosition(anchorPosition.x, anchorPosition.y, callback.shouldClip());
        }
    }

    public void show(MenuItems items) {
        showItems(items, false);
    }

    public void showPersistent(MenuItems items) {
        showItems(items, true);
    }

    /**
     * The callback is called in a fixed order: onItemSelected, then onSelectionFinished, then
     * onItemAction, all with the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        callback.onItemSelected(id);
        callback.onSelectionFinished();
        callback.onItemAction(id);
    }

    /**
     * visible is cleared before the window is dismissed, so the dismiss listener skips its own
     * onDismiss call, and this method makes that call once.
     */
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        visible = false;
        popupWindow.dismiss();
        callback.onDismiss();
    }

    public MenuCallback getCallback() {
        return callback;
    }

    /**
     * Measures the group and returns its measured width; used to size the style-1 background
     * image.
     */
    public int measureWidth(ViewGroup viewGroup) {
        viewGroup.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return viewGroup.getMeasuredWidth();
    }

    public boolean isShowing() {
        return visible;
    }

    /**
     * Notifies the callback through dismiss and onDestroy, then drops the callback, popup and
     * view. Later show() calls return early because the callback is null.
     */
    public void release() {
        dismiss();
        if (callback != null) {
            callback.onDestroy();
        }
        callback = null;
        popupWindow = null;
        renderView = null;
    }

    /**
     * Supplies items, layout style and anchor positions, and receives clicks and lifecycle events.
     * show() calls onBeforeShow, getStyle, onBuildItems, getOrientation, adjustPosition and
     * onAfterShow.
     */
    public interface MenuCallback {

        void onBuildItems(MenuItems items);

        void onBeforeShow(PdfPopMenu popMenu);

        int getOrientation();

        /**
         * Fills the given point and rect in place; a false result makes refresh() dismiss the
         * menu.
         */
        boolean adjustPosition(Point anchorPosition, Rect anchorRect);

        void onItemSelected(int id);

        void onSelectionFinished();

        void onItemAction(int id);

        boolean isPersistent();

        boolean shouldClip();

        void onAfterShow(PdfPopMenu menu);

        void onDismiss();

        void onDestroy();

        /**
         * A value of 1 selects the arrow layout and the shadowed background image.
         */
        int getStyle();
    }

    /**
     * Ordered item list; the menu adds views in insertion order.
     */
    public static class MenuItems {
        ArrayList<MenuItem> items = new ArrayList<>();

        public void addIcon(int icon, int itemId) {
            addIconWithTint(icon, itemId, 0);
        }

        public void addIconWithTint(int icon, int itemId, int tint) {
            items.add(new MenuItem(null, icon, itemId, tint));
        }

        public void addText(String text, int itemId) {
            items.add(new MenuItem(text, 0, itemId, 0));
        }

        public void addTextWithIcon(String text, int icon, int itemId) {
            items.add(new MenuItem(text, icon, itemId, 0));
        }

        public void addView(View view) {
            items.add(new MenuItem(view));
        }

        public void clear() {
            items.clear();
        }

        public boolean isEmpty() {
            return items.size() == 0;
        }

        /**
         * Holds either a text/icon/id/tint combination or a custom view; unused fields stay null
         * or 0.
         */
        class MenuItem {
            int iconRes;
            int itemId;
            int tint;
            String text;
            View view;

            MenuItem(View view) {
                this.view = view;
            }

            MenuItem(String text, int iconRes, int itemId, int tint) {
                this.text = text;
                this.iconRes = iconRes;
                this.itemId = itemId;
                this.tint = tint;
            }
        }

    }

}

/*
 * Builds the overlay that sits over the PDF reader, holding a page-number button and a floating
 * edit button, while subclasses add their own content in initChildViews. The constructor seeds
 * viewRect from ViewportManager, inflates both buttons, lets the subclass build its children, then
 * subscribes to annotation, navigation, read-manager and theme events. Scroll, fling, activation
 * and viewport changes all go through scheduleRefresh, which debounces refreshRunnable; that
 * runnable reads the current page and page count and notifies every page indicator listener, which
 * includes this view while the indicator is shown. Button visibility follows AnnotationTaskQueue
 * and the codes passed to setDelay, and dispose undoes the viewport, navigator, read-manager and
 * theme registrations.
 */
package cn.norvavio.pdf.viewer.reader.attached;

import app.dialog.InputAlertDialog;
import app.dialog.InputClickListener;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.TextUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Surface;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Locale;

import app.analytics.Analytics;
import app.analytics.EditEvents;
import app.analytics.EventLogger;
import annotationsupport.AnnotationTaskQueue;
import click.DebouncedClickListener;
import app.log.FileUtils;
import app.nav.NavListener;
import app.nav.PageNavigator;
import app.pdf.params.BaseParams;
import app.pdf.params.PageRenderParams;
import app.pdf.params.PageSelectionParams;
import app.pdf.params.ViewStateParams;
import app.pdfview.ReadingModeHelper;
import app.pdf.session.DocumentManager;
import app.shell.OrientationHelper;
import app.shell.ReaderManager;
import app.shell.ReaderThemeManager;
import pdf.render.state.PageStateManager;
import app.reader.touch.TouchTarget;
import app.viewport.ViewportListener;
import app.viewport.ViewportManager;

/**
 * AttachedView基类，封装编辑按钮和页码指示器
 */
public abstract class AttachedViewBase extends FrameLayout implements AttachedView, TouchTarget.StateListener, PageIndicatorListener, ReaderThemeManager.ThemeListener, NavListener {

    private FloatingActionButton editButton;

    private View toolView;

    private Button pageChooseButton;
    /** True when initChildViews took the page button out (reflow mode shows no indicator). */
    private boolean pageChooseButtonDropped;

    /**
     * 按钮动画使用的初始偏移量
     */
    private int pageInitializeOffsetY = -1;
    private int pageInitializeOffsetX = -1;
    /**
     * Created lazily by addPageIndicatorListener; while it is null or empty, scheduleRefresh posts
     * nothing, so the button text stops updating once the indicator is hidden and this view has
     * removed itself.
     */
    private ArrayList<PageIndicatorListener> pageIndicatorListeners;

    /**
     * Mirror of the viewport rectangle, seeded in the constructor and replaced on each viewport
     * change before onRectChanged runs, so subclasses can read the new bounds there.
     */
    protected RectF viewRect = new RectF();

    /**
     * The rectangle is copied first so onRectChanged already sees it; the flag and the old
     * rectangle are not used.
     */
    private final ViewportListener viewportListener = (flag, rect, old) -> {
        viewRect.set(rect);
        onRectChanged();
        // The shown area changed (the bars came or went), and with it maybe the first page shown.
        scheduleRefresh();
    };

    /**
     * Both buttons must exist before initChildViews so the subclass can rearrange or remove them,
     * and everything that registers listeners runs only after the subclass has finished building
     * its children.
     */
    public AttachedViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewRect.set(ViewportManager.getInstance().getCurrentRect());
        ViewportManager.getInstance().addListener(viewportListener);
        initPageChooseButton();
        initEditButton();
        initChildViews();
        // Read before initCallbacks runs, because hiding the indicator there also detaches the
        // button, which would otherwise look like a removal by the subclass.
        pageChooseButtonDropped = pageChooseButton.getParent() == null;
        initCallbacks();
        // By now initCallbacks has registered this view as a listener if the indicator is shown,
        // so this posts the first page text; otherwise it posts nothing.
        scheduleRefresh();
        onThemeChanged();
        registerListeners();
    }

    /**
     * 注册事件监听器
     */
    protected void initCallbacks() {
        // The page indicator and both buttons follow AnnotationTaskQueue: each time a listener
        // here is notified, it re-reads the queue's flags and applies them.
        AnnotationTaskQueue.getInstance().addIndicatorStateListener(this::updatePageIndicatorVisibility);
        updatePageIndicatorVisibility();//同步获取全局的指示器可见性
        PageNavigator.getInstance().addListener(this);
        AnnotationTaskQueue.getInstance().addButtonStateListener(this::updateButtonsVisibility);
    }

    /**
     * 初始化附加视图内容区域，由具体实现类实现
     */
    protected abstract void initChildViews();

    /**
     * 视窗矩形区域变更回调方法，由具体实现类实现
     */
    protected void onRectChanged() {
    }

    /**
     * Hiding also detaches the button from this layout and stops its page updates; showing sets
     * visibility, attaches the button again unless initChildViews took it out and registers this
     * view as a listener once.
     */
    protected void setPageIndicatorVisible(boolean visible) {
        if (pageChooseButton != null) {
            pageChooseButton.setVisibility(visible ? VISIBLE : GONE);
        }
        if (visible && pageChooseButton != null) {
            if (pageChooseButton.getParent() == null && !pageChooseButtonDropped) {
                // Index 0 puts the button first in drawing order, beneath any children the
                // subclass added.
                addView(pageChooseButton, 0);
            }
            // Removing before adding keeps at most one entry for this view, since the ArrayList
            // accepts duplicates and showing can happen many times.
            removePageIndicatorListener(this);
            addPageIndicatorListener(this);
        } else {
            // Leaving the listener list means refreshes no longer rewrite the button text while it
            // is hidden; if no other listener remains, scheduleRefresh stops posting altogether.
            removeView(pageChooseButton);
            removePageIndicatorListener(this);
        }
    }

    public void setPageIndicatorHidden(boolean hidden) {
        setPageIndicatorVisible(!hidden);
    }

    /**
     * Switches only the edit button, at once and without animation.
     */
    protected void setPageEnterTypeVisible(boolean visible) {
        if (editButton != null) {
            editButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Distance in pixels that the buttons travel in animateToVisibility, showButtons and
     * hideButtons; it stays -1 until set. With 120, showButtons moves the buttons to translationY
     * -120 and hideButtons to +120.
     */
    public void setPageInitializeOffsetY(int pageInitializeOffsetY) {
        this.pageInitializeOffsetY = pageInitializeOffsetY;
    }

    /**
     * Used as a leftward shift: animateToVisibility sets translationX to its negative for the page
     * button and, in one landscape case, for the edit button.
     */
    public void setPageInitializeOffsetX(int pageInitializeOffsetX) {
        this.pageInitializeOffsetX = pageInitializeOffsetX;
    }

    /**
     * Ignores clicks unless the button's visibility is VISIBLE, then logs a page-click event with
     * code 45 and opens the page dialog; DebouncedClickListener supplies the debouncing.
     */
    private class DebouncedClickListenerExt extends DebouncedClickListener {

        @Override
        protected void onDebouncedClick(View v) {
            if (v.getVisibility() == VISIBLE) {
                EventLogger.getInstance().logReadingPageClick(45);
                showPageChooseDialog();
            }
        }
    }

    /**
     * Asks for a 1-based page number. The hint shows the range, e.g. "1-50" for 50 pages, and
     * input is limited to digits and 8 characters. pageCount is read once, when the dialog opens.
     */
    private void showPageChooseDialog() {
        final int pageCount = DocumentManager.getInstance().getPageCount();
        new InputAlertDialog(getContext())
                .setMessageRes(R.string.pdf_choose_page_title)
                .setInputView(null, "1-" + pageCount, false, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(8)})
                .setInputOptions(InputType.TYPE_CLASS_NUMBER, 6, DigitsKeyListener.getInstance("0123456789"))
                .setBackgroundColor(ReaderThemeManager.getColor(R.styleable.reader_window_background_color))
                .setMessageColor(ReaderThemeManager.getColor(R.styleable.reader_window_text_color))
                .setInput(getContext().getString(android.R.string.ok),
                        new InputClickListener() {
                            @Override
                            public void onInput(DialogInterface dialogInterface, int which, TextInputLayout layout, CharSequence input) {
                                // With 50 pages, "12" jumps to page 12, "75" shows the
                                // maximum-page toast and "0" the minimum-page toast; the number
                                // goes to gotoPage as typed, with no shift to a zero-based index.
                                final int page = TextUtil.parseInt(input, 1);
                                if (page > 0) {
                                    if (page > pageCount) {
                                        ToastUtil.show(getContext(), R.string.pdf_choose_page_max);
                                    } else {
                                        gotoPage(page);
                                    }
                                } else {
                                    ToastUtil.show(getContext(), R.string.pdf_choose_page_min);
                                }
                            }
                        }, -1)
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        //延迟隐藏软键盘
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SoftKeyboardUtil.hideSoftInput(ReaderManager.getInstance().getComponent().getRenderView());
                            }
                        }, 50);
                    }
                })
                .show();
    }

    /**
     * Remembers the last page and count it sent; both start at 0, so the first run notifies unless
     * the document reports page 0 of 0.
     */
    private final Runnable refreshRunnable = new Runnable() {
        int lastPage;
        int lastCount;

        @Override
        public void run() {
            try {
                if (pageIndicatorListeners != null && pageIndicatorListeners.size() > 0) {
                    // A missing render view or read manager throws NullPointerException here, and
                    // the catch below logs it to Crashlytics instead of letting it propagate.
                    int currentPage = ReaderManager.getInstance().getRenderView().getReadMgr().getCurrentPageNum();
                    int pageCount = DocumentManager.getInstance().getPageCount();
                    // Skips notifying when neither value changed, so repeated scroll events on the
                    // same page leave the text alone.
                    if (lastCount != pageCount || lastPage != currentPage) {

                        lastPage = currentPage;
                        lastCount = pageCount;
                        for (PageIndicatorListener pageIndicatorListener : pageIndicatorListeners) {
                            pageIndicatorListener.updatePageIndicator(currentPage, pageCount);
                        }
                    }
                }
            } catch (NullPointerException e) {
                FirebaseCrashlytics.getInstance().log("refreshPageIndicatorView catch NullPointerException !");
            }
        }
    };

    /**
     * The early return keeps a second call from inflating and adding another button.
     */
    protected void initEditButton() {
        if (editButton != null) {
            return;
        }
        editButton = (FloatingActionButton) inflate(getContext(), R.layout.pdf_reader_edit_button, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DisplayUtil.dpToPxInt(getContext(), 15);
        layoutParams.rightMargin = DisplayUtil.dpToPxInt(getContext(), 12);
        // In right-to-left layouts the button sits at bottom-start with a 12 dp left margin,
        // otherwise at bottom-end; the 15 dp bottom margin applies in both cases.
        if (DisplayUtil.isRtlLayout()) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
            layoutParams.leftMargin = DisplayUtil.dpToPxInt(getContext(), 12);
        } else {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
            layoutParams.rightMargin = DisplayUtil.dpToPxInt(getContext(), 12);
        }
        editButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Opens the edit-type screen through ARouter with a bottom-enter transition, then
                // records the click as an edit analytics event.
                com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/reader/EditTypeActivity")
                        .withTransition(R.anim.activity_bottom_enter, 0)
                        .navigation();
                trackEditClick("edit_tool_btn", "preview_page");
            }
        });
        addView(editButton, layoutParams);
    }

    private void trackEditClick(String buttonId, String pageId) {
        // Fills an edit event with the tapped item and page id, the reading mode, and the open
        // document's MD5, formatted size, page count, source type, extension and source detail,
        // plus whether the annotation queue reports a special type.
        EditEvents.newBuilder()
                .setItem(buttonId)
                .setCategory("edit")
                .put("page_id", pageId)
                .setAction("click")
                .setMode(ReadingModeHelper.currentModeName())
                .setMd5(DocumentManager.getInstance().getSourceMd5())
                .setFileSize(FileUtils.getFormattedSize(DocumentManager.getInstance().getSourceFile()))
                .setPageCount("" + DocumentManager.getInstance().getPageCount())
                .setSourceType(DocumentManager.getInstance().getSourceType())
                .setFileExtension(FileUtils.getExtension(DocumentManager.getInstance().getSourcePath()))
                .setSourceDetail(DocumentManager.getInstance().getSourceDetail())
                .setSpecialType(AnnotationTaskQueue.getInstance().isSpecialType() ? "true" : "false")
                .send();
    }

    private void initPageChooseButton() {
        // Centered 31 dp above the bottom edge; it is added before initEditButton and
        // initChildViews run, so it starts as the first child.
        pageChooseButton = (Button) inflate(getContext(), R.layout.pdf_reader_page_choose_button, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DisplayUtil.dpToPxInt(getContext(), 31);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        pageChooseButton.setOnClickListener(new DebouncedClickListenerExt());
        addView(pageChooseButton, layoutParams);
        if (pageInitializeOffsetX > 0 || pageInitializeOffsetY > 0) {
            animateToVisibility(true, 0);
        }
    }

    private boolean isPageChooseButtonVisible() {
        return pageChooseButton != null && pageChooseButton.getVisibility() == VISIBLE;
    }

    private boolean isEditButtonVisible() {
        return editButton != null && editButton.getVisibility() == VISIBLE;
    }

    private boolean isToolViewVisible() {
        return toolView != null && toolView.getVisibility() == VISIBLE;
    }

    /**
     * Both registrations depend on the read manager. Without a render view or read manager, the
     * theme listener is skipped as well, so onThemeChanged then runs only once, from the
     * constructor.
     */
    private void registerListeners() {
        PDFRenderView_Logic renderView = ReaderManager.getInstance().getRenderView();
        if (renderView == null || renderView.getReadMgr() == null) {
            return;
        }
        renderView.getReadMgr().addListener(this);
        ReaderThemeManager.getInstance().addListener(this);
    }

    /**
     * Mirrors registerListeners, with the same early return when the render view or read manager
     * is gone.
     */
    private void unregisterListeners() {
        PDFRenderView_Logic renderView = ReaderManager.getInstance().getRenderView();
        if (renderView == null || renderView.getReadMgr() == null) {
            return;
        }
        renderView.getReadMgr().removeListener(this);
        ReaderThemeManager.getInstance().removeListener(this);

    }

    /**
     * Runs medium-duration fast-out-slow-in animations on whichever views are VISIBLE. With
     * isInit, the page button moves by the negated offsets (offset Y 120 gives translationY -120);
     * otherwise its Y translation takes the rotation argument as given.
     */
    public void animateToVisibility(boolean isInit, int rotation) {
        int animationDuration = getResources().getInteger(
                android.R.integer.config_mediumAnimTime);
        final androidx.interpolator.view.animation.FastOutSlowInInterpolator interpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
        if (isPageChooseButtonVisible()) {
            if (isInit) {
                pageChooseButton.animate().translationY(-pageInitializeOffsetY).translationX(-pageInitializeOffsetX)
                        .setDuration(animationDuration)
                        .setInterpolator(interpolator)
                        .start();
            } else {
                pageChooseButton.animate().translationY(rotation).translationX(-pageInitializeOffsetX).setDuration(animationDuration)
                        .setInterpolator(interpolator)
                        .start();
            }
        }
        if (isEditButtonVisible()) {
            // In portrait the edit button rises by the Y offset. In landscape it returns to zero
            // on devices with a side notch; otherwise it shifts left by the X offset when
            // getDisplayOrientation(rotation) returns 2, and up by the X offset in any other case.
            if (!DisplayUtil.isLandscapeOrientation(getContext())) {
                editButton.animate().translationY(-pageInitializeOffsetY).translationX(0).setDuration(animationDuration)
                        .setInterpolator(interpolator)
                        .start();
            } else {
                if (OrientationHelper.getInstance().hasSideNotch()) {

                    editButton.animate().translationY(0).translationX(0).setDuration(animationDuration)
                            .setInterpolator(interpolator)
                            .start();

                } else {

                    if (OrientationHelper.getInstance().getDisplayOrientation(rotation) == 2) {

                        editButton.animate().translationY(0).translationX(-pageInitializeOffsetX).setDuration(animationDuration)
                                .setInterpolator(interpolator)
                                .start();

                    } else {

                        editButton.animate().translationX(0).translationY(-pageInitializeOffsetX).setDuration(animationDuration)
                                .setInterpolator(interpolator)
                                .start();

                    }
                }

            }

        }

        if (isToolViewVisible()) {
            toolView.animate().translationY(-pageInitializeOffsetY).setDuration(animationDuration)
                    .setInterpolator(interpolator)
                    .start();
        }
    }

    @Override
    public void onZoom(float ratio, float pivotX, float pivotY) {
    }

    /**
     * Fling and scroll can change the page shown, so both only schedule a refresh; zoom does
     * nothing.
     */
    @Override
    public void onFling(float f, float f2) {
        scheduleRefresh();
    }

    @Override
    public void onScroll(float f, float f2) {
        scheduleRefresh();
    }

    /**
     * Code 1000 shows the indicator and both buttons and hides the tool view. Code 1010 hides the
     * buttons and sets the edit button GONE. Codes 1001, 1004, 1006 and 1008 only animate the
     * buttons away, and any other code changes nothing.
     */
    @Override
    public void setDelay(int delay) {
        switch (delay) {
            case 1000: {
                setPageIndicatorVisible(true);
                setPageEnterTypeVisible(true);
                hideToolView();
                showButtons();
                break;
            }
            case 1010: {
                hideButtons();
                setPageEnterTypeVisible(false);
                break;
            }
            case 1001:
            case 1004:
            case 1006:
            case 1008: {
                hideButtons();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivated(int i) {
        // Activation may land on a different page, so the indicator text is refreshed.
        scheduleRefresh();
    }

    @Override
    public void onDeactivated(int i) {
    }

    @Override
    public boolean handleTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onReset() {
    }

    /**
     * Stops any pending refresh and drops the viewport, navigator, read-manager and theme
     * registrations; AttachedViewManager calls it when it replaces or detaches a view.
     */
    @Override
    public void dispose() {
        removeCallbacks(refreshRunnable);
        ViewportManager.getInstance().removeListener(viewportListener);
        PageNavigator.getInstance().removeListener(this);
        unregisterListeners();
    }

    /**
     * Read background mode 16 selects the night background drawable, and any other mode selects
     * the regular one. If the button or the render view is missing, the button keeps its inflated
     * look.
     */
    @Override
    public void onThemeChanged() {
        if (pageChooseButton == null) {
            return;
        }
        PDFRenderView_Surface renderView = ReaderManager.getInstance().getRenderView();
        if (renderView == null) {
            return;
        }
        if (renderView.getReadBGMode() == 16) {
            pageChooseButton.setBackgroundResource(R.drawable.pdf_attached_page_choose_night_bg);
            pageChooseButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            pageChooseButton.setBackgroundResource(R.drawable.pdf_attached_page_choose_bg);
            pageChooseButton.setTextColor(Color.WHITE);
        }
    }

    /**
     * Does not check for duplicates, so a listener added twice is notified twice for each change.
     */
    public void addPageIndicatorListener(PageIndicatorListener pageIndicatorListener) {
        if (pageIndicatorListeners == null) {
            pageIndicatorListeners = new ArrayList<>();
        }
        pageIndicatorListeners.add(pageIndicatorListener);
    }

    public void removePageIndicatorListener(PageIndicatorListener pageIndicatorListener) {
        if (pageIndicatorListeners != null) {
            pageIndicatorListeners.remove(pageIndicatorListener);
        }
    }

    /**
     * Removing the pending runnable before posting collapses a burst of scroll or fling events
     * into one refresh, run 10 ms after the last event; with no listeners nothing is posted.
     */
    public void scheduleRefresh() {
        if (pageIndicatorListeners != null && pageIndicatorListeners.size() > 0) {
            removeCallbacks(refreshRunnable);
            postDelayed(refreshRunnable, 10);
        }
    }

    @Override
    public void updatePageIndicator(int currentPage, int pageCount) {
        if (pageChooseButton != null) {
            // Formats with the default locale, e.g. page 3 of 120 shows "3/120".
            pageChooseButton.setText(String.format(Locale.getDefault(), "%d/%d", currentPage, pageCount));
        }
    }

    /**
     * Hands this view to jumpToPage as the state listener for the jump.
     */
    public void gotoPage(int page) {
        jumpToPage(page, this);
    }

    /**
     * Picks the parameter type from PageStateManager's mode: mode 2 builds PageSelectionParams
     * with the page index, mode 4 builds ViewStateParams with the index and rotation 0, and any
     * other mode builds PageRenderParams with the index and quality 2. The analytics event is sent
     * even when no render view exists to receive the jump.
     */
    public void jumpToPage(int i, TouchTarget.StateListener stateListener) {
        Analytics.trackWithResource("reading", "reading", R.string.als_reading_skip_to);
        BaseParams params;
        switch (PageStateManager.getInstance().getMode()) {
            case 2:
                PageSelectionParams.PageSelectionParamsBuilder pageSelectionParamsBuilder = PageSelectionParams.newBuilder();
                pageSelectionParamsBuilder.withPageIndex(i);
                params = pageSelectionParamsBuilder.getTarget();
                break;
            case 4:
                ViewStateParams.ViewStateParamsBuilder viewStateParamsBuilder = ViewStateParams.newBuilder();
                viewStateParamsBuilder.withIndex(i);
                viewStateParamsBuilder.withRotation(0);
                params = viewStateParamsBuilder.getTarget();
                break;
            default:
                PageRenderParams.PageRenderParamsBuilder pageRenderParamsBuilder = PageRenderParams.newBuilder();
                pageRenderParamsBuilder.withIndex(i).setQuality(2);
                params = pageRenderParamsBuilder.getTarget();
                break;
        }
        PDFRenderView_Logic renderView = ReaderManager.getInstance().getRenderView();
        if (renderView != null) {
            renderView.getReadMgr().bindListener(params, stateListener);
        }
    }

    /**
     * Animates both buttons to -offsetY at full opacity; the edit button becomes VISIBLE at once,
     * while the page button's visibility is left to setPageIndicatorVisible.
     */
    public void showButtons() {
        if (pageChooseButton != null) {
            animateViewTo(pageChooseButton, -pageInitializeOffsetY, 1);
        }
        if (editButton != null) {
            animateViewTo(editButton, -pageInitializeOffsetY, 1);
            editButton.setVisibility(VISIBLE);
        }
    }

    /**
     * translationY is the target Y translation in pixels, and alpha the target alpha, used as 0 or 1.
     */
    private void animateViewTo(View view, int translationY, int alpha) {
        view.animate()
                .translationY(translationY)
                .alpha(alpha)
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator()).start();
    }

    public void showToolView() {
        if (toolView != null) {
            toolView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates both buttons to +offsetY and full transparency, e.g. from -120 to 120 with offset
     * 120. The edit button is set GONE immediately, and the page button stays attached and
     * VISIBLE.
     */
    public void hideButtons() {
        if (pageChooseButton != null) {
            animateViewTo(pageChooseButton, pageInitializeOffsetY, 0);
        }
        if (editButton != null) {
            animateViewTo(editButton, pageInitializeOffsetY, 0);
            editButton.setVisibility(GONE);
        }
    }

    public void hideToolView() {
        if (toolView != null) {
            toolView.setVisibility(View.INVISIBLE);
        }
    }

    private void updatePageIndicatorVisibility() {
        // When shouldHidePageIndicator is true, the button is hidden and detached; when it is
        // false, the button is shown again.
        setPageIndicatorHidden(AnnotationTaskQueue.getInstance().shouldHidePageIndicator());
    }

    private void updateButtonsVisibility() {
        // Chooses the animated hide or show of both buttons from shouldHideButtons.
        if (AnnotationTaskQueue.getInstance().shouldHideButtons()) {
            hideButtons();
        } else {
            showButtons();
        }
    }
}

/*
 * Overlay frame laid over the PDF render view. It hosts a page-number button and an edit-mode
 * switch, and keeps both in step with the reading position, the theme, the auto-hide setting and
 * the editing page state. The constructor records the current viewport and registers with the
 * viewport, render-view and theme sources. It then posts the child setup to the main thread, so
 * the buttons exist before the reader callbacks register and the first state is applied. Page
 * indicator updates are debounced through a posted runnable that notifies the registered indicator
 * listeners only when the page or the count changes. Subclasses supply initSubviews, and dispose
 * undoes every registration.
 */
package cn.norvavio.pdf.editor.renderattached;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.state.PageState;
import cn.norvavio.pdf.editor.state.PageStateListener;
import cn.norvavio.pdf.editor.state.PageStateManager;
import cn.norvavio.pdf.editor.mode.edit.picture.PictureModeEvent;
import cn.norvavio.pdf.editor.mode.edit.text.TextModeEvent;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.ui.dialog.InputConfirmListener;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.listener.MenuItemAction;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.TextUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import app.pdf.session.DocumentManager;
import cn.norvavio.pdf.viewer.core.mode.ReadModeManager;
import cn.norvavio.pdf.viewer.config.ReaderConfig;
import app.shell.ReaderThemeManager;
import app.shell.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewContract;
import cn.norvavio.pdf.viewer.reader.attached.PageIndicatorListener;
import app.viewport.ViewportListener;
import app.viewport.ViewportManager;
import cn.norvavio.pdf.viewer.reader.navigation.ReaderViewCallbacks;
import cn.norvavio.pdf.viewer.reader.navigation.request.ContinuousRequestFactory;
import cn.norvavio.pdf.viewer.reader.navigation.request.PageRequest;
import cn.norvavio.pdf.viewer.reader.navigation.request.ReadRequest;
import cn.norvavio.pdf.viewer.reader.navigation.request.ReflowRequestFactory;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Locale;

public abstract class AttachedViewBase extends FrameLayout implements AttachedViewContract,
                    ReaderViewCallbacks.Listener,PageIndicatorListener, ReaderThemeManager.ThemeListener,PageStateListener {
    /**
     * Visible area of the current viewport. It is seeded in the constructor and overwritten on
     * each viewport change, before onAttachedViewReady is called.
     */
    protected RectF visibleRect = new RectF();
    private Button pageChooseButton;
    private View modeSwitchView;
    /**
     * -1 means unset. A positive value set before the posted setup runs makes the buttons animate
     * to the offset when they are created.
     */
    private int initializeOffsetY = -1;
    private int initializeOffsetX = -1;
    private ImageView pictureIcon;
    private ImageView textIcon;

    /** Listeners notified of page indicator updates. */
    private ArrayList<PageIndicatorListener> pageIndicatorListeners;

    /**
     * Copies the new visible rectangle into visibleRect first, so that the onAttachedViewReady
     * hook sees the updated area.
     */
    private ViewportListener drawWindowListener = new ViewportListener(){

        @Override
        public void onViewportChanged(int windowId, RectF visibleRect, RectF imageRect) {
            AttachedViewBase.this.visibleRect.set(visibleRect);
            onAttachedViewReady();
        }
    };

    /**
     * Registered with ReaderConfig for both general and auto-hide changes. With auto-hide on, it
     * slides the page button away. Otherwise it re-applies the visibility for the current page
     * state, treating a missing state as 1000.
     */
    private Runnable visibilityRunnable = new Runnable() {
        @Override
        public void run() {
            if(ReaderConfig.getInstance().isAutoHideEnabled()){
                slidePageChooseButtonOut();
            }else {
                PageState ps = PageStateManager.getInstance().getCurrentState();
                onStateChanged(ps == null ? 1000 : ps.getStateCode());
            }
        }
    };

    /**
     * Remembers the last page index and count so listeners are told only on a change. Both fields
     * start at 0, so a first run that reads index 0 and count 0 notifies nobody.
     */
    private Runnable pageIndicatorRunnable = new Runnable() {
        int lastPageCount;
        int lastCurrentPage;
        @Override
        public void run() {
            try{
                if (null == pageIndicatorListeners || pageIndicatorListeners.size() <= 0){
                    return;
                }
                // The render view or its read manager may still be missing. The
                // NullPointerException catch below logs to Crashlytics instead of crashing.
                int curpage = ReaderManager.getInstance().getRenderView().getReadMgr().getCurrentPageIndex();
                int pageCount = DocumentManager.getInstance().getPageCount();
                if(lastPageCount != pageCount || lastCurrentPage != curpage){
                    lastCurrentPage = curpage;
                    lastPageCount = pageCount;
                    for (PageIndicatorListener listener : pageIndicatorListeners){
                        listener.setPageIndicatorText(curpage, pageCount);
                    }
                }
            }catch (NullPointerException mE){
                FirebaseCrashlytics.getInstance().log("refreshPageIndicatorView catch NullPointerException !");
            }
        }
    };

    public AttachedViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Seeds the visible area before the first viewport callback arrives.
        visibleRect.set(ViewportManager.getInstance().getCurrentRect());
        ViewportManager.getInstance().addListener(drawWindowListener);
        // The child setup is posted to the main thread. registerReaderCallbacks must come after
        // the button and switch are created, because it runs visibilityRunnable, and that reaches
        // onStateChanged, which uses them without null checks.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                initPageChooseButton();
                initModeSwitch();
                schedulePageIndicatorRefresh();
                initSubviews();
                registerReaderCallbacks();
                onThemeChanged();
            }
        });
        // Runs synchronously, before the posted setup, so read-manager and theme callbacks can
        // arrive while the buttons are still null. The callbacks they reach here check for null or
        // for an empty listener list.
        registerListeners();
    }

    private void registerListeners(){
        PDFRenderView_Logic docView = ReaderManager.getInstance().getRenderView();
        // Without a render view nothing is registered, and that includes the theme listener.
        if (docView == null) {
            return;
        }
        docView.getReadMgr().addViewListener(this);
        ReaderThemeManager.getInstance().addListener(this);
    }

    private void unregisterListeners() {
        PDFRenderView_Logic docView = ReaderManager.getInstance().getRenderView();
        if (docView == null) {
            return;
        }
        if (docView.getReadMgr() != null) {
            docView.getReadMgr().removeViewListener(this);
        }
        ReaderThemeManager.getInstance().removeListener(this);
    }

    /**
     * Animates a horizontal slide and a fade together over the platform's medium animation time.
     * In this class targetAlpha is always 0 or 1.
     */
    private void animateView(View view, int targetX, int targetAlpha) {
        view.animate().translationX(targetX)
                .alpha(targetAlpha)
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                .setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                .start();
    }

    /**
     * 页码选择对话框.
     */
    private void showPageChooseDialog() {
        // The page count is captured once when the dialog opens. It is used both for the "1-N"
        // hint and for the upper bound check below.
        final int pageCount = DocumentManager.getInstance().getPageCount();
        new PDFDialogBuilder(getContext())
            .setTitle(R.string.pdf_choose_page_title)
            .setInput(null, "1-" + pageCount, false, true)
            .setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)})
            .setInputKeyListener(
                2, 6,
                DigitsKeyListener.getInstance("0123456789"))
            .setBackgroundColor(
                ReaderThemeManager.getColor(R.styleable.reader_window_background_color))
            .setTextColor(
                ReaderThemeManager.getColor(R.styleable.reader_window_text_color))
            .setPositiveButton(
                getContext().getString(android.R.string.ok),
                new InputConfirmListener() {
                    @Override
                    public void onInput(DialogInterface dialog, int which, TextInputLayout inputLayout, CharSequence charSequence) {
                        // Example with 12 pages: input 15 shows the max toast, 0 shows the min
                        // toast, and 7 is passed unchanged to skipToPage.
                        int value = TextUtil.parseInt(charSequence, 1);
                        if (value > 0) {
                            if (value > pageCount) {
                                ToastUtil.showToast(getContext(), R.string.pdf_choose_page_max);
                            } else {
                                skipToPage(value);
                            }
                        } else {
                            ToastUtil.showToast(getContext(), R.string.pdf_choose_page_min);
                        }
                    }
                }, -1)
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Hides the keyboard on the render view 50 ms after the dismiss callback, not
                    // inside it.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SoftKeyboardUtil.hideSoftInput(
                                ReaderManager.getInstance().getRenderView());
                        }
                    }, 50);
                }
            })
            .show();
    }

    private void initPageChooseButton() {
        // 初始化页码按钮.
        pageChooseButton = (Button) View.inflate(getContext(),
                R.layout.pdf_reader_page_choose_button, null);
        // Anchored bottom-end with a 12 dp right margin and a 74 dp bottom margin. That places it
        // above the mode switch, whose 28 dp bottom margin plus 33 dp height ends at 61 dp.
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = DisplayUtil.dpToPx(getContext() ,12);
        params.bottomMargin = DisplayUtil.dpToPx(getContext() ,74);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        pageChooseButton.setOnClickListener(new MenuItemAction() {
            @Override
            protected void onItemClick(View view) {
                // Opens the dialog only while the view's visibility is VISIBLE, and sends tracking
                // event 45 first. A button slid out by translation still counts as VISIBLE.
                if(view.getVisibility() == VISIBLE) {
                    EventTracker2.getInstance().track(45);
                    showPageChooseDialog();
                }
            }
        });
        addView(pageChooseButton, params);
        // Applies offsets that were set before this posted setup ran, with no extra vertical
        // offset.
        if(initializeOffsetX > 0 || initializeOffsetY > 0) {
            animateButtonsPosition(true, 0);
        }
        // Shows the button and registers this view as an indicator listener. The
        // schedulePageIndicatorRefresh call that follows in the setup then has a listener to post
        // for.
        setPageIndicatorVisible(true);
    }

    private boolean isModeSwitchVisible(){
        return modeSwitchView != null && modeSwitchView.getVisibility() == VISIBLE;
    }

    private boolean isPageChooseButtonVisible(){
        return pageChooseButton != null && pageChooseButton.getVisibility() == VISIBLE;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void dispose() {
        // Cancels any pending indicator refresh and removes this view from every source it joined,
        // both in the constructor and in registerReaderCallbacks.
        removeCallbacks(pageIndicatorRunnable);
        ReaderConfig.getInstance().removeListener(visibilityRunnable);
        ReaderConfig.getInstance().removeAutoHideListener(visibilityRunnable);
        ViewportManager.getInstance().removeListener(drawWindowListener);
        PageStateManager.getInstance().removeListener(this);
        unregisterListeners();
    }

    @Override
    public void onAttachedViewGone() {

    }

    @Override
    public boolean onInterceptTouch(MotionEvent e) {
        // Never intercepts, so touch events pass through to the reader beneath.
        return false;
    }

    @Override
    public void onPageStateChanged(int oldState) {
        schedulePageIndicatorRefresh();
    }

    /**
     * 刷新指示器
     */
    public void schedulePageIndicatorRefresh() {
        // Coalesces bursts of scroll, viewport and state callbacks: a pending refresh is removed
        // and re-posted 10 ms later, so only the last one runs. With no listeners it does nothing.
        if (null != pageIndicatorListeners && pageIndicatorListeners.size() > 0){
            removeCallbacks(pageIndicatorRunnable);
            postDelayed(pageIndicatorRunnable, 10);
        }
    }

    @Override
    public void setPageIndicatorText(int pageNum, int pageCount) {
        if (null != pageChooseButton) {
            // Shows current/total in the default locale, e.g. "3/12" for arguments 3 and 12.
            pageChooseButton.setText(String.format(Locale.getDefault(), "%d/%d", pageNum, pageCount));
        }
    }

    @Override
    public void onScaleChanged(float scale, float originX, float originY) {

    }

    /**
     * Viewport changes and scrolls both only schedule the debounced indicator refresh.
     */
    @Override
    public void onViewportChanged(float viewportOffsetX, float viewportOffsetY) {
        schedulePageIndicatorRefresh();
    }

    @Override
    public void onViewportScrolled(float viewportOffsetX, float viewportOffsetY) {
        schedulePageIndicatorRefresh();
    }

    @Override
    public void onPageSelected(final int index) {

    }


    /**
     * Called from the posted setup after the page button and mode switch exist, and before the
     * reader callbacks are registered.
     */
    protected abstract void initSubviews();

    /**
     * 初始化修改模式切换按钮.
     */
    protected void initModeSwitch(){
        // Inflated into a 68×33 dp box at the bottom-end corner, with a 21 dp right margin and a
        // 28 dp bottom margin.
        modeSwitchView = View.inflate(
                getContext(), R.layout.pdf_editor_mode_switch_layout, null);
        LayoutParams params = new LayoutParams(
                DisplayUtil.dpToPx(getContext(), 68),
                DisplayUtil.dpToPx(getContext(), 33));
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.rightMargin = DisplayUtil.dpToPx(getContext(), 21);
        params.bottomMargin = DisplayUtil.dpToPx(getContext(), 28);
        addView(modeSwitchView, params);
        pictureIcon = modeSwitchView.findViewById(R.id.pdf_editor_picture_iv);
        textIcon = modeSwitchView.findViewById(R.id.pdf_editor_text_iv);
        modeSwitchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no current state the click is ignored.
                PageState currentState = PageStateManager.getInstance().getCurrentState();
                if(currentState == null) {
                    return;
                }
                // In state 1002 or 1003 the state is cleared before the mode event is posted.
                // currentState still holds the object read beforehand, so the branch below tests
                // the old code.
                if(currentState.getStateCode() == 1002 ||
                        currentState.getStateCode() == 1003) {
                    PageStateManager.getInstance().clearState();
                }
                // From 1002 it tracks event 97 and posts a picture-mode event. From any other
                // state, 1003 included, it tracks event 158 and posts a text-mode event.
                if(currentState.getStateCode() == 1002) {
                    EventTracker2.getInstance().track(97);
                    PageStateManager.getInstance().postEvent(new PictureModeEvent(true));
                }else {
                    EventTracker2.getInstance().track(158);
                    PageStateManager.getInstance().postEvent(new TextModeEvent(true));
                }
            }
        });

        if(initializeOffsetX > 0 || initializeOffsetY > 0) {
            animateButtonsPosition(true, 0);
        }

        // The switch starts hidden. onStateChanged shows it only for states 1002 and 1003.
        hideModeSwitch();
    }

    /**
     * 注册阅读配置和页面状态的监听，并立即应用当前状态.
     */
    protected void registerReaderCallbacks() {
        ReaderConfig.getInstance().addListener(visibilityRunnable);
        ReaderConfig.getInstance().addAutoHideListener(visibilityRunnable);
        PageStateManager.getInstance().addListener(this);
        // Runs once right away, so the buttons reflect the current config and state without
        // waiting for a change.
        visibilityRunnable.run();
    }

    /**
     * Hook called on each viewport change after visibleRect is updated. It does nothing by
     * default.
     */
    protected void onAttachedViewReady() {}

    /**
     * The list is created on the first add and keeps duplicates. removeIndicatorListener drops one
     * occurrence per call.
     */
    public void addIndicatorListener(PageIndicatorListener l) {
        if (pageIndicatorListeners == null){
            pageIndicatorListeners = new ArrayList<>();
        }
        pageIndicatorListeners.add(l);
    }

    public void skipToPage(int pageIndex) {
        // Passes this view as the navigation callback listener.
        skipToPageWith(pageIndex, this);
    }

    /**
     * 跳转到页码.
     */
    public void skipToPageWith(int pageIndex, ReaderViewCallbacks.Listener listener) {
        EventTracker.track("reading", "reading", R.string.als_reading_skip_to);
        ReadRequest request;
        // Picks the request type from the read mode: 2 uses the continuous factory, 4 uses the
        // reflow factory with offset 0, and every other mode builds a page request with its mode
        // set to 2.
        switch (ReadModeManager.getInstance().getReadMode()) {
            default: {
                ReadRequest.Builder builder = PageRequest.create();
                ((PageRequest) builder.setPage(pageIndex)).setMode(2);
                request = builder.build();
            }
            break;
            case 2: {
                ReadRequest.Builder builder = ContinuousRequestFactory.create();
                builder.setPage(pageIndex);
                request = builder.build();
            }
            break;
            case 4: {
                ReflowRequestFactory.Builder builder = ReflowRequestFactory.create();
                builder.setPage(pageIndex);
                builder.setOffset(0);
                request = builder.build();
            }
            break;
        }
        PDFRenderView_Logic docView = ReaderManager.getInstance().getRenderView();
        // Without a render view the request is built but not sent. The tracking event above has
        // already fired.
        if (docView != null) {
            docView.getReadMgr().navigateTo(request, listener);
        }
    }

    /**
     * 滑动到从右侧不可见.
     */
    public void slidePageChooseButtonOut(){
        if(pageChooseButton != null) {
            // Moves right by the screen width minus the button's left edge, which puts its left
            // edge at the screen's right edge, and fades it to 0. Example: left 900 on a 1080 px
            // screen gives translationX 180.
            animateView(pageChooseButton, DisplayUtil.getScreenWidth(getContext()) - pageChooseButton.getLeft(), 0);
        }
    }

    /**
     * 隐藏修改模式切换按钮
     */
    public void hideModeSwitch(){
        if(modeSwitchView != null) {
            // INVISIBLE keeps the switch's layout space, unlike GONE.
            modeSwitchView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 显示修改模式切换按钮
     */
    public void showModeSwitch(){
        if(modeSwitchView != null) {
            modeSwitchView.setVisibility(VISIBLE);
        }
    }

    /**
     * 恢复到可见
     */
    public void restorePageChooseButton() {
        if(pageChooseButton != null) {
            // Animates back to translationX -initializeOffsetX at full opacity, undoing
            // slidePageChooseButtonOut.
            animateView(pageChooseButton, -initializeOffsetX, 1);
        }
    }

    public void setPageIndicatorVisible(boolean visible) {
        if(pageChooseButton != null) {
            // Hiding uses GONE and also unregisters this view, so a hidden indicator no longer
            // receives page updates.
            pageChooseButton.setVisibility(visible ? VISIBLE : GONE);
        }
        // Registration needs the button to exist. Before initPageChooseButton runs, even a call
        // with true takes the remove branch.
        if(visible && pageChooseButton != null) {
            addIndicatorListener(this);
        }else {
            removeIndicatorListener(this);
        }
    }

    public void removeIndicatorListener(PageIndicatorListener l) {
        if(pageIndicatorListeners != null) {
            pageIndicatorListeners.remove(l);
        }
    }

    /**
     * Setting an offset moves nothing by itself. It only takes effect when the buttons are created
     * afterwards or through animateButtonsPosition and restorePageChooseButton.
     */
    public void setPageInitializeOffsetX(int initializeOffsetX) {
        this.initializeOffsetX = initializeOffsetX;
    }

    public void setPageInitializeOffsetY(int initializeOffsetY) {
        this.initializeOffsetY = initializeOffsetY;
    }

    /**
     * Buttons that are not VISIBLE are skipped. With fromBottom the page button goes to
     * translationY -initializeOffsetY; otherwise it goes to offsetY as given, e.g. 120 moves it
     * 120 px down. Both keep the X offset, and the mode switch always moves to -initializeOffsetY.
     */
    public void animateButtonsPosition(boolean fromBottom, int offsetY) {
        if(isPageChooseButtonVisible()) {
            if(fromBottom) {
                pageChooseButton.animate().translationY(-initializeOffsetY)
                        .translationX(-initializeOffsetX)
                        .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                        .setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                        .start();
            }else {
                pageChooseButton.animate().translationY(offsetY)
                        .translationX(-initializeOffsetX)
                        .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                        .setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                        .start();
            }
        }
        if(isModeSwitchVisible()) {
            modeSwitchView.animate().translationY(-initializeOffsetY)
                    .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                    .setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                    .start();
        }
    }

    @Override
    public void onThemeChanged(){
        // Needs the button, the reader component and the render view. Background mode 16 selects
        // the night background and text color; any other mode gives the default background with
        // white text.
        if (null != pageChooseButton
                && null != ReaderManager.getInstance().getComponent()
                && null != ReaderManager.getInstance().getRenderView()) {
            if (ReaderManager.getInstance().getRenderView().getReadBGMode()
                    == 16) {
                pageChooseButton.setBackgroundResource(R.drawable.pdf_attached_page_choose_night_bg);
                pageChooseButton.setTextColor(getResources().getColor(R.color.reader_theme_night_line));
            } else {
                pageChooseButton.setBackgroundResource(R.drawable.pdf_attached_page_choose_bg);
                pageChooseButton.setTextColor(Color.WHITE);
            }
        }
    }

    @Override
    public void onStateChanged(int newState) {
        // Maps page-state codes to button visibility. 1000 and 1007 show the page button and bring
        // it back. 1001 and 1005 hide both. 1002 and 1003 hide the page button, show the switch,
        // slide the button out and dim one icon to alpha 51 of 255. Any other code changes
        // nothing.
        switch (newState) {
            case 1000:
            case 1007:
                // The buttons are used without null checks, so any state delivery must come after
                // the posted setup has created them.
                pageChooseButton.setVisibility(VISIBLE);
                hideModeSwitch();
                restorePageChooseButton();
                break;
            case 1001:
            case 1005:
                pageChooseButton.setVisibility(INVISIBLE);
                hideModeSwitch();
                break;
            case 1002:
                pageChooseButton.setVisibility(INVISIBLE);
                showModeSwitch();
                slidePageChooseButtonOut();
                pictureIcon.setImageAlpha(51);
                textIcon.setImageAlpha(255);
                break;
            case 1003:
                pageChooseButton.setVisibility(INVISIBLE);
                showModeSwitch();
                slidePageChooseButtonOut();
                pictureIcon.setImageAlpha(255);
                textIcon.setImageAlpha(51);
                break;
            default:break;
        }
    }

}

/*
 * Shows an activity as a bottom sheet. onCreate inflates the sheet container, fills the design
 * sheet with the subclass content, and attaches a BottomSheetBehavior. It can also add a floating
 * layout and collapses the sheet after the first layout pass. Subclasses shape the sheet through
 * overridable hooks for height, dragging, hiding and the floating layout. Closing goes through
 * hideBottomSheetWithResult, which sets the result, moves the sheet to hidden and finishes after
 * animDuration. The behavior callback also finishes when the sheet reaches hidden. After finish
 * sets the finishing flag, the callback ignores all further events.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import click.DebouncedClickListener;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("RestrictedApi")
public abstract class BaseBottomSheetActivity extends BaseFragmentActivity {
    /**
     * Set by initBottomSheet during onCreate. hideBottomSheetWithResult and setState check it for
     * null, but getBottomSheetState and refreshLayout use it directly.
     */
    public BottomSheetBehavior<FrameLayout> sheetBehavior;
    /**
     * Delay in milliseconds after a hide starts before the activity is finished, which gives the
     * hide animation time to play.
     */
    protected final int animDuration = 200;
    /**
     * Set by finish. From then on the behavior callback ignores slide and state events, so
     * reaching hidden cannot call finish a second time.
     */
    private AtomicBoolean finishing = new AtomicBoolean(false);
    /**
     * Returned by canFinishWhenHidden. A non-animated setState to hidden clears it, so that hide
     * does not finish the activity. A non-animated setState to any other state sets it again.
     */
    private boolean hideOnCollapse = true;
    private FrameLayout floatingLayout;

    protected abstract int getContentLayoutId();

    protected abstract void contentLayout(View view);

    protected int getBackgroundRes() {
        return R.drawable.reader_share_dialog_default_bg;
    }

    protected boolean isNightMode() {
        return false;
    }

    protected void onBottomSheetReady() {
    }

    protected boolean isFixedHeight() {
        return true;
    }

    protected boolean isHideable() {
        return true;
    }

    /**
     * False keeps the sheet from being dragged by touch.
     */
    protected boolean isSwipeEnabled() {
        return true;
    }

    protected boolean isFitToContents() {
        return false;
    }

    /**
     * Integer.MIN_VALUE means no layout resource. If getFloatingLayoutView also returns null, the
     * floating container stays gone.
     */
    protected int getFloatingLayoutId() {
        return Integer.MIN_VALUE;
    }

    protected View getFloatingLayoutView() {
        return null;
    }

    protected void onFloatingLayoutAdded(View floatingLayout) {
    }

    protected boolean shouldTranslateFloatingLayout() {
        return true;
    }

    protected DebouncedClickListener getOutsideClickListener() {
        return null;
    }

    private int getPeekHeight() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return getLandscapeHeight();
        } else {
            return getPortraitPeekHeight();
        }
    }

    protected int getPortraitPeekHeight() {
        // The integer division happens first: a 2000 px screen gives 2000 / 3 = 666, and 666 × 2 =
        // 1332 px, a little under two thirds.
        return getResources().getDisplayMetrics().heightPixels / 3 * 2;
    }

    protected int getLandscapeHeight() {
        // Full display height minus the status bar, so in landscape the collapsed sheet fills the
        // area below the status bar.
        return getResources().getDisplayMetrics().heightPixels - DisplayUtil.getStatusBarHeightPx(this);
    }

    private void initFloatingLayout(FrameLayout floatingLayout) {
        int layoutId = getFloatingLayoutId();
        View layoutView = getFloatingLayoutView();
        if (layoutId == Integer.MIN_VALUE && layoutView == null) {
            floatingLayout.setVisibility(View.GONE);
            return;
        }
        floatingLayout.setVisibility(View.VISIBLE);
        final View layout;
        if (layoutId != Integer.MIN_VALUE) {
            layout = View.inflate(this, layoutId, null);
        } else {
            layout = layoutView;
        }
        // measure(0, 0) passes unspecified specs in both directions, so the measured height is the
        // layout's natural height.
        layout.measure(0, 0);
        int heightDiff = getPeekHeight() - layout.getMeasuredHeight();
        // The floating layout must be strictly shorter than the peek height. With a 1332 px peek,
        // a 1332 px layout gives a difference of 0 and throws, and so does anything taller.
        if (heightDiff <= 0) {
            throw new IllegalArgumentException("The bottom floating layout height greater than peek height");
        }
        // A layout that already carries layout params keeps them. Otherwise it is added matching
        // the parent in both directions.
        if (layout.getLayoutParams() != null) {
            floatingLayout.addView(layout);
        } else {
            floatingLayout.addView(layout, new FrameLayout.LayoutParams(-1, -1));
        }
        onFloatingLayoutAdded(layout);
    }

    private void updateBottomSheetHeight() {
        // Fixed-height sheets keep the height from the layout file. Only the others are resized to
        // the current peek height.
        if (!isFixedHeight()) {
            FrameLayout sheet = findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams params = sheet.getLayoutParams();
            params.height = getPeekHeight();
            sheet.setLayoutParams(params);
        }
    }

    private void initBottomSheet(FrameLayout bottomSheet) {
        @SuppressLint("InflateParams") final View layout = View.inflate(this, getContentLayoutId(), null);
        layout.setBackground(layout.getContext().getResources().getDrawable(getBackgroundRes()));
        bottomSheet.addView(layout, new FrameLayout.LayoutParams(-1, -1));
        contentLayout(layout);
        // The behavior is attached after the content is added. The hooks are read once here, and
        // of these settings only the peek height is applied again later, by refreshLayout.
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        sheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        sheetBehavior.setHideable(isHideable());
        sheetBehavior.setDraggable(isSwipeEnabled());
        sheetBehavior.setPeekHeight(getPeekHeight());
        sheetBehavior.setFitToContents(isFitToContents());
        // Accessibility services see the sheet as dismissable. The dismiss action closes it like
        // the back key, with RESULT_CANCELED.
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                info.setDismissable(true);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS) {
                    hideBottomSheet(false);
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        // Prevent outside touching
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        if (!isFixedHeight()) {
            ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
            params.height = getPeekHeight();
            bottomSheet.setLayoutParams(params);
        }
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Gravity is set once the window is attached, which places the whole activity window at
        // the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Back never reaches the superclass here. It hides the sheet, and the activity finishes with
     * RESULT_CANCELED.
     */
    public void onBackPressed() {
        hideBottomSheet(false);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bottom_sheet_layout supplies the design_bottom_sheet, floating_bottom_sheet and
        // touch_outside views looked up in this method.
        setContentView(R.layout.bottom_sheet_layout);
        floatingLayout = findViewById(R.id.floating_bottom_sheet);
        final FrameLayout designSheet = findViewById(R.id.design_bottom_sheet);
        // The floating layout has to be in place before its height is measured below and used as
        // padding.
        initBottomSheet(designSheet);
        initFloatingLayout(floatingLayout);
        // set padding for design bottom sheet
        if (floatingLayout.getVisibility() == View.VISIBLE) {
            // The bottom padding equals the floating layout's natural height, which keeps that
            // much room free at the bottom of the sheet content.
            floatingLayout.measure(0, 0);
            designSheet.setPadding(
                    designSheet.getPaddingLeft(),
                    designSheet.getPaddingTop(),
                    designSheet.getPaddingRight(),
                    floatingLayout.getMeasuredHeight());
        }
        // Collapsing waits for the first global layout so the behavior has a laid-out sheet. The
        // listener removes itself, so this happens only once.
        designSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                designSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        updateWidth(getResources().getConfiguration());
        // A tap outside uses the subclass listener when one is given. Otherwise a debounced
        // listener hides the sheet with RESULT_CANCELED.
        if (isOutsideTouchEnabled()) {
            DebouncedClickListener listener = getOutsideClickListener();
            if (listener == null) {
                listener = new DebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        hideBottomSheet(false);
                    }
                };
            }
            findViewById(R.id.touch_outside).setOnClickListener(listener);
        }
        if (isNightMode()) {
            onBottomSheetReady();
        }
    }

    protected boolean isOutsideTouchEnabled() {
        return true;
    }

    @Override
    protected boolean enableImmersionBar() {
        return false;
    }

    /**
     * With animate false, the behavior moves directly and hideOnCollapse is updated: hidden stops
     * the callback from finishing, and any other state turns that back on. With animate true and
     * hidden, hideBottomSheet also runs, which sets RESULT_CANCELED and finishes after
     * animDuration.
     */
    protected void setState(int state, boolean animate) {
        if (sheetBehavior != null) {
            sheetBehavior.setState(state);
            if (!animate) {
                this.hideOnCollapse = state != BottomSheetBehavior.STATE_HIDDEN;
            }
        }
        if (animate && state == BottomSheetBehavior.STATE_HIDDEN) {
            hideBottomSheet(false);
        }
    }

    protected int getBottomSheetState() {
        return sheetBehavior.getState();
    }

    /**
     * Multi-window mode and portrait use the full display width. Landscape uses half, so 2400 px
     * becomes 1200 px.
     */
    protected void updateWidth(Configuration newConfig) {
        int wantWidth;
        if (DisplayUtil.isInMultiWindowMode(this)) {
            wantWidth = getResources().getDisplayMetrics().widthPixels;
        } else if (newConfig.orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            wantWidth = getResources().getDisplayMetrics().widthPixels >> 1;
        } else {
            wantWidth = getResources().getDisplayMetrics().widthPixels;
        }
        if (wantWidth > 0) {
            FrameLayout sheet = findViewById(R.id.design_bottom_sheet);
            sheet.getLayoutParams().width = wantWidth;
            if (floatingLayout.getVisibility() == View.VISIBLE) {
                floatingLayout.getLayoutParams().width = wantWidth;
            }
        }
    }

    /**
     * Must be called after onCreate, because sheetBehavior and floatingLayout are used directly.
     * The floating container is emptied first so initFloatingLayout does not add a second copy.
     * Its height check can throw if the new peek height is too small.
     */
    protected final void refreshLayout() {
        sheetBehavior.setPeekHeight(getPeekHeight());
        floatingLayout.removeAllViews();
        initFloatingLayout(floatingLayout);
        updateBottomSheetHeight();
    }

    protected boolean canFinishWhenHidden() {
        return hideOnCollapse;
    }

    protected void hideBottomSheet(final boolean confirmed) {
        hideBottomSheetWithResult(confirmed, null, null);
    }

    public void finish() {
        finishing.set(true);
        super.finish();
    }

    protected void hideBottomSheetThen(final boolean confirmed, final Runnable pendingRun) {
        hideBottomSheetWithResult(confirmed, pendingRun, null);
    }

    protected void hideBottomSheetWithResult(final boolean confirmed, final Runnable pendingRun,
                                             final Intent result) {
        // The result is set before any finish so the caller receives it. confirmed maps to
        // RESULT_OK and false maps to RESULT_CANCELED.
        setResult(confirmed ? RESULT_OK : RESULT_CANCELED, result);
        if (sheetBehavior != null) {
            // There are three orders. If the sheet is already hidden, pendingRun runs and then the
            // activity finishes. Otherwise the sheet moves to hidden, and after animDuration the
            // activity finishes and then pendingRun runs. With no behavior yet, finish comes first
            // and pendingRun follows.
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                if (pendingRun != null) {
                    pendingRun.run();
                }
                finish();
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                MainThreadHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reaching hidden usually makes the state callback call finish first, and
                        // this guard skips a second call. It still finishes when
                        // canFinishWhenHidden returned false.
                        if (!isFinishing()) {
                            finish();
                        }
                        if (pendingRun != null) {
                            pendingRun.run();
                        }
                    }
                }, animDuration);
            }
        } else {
            finish();
            if (pendingRun != null) {
                pendingRun.run();
            }
        }
    }

    protected void onSlide(View view, float slideOffset) {
    }

    protected void onStateChanged(View view, int newState) {
    }

    /**
     * Does the base work for behavior events and then forwards them to this activity's onSlide and
     * onStateChanged hooks. Both methods return early once finishing is set, so subclasses get no
     * events after finish.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(@NonNull View view, float slideOffset) {
            if (finishing.get()) {
                return;
            }
            if (floatingLayout != null && floatingLayout.getVisibility() == View.VISIBLE) {
                if (shouldTranslateFloatingLayout()) {
                    // Between collapsed and hidden the offset runs from 0 down to -1, so the
                    // floating layout moves down with the sheet. An offset of -0.5 with a 1332 px
                    // peek height shifts it by 666 px. At or above collapsed it stays in place.
                    if (slideOffset < 0) {
                        floatingLayout.setTranslationY(Math.abs(slideOffset) * getPeekHeight());
                    } else {
                        floatingLayout.setTranslationY(0f);
                    }
                }
            }
            BaseBottomSheetActivity.this.onSlide(view, slideOffset);
        }

        @Override
        public void onStateChanged(@NonNull View view, int newState) {
            if (finishing.get()) {
                return;
            }
            // Any path to hidden, including a user swipe, finishes the activity unless a
            // non-animated setState to hidden has turned this off.
            if (newState == BottomSheetBehavior.STATE_HIDDEN && canFinishWhenHidden()) {
                finish();
            }
            BaseBottomSheetActivity.this.onStateChanged(view, newState);
        }
    };
}

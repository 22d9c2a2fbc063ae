/*
 * Runs the reader's top toolbar. Once the view exists and a document source path is set, it binds
 * a TitleBarViewModel, registers page and display listeners, fades the save button with the
 * document's modified state, and loads one server-delivered image ad into the title icon. Closing
 * goes through showThirdPartyAdThenRun, which may first show a premium guide or an interstitial ad
 * and then navigates back. Display and configuration changes re-apply layout and read-mode state.
 * Listeners added in onViewCreatedInit are removed in onViewTeardown.
 */
package cn.norvavio.pdf.editor.shell.toolbar;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.Observable;
import androidx.lifecycle.ViewModelProviders;

import app.ad.AdInfo;
import app.net.AdValidator;
import ads.server.ServerAdLoader;
import annotationsupport.AnnotationTaskQueue;
import app.context.ContextHolder;
import app.reader.bars.RecoveryToolbarView;
import app.binding.PdfReaderBaseBinding;
import app.log.Logger;
import app.nav.NavPage;
import app.nav.NavigableActivity;
import app.nav.PageNavigator;
import pdf.render.state.PageStateManager;
import app.premium.OldUserGuideManager;
import promotion.PromotionReporter;
import app.shell.ReaderManager;
import app.shell.ReaderThemeManager;
import app.editor.EditorLauncher;
import app.selection.core.PageViewUtils;
import app.pdf.session.DocumentManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import util.thread.MainThreadPoster;
import reader.ui.AdSlidePanel;
import reader.ui.PreviewPageController;
import reader.ui.TitleBarViewModel;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.persistence.PersistenceHelper;
import cn.norvavio.pdf.share.util.AnimationUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.norvavio.overseaad.s2s.util.TrackingUtil;

import java.util.List;

@Route(path = "/pdf/shell/ToolBarFragment")
public class ToolBarFragment extends NavigableActivity<PdfReaderBaseBinding> implements DisplayManager.DisplayListener {

    /**
     * Filled from the "pdf_refer" argument by the generated injector and handed to the view model
     * in onViewCreatedInit.
     */
    @Autowired(name = "pdf_refer")
    public String refer;

    /**
     * Stays null when onViewCreatedInit returns early or has no context, which is why teardown
     * null-checks it.
     */
    private DisplayManager displayManager;
    /**
     * Null until onViewCreatedInit passes the source-path check; showThirdPartyAdThenRun tests for
     * null before using it.
     */
    private TitleBarViewModel viewModel;
    /**
     * Created on the first requestTopBarAd call and reused by later calls.
     */
    private ServerAdLoader topBarAdLoader;

    @Override
    protected NavPage createNavPage(Bundle arguments) {
        return new PreviewPageController();
    }

    @Override
    public void onThemeChanged() {

        // Colors are read from the current reader theme on each call, so a theme switch recolors
        // the background, both upload texts and all six toolbar icons.
        getBinding().titleContentLayout.setBackgroundColor(ReaderThemeManager.getColor(R.styleable.reader_window_background_color));

        ReaderThemeManager.applyTextColors(Integer.MIN_VALUE,
                ReaderThemeManager.getColor(R.styleable.reader_window_text_color), getBinding().uploadProgressText, getBinding().uploadCancelText);

        ReaderThemeManager.setImageTints(ReaderThemeManager.getColor(R.styleable.reader_window_icon_color),
                getBinding().backButton, getBinding().closeButton, getBinding().shareButton,
                getBinding().cloudButton, getBinding().editButton, getBinding().downloadButton);
    }

    /**
     * Tries three options in order and takes only the first that applies: the upgrade-user guide,
     * the old-user guide, then the view model's interstitial ad. The two guide branches post the
     * callback to the main thread, the ad branch delays it by 1000 ms, and if none applies it runs
     * at once on the calling thread.
     */
    private boolean showThirdPartyAdThenRun(final Runnable callback) {
        // Evaluated up front, even when the first branch wins and the value is never used.
        boolean upgrade_interstitial_enable  = OldUserGuideManager.isOldUserInterstitialEnable(getActivity());
        if (OldUserGuideManager.isUpgradeUserExitEnable(getActivity())) {
            OldUserGuideManager.getInstance().showPremiumGuide(getActivity(), "upgrade_third_launch_closefile");
            OldUserGuideManager.recordTrialDisplayed("interval_third");
            if (OldUserGuideManager.isOldUser()) {
                // Only old users get this launch recorded in the upgrade branch.
                OldUserGuideManager.recordLaunch("third_interval_day", "");
            }
            MainThreadPoster.post(callback, false);
        } else if(upgrade_interstitial_enable) {
            OldUserGuideManager.getInstance().showPremiumGuide(getActivity(), "old_third_launch_closefile");
            OldUserGuideManager.recordLaunch("third_interval_day", "third_show_times");
            MainThreadPoster.post(callback, false);
        } else if (viewModel != null && viewModel.showInterstitialAd()) {
            // Give the interstitial ad time to appear before closing
            MainThreadPoster.postDelayed(callback, 1000L);
        } else {
            callback.run();
        }
        // Returns true on every branch, so callers always treat the request as handled.
        return true;
    }

    @Override
    public boolean isFullScreen() {
        // Returns true at once; the manual-close report and back navigation happen later, once the
        // chosen ad or guide path runs the callback.
        return showThirdPartyAdThenRun(new Runnable() {
            @Override
            public void run() {
                trackManualClose();
                PageNavigator.getInstance().requestBack(true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_toolbar_layout;
    }

    @Override
    protected void applyConfiguration(Configuration newConfig) {
        super.applyConfiguration(newConfig);
    }

    @Override
    protected View getToolbarView() {
        return getBinding().toolbarLayout;
    }

    @Override
    protected View getBottomView() {
        return getBinding().titleContentLayout;
    }

    @Override
    public void onViewTeardown() {
        super.onViewTeardown();
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(this);
        }
        // Called even when onViewCreatedInit returned before the listener was added.
        PageStateManager.getInstance().removePageListener(this);
    }

    @Override
    public void onViewCreatedInit(View view) {
        super.onViewCreatedInit(view);

        DocumentManager manager = DocumentManager.getInstance();
        // With no source path, nothing below runs: viewModel stays null and no listeners, ad or
        // display callback are set up.
        if (TextUtils.isEmpty(manager.getSourcePath())) {
            return;
        }

        this.viewModel = ViewModelProviders.of(this).get(TitleBarViewModel.class);
        this.viewModel.setPdfReferrer(refer);

        getBinding().setViewModel(viewModel);
        AnnotationTaskQueue.getInstance().requestPending(false);
        PageStateManager.getInstance().addPageListener(this);

        RecoveryToolbarView.scheduleRecovery(getBinding().toolbarLayout);

        AdSlidePanel.schedule(getBinding().toolbarLayout);

        // Sets the icon once for the current state; the titleVisible callback below keeps it
        // current afterwards.
        updateReadModeIcon();

        viewModel.titleVisible.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                updateReadModeIcon();
            }
        });

        viewModel.saveMarked.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                // The save button (bound to onSaveClick) is shown only while the document has
                // unsaved changes, with a 500 ms fade either way.
                if (DocumentManager.getInstance().getDocument().isModified()) {
                    AnimationUtil.fadeIn(getBinding().editButton, 500L);
                } else {
                    AnimationUtil.fadeOut(getBinding().editButton, 500L);
                }
            }
        });

        // Called after the saveMarked callback is attached, so any change this makes to saveMarked
        // reaches that callback.
        viewModel.markSavedIfModified();

        requestTopBarAd();

        // Delayed by 500 ms so the keyboard is hidden after the view has settled.
        MainThreadHandler.getInstance().postDelayed(this::hideSoftKeyboard, 500L);

        Context context = getContext();
        // Without a context, no display listener is registered and displayManager stays null.
        if (context == null) {
            return;
        }
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // A null handler makes the callbacks run on the calling thread's looper.
        displayManager.registerDisplayListener(this, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The binding or its view model can be null here, for example when onViewCreatedInit
        // returned early.
        if (getBinding() != null && getBinding().getViewModel() != null) {
            getBinding().getViewModel().onConfigChanged(newConfig);
        }

        PageViewUtils.refreshRender(ReaderManager.getInstance().getRenderView());

        // Only a landscape change while the page state mode is 2 touches the queue, and each such
        // change inverts the pending flag, so two in a row restore it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (PageStateManager.getInstance().getMode() == 2) {
                AnnotationTaskQueue.getInstance().requestPending(!AnnotationTaskQueue.getInstance().isPending());
            }
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Re-highlights the root with 0 and the toolbar with 3, then aligns the bottom bar 250 ms
        // later, after the new layout has applied.
        highlightView(getBinding().getRoot().getRootView(), 0);
        highlightView(getToolbarView(), 3);
        MainThreadHandler.getInstance().postDelayed(this::alignToolBar, 250L);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDisplayAdded(int displayId) {

    }

    @Override
    public void onDisplayChanged(int displayId) {
        if (!isAdded()) {
            return;
        }
        // Only landscape triggers work; the 200 ms delay lets the display settle before the
        // configuration is read.
        if (DisplayUtil.isLandscapeOrientation(ContextHolder.getContext())) {
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the fragment can be detached during the delay.
                    if (!isAdded()) {
                        return;
                    }
                    applyConfiguration(getResources().getConfiguration());
                }
            }, 200L);
        }
    }

    @Override
    public void onDisplayRemoved(int displayId) {

    }

    private void alignToolBar() {
        // Moves the bottom bar by the current page offset so it follows the page.
        highlightViewWithOffset(getBottomView(), getPageOffsetY());
    }

    private void hideSoftKeyboard() {
        SoftKeyboardUtil.hideSoftInput(getView());
    }

    private void showTopBarAd(List<AdInfo> adInfos, boolean isRefresh) {
        // Returns quietly when the host activity is gone or finishing, since the ad may arrive
        // after the page is closed.
        if (adInfos == null || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (getBinding() == null) {
            return;
        }
        // Only the first ad is used; an empty list, or a first ad with a blank background URL,
        // hides the icon instead.
        if (adInfos.size() == 0 || TextUtils.isEmpty(adInfos.get(0).background)) {
            getBinding().titleIcon.setVisibility(View.GONE);
            return;
        }

        AdInfo adInfo = adInfos.get(0);
        RequestListener<Drawable> loadListener = new RequestListener<Drawable>() {

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {

                // The icon is shown and made clickable only after the image loads; a failed load
                // leaves its visibility as it was.
                getBinding().titleIcon.setVisibility(View.VISIBLE);

                getBinding().titleIcon.setOnClickListener(v -> {
                    onAdClick(adInfo, v);
                });

                // An impression is reported on each successful load, before the animation decides
                // whether to play.
                PromotionReporter.reportImpression(
                        "pdf",
                        "comp_top_bar",
                        "",
                        adInfo
                );

                // The animation starts 1 s after the image appears.
                MainThreadPoster.postDelayed(() -> playAnimation(adInfo), 1000L);

                // Returning false lets Glide go on to place the drawable into the target view.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                // Returning false lets Glide pass the failure on to the target as usual.
                return false;
            }

            private void onAdClick(AdInfo adInfo, View v) {
                // Click tracking and the click report happen only when a validator is built and
                // allows this ad.
                AdValidator<AdInfo> validator = new AdValidator.Builder().setPlacement("pdf_ad_titlebar_s2s").build(getActivity());
                if (validator != null && validator.canShow(getActivity(), adInfo)) {
                    TrackingUtil.tracking(adInfo.click_tracking_url, adInfo);
                    PromotionReporter.reportClick(
                            "pdf",
                            "comp_top_bar",
                            "",
                            adInfo
                    );
                }
            }

            // The interval is given in minutes. With animation_play_interval 30 the limit is 30 ×
            // 60 × 1000 = 1,800,000 ms, so a play 10 minutes (600,000 ms) ago skips this one. With
            // no stored time, lastTime is 0 and the first play always passes.
            private void playAnimation(AdInfo adInfo) {
                if (adInfo.open_animation) {
                    long lastTime = PersistenceHelper.getLong(ContextHolder.getContext(), "pdf_ad_titlebar_s2sanimShowTime", 0L);
                    long duration = System.currentTimeMillis() - lastTime;
                    if (duration < adInfo.animation_play_interval * 60L * 1000L) {
                        Logger.log("CommonRequester", "dont show anim with interval: " + adInfo.animation_play_interval);
                        return;
                    }
                    AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(ContextHolder.getContext(), R.animator.ad_titlebar_animation);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Resets the icon's top and offset after the animation, so later
                            // layouts start from the normal position.
                            getBinding().titleIcon.setTop(0);
                            getBinding().titleIcon.setTranslationY(0);
                            getBinding().titleIcon.requestLayout();
                        }
                    });
                    animatorSet.setTarget(getBinding().titleIcon);
                    animatorSet.start();
                    // The time is stored when the animation starts, not when it ends, and that is
                    // what the next interval check compares against.
                    PersistenceHelper.putLong(ContextHolder.getContext(), "pdf_ad_titlebar_s2sanimShowTime", System.currentTimeMillis());
                }
            }
        };

        ImageLoader.loadUrlWithListener(getActivity(), adInfo.background, getBinding().titleIcon, loadListener);

    }

    private void requestTopBarAd() {
        if (topBarAdLoader == null) {
            // Results come back through the callback to showTopBarAd, which checks whether the
            // activity is still alive.
            topBarAdLoader = new ServerAdLoader(getActivity(), "pdf_ad_titlebar_s2s", 1043, "pdf_ad_titlebar_s2s",
                    (data, isRefresh) -> showTopBarAd(data, isRefresh));
        }
        // Each call loads again, for example on every onViewCreatedInit.
        topBarAdLoader.loadAds();
    }

    private void trackManualClose() {
        EditorLauncher.getInstance().reportDocumentOpen("manual_close", "click", null, "preview_page", "close");
    }

    private void updateReadModeIcon() {
        int mode = PageStateManager.getInstance().getMode();
        int code = AnnotationTaskQueue.getInstance().getStateHolder().getWidth();
        // The selected read-mode icon shows when the page state mode is 2 or the annotation state
        // holder's width is 16; otherwise the normal icon is used.
        if (mode == 2 || code == 16) {
            getBinding().shareButton.setImageResource(R.drawable.pdf_reader_icon_read_mode_selected);
        } else {
            getBinding().shareButton.setImageResource(R.drawable.pdf_reader_icon_read_mode_normal_b);
        }
    }
}

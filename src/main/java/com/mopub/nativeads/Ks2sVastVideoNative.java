/*
 * Loads a server-described video ad and plays it inline inside a native ad view. loadNativeAd
 * checks the context and server extras, then builds a Ks2sVastVideoNativeAd whose loadAd fetches
 * the configuration asynchronously. onVastVideoConfigurationResponse stores the AdData and
 * VastVideoConfig, creates the NativeVideoController and reports the ad loaded. After render
 * attaches a MediaLayout, player callbacks, visibility changes, audio-focus changes and button
 * clicks update shared flags. updateVideoState folds those flags into one VideoState, and
 * applyVideoState turns each change into player, layout and tracking calls.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import com.google.gson.Gson;
import com.mopub.common.CacheService;
import com.mopub.common.Preconditions;
import com.mopub.common.VisibleForTesting;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.DeviceUtils;
import com.mopub.common.util.Utils;
import com.mopub.mobileads.VastKs2sNoRepeatTracker;
import com.mopub.mobileads.VastKs2sServer;
import com.mopub.mobileads.VastManager;
import com.mopub.mobileads.VastVideoConfig;
import com.mopub.mobileads.factories.VastManagerFactory;
import com.mopub.network.TrackingRequest;
import com.norvavio.overseaad.s2s.AdActionInvoker;
import com.norvavio.overseaad.s2s.util.TrackingUtil;

import galbeno.AbandonModel;
import galbeno.ComplaintShieldUtil;
import ad.model.AdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Ks2sVastVideoNative extends MoPubCustomEventVideoNative {
    /**
     * Needs only one of ad_type or res_id. TextUtils.isEmpty treats a missing key (null) the same
     * as an empty value.
     */
    private boolean hasAdParams(Map<String, String> serverExtras) {
        String ad_type = serverExtras.get("ad_type");
        String res_id = serverExtras.get("res_id");
        boolean hasType = !android.text.TextUtils.isEmpty(ad_type);
        boolean hasResId = !android.text.TextUtils.isEmpty(res_id);
        return hasType || hasResId;
    }

    /**
     * Failures found here are reported at once: INVALID_ACTIVITY when the context is not an
     * Activity, which the ad needs for its VisibilityTracker, then a configuration error when
     * neither ad key is present. On success, the listener is called later from the ad's own
     * asynchronous load.
     */
    @Override
    protected void loadNativeAd(Context context, MoPubAdRenderer moPubAdRenderer,
                        CustomEventNative.CustomEventNativeListener customEventNativeListener,
                        Map<String, Object> localExtras, Map<String, String> serverExtras) {
        Preconditions.checkNotNull(customEventNativeListener);
        Preconditions.checkNotNull(context);

        Context context2 = context;
        if (!(context2 instanceof android.app.Activity)) {
            MoPubLog.d("Ks2sVastVideoNative Unable to get Activity.");
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.INVALID_ACTIVITY);
        } else if(!hasAdParams(serverExtras)) {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        }else {
            new Ks2sVastVideoNativeAd((android.app.Activity) context2, customEventNativeListener,
                    localExtras, serverExtras).loadAd();
        }
    }

    @Override
    public String getAdFrom() {
        // Matches the label returned by the inner ad's getTypeName.
        return "s2s_vast_video";
    }

    public static class Ks2sVastVideoNativeAd extends VideoNativeAd {
        /**
         * Set only by a successful onVastVideoConfigurationResponse. While it is null,
         * applyVideoState ignores every state change and the visibility listener skips the
         * impression call.
         */
        VastVideoConfig vastVideoConfig;


        private final Context appContext;
        private final CustomEventNative.CustomEventNativeListener customEventNativeListener;
        private final VastManager vastManager;
        private final VisibilityTracker visibilityTracker;
        /**
         * Registry key: createForId registers the controller under it, and destroy removes it with
         * NativeVideoController.remove.
         */
        private final long uniqueId;
        /**
         * Created only in onVastVideoConfigurationResponse. The playback and click handlers use
         * it, so render and prepare are meant to run after onNativeAdLoaded.
         */
        private NativeVideoController nativeVideoController;
        /**
         * Set by render and cleared by detachLayout. While it is null, applyVideoState does
         * nothing.
         */
        private MediaLayout mediaLayout;

        private final Map<String, Object> localExtras;
        private final Map<String, String> serverExtras;
        private AdData adBean;
        /**
         * Starts true and is reset to true by every render. The mute button flips it, and
         * audio-focus loss sets it again. updateVideoState reads it to choose PLAYING_MUTED over
         * PLAYING.
         */
        private boolean muted;
        /**
         * Read only by the visibility listener, so that only a crossing between visible and
         * invisible triggers work.
         */
        private volatile boolean visible;
        /**
         * True until a surface is available and the controller has been prepared. It is set back
         * to true when the surface is destroyed, so the next surface prepares again.
         */
        private boolean needsPrepare;
        /**
         * Last integer state reported through onStateChanged. The initial 1 is the value
         * updateVideoState maps to LOADING.
         */
        private int playbackState;
        /**
         * loadFailed outranks every other state. finished keeps the state at ENDED until the play
         * button rewinds. needsSeek makes the next entry into a playing state seek to the current
         * position. userPaused keeps a ready player PAUSED.
         */
        private boolean loadFailed;
        private boolean finished;
        private boolean needsSeek;
        private boolean userPaused;
        /**
         * Ensures the impression URL is sent at most once, whichever prepare overload runs first.
         */
        private boolean impressionTracked;

        private VastKs2sNoRepeatTracker noRepeatTracker;

        /**
         * updateVideoState picks FAILED_LOAD and ENDED from flags before it looks at the player
         * state. The other values come from the reported playbackState or from button handlers.
         */
        public static enum VideoState {
            CREATED, LOADING, BUFFERING, PAUSED, PLAYING, PLAYING_MUTED, ENDED, FAILED_LOAD;
        }

        @VisibleForTesting
        Ks2sVastVideoNativeAd(Activity activity, final CustomEventNative.CustomEventNativeListener customEventNativeListener,
                               Map<String, Object> localExtras, Map<String, String> serverExtras) {
            this.appContext = activity.getApplicationContext();
            this.customEventNativeListener = customEventNativeListener;
            this.localExtras = localExtras;
            this.serverExtras = serverExtras;
            this.uniqueId = Utils.generateUniqueId();
            this.needsSeek = true;
            this.videoState = VideoState.CREATED;
            this.needsPrepare = true;
            this.playbackState = 1;
            this.muted = true;
            // The VastManager is only handed to VastKs2sServer in loadAd.
            this.vastManager = VastManagerFactory.create(activity.getApplicationContext(), false);
            this.visibilityTracker = new VisibilityTracker(activity);
            this.visibilityTracker.setVisibilityTrackerListener(new VisibilityTracker.VisibilityTrackerListener() {
                @Override
                public void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews) {
                    // Only the transition from invisible to visible reports an impression, with 0
                    // as the second argument, and only if the configuration has arrived.
                    if (!visibleViews.isEmpty() && !visible) {
                        if (vastVideoConfig != null)
                            vastVideoConfig.handleImpression(
                                    appContext, 0);

                        visible = true;
                        // Re-derives the state after the flag change. updateVideoState does not
                        // read visible, so the chosen state depends on the other flags.
                        updateVideoState();
                    } else if (!invisibleViews.isEmpty() && visible) {
                        visible = false;
                        updateVideoState();
                    }
                }
            });
            // Receives every play, sound, click and completion report this ad makes.
            noRepeatTracker = new VastKs2sNoRepeatTracker();
        }

        @Override
        public String getTypeName() {
            return "s2s_vast_video";
        }

        /**
         * Offline devices fail synchronously with CONNECTION_ERROR. Otherwise this ad is passed as
         * the callback, so the result arrives in onVastVideoConfigurationResponse.
         */
        void loadAd() {
            CacheService.initialize(appContext.getApplicationContext());
            if (!DeviceUtils.isNetworkAvailable(appContext)) {
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.CONNECTION_ERROR);
                return;
            }
            MoPubLog.d("Ks2sVastVideoNative load Ad from server.");
            VastKs2sServer.prepareFromServerAsync(appContext, serverExtras, vastManager, this);
        }

        @Override
        public void destroy() {
            // ENDED must be applied before detachLayout, because applyVideoState does nothing once
            // mediaLayout is null. Completion is reported only if the video had finished.
            applyVideoState(VideoState.ENDED, false);
            // After detaching, the controller is stopped, released with this ad as owner and
            // removed from the registry by uniqueId. The visibility tracker is destroyed last.
            detachLayout();
            nativeVideoController.setPlayWhenReady(false);
            nativeVideoController.release(this);
            NativeVideoController.remove(uniqueId);
            visibilityTracker.destroy();
        }

        /**
         * The controller is cleared but not released, so a later render can attach a new layout to
         * it.
         */
        @Override
        public void clear(View view) {
            Preconditions.checkNotNull(view);
            nativeVideoController.clear();
            detachLayout();
        }

        @Override
        public void prepare(View view, final List<View> clickableViews) {
            // The impression URL is sent only once adBean exists. The flag below is set either
            // way.
            if (!impressionTracked && adBean != null) {
                TrackingUtil.tracking(adBean.impr_tracking_url, adBean);
            }
            impressionTracked = true;

            // Each non-null clickable view gets its own listener that routes to onAdClicked. A
            // null or empty list falls back to the superclass behaviour.
            if (null != clickableViews && clickableViews.size() > 0) {
                for (View view1 : clickableViews) {
                    if (null != view1) {
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onAdClicked();
                            }
                        });
                    }
                }
            } else
                super.prepare(view, clickableViews);
        }

        /**
         * Same once-only impression rule as the list overload, but here the whole view becomes the
         * click target.
         */
        @Override
        public void prepare(View view) {
            if (!impressionTracked && adBean != null) {
                TrackingUtil.tracking(adBean.impr_tracking_url, adBean);
            }
            impressionTracked = true;
            Preconditions.checkNotNull(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClicked();
                }
            });
        }

        private void onAdClicked() {
            // Does nothing until a load has succeeded, since the controller, adBean and tracker
            // must all exist. A playing video is first paused with userInteraction false, so pause
            // trackers fire if they are armed, and userPaused keeps later state updates at PAUSED.
            if (nativeVideoController != null && adBean != null && noRepeatTracker != null) {
                if (videoState == VideoState.PLAYING || videoState == VideoState.PLAYING_MUTED) {
                    userPaused = true;
                    applyVideoState(VideoState.PAUSED, false);
                }
                //点击事件
                TrackingUtil.tracking(adBean.click_tracking_url, adBean);
                // Refreshes click_url from the configuration's click-through before adBean is
                // handed to the action invoker below.
                if(vastVideoConfig != null){
                    adBean.click_url = vastVideoConfig.getClickThroughUrl();
                }
                nativeVideoController.g();
                // The invoker is built with the ad placement read from localExtras and handles the
                // click using adBean.
                new AdActionInvoker.S2sDefaultBuilder().setAdSpace(KsoAdReport.getAdPlacement(this.localExtras)).create(appContext).handle(appContext, adBean);
                e();

                // Sends the VAST click trackers with the current position truncated to int and the
                // network media file URL.
                TrackingRequest.makeVastTrackingHttpRequest(vastVideoConfig.getClickTrackers(),
                        null,
                        (int) nativeVideoController.getCurrentPosition(),
                        vastVideoConfig.getNetworkMediaFileUrl(),
                        appContext);
                noRepeatTracker.stateVideoClick(localExtras, adBean.id, adBean.adfrom);
            }
        }

        @Override
        public void render(final View view, MediaLayout mediaLayout) {
            Preconditions.checkNotNull(mediaLayout);
            this.visible = false;
            this.muted = true;
            this.visibilityTracker.addView(view, mediaLayout, 80, 100);
            this.mediaLayout = mediaLayout;
            // Only the placements close_file_page and bottomflow_ad get custom play and mute
            // control sizes and paddings. Other placements keep the layout defaults.
            if (TextUtils.equals(KsoAdReport.getAdPlacement(localExtras), "close_file_page")) {
                this.mediaLayout.setPlayButtonSizeDips(78, 88);
                this.mediaLayout.setPlayButtonPaddingDips(18, 20, 20, 28);
                this.mediaLayout.setMuteSizeDips(40, 40);
                this.mediaLayout.setMutePaddingDips(10, 14, 13, 10);
            }
            if (TextUtils.equals(KsoAdReport.getAdPlacement(localExtras), "bottomflow_ad")) {
                this.mediaLayout.setPlayButtonSizeDips(63, 68);
                this.mediaLayout.setPlayButtonPaddingDips(13, 10, 10, 18);
                this.mediaLayout.setMuteSizeDips(34, 34);
                this.mediaLayout.setMutePaddingDips(10, 8, 10, 0);
            }
            mediaLayout.initForVideo(false, KsoAdReport.getAdPlacement(localExtras));
            mediaLayout.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                // When a surface arrives, this ad is wired as the controller's state, audio-focus
                // and progress listener, and the controller gets the new texture view.
                public void onSurfaceTextureAvailable(SurfaceTexture arg0, int arg1, int arg2) {
                    nativeVideoController.setListener(Ks2sVastVideoNativeAd.this);
                    nativeVideoController.setOnAudioFocusChangeListener(Ks2sVastVideoNativeAd.this);
                    nativeVideoController.setProgressListener(Ks2sVastVideoNativeAd.this);
                    nativeVideoController.setTextureView(Ks2sVastVideoNativeAd.this.mediaLayout.getTextureView());
                    Ks2sVastVideoNativeAd.this.mediaLayout.resetProgress();
                    long duration = nativeVideoController.getDuration(), currentPosition = nativeVideoController.getCurrentPosition();
                    // Treats the video as done when the state is 4 or it is within 750 of its
                    // duration. For example, duration 30000 and position 29400 leave 600, so
                    // finished becomes true and the next update yields ENDED. A duration of 0 or
                    // less relies on state 4 alone.
                    if (playbackState == 4 || (duration > 0 && duration - currentPosition < 750)) {
                        finished = true;
                    }
                    // Prepares only once per surface. needsPrepare is restored when the surface is
                    // destroyed.
                    if (needsPrepare) {
                        needsPrepare = false;
                        nativeVideoController.prepare(Ks2sVastVideoNativeAd.this);
                    }
                    // Arms a seek to the current position for the next entry into a playing state
                    // on this surface.
                    needsSeek = true;
                    updateVideoState();
                }

                public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1, int arg2) {
                }

                // Unwires every listener, including the visibility listener, then clears and
                // releases the controller. PAUSED is applied with userInteraction false, so an
                // armed pause tracker fires. Returning true lets TextureView release the
                // SurfaceTexture itself.
                public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
                    needsPrepare = true;
                    visibilityTracker.setVisibilityTrackerListener(null);
                    nativeVideoController.setListener(null);
                    nativeVideoController.setOnAudioFocusChangeListener(null);
                    nativeVideoController.setProgressListener(null);
                    nativeVideoController.clear();
                    nativeVideoController.release(Ks2sVastVideoNativeAd.this);
                    applyVideoState(VideoState.PAUSED, false);
                    return true;
                }

                public void onSurfaceTextureUpdated(SurfaceTexture arg0) {
                }
            });
            mediaLayout.setPlayButtonClickListener(new View.OnClickListener() {
                // Toggles play and pause. Resuming from ENDED rewinds to 0, clears finished so
                // updateVideoState stops forcing ENDED, and drops needsSeek because the seek is
                // already done. Both resume paths enter PLAYING_MUTED whatever muted holds. A
                // later updateVideoState can move to PLAYING when muted is false.
                public void onClick(View arg0) {
                    if (videoState == VideoState.PLAYING || videoState == VideoState.PLAYING_MUTED) {
                        userPaused = true;
                        applyVideoState(VideoState.PAUSED, false);
                    } else {
                        userPaused = false;
                        if (videoState == VideoState.ENDED) {
                            Ks2sVastVideoNativeAd.this.mediaLayout.resetProgress();
                            nativeVideoController.seekTo(0);
                            finished = false;
                            needsSeek = false;
                            applyVideoState(VideoState.PLAYING_MUTED, false);
                        } else {
                            nativeVideoController.seekTo(nativeVideoController.getCurrentPosition());
                            applyVideoState(VideoState.PLAYING_MUTED, false);
                        }
                    }
                }
            });
            mediaLayout.setMuteControlClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // The flip changes the visible state only while the player reports 3 and the
                    // video is neither paused by the user nor finished.
                    muted = !muted;
                    updateVideoState();
                    noRepeatTracker.stateSoundClick(localExtras, adBean.id, adBean.adfrom);
                }
            });
            mediaLayout.setOverlayClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onAdClicked();
                }
            });
            mediaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onAdClicked();
                }
            });
            // When the controller reports playback state 5, it is prepared again with this ad as
            // owner.
            if (nativeVideoController.getPlaybackState() == 5) {
                nativeVideoController.prepare(this);
            }
            // The layout starts paused. Later surface and player callbacks move it on through
            // updateVideoState.
            applyVideoState(VideoState.PAUSED, false);
        }

        @Override
        public void updateProgress(int i) {
            mediaLayout.updateProgress(i);
        }

        private void handleResumeState(VideoState prevState) {
            // Resume trackers fire only after a pause tracker armed resumeTrackable and only when
            // coming from a non-playing state. For example, PLAYING to PAUSED fires pause, and the
            // next PLAYING fires resume once. A switch between PLAYING_MUTED and PLAYING fires
            // nothing.
            if (resumeTrackable && prevState != VideoState.PLAYING && prevState != VideoState.PLAYING_MUTED) {
                TrackingRequest.makeVastTrackingHttpRequest(vastVideoConfig.getResumeTrackers(),
                        null,
                        (int) nativeVideoController.getCurrentPosition(),
                        null,
                        appContext);
                resumeTrackable = false;
            }
            // Re-arms pause tracking each time playback starts or resumes.
            pauseTrackable = true;
            if (needsSeek) {
                needsSeek = false;
                nativeVideoController.seekTo(nativeVideoController.getCurrentPosition());
            }
        }

        /**
         * Null-safe and idempotent. After it runs, applyVideoState ignores state changes until the
         * next render.
         */
        private void detachLayout() {
            if (null != mediaLayout) {
                mediaLayout.setMode(MediaLayout.Mode.IMAGE);
                mediaLayout.setSurfaceTextureListener(null);
                mediaLayout.setPlayButtonClickListener(null);
                mediaLayout.setMuteControlClickListener(null);
                mediaLayout.setOnClickListener(null);
                visibilityTracker.removeView(mediaLayout);
                mediaLayout = null;
            }
        }

        private void updateVideoState() {
            // Precedence is loadFailed, then finished, then playbackState. For example, state 3
            // with userPaused false and muted true gives PLAYING_MUTED. State 4 also sets
            // finished, so later reports stay ENDED. Any unlisted state keeps the current
            // videoState.
            VideoState targetVideoState = this.videoState;
            if (loadFailed) {
                targetVideoState = VideoState.FAILED_LOAD;
            } else if (finished) {
                targetVideoState = VideoState.ENDED;
            } else {
                switch (playbackState) {
                    case 1:
                        targetVideoState = VideoState.LOADING;
                        break;
                    case 2:
                        targetVideoState = VideoState.BUFFERING;
                        break;
                    case 3:
                        if (userPaused) {
                            targetVideoState = VideoState.PAUSED;
                        } else if (muted) {
                            targetVideoState = VideoState.PLAYING_MUTED;
                        } else {
                            targetVideoState = VideoState.PLAYING;
                        }
                        break;
                    case 4:
                        finished = true;
                        targetVideoState = VideoState.ENDED;
                        break;
                    default:
                        // Leave at existing state.
                }
            }
            applyVideoState(targetVideoState, false);
        }

        /**
         * Ignores the target entirely, without storing it, unless the configuration, controller
         * and layout all exist. videoState is updated before the switch, so the playing branch
         * tests the new value while handleResumeState gets the previous one.
         */
        void applyVideoState(VideoState targetVideoState, boolean userInteraction) {
            Preconditions.checkNotNull(targetVideoState);
            if (null != vastVideoConfig && null != nativeVideoController && null != mediaLayout) {
                VideoState previousVideoState = videoState;
                // Repeating the current state is a no-op, ENDED included, so a later state report
                // on a finished video sends no second handleComplete or statePlayComplete.
                if (previousVideoState == targetVideoState) {
                    return;
                }
                videoState = targetVideoState;
                switch (targetVideoState) {
                    case FAILED_LOAD:
                        // Reports the error to the configuration with null and 0, turns app audio
                        // off and falls back to the image view.
                        vastVideoConfig.handleError(appContext, null, 0);
                        nativeVideoController.setAppAudioEnabled(false);
                        mediaLayout.setMode(MediaLayout.Mode.IMAGE);
                        break;
                    case CREATED:
                        // Fall through.
                    case LOADING:
                        nativeVideoController.setPlayWhenReady(true);
                        mediaLayout.setMode(MediaLayout.Mode.LOADING);
                        noRepeatTracker.adVastVideoState("creativeview",localExtras,adBean.id,adBean.adfrom);
                        break;
                    case BUFFERING:
                        nativeVideoController.setPlayWhenReady(true);
                        mediaLayout.setMode(MediaLayout.Mode.BUFFERING);
                        break;
                    case PLAYING_MUTED:
                        // Fall through.
                    case PLAYING:
                        // Runs before setPlayWhenReady, so resume tracking and any pending seek
                        // use the position from before playback restarts.
                        handleResumeState(previousVideoState);
                        nativeVideoController.setPlayWhenReady(true);
                        if (videoState == VideoState.PLAYING) {
                            nativeVideoController.setAudioEnabled(true);
                            nativeVideoController.setAppAudioEnabled(true);
                            mediaLayout.setMode(MediaLayout.Mode.PLAYING);
                            mediaLayout.setMuteState(MediaLayout.MuteState.UNMUTED);
                        } else {
                            nativeVideoController.setAudioEnabled(false);
                            nativeVideoController.setAppAudioEnabled(false);
                            mediaLayout.setMode(MediaLayout.Mode.PLAYING);
                            mediaLayout.setMuteState(MediaLayout.MuteState.MUTED);
                        }
                        // Called on every entry into a playing state, including a switch between
                        // the muted and unmuted variants.
                        noRepeatTracker.stateStartPlay(localExtras, adBean.id, adBean.adfrom);
                        break;
                    case PAUSED:
                        // userInteraction true disarms the next resume tracker and skips pause
                        // tracking. Every call in this class passes false, so pause trackers fire
                        // whenever pauseTrackable is armed, and firing them arms resumeTrackable.
                        if (userInteraction) {
                            resumeTrackable = false;
                        }
                        if (!userInteraction) {
                            nativeVideoController.setAppAudioEnabled(false);
                            if (pauseTrackable) {
                                TrackingRequest.makeVastTrackingHttpRequest(vastVideoConfig.getPauseTrackers(),
                                        null,
                                        (int) nativeVideoController.getCurrentPosition(),
                                        null,
                                        appContext);
                                pauseTrackable = false;
                                resumeTrackable = true;
                            }
                        }
                        nativeVideoController.setPlayWhenReady(false);
                        mediaLayout.setMode(MediaLayout.Mode.PAUSED);
                        break;
                    case ENDED:
                        // The final frame replaces the video when the controller has one. Both
                        // tracker flags are cleared, so no pause or resume reports follow the end.
                        if (nativeVideoController.hasFinalFrame()) {
                            mediaLayout.setMainImageDrawable(nativeVideoController.getFinalFrame());
                        }
                        pauseTrackable = false;
                        resumeTrackable = false;
                        // Completion is reported only when finished is true. An ENDED reached
                        // through destroy on an unfinished video skips handleComplete and
                        // statePlayComplete.
                        if (finished) {
                            vastVideoConfig.handleComplete(appContext, 0);
                        }
                        nativeVideoController.setAppAudioEnabled(false);
                        mediaLayout.setMode(MediaLayout.Mode.FINISHED);
                        mediaLayout.updateProgress(1000);
                        if (finished) {
                            noRepeatTracker.statePlayComplete(localExtras, adBean.id, adBean.adfrom);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * These two alternate: entering a playing state arms pause tracking, and a fired pause
         * arms resume tracking.
         */
        private boolean pauseTrackable = false;
        private boolean resumeTrackable = false;
        /**
         * Initialised to CREATED in the constructor.
         */
        private VideoState videoState;

        @Override
        public void onVastVideoConfigurationResponse(AdData adBean, VastVideoConfig vastVideoConfig, boolean fromCache) {
            // Both results must be non-null. A shielded cid for close_file_page reports an abandon
            // and fails with ERROR_KSO_S2S_ABANDON without storing anything. Otherwise the data is
            // copied into the ad, the controller is created with an empty tracking list, and the
            // listener is told the ad loaded.
            if (null != adBean && null != vastVideoConfig) {
                if(ComplaintShieldUtil.isShielded(adBean.cid, "close_file_page")){
                    KsoAdReport.reportAdAbandon(AbandonModel.create(localExtras,adBean));
                    customEventNativeListener.onNativeAdFailed(NativeErrorCode.ERROR_KSO_S2S_ABANDON);
                }else {
                    applyAdData(adBean, fromCache);
                    ArrayList<NativeVideoController.VisibilityTrackingEvent> videoTrackers = new ArrayList<NativeVideoController.VisibilityTrackingEvent>();
                    this.adBean = adBean;
                    this.vastVideoConfig = vastVideoConfig;
                    adBean.click_url = vastVideoConfig.getClickThroughUrl();
                    this.nativeVideoController = NativeVideoController.createForId(
                            this.uniqueId, appContext, videoTrackers, this.vastVideoConfig);

                    customEventNativeListener.onNativeAdLoaded(this);
                    MoPubLog.d("Ks2sVastVideoNative prepare Ad OK. ");
                }
            } else {
                MoPubLog.d("Ks2sVastVideoNative load Ad failed, CommonBean is null or VastVideoConfig is null.");
                // A null adBean reports a parse error. Otherwise the configuration was null, which
                // reports INVALID_VAST.
                customEventNativeListener.onNativeAdFailed(null == adBean ?
                        NativeErrorCode.ERROR_KSO_S2S_RESPONSE_PARSE_ERR : NativeErrorCode.INVALID_VAST);
            }

        }

        /**
         * Copies display fields into the ad and leaves the call to action empty. If Gson
         * serialization throws, the exception is swallowed and the serialized copy is left unset.
         */
        private void applyAdData(AdData adData, boolean fromCache) {
            setTitle(adData.title);
            setText(adData.desc);
            setMainImageUrl(adData.background);
            setIconImageUrl(adData.icon);
            setVastVideo(adData.vast_video);
            setCallToAction("");
            setAdFrom(adData.adfrom);
            try {
                setKsoS2sAd(new Gson().toJson(adData));
            } catch (Exception e) {
            }
            // Main and icon images are pre-cached when present. Loading does not wait for caching,
            // and both outcomes are ignored.
            List<String> imageUrls = new ArrayList<String>();
            if (getMainImageUrl() != null) {
                imageUrls.add(getMainImageUrl());
            }
            if (getIconImageUrl() != null) {
                imageUrls.add(getIconImageUrl());
            }
            NativeImageHelper.preCacheImages(appContext, imageUrls, new NativeImageHelper.ImageListener() {
                @Override
                public void onImagesCached() {
                    // 不做处理.
                }
                @Override
                public void onImagesFailedToCache(NativeErrorCode errorCode) {
                    // 不做处理.
                }
            });
        }

        @Override
        public void onAudioFocusChange(int i) {
            // Gaining focus restores full volume and re-derives the state without touching muted.
            // Ducking lowers the volume to 0.3 with no state change. Full or transient loss sets
            // muted, so a playing video moves to PLAYING_MUTED with audio disabled. Other values
            // are ignored.
            switch (i) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    nativeVideoController.setAudioVolume(1.0f);
                    updateVideoState();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    nativeVideoController.setAudioVolume(0.3f);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    muted = true;
                    updateVideoState();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStateChanged(boolean playbackReady, int playbackState) {
            // Stores the raw state for updateVideoState to map.
            this.playbackState = playbackState;
            updateVideoState();
        }

        @Override
        public void onError(Exception e) {
            MoPubLog.w("Error playing back video.", e);
            // Give up trying to continue the video.
            loadFailed = true;
            updateVideoState();
        }
    }
}

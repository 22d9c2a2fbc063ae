/*
 * Renders a full-screen splash ad into a view inflated from the binder's layout. It picks HTML,
 * GIF, MP4 or a still image based on the ad's show type and the extension of its main image URL.
 * createAdView inflates the view. renderAdView then fetches or builds a StaticNativeViewHolder for
 * that view and passes it to renderMainContent, which fills the main slot. The constructor looks
 * up the splash page and bottom layout in the activity using ids from the binder.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mopub.common.CacheService;
import com.mopub.common.VisibleForTesting;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.DisplayUtil;
import com.mopub.nativeads.view.GifDrawable;
import com.mopub.nativeads.view.SplahVideoView;
import com.mopub.nativeads.view.SplashView;
import com.mopub.nativeads.view.SplashWebView;

import java.util.WeakHashMap;

public class KS2SFullScreenAdRenderer implements MoPubAdRenderer<StaticNativeAd> {
    private final ViewBinder viewBinder;
    @VisibleForTesting
    final WeakHashMap<View, StaticNativeViewHolder> viewHolders;
    private View adView;
    private int splashHeight = 1524;
    private int splashWidth = 1080;

    private IFullScreenRenderCallback renderCallback;
    private boolean hasLogo;

    private View splashPage;
    private View bottomLayout;

    public KS2SFullScreenAdRenderer(Activity activity, final ViewBinder viewBinder, IFullScreenRenderCallback renderCallback) {
        this.viewBinder = viewBinder;
        this.viewHolders = new WeakHashMap<View, StaticNativeViewHolder>();
        this.renderCallback = renderCallback;
        // With a null callback, hasLogo is false.
        this.hasLogo = renderCallback != null && renderCallback.hasLogo();
        this.splashPage = activity.findViewById(viewBinder.getSplashPageId());
        this.bottomLayout = activity.findViewById(viewBinder.getBottomLayoutId());
    }

    /**
     * Runs only when the screen is at least twice as tall as it is wide, for example 2160 by 1080.
     * It switches to FIT_CENTER and adds a 44dp top margin. The cast needs the view's parent to
     * supply FrameLayout.LayoutParams.
     */
    private void adjustSplashForTallScreen(SplashView view) {
        if (DisplayUtil.getDeviceHeight(AppGlobal.getContext()) / DisplayUtil.getDeviceWidth(AppGlobal.getContext())
                >= 2.0F) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(0, DisplayUtil.dip2px(AppGlobal.getContext(), 44f), 0,0);
            view.setLayoutParams(params);
        }
    }

    private void setMainViewVisibility(StaticNativeViewHolder holder, int visiblity) {
        View mainView = holder.mainView;
        if (mainView != null) {
            mainView.setVisibility(visiblity);
        }
    }

    private void renderMainContent(StaticNativeViewHolder holder, StaticNativeAd ad) {
        // 这里做主图的展示
        Uri uri = Uri.parse(ad.getMainImageUrl());
        boolean isFilePath = uri != null && !TextUtils.isEmpty(uri.getPath()) && "file".equalsIgnoreCase(uri.getScheme());
        String filePath = isFilePath ? uri.getPath() : CacheService.getFilePathDiskCache(ad.getMainImageUrl());
        // The cast assumes the ad is an S2SNativeAd; any other StaticNativeAd throws
        // ClassCastException here.
        KS2SEventNative.S2SNativeAd s2s = (KS2SEventNative.S2SNativeAd)ad;

        // HTML takes precedence and returns early, so none of the media branches below run. This
        // path also does not call setMainViewVisibility.
        if (TextUtils.equals(s2s.getAdShowType(), "html") && !TextUtils.isEmpty(s2s.getMainHtmlData()) &&
                (holder.mainWebView instanceof SplashWebView)) {
            final SplashWebView webView = (SplashWebView)holder.mainWebView;
            webView.setVisibility(View.VISIBLE);
            webView.loadHtmlResponse(s2s.getMainHtmlData());
            return;
        }

        String ext = s2s.getSegment(s2s.getMainImageUrl());
        // Extensions are compared case-insensitively, so .GIF also matches.
        if (".gif".equalsIgnoreCase(ext) && (holder.mainImageView instanceof SplashView)) {
            GifDrawable drawable = new GifDrawable(filePath, DisplayUtil.getGifBitmap(filePath));
            SplashView splash = ((SplashView)holder.mainImageView);

            splash.setImageDrawable(drawable);

            adjustSplashForTallScreen(splash);

            setMainViewVisibility(holder, View.VISIBLE);
        } else if (".mp4".equalsIgnoreCase(ext) && (holder.frameLayout instanceof SplahVideoView)) {
            SplahVideoView videoView = (SplahVideoView) holder.frameLayout;
            MediaMetadataRetriever media = null;
            // The first frame is set as the background, so something shows before playback starts.
            // Any failure here is only printed, and the video is still played.
            try {
                media = new MediaMetadataRetriever();
                media.setDataSource(filePath);
                Bitmap map = media.getFrameAtTime(0);
                if (null != map) {
                    videoView.setBackground(new BitmapDrawable(map));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != media) {
                    try {
                        // Releasing in finally frees the retriever even when setDataSource or
                        // getFrameAtTime throws.
                        media.release();
                    } catch (java.io.IOException ignored) {
                    }
                }
            }

            videoView.setVisibility(View.VISIBLE);
            videoView.setPath(filePath);
            videoView.playVideo();
            setMainViewVisibility(holder, View.VISIBLE);
        } else if (holder.mainImageView instanceof SplashView) {
            SplashView splashView = ((SplashView) holder.mainImageView);
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            // If the file decodes, the local image is used; otherwise the image is loaded from the
            // URL.
            if (!TextUtils.isEmpty(filePath) && null != bitmap) {
                // 使用本地文件中的图片
                bitmap = BitmapFactory.decodeFile(filePath);
                ((SplashView)holder.mainImageView).setImageBitmap(bitmap);
            } else {
                // 加载网络图片
                NativeImageHelper.loadImageView(ad.getMainImageUrl(), holder.mainImageView, null);
            }
            adjustSplashForTallScreen(splashView);
            setMainViewVisibility(holder, View.VISIBLE);
        }
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        adView = LayoutInflater.from(context)
                .inflate(viewBinder.getLayoutId(), parent, false);
        return adView;
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        if (nativeAd instanceof KS2SEventNative.S2SNativeAd) {
            // Only S2S ads with render format 0 are accepted; everything else is rejected.
            return ((KS2SEventNative.S2SNativeAd) nativeAd).getRenderFormat() == 0;
        }
        return false;
    }

    @Override
    public void renderAdView(View view, StaticNativeAd ad) {
        // The holder is looked up per view, so repeated renders on the same view reuse the bound
        // child views.
        StaticNativeViewHolder staticNativeViewHolder = viewHolders.get(view);
        if (staticNativeViewHolder == null) {
            staticNativeViewHolder = StaticNativeViewHolder.fromViewBinder(view, viewBinder);
            viewHolders.put(view, staticNativeViewHolder);
        }
        renderMainContent(staticNativeViewHolder, ad);
    }

    public interface IFullScreenRenderCallback {
        boolean isPreStartSplash();
        boolean hasLogo();
    }

    @Override
    public boolean supports(CustomEventNative customEventNative) {
        return customEventNative instanceof KS2SEventNative && false;
    }
}

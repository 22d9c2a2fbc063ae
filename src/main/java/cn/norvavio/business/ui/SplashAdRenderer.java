/*
 * Renders splash-screen native ads into an inflated layout. It chooses HTML, GIF, MP4 video or a
 * static image for the ad's main media. createAdView inflates the layout from the ViewBinder and
 * keeps references to its root, splash page and bottom layout views. renderAdView then looks up or
 * builds a StaticNativeViewHolder for the given view and passes it to renderMedia. renderMedia
 * resolves the media to a local path and picks a branch from the ad's show type, the URL's
 * extension and the concrete types of the holder's views, then makes the main view visible. The
 * two supports methods accept only KS2SEventNative ads and, for a native ad, only render format 0.
 */
package cn.norvavio.business.ui;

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
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mopub.common.CacheService;
import com.mopub.common.VisibleForTesting;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.DisplayUtil;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.KS2SEventNative;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.StaticNativeViewHolder;
import com.mopub.nativeads.ViewBinder;
import com.mopub.nativeads.view.GifDrawable;
import com.mopub.nativeads.view.SplahVideoView;
import com.mopub.nativeads.view.SplashView;
import com.mopub.nativeads.view.SplashWebView;

import java.util.WeakHashMap;

public class SplashAdRenderer implements MoPubAdRenderer<StaticNativeAd> {

    public interface RenderTarget {
    }

    private final ViewBinder viewBinder;

    @VisibleForTesting
    final WeakHashMap<View, StaticNativeViewHolder> viewHolders;
    private boolean initialized;

    private View rootView;
    private View splashPageView;
    private View bottomLayoutView;
    private int defaultWidth = 1080;
    private int defaultHeight = 1524;

    public SplashAdRenderer(ViewBinder viewBinder, RenderTarget renderTarget) {
        this.viewBinder = viewBinder;
        viewHolders = new WeakHashMap<>();
        initialized = false;
    }

    /**
     * Acts only on tall screens. At a device height of 2340 and a width of 1080 the ratio is about
     * 2.17, so the image is fit-centered and moved down by a 44 dp top margin. At 1920 by 1080 the
     * ratio is about 1.78 and the view is left as it is. The cast requires the image view's layout
     * params to be FrameLayout.LayoutParams.
     */
    private void adjustSplashLayout(SplashView mainImageView) {
        float height = DisplayUtil.getDeviceHeight(AppGlobal.getContext());
        float width = DisplayUtil.getDeviceWidth(AppGlobal.getContext());
        if (height / width >= 2.0f) {
            mainImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams mainImageLayoutParams = (FrameLayout.LayoutParams) mainImageView.getLayoutParams();
            mainImageLayoutParams.setMargins(0, DisplayUtil.dip2px(AppGlobal.getContext(), 44), 0, 0);
            mainImageView.setLayoutParams(mainImageLayoutParams);
        }
    }

    /**
     * A holder without a bound main view is skipped rather than failing, so media can still be set
     * while nothing is made visible here.
     */
    private void setMainViewVisibility(StaticNativeViewHolder staticNativeViewHolder, int visibility) {
        if (staticNativeViewHolder.mainView != null) {
            staticNativeViewHolder.mainView.setVisibility(visibility);
        }
    }

    private void renderMedia(final StaticNativeViewHolder staticNativeViewHolder, final StaticNativeAd staticNativeAd) {
        Uri parse = Uri.parse(staticNativeAd.getMainImageUrl());
        // 本地缓存
        boolean cleanUrl = parse != null && !TextUtils.isEmpty(parse.getPath()) && "file".equalsIgnoreCase(parse.getScheme());
        String path = cleanUrl ? parse.getPath() : CacheService.getFilePathDiskCache(staticNativeAd.getMainImageUrl());
        // The unchecked cast relies on supports(BaseNativeAd) admitting only S2SNativeAd
        // instances.
        final KS2SEventNative.S2SNativeAd s2sNativeAd = (KS2SEventNative.S2SNativeAd) staticNativeAd;
        // HTML is used only when all three conditions hold: the show type is "html", HTML data is
        // present and the bound web view is a SplashWebView. Otherwise the cached file is used
        // even for an HTML ad.
        if (TextUtils.equals(s2sNativeAd.getAdShowType(), "html") && !TextUtils.isEmpty(s2sNativeAd.getMainHtmlData()) && staticNativeViewHolder.mainWebView instanceof SplashWebView) {
            // html加载
            final SplashWebView splashWebView = (SplashWebView) staticNativeViewHolder.mainWebView;
            splashWebView.setVisibility(View.VISIBLE);
            splashWebView.loadHtmlResponse(s2sNativeAd.getMainHtmlData());
        }
        // 加载缓存的内容
        else {
                String cleanPath = path;
                final String fileExtension = s2sNativeAd.getSegment(s2sNativeAd.getMainImageUrl());
                // The GIF branch needs both a .gif extension and a SplashView image view; every
                // other combination falls through to the video check and then the static-image
                // check, and if none matches nothing is shown.
                if (!".gif".equalsIgnoreCase(fileExtension) || !(staticNativeViewHolder.mainImageView instanceof SplashView)) {
                    if (".mp4".equalsIgnoreCase(fileExtension) && (staticNativeViewHolder.frameLayout instanceof SplahVideoView)) {
                        final SplahVideoView splahVideoView = (SplahVideoView) staticNativeViewHolder.frameLayout;
                        // The frame at time 0 is set as the view's background before playback is
                        // started. If extraction fails the error is only printed, and the view is
                        // still shown and played.
                        MediaMetadataRetriever media = null;
                        try {
                            media = new MediaMetadataRetriever();
                            media.setDataSource(cleanPath);
                            Bitmap bitmap = media.getFrameAtTime(0);
                            if (bitmap != null) {
                                splahVideoView.setBackground(new BitmapDrawable(bitmap));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Released in finally so the retriever is freed even when
                            // setDataSource or getFrameAtTime throws; an exception from release
                            // itself is swallowed.
                            if (media != null) {
                                try {
                                    media.release();
                                } catch (Exception e) {
                                }
                            }
                        }
                        splahVideoView.setVisibility(View.VISIBLE);
                        splahVideoView.setPath(cleanPath);
                        splahVideoView.playVideo();
                        setMainViewVisibility(staticNativeViewHolder, View.VISIBLE);
                    } else if (staticNativeViewHolder.mainImageView instanceof SplashView) {
                        SplashView mainImageView = (SplashView) staticNativeViewHolder.mainImageView;
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        // Falls back to loading the remote URL into the image view when there is
                        // no cached path or the file does not decode. Otherwise the cached file is
                        // decoded a second time for display.
                        if (TextUtils.isEmpty(path) || bitmap == null) {
                            cleanPath = staticNativeAd.getMainImageUrl();
                            NativeImageHelper.loadImageView(cleanPath, staticNativeViewHolder.mainImageView, null);
                        } else {
                            // 本地缓存内容有图片
                            mainImageView.setImageBitmap(BitmapFactory.decodeFile(cleanPath));
                        }
                        // The tall-screen adjustment applies whether the bitmap came from the
                        // cache or the URL.
                        adjustSplashLayout(mainImageView);
                        setMainViewVisibility(staticNativeViewHolder, View.VISIBLE);
                    }
                } else {
                    // 加载gif
                    GifDrawable drawable = new GifDrawable(cleanPath, DisplayUtil.getGifBitmap(cleanPath));
                    SplashView mainImageView = (SplashView) staticNativeViewHolder.mainImageView;
                    // The drawable combines the cached path with a bitmap that DisplayUtil
                    // produces from the same file.
                    mainImageView.setImageDrawable(drawable);
                    adjustSplashLayout(mainImageView);
                    setMainViewVisibility(staticNativeViewHolder, View.VISIBLE);
                }
            }
        }

    @Override
    public void renderAdView(final View view, final
    StaticNativeAd staticNativeAd) {
        // 添加图片和H5
        StaticNativeViewHolder staticNativeViewHolder = viewHolders.get(view);
        // Reuses the holder cached for this view, so the view binder's lookups run only on the
        // first render of a given view.
        if (staticNativeViewHolder == null) {
            staticNativeViewHolder = StaticNativeViewHolder.fromViewBinder(view, viewBinder);
            viewHolders.put(view, staticNativeViewHolder);
        }
        renderMedia(staticNativeViewHolder, staticNativeAd);
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        // Inflated without attaching to parent. Each call replaces the stored root, splash page
        // and bottom layout references with those of the newest view.
        rootView = LayoutInflater.from(context)
                .inflate(viewBinder.getLayoutId(), parent, false);
        splashPageView = rootView.findViewById(viewBinder.getSplashPageId());
        bottomLayoutView = rootView.findViewById(viewBinder.getBottomLayoutId());
        return rootView;
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        // Besides the type check, render format 0 is the only format this renderer accepts.
        return nativeAd instanceof KS2SEventNative.S2SNativeAd && ((KS2SEventNative.S2SNativeAd) nativeAd).getRenderFormat() == 0;
    }

    @Override
    public boolean supports(CustomEventNative customEventNative) {
        // Accepts every KS2SEventNative and rejects all other custom events.
        if (customEventNative instanceof KS2SEventNative) {
            return true;
        }
        return false;
    }
}

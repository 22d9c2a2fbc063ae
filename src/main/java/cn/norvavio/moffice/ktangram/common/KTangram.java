/*
 * Turns a JSON page description into a Tangram view tree, then looks up and rebinds its cells by
 * string id. The constructor sets up the Tangram builder once per process with a Glide image
 * loader. It then calls initData, which reads page id, version code, shop window id and the
 * refresh list into fields and into the extras of a root BaseCell. parseData2View, or
 * updateTopContainView for a container the caller supplies, runs SampleDataParser.jsonInit on the
 * stored string and inflates a KtTopContainerView. It then records mRootView, which getCellById,
 * refreshComponent(s), notifyRefresh and the banner methods search. Device and display sizes go
 * into the static KTangramLocalParams map, which the whole process shares.
 */
package cn.norvavio.moffice.ktangram.common;

import cn.norvavio.moffice.ktangram.view.KtCellView;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.support.ErrorListener;
import cn.norvavio.moffice.ktangram.support.KTangramDelegate;
import cn.norvavio.moffice.ktangram.view.KtImageView;
import cn.norvavio.moffice.ktangram.view.KtRecyclerView;
import cn.norvavio.moffice.ktangram.view.KtTopContainerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.ext.BannerListener;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.ExposureSupport;
import com.tmall.wireless.tangram.support.InternalErrorSupport;
import com.tmall.wireless.tangram.support.SimpleClickSupport;
import com.tmall.wireless.tangram.util.IInnerImageSetter;
import com.tmall.wireless.tangram.view.BannerView;
import com.tmall.wireless.tangram.view.BannerViewPager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

public final class KTangram {
    public static final String PAGE_ID = "pageId";
    public static final int VERSION = 197;
    public static final String VERSION_CODE = "versionCode";
    public static final String SHOP_WINDOW_ID = "shopWindowId";
    public static final String NEED_PRE_PARSE = "needPreParse";
    public static final String TAG = "KTangramManager";

    private JSONObject mJsonData;
    private JSONArray mWaitForRefreshView;
    /**
     * Static, so it is shared by every instance; initData overwrites it with Math.abs of the JSON
     * "id" hash whenever that key is non-empty.
     */
    public static int mRootTopViewId = Math.abs(-679979645);

    public static boolean enablePerformance;
    private Context mContext;
    private View mRootView;
    private String mPageId;
    private String mVersionCode;
    private String mShopId;
    private String mData;

    private static boolean showKey;
    private InternalErrorSupport mErrorSupport;
    private ExposureSupport mExposureSupport;
    private SimpleClickSupport mSimpleClickSupport;

    private KtRecyclerView.ViewAttachStateChangeListener mViewAttachStateChangeListener;

    private BannerListener mBannerListener;

    public BaseCell mCell;

    private Activity mActivity;

    /**
     * Opens the asset and reads it into a byte array sized by available(). It returns null if the
     * open fails or any read step throws, and the finally block closes the stream in every case.
     */
    public static byte[] getAssertsFile(Context ctx, String fileName  ){
        AssetManager am = ctx.getAssets();
        InputStream bis = null;
        byte[] bytes;
        try {
            bis = am.open(fileName);
            if(bis==null){
                return null;
            }
        } catch (Exception e) {
            DebugLog.e(TAG, e.getMessage(), e);
            return null;
        }
        try {
            // The buffered wrapper replaces bis, so the finally block closes the wrapper, and
            // closing the wrapper closes the asset stream it wraps.
            bis = new BufferedInputStream(bis);
            int length = bis.available();
            bytes = new byte[length];
            bis.read(bytes);
        } catch (IOException e) {
            // read failures are not logged
            return null;
        } catch (Exception e) {
            DebugLog.e(TAG, e.getMessage(), e);
            return null;
        }finally {
            if(bis !=null){
                try {
                    bis.close();
                } catch (Exception e) {}
            }
        }
        return bytes;
    }

    public KTangram(Context context, String data) {
        mContext = context;
        // TangramBuilder holds static state, so only the first instance in a process runs init;
        // the application context is passed because the image loader captures it for every later
        // Glide call.
        if (!TangramBuilder.isInitialized()) {
            init(context.getApplicationContext());
        }
        // mActivity stays null for non-Activity contexts, which turns off the window-wide fallback
        // lookups in getCellById and refreshComponent(s).
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }

        SampleDataParser.setContext(context);
        initData(data);
        // enablePerformance is static and every new instance resets it to false, so
        // setPerformanceMode must be called after construction to take effect.
        enablePerformance = false;
    }

    public static boolean getPerformanceMode() {
        return enablePerformance;
    }

    public BaseCell getCellById(String id) {
        try {
            if (TextUtils.isEmpty(id)) {
                return null;
            }

            // Cell views are found by the absolute hash of their string id, for example
            // "ab".hashCode() = 97*31+98 = 3105 gives view id 3105; ids with equal hashes resolve
            // to the same view.
            KtCellView iTangramViewLifeCycle = (KtCellView) mRootView.findViewById(Math.abs(id.hashCode()));

            if (iTangramViewLifeCycle == null && mActivity != null) {
                iTangramViewLifeCycle = (KtCellView) mActivity.findViewById(Math.abs(id.hashCode()));
            }

            if (iTangramViewLifeCycle != null) {
                return iTangramViewLifeCycle.getCell();
            }
        } catch (Exception e) {
            DebugLog.d("SampleDataParser", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Unknown keys give ""; keys missing from the JSON also give "" because optString was used,
     * while a data string that never parsed leaves the fields null. A null key throws
     * NullPointerException from the string switch.
     */
    public String getPageInfo(String key) {
        switch (key) {
            case PAGE_ID:
                return mPageId;
            case VERSION_CODE:
                return mVersionCode;
            case SHOP_WINDOW_ID:
                return mShopId;
            default:
                return "";
        }
    }

    /**
     * mData and mCell are replaced before parsing, so a parse failure still leaves a fresh empty
     * cell and the new raw string while the other fields keep earlier values.
     */
    public void initData(String data) {
        this.mData = data;
        this.mCell = new BaseCell();
        try {
            this.mJsonData = new JSONObject(mData);
            this.mVersionCode = mJsonData.optString(VERSION_CODE);
            this.mPageId = mJsonData.optString(PAGE_ID);
            this.mShopId = mJsonData.optString(SHOP_WINDOW_ID);
            this.mWaitForRefreshView = mJsonData.optJSONArray("waitForRefreshView");
            // Only a non-empty "id" changes the static root id; otherwise the previous value,
            // possibly set by another instance, remains.
            if (!TextUtils.isEmpty(mJsonData.optString("id"))) {
                mRootTopViewId = Math.abs(mJsonData.optString("id").hashCode());
            }
            mCell.extras.putOpt(PAGE_ID, mPageId);
            mCell.extras.putOpt(VERSION_CODE, mVersionCode);
            mCell.extras.putOpt(SHOP_WINDOW_ID, mShopId);
            // Refreshes the tg* size entries in the shared map for this context on every data
            // load.
            putLocalParams(mContext);
            // When "extrasEvent" exists, the red-dot count is written to the "popLayer" store
            // under redDotVersion + "redDotCount" only if the read returns the -1 default. The
            // array is then removed and mData is rebuilt without it, so the render step never
            // receives it.
            if (mJsonData.optJSONArray("extrasEvent") != null) {
                String redDotVersion = SampleDataParser.parseRenderParam(mContext, mJsonData.optString("redDotVersion"));
                if (KTangramDelegate.getInstance().getSpLong(redDotVersion + "redDotCount", -1L, "popLayer") == -1L) {
                    KTangramDelegate.getInstance().setSpLong(redDotVersion + "redDotCount", mJsonData.optInt("redDotCount"), "popLayer");
                }
                mJsonData.remove("extrasEvent");
                mData = mJsonData.toString();
            }

        } catch (Exception e) {
            DebugLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Validation uses the currently set error support and root cell, so setErrorListener should
     * come first for errors to be reported.
     */
    public boolean isDataValued(String sampleData) {
        return SampleDataParser.isJsonValued(sampleData, mErrorSupport, mCell);
    }

    /**
     * waitForRefreshView is null when the key was absent; each entry is rebound through
     * refreshComponent, and a failure on one does not stop the others.
     */
    public void notifyRefresh() {
        if (mWaitForRefreshView != null && mWaitForRefreshView.length() > 0) {
            for (int i = 0; i < mWaitForRefreshView.length(); i++) {
                refreshComponent(mWaitForRefreshView.optString(i));
            }
        }
    }

    /**
     * Defaults persistent to true, so jsonInit runs unless performance mode is on.
     */
    public View parseData2View(final LinearLayout parentView) {
        return parseData2View(parentView, true);
    }

    /**
     * 刷新
     *
     * @param id
     */
    public boolean refreshComponent(String id) {
        // Returns true only when a view with the hashed id is found, in the root view or else the
        // activity window, and has a cell; that cell is then rebound through postBindView.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        try {
            KtCellView iTangramViewLifeCycle = (KtCellView) mRootView.findViewById(Math.abs(id.hashCode()));
            if (iTangramViewLifeCycle == null && mActivity != null) {
                iTangramViewLifeCycle = (KtCellView) mActivity.findViewById(Math.abs(id.hashCode()));
            }

            if (iTangramViewLifeCycle != null && iTangramViewLifeCycle.getCell() != null) {
                iTangramViewLifeCycle.postBindView(iTangramViewLifeCycle.getCell());
                return true;
            }

        } catch (Exception e) {
            DebugLog.d("SampleDataParser", e.getMessage(), e);
        }
        return false;
    }

    /**
     * Splits on commas without trimming, so "a, b" looks up "a" and " b". Each id is tried on its
     * own, and an exception for one is logged before the loop continues.
     */
    public void refreshComponents(String comaStr) {
        if (TextUtils.isEmpty(comaStr)) {
            return;
        }
        String[] splitStr = comaStr.split(",");
        for(String id : splitStr) {
            try {
                KtCellView iTangramViewLifeCycle = (KtCellView) mRootView.findViewById(Math.abs(id.hashCode()));
                if (iTangramViewLifeCycle == null && mActivity != null) {
                    iTangramViewLifeCycle = (KtCellView) mActivity.findViewById(Math.abs(id.hashCode()));
                }
                if (iTangramViewLifeCycle != null) {
                    iTangramViewLifeCycle.postBindView(iTangramViewLifeCycle.getCell());
                }
            } catch (Exception e) {
                DebugLog.d("SampleDataParser", e.getMessage(), e);
            }
        }
    }

    /**
     * Registers the Glide loader for KtImageView with Tangram, then records device sizes; the
     * constructor calls it only when Tangram is not yet initialized.
     */
    public static void init(Context context) {
        TangramBuilder.init(context, new IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(final IMAGE view, String url) {
                try {
                    Drawable placeholderDrawable = null;
                    int radius = 0;
                    // Only KtImageView supplies a placeholder and a corner radius from its cell's
                    // imgRadius param; other ImageViews load with no placeholder and radius 0.
                    if (view instanceof KtImageView) {
                        placeholderDrawable = ((KtImageView) view).getDefaultDrawable();
                        if (((KtImageView) view).getCell() != null) {
                            radius = ((KtImageView) view).getCell().optIntParam("imgRadius");
                        }
                    }

                    DebugLog.d(TAG, "doLoadImageUrl: " + url);
                    // The URL is percent-decoded as UTF-8 before loading, so "a%20b" is requested
                    // as "a b".
                    String imageUrl = URLDecoder.decode(url, "UTF-8");
                    // Reports "start" here and "fail" or "success" from the listener; both
                    // callbacks return false so Glide still applies its default result or error
                    // handling to the view.
                    SampleDataParser.statImageLoad(view, "start", -1, "");
                    RequestBuilder<Drawable> drawableTypeRequest = Glide.with(context).load(imageUrl)
                            .listener(new RequestListener<Drawable>() {

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                            boolean isFirstResource) {
                                    SampleDataParser.statImageLoad(view, "fail", -1, e.getMessage());
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                                               Target<Drawable> target,
                                                               DataSource dataSource,
                                                               boolean isFirstResource) {
                                    SampleDataParser.statImageLoad(view, "success", -1, "");
                                    //设置scaleType
                                    if (view instanceof KtImageView && ((KtImageView) view).getCell() != null) {
                                        // After a successful load the cell's scaleType param is
                                        // applied; parseScaleType receives the current scale type
                                        // as its fallback.
                                        view.setScaleType(SampleDataParser.parseScaleType(((KtImageView) view).getCell().optStringParam("scaleType"), view.getScaleType()));
                                    }
                                    return false;
                                }
                            })
                            .placeholder(placeholderDrawable);
                    // imgRadius is passed through Utils.dip2px before it becomes the
                    // RoundedCorners transform.
                    if (radius > 0) {
                        drawableTypeRequest.apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(Utils.dip2px(view.getContext(), radius)))).into(view);
                    }
                    drawableTypeRequest.into(view);
                } catch (Exception e) {
                    DebugLog.e(TAG, e.getMessage(), e);
                }
            }

        }, KtImageView.class);
        // Runs with whatever context init was given, which is the application context when called
        // from the constructor.
        putLocalParams(context);
    }

    /**
     * The injected delegate is what KTangramDelegate.getInstance returns, including the preference
     * store used for the red-dot count in initData.
     */
    public static void inject(KTangramDelegate delegate) {
        KTangramDelegate.inject(delegate);
    }

    public static boolean isShowKey() {
        return showKey;
    }

    /**
     * The listener captures the orientation at registration. On the first layout where it differs,
     * it unregisters itself, clears parentView, reloads the given data, updates the display-size
     * params and renders again. That render registers a fresh listener when
     * needRenderWhenOriChange is still true, so one listener is active at a time.
     */
    protected void renderWhenOrientationChange(final String data, final LinearLayout parentView) {
        parentView.getRootView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            int renderOrientation = parentView.getContext().getResources().getConfiguration().orientation;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (renderOrientation != parentView.getContext().getResources().getConfiguration().orientation) {
                    v.removeOnLayoutChangeListener(this);
                    parentView.removeAllViews();
                    initData(data);
                    KTangramLocalParams.put("tgDisplayWidth",
                            Utils.px2dip(parentView.getContext(), Utils.getDisplayWidth(parentView.getContext())));
                    KTangramLocalParams.put("tgDisplayHeight",
                            Utils.px2dip(parentView.getContext(), Utils.getDisplayHeight(parentView.getContext())));
                    parseData2View(parentView);
                    renderOrientation = parentView.getContext().getResources().getConfiguration().orientation;
                }
            }
        });
    }

    /**
     * Finds the first Tangram banner pager in the rendered tree; true jumps to page 0, false
     * re-selects the current page, both with smooth scrolling.
     */
    public void resetBannerView(boolean isShowFirst) {
        if (mRootView != null) {
            BannerViewPager bannerViewPager = (BannerViewPager) mRootView.findViewById(com.tmall.wireless.tangram.core.R.id.TANGRAM_BANNER_ID);
            if (bannerViewPager != null && bannerViewPager.getParent() instanceof BannerView) {
                // served BannerView stops and restarts its timer through the temporary-detach pair
                ((BannerView) bannerViewPager.getParent()).onStartTemporaryDetach();
                bannerViewPager.setCurrentItem(isShowFirst ? 0 : bannerViewPager.getCurrentItem(), true);
                ((BannerView) bannerViewPager.getParent()).onFinishTemporaryDetach();
            }
        }
    }

    public void setBannerListener(BannerListener listener) {
        this.mBannerListener = listener;
    }

    public void setDebug(boolean isDebug) {
        DebugLog.setDebug(isDebug);
    }

    public void setErrorListener(InternalErrorSupport support) {
        this.mErrorSupport = support;
    }

    public void setItemClickListener(SimpleClickSupport support) {
        this.mSimpleClickSupport = support;
    }

    public void setItemExposureListener(ExposureSupport support) {
        this.mExposureSupport = support;
    }

    /**
     * Writes the static flag, so it affects every instance; when true, parseData2View skips
     * jsonInit.
     */
    public void setPerformanceMode(boolean enablePerformance) {
        this.enablePerformance = enablePerformance;
    }

    public void setViewAttachStateChangeListener(KtRecyclerView.ViewAttachStateChangeListener listener) {
        mViewAttachStateChangeListener = listener;
    }

    /**
     * 停止banner滚动
     */
    public void stopBannerScroll() {
        // Only the start half of the temporary-detach pair is called, so the banner stays stopped
        // until something calls onFinishTemporaryDetach, as resetBannerView does.
        if (mRootView != null) {
            BannerViewPager bannerViewPager = (BannerViewPager) mRootView.findViewById(com.tmall.wireless.tangram.core.R.id.TANGRAM_BANNER_ID);
            if (bannerViewPager != null && bannerViewPager.getParent() instanceof BannerView) {
                ((BannerView) bannerViewPager.getParent()).onStartTemporaryDetach();
            }
        }
    }

    /**
     * Inflates into a container the caller supplies. Unlike parseData2View, it sets no listeners
     * on it, does not add pageId or versionCode to the JSON, and runs jsonInit whenever persistent
     * is true regardless of performance mode. Any Throwable is reported as error 10101 and null is
     * returned.
     */
    public View updateTopContainView(LinearLayout topRoot, KtTopContainerView topContainer, boolean persistent) {
        try {
            DebugLog.d("trace_time", "start json init");
            if (persistent) {
                mData = SampleDataParser.jsonInit(topRoot.getContext(), mData, mErrorSupport, mCell);
            }

            DebugLog.d("trace_time", "try inflate");
            JSONObject json = new JSONObject(mData);

            topContainer.inflateByJson(json, null);
            mRootView = topRoot;
            DebugLog.d("trace_time", "inflate done");
            return topRoot;
        } catch (Throwable e) {
            DebugLog.e(TAG, e.getMessage(), e);
            ErrorListener.onError(mCell, mErrorSupport, 10101, "");
        }
        return null;
    }

    /**
     * The jsonInit result replaces mData, so later renders and the orientation re-render start
     * from the processed string. mRootView is set only after inflation succeeds, and any Throwable
     * is reported as error 10101 with null returned.
     */
    public View parseData2View(final LinearLayout parentView, boolean persistent) {
        try {
            DebugLog.d("trace_time", "start json init");
            if (persistent && !enablePerformance) {
                mData = SampleDataParser.jsonInit(mContext, mData, mErrorSupport, mCell);
            }

            DebugLog.d("trace_time", "try inflate");
            JSONObject json = new JSONObject(mData);
            json.putOpt(PAGE_ID, this.mPageId);
            json.putOpt(VERSION_CODE, this.mVersionCode);

            // The container is added to the parent, and all listeners are set, before
            // inflateByJson, so they are in place while cells are inflated.
            KtTopContainerView topContainer = new KtTopContainerView(mContext);
            parentView.addView(topContainer);

            topContainer.setItemClickListener(mSimpleClickSupport);
            topContainer.setItemExposureListener(mExposureSupport);
            topContainer.setErrorListener(mErrorSupport);
            topContainer.setBannerListener(mBannerListener);
            topContainer.setViewAttachStateChangeListener(mViewAttachStateChangeListener);
            topContainer.inflateByJson(json, null);

            // mJsonData is null if initData failed to parse, which throws here and ends in the
            // 10101 error path.
            if (mJsonData.optBoolean("needRenderWhenOriChange", false)) {
                renderWhenOrientationChange(mData, parentView);
            }
            mRootView = parentView;
            DebugLog.d("trace_time", "inflate done");
            return parentView;
        } catch (Throwable e) {
            DebugLog.e(TAG, e.getMessage(), e);
            ErrorListener.onError(mCell, mErrorSupport, 10101, "");
        }
        return null;
    }

    /**
     * Builds a throwaway cell carrying the three page keys and runs jsonInit without a context or
     * error support; invalid JSON or any exception yields "".
     */
    public static String parseData(String itemData) {
        try {
            JSONObject jsonObject = new JSONObject(itemData);
            BaseCell baseCell = new BaseCell();
            baseCell.extras.putOpt(PAGE_ID, jsonObject.optString(PAGE_ID));
            baseCell.extras.putOpt(VERSION_CODE, jsonObject.optString(VERSION_CODE));
            baseCell.extras.putOpt(SHOP_WINDOW_ID, jsonObject.optString(SHOP_WINDOW_ID));
            return SampleDataParser.jsonInit(itemData, null, baseCell);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Runs jsonInit with no error support or cell, then preloads each URL in "preloadImg"; an
     * empty result or missing or empty array returns without loading.
     */
    public static void preLoadImg(Context context, String data) {
        String parsedData = SampleDataParser.jsonInit(context, data, null, null);
        try {
            if (TextUtils.isEmpty(parsedData)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(parsedData);
            JSONArray imgArray = jsonObject.optJSONArray("preloadImg");
            if (imgArray == null || imgArray.length() == 0) {
                return;
            }
            preLoadImg(context, imgArray, imgArray.length() - 1);
        } catch (Exception e) {
            DebugLog.d(TAG, e.getMessage(), e);
        }
    }

    /**
     * Walks the array from the last index down, so a 3-item array preloads positions 2, 1, 0. An
     * exception at one position ends the walk and lower positions are not preloaded.
     */
    private static void preLoadImg(Context context, JSONArray imgArray, int position) {
        if (position < 0 ) {
            return;
        }
        try {
            Glide.with(context).asDrawable().load(imgArray.optString(position)).preload();
            preLoadImg(context, imgArray, position - 1);
        } catch (Exception e) {
            DebugLog.d(TAG, e.getMessage(), e);
        }
    }

    /**
     * Stores device height, width, smallest width and display width and height under tg* keys,
     * each converted by Utils.px2dip.
     */
    private static void putLocalParams(Context context) {
        KTangramLocalParams.put("tgDeviceHeight", Utils.px2dip(context, Utils.getDeviceHeight(context)));
        KTangramLocalParams.put("tgDeviceWidth", Utils.px2dip(context, Utils.getDeviceWidth(context)));
        KTangramLocalParams.put("tgDeviceSW", Utils.px2dip(context, Utils.getSW(context)));
        KTangramLocalParams.put("tgDisplayWidth", Utils.px2dip(context, Utils.getDisplayWidth(context)));
        KTangramLocalParams.put("tgDisplayHeight", Utils.px2dip(context, Utils.getDisplayHeight(context)));
    }

    /**
     * Static switch read by the KTangramLocalParams getters, which return the item key instead of
     * "" when this and DebugLog.ENABLE are both on.
     */
    public static void showKey(boolean isShow) {
        showKey = isShow;
    }
}

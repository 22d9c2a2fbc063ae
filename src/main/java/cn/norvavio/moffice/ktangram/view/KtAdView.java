/*
 * Renders an ad slot as a LinearLayout whose children are built from JSON item descriptors.
 * Configuration comes either from a bound Tangram cell through postBindView or from a parent's
 * JSON item through inflateByJson. Both paths fill the same fields and then call changeView.
 * changeView can render at once when forceShow is set, then asks KTangramDelegate for an ad. On a
 * non-empty result it keeps the first ad and renders again, preloading the ad's background bitmap
 * on a worker thread first when there is one. updateView reports the show, clears the children and
 * rebuilds one child per known "type" in items, passing each child the same cell.
 */
package cn.norvavio.moffice.ktangram.view;

import cn.norvavio.moffice.ktangram.common.CellParams;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.OneShotPreDrawListener;

import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.KTangramLocalParams;
import cn.norvavio.moffice.ktangram.common.KThread;
import cn.norvavio.moffice.ktangram.common.KThreadUtil;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.tmall.wireless.tangram.ext.BannerListener;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.support.ExposureSupport;
import com.tmall.wireless.tangram.support.InternalErrorSupport;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

/**
 * 广告位
 */
public class KtAdView extends LinearLayout implements KtCellView {

    /**
     * Child descriptors; each object's "type" string selects the view class in updateView, and
     * null leaves the view with no children.
     */
    private JSONArray items;
    /**
     * First ad of the latest non-empty load, passed to adShow; on a fresh instance it is still
     * null when forceShow renders before any load.
     */
    private JSONObject commonBean;
    /**
     * Gravity name handed to SampleDataParser.parseGravity; "center" when the param is absent.
     */
    private String gravity;
    private BaseCell mCell;
    /**
     * Passed to requestAd together with resId; integer addition happens before the string
     * concatenation, so adType 2 and resId 5 store the ad under the key "7".
     */
    private int adType;
    private int resId;
    /**
     * Passed unchanged to requestAd and not read anywhere else here.
     */
    private boolean forceRequest;
    /**
     * When true, changeView renders once before the request, so the layout shows even if no ad
     * arrives; a successful load then renders it again.
     */
    private boolean forceShow;
    private String serverParamKey;
    /**
     * Only the exact string "vertical" gives VERTICAL; every other value gives HORIZONTAL.
     */
    private String orientation;

    public KtAdView(Context context) {
        super(context);
    }

    public KtAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KtAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Cell binding path: cell.extras is replaced with the parsed render params before anything is
     * read, so every param comes from the parsed copy, and mCell is always replaced by this cell.
     */
    private void initData(BaseCell cell) {
        cell.extras = SampleDataParser.parseRenderParams(getContext(), cell.extras);

        mCell = cell;
        gravity = CellParams.optString(cell, "gravity", "center");
        items = cell.optJsonArrayParam("items");
        orientation = CellParams.optString(cell, "orientation", "vertical");
        adType = cell.optIntParam("adType");
        resId = cell.optIntParam("resId");

        forceRequest = cell.optBoolParam("forceRequest");
        forceShow = cell.optBoolParam("forceShow");
        serverParamKey = cell.optStringParam("serverParamKey");
    }

    /**
     * Each call issues a new ad request, so a rebind or re-inflate requests again even if an ad is
     * already shown.
     */
    private void changeView() {
        DebugLog.d("trace_time", "KtLinearLayout change view start");

        // Renders with whatever commonBean currently holds, before the request returns.
        if (forceShow) {
            updateView();
        }
        KTangramDelegate.getInstance().requestAd(serverParamKey, adType, resId, forceRequest, new KAdLoaderListener() {

            @Override
            public void onAdLoaded(List<JSONObject> result, boolean isHave) {
                // An empty result leaves the view as it is; only the end trace is logged.
                if (result.size() > 0) {

                    KTangramLocalParams.put(adType + resId + "", result.get(0), "KTangramAdComponent");

                    try {
                        // Set before any render in this callback so adShow receives this ad rather
                        // than the previous one.
                        commonBean = result.get(0);
                        // Also stored in the cell's extras, and that cell is passed to every
                        // child. A failure in this block is logged by the outer catch and nothing
                        // is rendered.
                        mCell.extras.putOpt("commonBean", result.get(0));

                        // With a background URL, rendering waits for the bitmap. updateView is
                        // posted to the UI thread from onResourceReady, or after a failed load,
                        // which renders without the preloaded bitmap.
                        if (result.get(0) != null && !TextUtils.isEmpty(result.get(0).optString("background"))) {
                            // preload the background bitmap before rendering
                            KThread.threadExecute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // submit().get() blocks until the load finishes, which is
                                        // why it runs on a KThread worker and not in the callback.
                                        // The bitmap itself is not used here; only completion of
                                        // the load triggers the render.
                                        Glide.with(getContext()).asBitmap().load(result.get(0).optString("background")).listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e,
                                                                        Object model,
                                                                        Target<Bitmap> target,
                                                                        boolean isFirstResource) {
                                                // Returning false lets the failure reach the future,
                                                // so get() throws and the catch below renders
                                                // without the bitmap.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource,
                                                                           Object model,
                                                                           Target<Bitmap> target,
                                                                           DataSource dataSource,
                                                                           boolean isFirstResource) {

                                                // Posted to the UI thread because views may only be
                                                // changed there, and this runs during the background
                                                // load.
                                                KThreadUtil.runInUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        updateView();
                                                    }
                                                });

                                                // Returning false lets the future complete with the
                                                // bitmap, so get() returns normally.
                                                return false;
                                            }
                                        }).submit().get();

                                    } catch (Exception e) {
                                        DebugLog.e("KtAdView", e.getMessage(), e);
                                        KThreadUtil.runInUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                updateView();
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // With no background URL, renders directly on whatever thread
                            // delivered the callback.
                            updateView();
                        }

                    } catch (Exception e) {
                        DebugLog.e("SampleDataParser", e.getMessage(), e);
                    }
                }
                DebugLog.d("trace_time", "KtLinearLayout change view end");
            }
        });
    }

    /**
     * JSON path used by parent layouts. The fields come from the parsed JSON, but mCell is created
     * only on the first call, so later calls update the fields and keep the same cell.
     */
    private void initData(JSONObject json, BaseCell cell) {
        JSONObject jsonObject = SampleDataParser.parseRenderParams(getContext(), json);

        gravity = jsonObject.optString("gravity", "center");
        items = jsonObject.optJSONArray("items");
        orientation = jsonObject.optString("orientation", "vertical");
        adType = jsonObject.optInt("adType");
        resId = jsonObject.optInt("resId");

        forceRequest = jsonObject.optBoolean("forceRequest");
        forceShow = jsonObject.optBoolean("forceShow");
        serverParamKey = jsonObject.optString("serverParamKey");

        if (mCell == null) {
            mCell = SampleDataParser.createCell(cell, jsonObject);
        }
    }

    /**
     * Runs more than once per load when forceShow is set. adShow is reported only when this view
     * is VISIBLE and the cell's "visible" param is exactly "visible"; otherwise the layout is
     * still built, just without reporting.
     */
    private void updateView() {
        if (getVisibility() == View.VISIBLE && TextUtils.equals(mCell.optStringParam("visible"), "visible")) {
            KTangramDelegate.getInstance().adShow(mCell, commonBean);
        }

        // Clearing first makes each render replace the children instead of appending to them.
        removeAllViews();

        SampleDataParser.initPublicData(mCell, this);

        setGravity(SampleDataParser.parseGravity(gravity));
        setOrientation(TextUtils.equals(orientation, "vertical") ? VERTICAL : HORIZONTAL);

        // With no items the view stays empty after being cleared and styled.
        if (items == null)
            return;
        // Entries that are not JSON objects are skipped, and types matching no case add nothing.
        for (int i = 0; i < items.length(); i++) {
            JSONObject itemJO = items.optJSONObject(i);
            if (itemJO == null) {
                continue;
            }
            // A missing "type" yields an empty string, which matches no case.
            String type = itemJO.optString("type");

            switch (type) {

                case "KtLine": {
                    KtLine view = new KtLine(getContext());
                    addView(view);
                    view.inflateByJson(itemJO, mCell);
                    break;
                }
                case "KtLinearLayout": {
                    KtLinearLayout view = new KtLinearLayout(getContext());
                    addView(view);
                    view.inflateByJson(itemJO, mCell);
                    break;
                }
                case "KtAdView": {
                    // A nested ad view makes its own ad request, sharing this view's cell.
                    KtAdView view = new KtAdView(getContext());
                    addView(view);
                    view.inflateByJson(itemJO, mCell);
                    break;
                }
                case "KtFrameLayout": {
                    KtFrameLayout view = new KtFrameLayout(getContext());
                    addView(view);
                    view.inflateByJson(itemJO, mCell);
                    break;
                }
                case "KtTopContainerView": {
                    KtTopContainerView view = new KtTopContainerView(getContext());
                    addView(view);
                    // The listener lookup walks up from the child's parent, so it must run after
                    // addView. Exceptions here are logged, which leaves the container attached
                    // but not inflated.
                    OneShotPreDrawListener.add(this, () -> {
                    // Runs once, just before this view's next draw, by which time the container
                    // already has its parent chain.
                    try {
                        setListener(view);
                        view.inflateByJson(itemJO, mCell);
                    } catch (Exception e) {
                        DebugLog.e("SampleDataParser", e.getMessage(), e);
                    }
                    });
                    break;
                }
                // Both type names build the same recycler view.
                case "KtRecycleView":
                case "subContainer": {
                    KtRecyclerView view = new KtRecyclerView(getContext());
                    addView(view);
                    view.inflateByJson(itemJO, mCell);
                    break;
                }
                case "KtTextView": {
                    KtTextView view = new KtTextView(getContext());
                    addView(view);
                    view.inflateByJson(itemJO, mCell);
                    break;
                }
                case "KtImageView": {
                    KtImageView view = new KtImageView(getContext());
                    addView(view);
                    view.inflateByJson(itemJO, mCell);
                    break;
                }
                case "KtCircleImageView": {
                    KtCircleImageView view = new KtCircleImageView(getContext());
                    addView(view);
                    view.inflateByJson(itemJO, mCell);
                    break;
                }
                case "KtSelectView": {
                    KtSelectView view = new KtSelectView(getContext());
                    addView(view);
                    view.inflateByJson(itemJO, mCell);
                    break;
                }
                case "KtSwitchView": {
                    KtSwitchView view = new KtSwitchView(getContext());
                    addView(view);
                    view.inflateByJson(itemJO, mCell);
                    break;
                }
                case "KtSwitch": {
                    KtSwitch view = new KtSwitch(getContext());
                    addView(view);
                    view.inflateByJson(itemJO, mCell);
                    break;
                }
                case "KtButton": {
                    KtButton view = new KtButton(getContext());
                    addView(view);
                    view.inflateByJson(itemJO, mCell);
                    break;
                }
                case "KtSpace": {
                    KtSpace view = new KtSpace(getContext());
                    addView(view);
                    view.inflateByJson(itemJO, mCell);
                    break;
                }
            }
        }
    }

    // copies the listeners of the nearest enclosing KtTopContainerView to the given view
    private void setListener(KtTopContainerView view) {
        // Starts at the container's own parent and climbs until it reaches the first
        // KtTopContainerView ancestor or runs out of parents.
        ViewParent parent = view.getParent();
        SimpleClickSupport simpleClickSupport = null;
        InternalErrorSupport errorSupport = null;
        ExposureSupport exposureSupport = null;
        BannerListener bannerListener = null;
        KtRecyclerView.ViewAttachStateChangeListener viewAttachStateChangeListener = null;
        while (parent != null) {
            if (!(parent instanceof KtTopContainerView)) {
                parent = parent.getParent();
                continue;
            }
            KtTopContainerView topContainerView = (KtTopContainerView) parent;
            simpleClickSupport = topContainerView.getSimpleClickSupport();
            errorSupport = topContainerView.getErrorSupport();
            exposureSupport = topContainerView.getExposureSupport();
            bannerListener = topContainerView.getBannerListener();
            viewAttachStateChangeListener = topContainerView.getViewAttachStateChangeListener();
            break;
        }
        // When no ancestor was found, every listener is set to null.
        view.setErrorListener(errorSupport);
        view.setItemClickListener(simpleClickSupport);
        view.setItemExposureListener(exposureSupport);
        view.setBannerListener(bannerListener);
        view.setViewAttachStateChangeListener(viewAttachStateChangeListener);
    }

    @Override
    public void postBindView(BaseCell cell) {
        initData(cell);
        changeView();
    }

    @Override
    public void postUnBindView(BaseCell baseCell) {
    }

    @Override
    public BaseCell getCell() {
        return mCell;
    }

    @Override
    public void cellInited(BaseCell baseCell) {

    }

    /**
     * Callback for requestAd: only the first element of results is used, and isHave is not read
     * here.
     */
    public interface KAdLoaderListener {
        void onAdLoaded(List<JSONObject> results, boolean isHave);
    }

    /**
     * A null item hides the view (GONE) without requesting an ad; otherwise the item is parsed and
     * a request is made as in postBindView.
     */
    public void inflateByJson(JSONObject item, BaseCell cell) {

        if (item == null) {
            setVisibility(GONE);
            return;
        }

        initData(item, cell);
        changeView();
    }
}

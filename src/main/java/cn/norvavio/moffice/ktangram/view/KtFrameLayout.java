/*
 * Builds a FrameLayout's children from the "items" JSON array of its cell, or of a JSON object
 * handed down by a parent view. Tangram binding enters through postBindView and nested use through
 * inflateByJson; each first fills gravity, layout_gravity, items and mCell through an initData
 * overload, then calls changeView. changeView drops the old children and applies the shared cell
 * data. For each item it creates a view by its "type", attaches it, and has it inflate itself from
 * that item with this view's mCell, so one cell is passed down the whole nested tree.
 * KtTopContainerView children are bound only at the next pre-draw, when setListener can find the
 * enclosing KtTopContainerView and copy its click, error, exposure, banner and attach listeners.
 */
package cn.norvavio.moffice.ktangram.view;

import cn.norvavio.moffice.ktangram.common.CellParams;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.OneShotPreDrawListener;

import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;

import com.tmall.wireless.tangram.ext.BannerListener;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.support.ExposureSupport;
import com.tmall.wireless.tangram.support.InternalErrorSupport;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONArray;
import org.json.JSONObject;

public class KtFrameLayout extends FrameLayout implements KtCellView {

    private String gravity;
    private String layout_gravity;
    /**
     * One JSON object per child view. On the JSON path optJSONArray gives null when "items" is
     * absent; the loop in changeView then throws, the exception is caught, and no children are
     * added.
     */
    private JSONArray items;
    /**
     * Cell handed to every child. postBindView replaces it on each bind, but inflateByJson sets it
     * only while it is still null.
     */
    private BaseCell mCell;

    public KtFrameLayout(Context context) {
        super(context);
    }

    public KtFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KtFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Replaces cell.extras with its render-parsed form before anything is read, so these fields
     * and any later reader of extras see the parsed values. Both gravity keys default to "center".
     */
    private void initData(BaseCell cell) {
        cell.extras = SampleDataParser.parseRenderParams(getContext(), cell.extras);

        mCell = cell;
        gravity = CellParams.optString(cell, "gravity", "center");
        layout_gravity = CellParams.optString(cell, "layout_gravity", "center");
        items = cell.optJsonArrayParam("items");
    }

    /**
     * Rebuilds the whole child set on each call; earlier children are discarded, not reused.
     */
    private void changeView() {
        DebugLog.d("trace_time", "KtFrameLayout change view start");
        try {
            removeAllViews();

            SampleDataParser.initPublicData(mCell, this);

            // Types with no case are skipped silently. If an entry is not a JSON object,
            // optJSONObject returns null and the optString call throws; the catch below then ends
            // the loop, and the children added before it stay attached.
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                switch (item.optString("type")) {
                    case "KtFrameLayout":
                        // Each child is attached before inflateByJson, so it already has a parent
                        // and FrameLayout params generated by addView when it configures itself.
                        KtFrameLayout layout1 = new KtFrameLayout(getContext());
                        addView(layout1);
                        layout1.inflateByJson(item, mCell);
                        break;
                    case "KtLinearLayout":
                        KtLinearLayout ktLinearLayout = new KtLinearLayout(getContext());
                        addView(ktLinearLayout);
                        ktLinearLayout.inflateByJson(item, mCell);
                        break;
                    case "KtButton":
                        KtButton button = new KtButton(getContext());
                        addView(button);
                        button.inflateByJson(item, mCell);
                        break;
                    case "KtTextView":
                        KtTextView text = new KtTextView(getContext());
                        addView(text);
                        text.inflateByJson(item, mCell);
                        break;
                    case "KtSpace":
                        KtSpace space = new KtSpace(getContext());
                        addView(space);
                        space.inflateByJson(item, mCell);
                        break;
                    case "KtImageView":
                        KtImageView imageView = new KtImageView(getContext());
                        addView(imageView);
                        imageView.inflateByJson(item, mCell);
                        break;
                    case "KtCircleImageView":
                        // The declared type is KtImageView, so KtCircleImageView is a subclass and
                        // uses that inherited inflateByJson.
                        KtImageView circleImageView = new KtCircleImageView(getContext());
                        addView(circleImageView);
                        circleImageView.inflateByJson(item, mCell);
                        break;
                    case "KtLottieView":
                        KtLottieView lottieView = new KtLottieView(getContext());
                        addView(lottieView);
                        lottieView.inflateByJson(item, mCell);
                        break;
                    case "KtLine":
                        KtLine line = new KtLine(getContext());
                        addView(line);
                        line.inflateByJson(item, mCell);
                        break;
                    case "KtSwitch":
                        KtSwitch ks = new KtSwitch(getContext());
                        addView(ks);
                        ks.inflateByJson(item, mCell);
                        break;
                    case "KtSwitchView":
                        KtSwitchView ksv = new KtSwitchView(getContext());
                        addView(ksv);
                        ksv.inflateByJson(item, mCell);
                        break;

                    case "KtTopContainerView":
                        KtTopContainerView recycleView = new KtTopContainerView(getContext());
                        // Attached now but left unbound until the pre-draw callback below runs.
                        addView(recycleView);
                        // bind once laid out, so the parent chain is available for setListener
                        OneShotPreDrawListener.add(this, () -> {
                            // This runs after changeView has returned, so the outer catch does not
                            // cover it. Any exception here is logged.
                            try {
                                setListener(recycleView);
                                recycleView.inflateByJson(item, mCell);
                            } catch (Exception e) {
                                DebugLog.e("SampleDataParser", e.getMessage(), e);
                            }
                        });

                        break;

                    case "KtRecycleView":
                    // Both type names produce the same KtRecyclerView.
                    case "subContainer":
                        KtRecyclerView recycleView2 = new KtRecyclerView(getContext());
                        addView(recycleView2);
                        recycleView2.inflateByJson(item, mCell);
                        break;
                    case "KtAdView":
                        KtAdView ktAdView = new KtAdView(getContext());
                        addView(ktAdView);
                        ktAdView.inflateByJson(item, mCell);
                        break;
                    case "KtSelectView":
                        KtSelectView ktSelectView = new KtSelectView(getContext());
                        addView(ktSelectView);
                        ktSelectView.inflateByJson(item, mCell);
                        break;
                }
            }
        } catch (Exception e) {
            // Logs the exception and stops; children added before the failure stay in place.
            DebugLog.e("SampleDataParser", e.getMessage(), e);
        }
        DebugLog.d("trace_time", "KtFrameLayout change view end");
    }

    /**
     * Defaults match the cell path. mCell is built from the parent's cell and this JSON only on
     * the first call; later calls keep that first cell even when the JSON differs.
     */
    private void initData(JSONObject jsonObject, BaseCell cell) {
        jsonObject = SampleDataParser.parseRenderParams(getContext(), jsonObject);

        gravity = jsonObject.optString("gravity", "center");
        layout_gravity = jsonObject.optString("layout_gravity", "center");
        items = jsonObject.optJSONArray("items");
        if (mCell == null) {
            mCell = SampleDataParser.createCell(cell, jsonObject);
        }
    }

    /**
     * Always takes the bound cell as mCell, replacing any cell that inflateByJson built earlier.
     */
    @Override
    public void postBindView(BaseCell cell) {
        initData(cell);
        changeView();
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public BaseCell getCell() {
        return mCell;
    }

    public void inflateByJson(JSONObject jsonObject, BaseCell cell) {
        if (jsonObject == null) {
            // Null JSON hides the view and leaves the previous children and mCell as they were.
            setVisibility(GONE);
            return;
        }
        initData(jsonObject, cell);
        changeView();
    }


    /**
     * Searches upward from the container's parent and takes all five supports from the nearest
     * KtTopContainerView ancestor. With no such ancestor, all five stay null and null is still
     * passed to each setter. Because it relies on getParent, the search only finds ancestors once
     * the container is attached, which is why changeView defers the call.
     */
    private void setListener(KtTopContainerView containerView) {
        SimpleClickSupport clickSupport = null;
        InternalErrorSupport errorSupport = null;
        ExposureSupport exposureSupport = null;
        BannerListener bannerListener = null;
        KtRecyclerView.ViewAttachStateChangeListener viewAttachStateChangeListener = null;
        ViewParent parent = containerView.getParent();
        while (parent != null) {
            ViewParent parentView = parent;
            if (parentView instanceof KtTopContainerView) {
                KtTopContainerView topContainer = ((KtTopContainerView) parentView);
                clickSupport = topContainer.getSimpleClickSupport();
                errorSupport = topContainer.getErrorSupport();
                exposureSupport = topContainer.getExposureSupport();
                bannerListener = topContainer.getBannerListener();
                viewAttachStateChangeListener = topContainer.getViewAttachStateChangeListener();
                break;
            }
            parent = parent.getParent();
        }
        containerView.setErrorListener(errorSupport);
        containerView.setItemClickListener(clickSupport);
        containerView.setItemExposureListener(exposureSupport);
        containerView.setBannerListener(bannerListener);
        containerView.setViewAttachStateChangeListener(viewAttachStateChangeListener);
    }
}

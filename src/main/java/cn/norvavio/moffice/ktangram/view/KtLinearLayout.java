/*
 * Builds a linear container view from JSON render data, reached either through postBindView with a
 * bound Tangram cell or through inflateByJson when a parent container passes it one item's JSON.
 * Both paths first read the parameters into fields, and then changeView rebuilds the view from
 * those fields: it clears the old children, applies the shared styling, gravity, orientation and
 * an optional shadow, and creates one child per entry in items, chosen by its type string. Each
 * child gets its own item JSON plus this layout's cell, so nested containers repeat the same
 * process. KtTopContainerView children are inflated only after a pre-draw, once they can collect
 * click, error, exposure, banner and attach listeners from the nearest enclosing
 * KtTopContainerView.
 */
package cn.norvavio.moffice.ktangram.view;

import cn.norvavio.moffice.ktangram.common.CellParams;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.OneShotPreDrawListener;
import androidx.core.view.ViewCompat;

import cn.norvavio.moffice.ktangram.R;
import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.Utils;
import cn.norvavio.moffice.ktangram.common.shadow.ShadowProperty;
import cn.norvavio.moffice.ktangram.common.shadow.ShadowViewDrawable;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;

import com.tmall.wireless.tangram.ext.BannerListener;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.support.ExposureSupport;
import com.tmall.wireless.tangram.support.InternalErrorSupport;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONArray;
import org.json.JSONObject;

public class KtLinearLayout extends LinearLayout implements KtCellView {

    /**
     * Cell handed to every child view; the cell path always replaces it, while the JSON path only
     * creates it when it is still null.
     */
    private BaseCell mCell;

    private String gravity;
    private String layout_gravity;
    /**
     * Child descriptors; null means no children are built, although styling and shadow are still
     * applied.
     */
    private JSONArray items;
    private String orientation;
    /**
     * Four-number shadow spec read by setLayoutShadow; any other length leaves the background
     * untouched.
     */
    private JSONArray layoutShadow;

    public KtLinearLayout(Context context) {
        super(context);
    }

    public KtLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KtLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postBindView(BaseCell cell) {
        // Fields must be filled before changeView runs, because changeView reads only the fields
        // and never the cell's extras directly.
        initData(cell);
        changeView();
    }

    public void inflateByJson(JSONObject groupInfo, BaseCell cell) {
        DebugLog.d("trace_time", "DD KtLinearLayout 1");
        // A null descriptor hides the view and returns early, leaving fields, cell and children
        // from any earlier inflation in place.
        if (groupInfo == null) {
            setVisibility(View.GONE);
            return;
        }
        initData(groupInfo, cell);
        DebugLog.d("trace_time", "DD KtLinearLayout 2");
        changeView();
        DebugLog.d("trace_time", "DD KtLinearLayout 3");
    }

    /**
     * Reads from the parsed copy of groupInfo, with defaults of center gravity and vertical
     * orientation; the cell built on the first call is kept on later calls.
     */
    private void initData(JSONObject groupInfo, BaseCell bindCell) {
        JSONObject renderDataJson = SampleDataParser.parseRenderParams(getContext(), groupInfo);

        gravity = renderDataJson.optString("gravity", "center");
        layout_gravity = renderDataJson.optString("layout_gravity", "center");
        items = renderDataJson.optJSONArray("items");
        orientation = renderDataJson.optString("orientation", "vertical");

        layoutShadow = renderDataJson.optJSONArray("layoutShadow");

        if (mCell == null) {
            mCell = SampleDataParser.createCell(bindCell, renderDataJson);
        }
    }

    private int lastVisible = View.VISIBLE;

    /**
     * Rewrites cell.extras in place with the parsed render params, so the cell itself carries the
     * parsed values afterwards.
     */
    private void initData(BaseCell cell) {
        JSONObject newExtras = SampleDataParser.parseRenderParams(getContext(), cell.extras);
        cell.extras = newExtras;
        this.mCell = cell;

        gravity = CellParams.optString(cell, "gravity", "center");

        layout_gravity = CellParams.optString(cell, "layout_gravity", "center");

        items = cell.optJsonArrayParam("items");

        orientation = CellParams.optString(cell, "orientation", "vertical");

        // If the key is absent, layoutShadow keeps whatever an earlier bind stored, so a recycled
        // view can still show the previous shadow.
        if (mCell.extras.has("layoutShadow")) {
            layoutShadow = cell.optJsonArrayParam("layoutShadow");
        }
    }

    private void changeView() {
        DebugLog.d("trace_time", "KtLinearLayout change view start");
        try {

            // Clearing first stops a rebind from stacking a second set of children on top of the
            // old ones.
            removeAllViews();

            DebugLog.d("trace_time", "DD KtLinearLayout 4");
            /** 设置公共属性 */
            SampleDataParser.initPublicData(mCell, this);
            DebugLog.d("trace_time", "DD KtLinearLayout 5");

            setGravity(SampleDataParser.parseGravity(gravity));
            // Only the exact string "vertical" gives VERTICAL; any other value, including an empty
            // one, gives HORIZONTAL.
            setOrientation(TextUtils.equals(orientation, "vertical") ? VERTICAL : HORIZONTAL);

            setLayoutShadow(layoutShadow);

            if (items == null) {
                return;
            }

            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.optJSONObject(i);
                // Entries that are not JSON objects are skipped, and a type that matches no case
                // also adds nothing.
                if (o == null) continue;

                String type = o.optString("type");
                switch (type) {
                    case "KtImageView":
                        KtImageView ktImageView = new KtImageView(getContext());
                        // Each child is added before it is inflated, so it already has this layout
                        // as its parent while it reads its JSON.
                        addView(ktImageView);
                        ktImageView.inflateByJson(o, mCell);
                        break;
                    case "KtCircleImageView":
                        KtCircleImageView ktCircleImageView = new KtCircleImageView(getContext());
                        addView(ktCircleImageView);
                        ktCircleImageView.inflateByJson(o, mCell);
                        break;
                    case "KtButton":
                        KtButton ktButton = new KtButton(getContext());
                        addView(ktButton);
                        ktButton.inflateByJson(o, mCell);
                        break;
                    case "KtTextView":
                        KtTextView ktTextView = new KtTextView(getContext());
                        addView(ktTextView);
                        ktTextView.inflateByJson(o, mCell);
                        break;
                    case "KtLine":
                        KtLine ktLine = new KtLine(getContext());
                        addView(ktLine);
                        ktLine.inflateByJson(o, mCell);
                        break;
                    case "KtLottieView":
                        KtLottieView ktLottieView = new KtLottieView(getContext());
                        addView(ktLottieView);
                        ktLottieView.inflateByJson(o, mCell);
                        break;
                    case "KtSelectView":
                        KtSelectView ktSelectView = new KtSelectView(getContext());
                        addView(ktSelectView);
                        ktSelectView.inflateByJson(o, mCell);
                        break;
                    case "KtSwitchView":
                        KtSwitchView ktSwitchView = new KtSwitchView(getContext());
                        addView(ktSwitchView);
                        ktSwitchView.inflateByJson(o, mCell);
                        break;
                    case "KtSwitch":
                        KtSwitch ktSwitch = new KtSwitch(getContext());
                        addView(ktSwitch);
                        ktSwitch.inflateByJson(o, mCell);
                        break;
                    case "KtAdView":
                        KtAdView ktAdView = new KtAdView(getContext());
                        addView(ktAdView);
                        ktAdView.inflateByJson(o, mCell);
                        break;
                    case "KtSpace":
                        KtSpace ktSpace = new KtSpace(getContext());
                        addView(ktSpace);
                        ktSpace.inflateByJson(o, mCell);
                        break;
                    case "subContainer":
                    // Both type names map to the same recycler container.
                    case "KtRecycleView":
                        KtRecyclerView ktRecyclerView = new KtRecyclerView(getContext());
                        addView(ktRecyclerView);
                        ktRecyclerView.inflateByJson(o, mCell);
                        break;
                    case "KtTopContainerView":
                        KtTopContainerView ktTopContainerView = new KtTopContainerView(getContext());
                        addView(ktTopContainerView);
                        // listeners are looked up through the parents, so wait until the view is attached and laid out
                        OneShotPreDrawListener.add(this, () -> {
                            // This runs once, at the next pre-draw of this layout. mCell is read
                            // at that moment, not when the item was parsed. Errors here are
                            // logged and leave the child uninflated.
                            try {
                                setListener(ktTopContainerView);
                                ktTopContainerView.inflateByJson(o, mCell);
                            } catch (Exception e) {
                                DebugLog.e("SampleDataParser", e.getMessage(), e);
                            }
                        });
                        break;
                    case "KtLinearLayout":
                        KtLinearLayout ktLinearLayout = new KtLinearLayout(getContext());
                        addView(ktLinearLayout);
                        // A nested linear layout recurses through this same method, using this
                        // layout's cell for its new cell.
                        ktLinearLayout.inflateByJson(o, mCell);
                        break;
                    case "KtFrameLayout":
                        KtFrameLayout ktFrameLayout = new KtFrameLayout(getContext());
                        addView(ktFrameLayout);
                        ktFrameLayout.inflateByJson(o, mCell);
                        break;
                }

                DebugLog.d("trace_time", "DD KtLinearLayout" + (i + 6));
            }
        } catch (Exception e) {
            DebugLog.e("SampleDataParser", e.getMessage(), e);
        }

        DebugLog.d("trace_time", "KtLinearLayout change view end");
    }

    /**
     * Starts at the child's parent, which is this layout, so the walk finds the nearest enclosing
     * KtTopContainerView and not the child itself. If none is found before the root, all five
     * listeners are set to null.
     */
    private void setListener(KtTopContainerView ktTopContainerView) {
        SimpleClickSupport simpleClickSupport = null;
        InternalErrorSupport internalErrorSupport = null;
        ExposureSupport exposureSupport = null;
        BannerListener bannerListener = null;
        KtRecyclerView.ViewAttachStateChangeListener viewAttachStateChangeListener = null;

        ViewParent parent = ktTopContainerView.getParent();

        while (parent != null) {
            if (parent instanceof KtTopContainerView) {
                simpleClickSupport = ((KtTopContainerView) parent).getSimpleClickSupport();
                internalErrorSupport = ((KtTopContainerView) parent).getErrorSupport();
                exposureSupport = ((KtTopContainerView) parent).getExposureSupport();
                bannerListener = ((KtTopContainerView) parent).getBannerListener();
                viewAttachStateChangeListener = ((KtTopContainerView) parent).getViewAttachStateChangeListener();
                break;
            } else {
                parent = parent.getParent();
            }
        }

        ktTopContainerView.setErrorListener(internalErrorSupport);
        ktTopContainerView.setItemClickListener(simpleClickSupport);
        ktTopContainerView.setItemExposureListener(exposureSupport);
        ktTopContainerView.setBannerListener(bannerListener);
        ktTopContainerView.setViewAttachStateChangeListener(viewAttachStateChangeListener);
    }

    /**
     * Entry 0 is the value passed twice to ShadowViewDrawable, entry 1 the shadow radius, entry 2
     * the padding used for the left, right and bottom sides, and entry 3 the vertical offset. Each
     * entry goes through Utils.dip2px. For example, [4, 6, 8, 2] gives a padding of 8 on the left,
     * right and bottom, a top of 0, a radius of 6 and an offset of 2, all converted by dip2px.
     */
    public void setLayoutShadow(JSONArray layoutShadow) {
        if (layoutShadow != null && layoutShadow.length() == 4) {
            int deleX = Utils.dip2px(getContext(), layoutShadow.optInt(0));
            int shadowRadius = Utils.dip2px(getContext(), layoutShadow.optInt(1));
            //阴影layout四个边距
            //top:0表示上部没有padding，不为0就是有这么多padding,left同理
            //bottom和right，只是为了准确模拟其上下/左右颜色相同
            int top = 0;
            int left = Utils.dip2px(getContext(), layoutShadow.optInt(2));
            int bottom = left;
            int right = left;
            int shadowDy = Utils.dip2px(getContext(), layoutShadow.optInt(3));
            ShadowProperty sp = new ShadowProperty()
                    .setShadowColor(getResources().getColor(R.color.public_shadow_color))
                    .setShadowPadding(new RectF(left, top, right, bottom))
                    .setShadowRadius(shadowRadius)
                    .setShadowDy(shadowDy)
                    .setShadowSide(4369);
            ShadowViewDrawable sd = new ShadowViewDrawable(sp, Color.WHITE, deleX, deleX);
            ViewCompat.setBackground(this, sd);
            // Runs only when the shadow background is installed; views without a shadow keep their
            // layer type.
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    @Override
    public BaseCell getCell() {
        // Null until the first bind or inflation.
        return this.mCell;
    }
}

/*
 * A group of KtSwitchView toggles held in an inner LinearLayout. Tapping an item selects it and
 * deselects the others. A group with a single item flips on each tap instead. Each item's JSON has
 * a selectSwitchView and an unSelectSwitchView spec, and a child is re-inflated from one of them
 * every time its state changes. The selected child's resultData is copied into the group cell's
 * extras under "resultData" before the group's click and actions fire. Settings come from
 * postBindView (cell) or inflateByJson (JSON), and both fill the fields before changeView rebuilds
 * everything.
 */
package cn.norvavio.moffice.ktangram.view;

import cn.norvavio.moffice.ktangram.common.CellParams;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.ktangram.common.AnimationUtil;
import cn.norvavio.moffice.ktangram.common.Convert;
import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.Utils;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.support.ErrorListener;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开关组，点击切换选中与未选中样式
 */
public class KtSwitch extends LinearLayout implements KtCellView {
    private String orientation;
    /**
     * Size of the inner mLayout in pixels, converted from dp with Utils.dip2px.
     */
    private int width;
    private int height;
    private String bgColor;
    private JSONArray gradientColors;
    private JSONArray bgRadius;
    private int bgStrokeWidth;
    private String bgColorStyle;
    private String gravity;
    private String visible;
    /**
     * Each entry is expected to hold a "selectSwitchView" and an "unSelectSwitchView" object.
     */
    private JSONArray switchArray;
    /**
     * Kept as a raw string and resolved in changeView, then turned into an int that defaults to 0.
     */
    private String selectPosition;
    private String anim;
    private String action;
    /**
     * Group-level actions, fired after every tap. They are separate from each item cell's own
     * "actions".
     */
    private JSONArray actions;
    private int minWidth;
    private int minHeight;
    private JSONObject animConfig;

    private BaseCell mCell;

    /**
     * Child i of this layout is the KtSwitchView for switchArray entry i. The click logic depends
     * on that index match.
     */
    private LinearLayout mLayout;

    public KtSwitch(Context context) {
        super(context);
    }

    /**
     * As in the other views, extras are resolved and written back onto the cell before the fields
     * are read.
     */
    private void initData(BaseCell mCell) {
        //先处理渲染参数
        mCell.extras = SampleDataParser.parseRenderParams(getContext(), mCell.extras);
        this.mCell = mCell;
        orientation = mCell.optStringParam("orientation");
        // The defaults are -1 for width, -2 for height and 0 for the minimum sizes, and each value
        // is then passed through dip2px.
        width = CellParams.optInt(mCell, "width", -1);
        width = Utils.dip2px(getContext(), width);
        height = CellParams.optInt(mCell, "height", -2);
        height = Utils.dip2px(getContext(), height);
        bgColor = mCell.optStringParam("bgColor");
        gradientColors = mCell.optJsonArrayParam("gradientColors");
        bgRadius = mCell.optJsonArrayParam("bgRadius");
        bgStrokeWidth = mCell.optIntParam("bgStrokeWidth");
        bgColorStyle = mCell.optStringParam("bgColorStyle");
        gravity = CellParams.optString(mCell, "gravity", "center");
        visible = mCell.optStringParam("visible");
        switchArray = mCell.optJsonArrayParam("items");
        selectPosition = mCell.optStringParam("selectPosition");
        anim = mCell.optStringParam("anim");
        action = mCell.optStringParam("action");
        actions = mCell.optJsonArrayParam("actions");
        minWidth = CellParams.optInt(mCell, "minWidth", 0);
        minWidth = Utils.dip2px(getContext(), minWidth);
        minHeight = CellParams.optInt(mCell, "minHeight", 0);
        minHeight = Utils.dip2px(getContext(), minHeight);
        animConfig = mCell.optJsonObjectParam("animConfig");
    }

    /**
     * Clears children from both the inner and outer layouts, so a repeated bind does not stack old
     * switches.
     */
    private void reset() {
        setBackground(null);
        if (this.mLayout != null) {
            this.mLayout.setBackground(null);
            this.mLayout.removeAllViews();
        }
        removeAllViews();
        setVisibility(VISIBLE);
    }

    @Override
    public void cellInited(BaseCell baseCell) {

    }

    public void changeView() {
        DebugLog.d("trace_time", "KtSwitch change view end");
        try {
            reset();
            // These strings go through parseRenderParam once more here, after initData has already
            // resolved the whole object.
            bgColor = SampleDataParser.parseRenderParam(getContext(), bgColor);
            bgColorStyle = SampleDataParser.parseRenderParam(getContext(), bgColorStyle);
            visible = SampleDataParser.parseRenderParam(getContext(), visible);
            anim = SampleDataParser.parseRenderParam(getContext(), anim);

            gravity = SampleDataParser.parseRenderParam(getContext(), gravity);
            // Applied after reset forced VISIBLE, so the "visible" setting has the final word.
            SampleDataParser.setVisibility(this, visible);
            // A background is built only when bgColor is non-empty. Gradient, radius, stroke and
            // style have no effect otherwise.
            if (!TextUtils.isEmpty(bgColor)) {
                setBackground(SampleDataParser.parseDrawable(getContext(), bgColor, gradientColors, bgRadius, bgStrokeWidth, bgColorStyle));
            }
            mLayout = new LinearLayout(getContext());
            SampleDataParser.initPublicData(mCell, this);
            LayoutParams params = new LayoutParams(width, height);
            mLayout.setOrientation(TextUtils.equals(orientation, "vertical") ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            mLayout.setLayoutParams(params);
            mLayout.setGravity(SampleDataParser.parseGravity(gravity));
            mLayout.setMinimumHeight(minHeight);
            mLayout.setMinimumWidth(minWidth);
            mLayout.removeAllViews();
            // With no items, the method returns before addView(mLayout) and before the animation,
            // leaving the outer view empty.
            if (switchArray == null || switchArray.length() == 0) {
                return;
            }
            // A KtSwitchView is added for every index, even when its entry is null, which keeps
            // the child indexes aligned with switchArray.
            for (int i = 0; i < this.switchArray.length(); i++) {
                KtSwitchView switchView = new KtSwitchView(getContext());
                mLayout.addView(switchView);
                JSONObject selectSwitchViewJson = switchArray.optJSONObject(i);
                if (selectSwitchViewJson != null) {
                    // For example, "2" selects the third item, while "" or "abc" become 0 and
                    // select the first.
                    int selectPositionNumber = Convert.string2Int(SampleDataParser.parseRenderParam(getContext(), selectPosition), 0);
                    if (i == selectPositionNumber) {
                        switchView.inflateByJson(selectSwitchViewJson.optJSONObject("selectSwitchView"), mCell);
                        switchView.setSelected(true);
                        try {
                            // JSONObject.putOpt does nothing when the value is null. Exceptions
                            // are ignored so that the build can go on.
                            mCell.extras.putOpt("resultData", switchView.resultData);
                        } catch (Exception ignore) {
                        }
                    } else {
                        switchView.inflateByJson(selectSwitchViewJson.optJSONObject("unSelectSwitchView"), mCell);
                        switchView.setSelected(false);
                    }
                }
            }
            // Listeners are added in a second pass, once every child exists. Each listener
            // captures the JSON entry for its own index.
            for (int i = 0; i < this.switchArray.length(); i++) {
                final JSONObject switchSelectJson = this.switchArray.optJSONObject(i);
                mLayout.getChildAt(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final KtSwitchView clickView = (KtSwitchView) v;
                        // The tapped item's own cell click and actions fire first, before any
                        // state change.
                        clickView.getCell().onClick(v);
                        SampleDataParser.setClickEvents(v, clickView.getCell(), clickView.getCell().optJsonArrayParam("actions"));

                        // A single item behaves like a checkbox: each tap flips it and re-inflates
                        // it from the matching spec.
                        if (switchArray.length() == 1) {
                            if (clickView.isSelected()) {
                                clickView.setSelected(false);
                                clickView.inflateByJson(switchSelectJson.optJSONObject("unSelectSwitchView"), mCell);
                            } else {
                                clickView.setSelected(true);
                                clickView.inflateByJson(switchSelectJson.optJSONObject("selectSwitchView"), mCell);
                            }
                            // The group cell then gets the new resultData, its click and the group
                            // actions. Any exception here is swallowed.
                            try {
                                mCell.extras.putOpt("resultData", ((KtSwitchView) v).resultData);
                                mCell.onClick(v);
                                SampleDataParser.setClickEvents(KtSwitch.this, mCell, actions);
                            } catch (Exception ignore) {
                            }
                            return;
                        }
                        // Every selected child, the tapped one included, is reset to its
                        // unselected spec. Tapping the already selected item therefore leaves it
                        // selected, after it has been inflated twice.
                        for (int i = 0; i < switchArray.length(); i++) {
                            if (((KtSwitchView) mLayout.getChildAt(i)).isSelected()) {
                                JSONObject json = switchArray.optJSONObject(i);
                                ((KtSwitchView) mLayout.getChildAt(i)).inflateByJson(json.optJSONObject("unSelectSwitchView"), mCell);
                                ((KtSwitchView) mLayout.getChildAt(i)).setSelected(false);
                            }
                        }
                        clickView.inflateByJson(switchSelectJson.optJSONObject("selectSwitchView"), mCell);
                        clickView.setSelected(true);
                        try {
                            mCell.extras.putOpt("resultData", ((KtSwitchView) v).resultData);
                            mCell.onClick(v);
                            SampleDataParser.setClickEvents(KtSwitch.this, mCell, actions);
                        } catch (Exception ignore) {
                        }
                    }
                });
            }
            // The inner layout is attached only after all children and listeners exist. The
            // animation then applies to the whole view.
            addView(mLayout);
            AnimationUtil.setAnim(this, anim, animConfig);
        } catch (Throwable ex) {
            DebugLog.e("SampleDataParser", ex.getMessage(), ex);
            ErrorListener.onError(this, mCell, 10104, "");
        }
        DebugLog.d("trace_time", "KtSwitch change view end");
    }

    @Override
    public BaseCell getCell() {
        return mCell;
    }

    @Override
    public void postBindView(BaseCell baseCell) {
        initData(baseCell);
        // The view id is set only on the cell path.
        SampleDataParser.setId(this, baseCell);
        changeView();
    }

    @Override
    public void postUnBindView(BaseCell baseCell) {
        // Unbinding clears only the outer background. The children stay until the next reset.
        setBackground(null);
    }


    /**
     * Visibility is not set here: reset in changeView restores VISIBLE, and then the "visible"
     * value is applied.
     */
    public void inflateByJson(JSONObject source, BaseCell ktCell) {
        if (null == source) {
            setVisibility(GONE);
            return;
        }
        initData(source, ktCell);
        changeView();
    }

    /**
     * Unlike KtSpace and KtSelectView, this replaces mCell on every call whenever ktCell is
     * non-null. When ktCell is null, the existing mCell is kept.
     */
    public void initData(JSONObject source, BaseCell ktCell) {
        //先处理渲染参数
        JSONObject data = SampleDataParser.parseRenderParams(getContext(), source);
        orientation = data.optString("orientation");
        // The defaults match the cell path: -1 for width, -2 for height and 0 for the minimum
        // sizes, each passed through dip2px.
        width = data.optInt("width", -1);
        width = Utils.dip2px(getContext(), width);
        height = data.optInt("height", -2);
        height = Utils.dip2px(getContext(), height);
        bgColor = data.optString("bgColor");
        gradientColors = data.optJSONArray("gradientColors");
        bgRadius = data.optJSONArray("bgRadius");
        bgStrokeWidth = data.optInt("bgStrokeWidth");
        bgColorStyle = data.optString("bgColorStyle");
        gravity = data.optString("gravity", "center");
        visible = data.optString("visible");
        switchArray = data.optJSONArray("items");
        selectPosition = data.optString("selectPosition");
        anim = data.optString("anim");
        action = data.optString("action");
        actions = data.optJSONArray("actions");
        minWidth = data.optInt("minWidth", 0);
        minWidth = Utils.dip2px(getContext(), minWidth);
        minHeight = data.optInt("minHeight", 0);
        minHeight = Utils.dip2px(getContext(), minHeight);
        animConfig = data.optJSONObject("animConfig");
        if (ktCell != null) {
            mCell = SampleDataParser.createCell(ktCell, data);
        }
    }
}

/*
 * Renders a Tangram cell as a switch-style button: a background row holding up to three texts and
 * a check image, with an optional corner label. Each bind runs in two steps: an initData overload
 * copies every style value into fields, either from the cell's extras or from a raw JSON object,
 * and initView then rebuilds the child views from those fields. initView clears old children,
 * inflates a fixed layout and hands each child its own JSON style. It then sizes the view and
 * places the corner label by turning corner offsets into margins on the button or on the label.
 */
package cn.norvavio.moffice.ktangram.view;

import cn.norvavio.moffice.ktangram.common.CellParams;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.norvavio.moffice.ktangram.R;
import cn.norvavio.moffice.ktangram.common.AnimationUtil;
import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.Utils;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.support.ErrorListener;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Switch view with up to three texts, a check image and an optional corner label.
 */
public class KtSwitchView extends FrameLayout implements KtCellView {

    /**
     * Kept from the constructor because initView inflates the layout with this context, not
     * getContext().
     */
    protected Context mContext;

    public KtSwitchView(Context context) {
        this(context, null);
    }

    public KtSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Set by either initData overload and passed to every child's inflateByJson, to setId and to
     * the error report.
     */
    protected BaseCell mCell;

    /**
     * Size, corner offsets and minimum size are held in pixels, since initData converts each one
     * with Utils.dip2px right after reading it.
     */
    protected int width;
    protected int height;
    protected float weight;
    protected String action;

    protected JSONArray gradientColors;
    protected String bgColor;
    protected String bgColorStyle;
    protected JSONArray bgRadius;
    protected int bgStrokeWidth;

    /**
     * The sign of each corner offset picks the layout: a positive value makes room outside the
     * button, and a zero or negative value moves the label inward by its absolute value.
     */
    protected int xCorner;
    protected int yCorner;
    /**
     * A null style here makes initView hide the matching child.
     */
    protected JSONObject textJSONStyle1;
    protected JSONObject imgJSONStyle;
    protected JSONObject textJSONStyle2;
    protected JSONObject textJSONStyle3;
    protected JSONObject cornerTextJSONStyle;

    protected JSONObject linearLayoutJSON;
    protected JSONObject frameLayoutJSON;

    protected String checkBtnPosition;
    protected String cornerPosition;
    protected String resultData;
    protected String visible;
    protected String orientation;
    private JSONArray margin;
    private JSONArray padding;
    protected JSONArray radius;
    private String anim;
    private JSONObject animConfig;
    protected int minWidth;
    protected int minHeight;


    protected KtImageView mCheckBtn;
    public KtTextView mCornerTextView;
    public KtTextView mTextView1;
    protected KtLinearLayout mLinearLayout;
    public KtTextView mTextView2;
    protected KtFrameLayout mFrameLayout;
    public KtTextView mTextView3;

    protected LinearLayout mBgLinear;

    /**
     * Reads this cell's extras into fields, then rebuilds the view, so both steps run on every
     * bind.
     */
    @Override
    public void postBindView(BaseCell cell) {
        initData(cell);
        initView();
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        setBackground(null);
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public BaseCell getCell() {
        return mCell;
    }

    /**
     * The selection state is only stored and returned here. Nothing in this class reads it to
     * change how the view looks.
     */
    private boolean isSelected;

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * This entry point is for views nested inside a JSON template rather than bound to a cell
     * directly. A null object hides the view and leaves all earlier fields and children as they
     * were.
     */
    public void inflateByJson(JSONObject jsonObject, BaseCell cell) {
        if (jsonObject == null) {
            this.setVisibility(View.GONE);
            return;
        }
        initData(jsonObject, cell);
        initView();
    }

    private void initData(JSONObject data, BaseCell cell) {
        // parseRenderParams runs first, so every key below is read from its result instead of the
        // raw input.
        JSONObject object = data;
        object = SampleDataParser.parseRenderParams(getContext(), object);
        this.action = object.optString("action");
        this.width = object.optInt("width", -1);
        width = Utils.dip2px(getContext(), width);

        this.height = object.optInt("height", -2);
        this.height = Utils.dip2px(getContext(), height);
        // optDouble returns NaN for a missing key, and NaN > 0 is false, so initView then leaves
        // any existing weight unchanged.
        this.weight = (float) object.optDouble("weight");
        this.bgColor = object.optString("bgColor");
        this.gradientColors = object.optJSONArray("gradientColors");
        this.bgRadius = object.optJSONArray("bgRadius");
        this.bgStrokeWidth = object.optInt("bgStrokeWidth");
        this.bgColorStyle = object.optString("bgColorStyle");
        this.visible = object.optString("visible", "visible");

        this.cornerPosition = object.optString("cornerPosition");
        this.xCorner = object.optInt("xCorner");
        this.xCorner = Utils.dip2px(getContext(), xCorner);

        this.yCorner = object.optInt("yCorner");
        this.yCorner = Utils.dip2px(getContext(), yCorner);

        this.textJSONStyle1 = object.optJSONObject("textJSONStyle1");
        this.textJSONStyle2 = object.optJSONObject("textJSONStyle2");
        this.textJSONStyle3 = object.optJSONObject("textJSONStyle3");

        this.linearLayoutJSON = object.optJSONObject("linearLayoutJSON");
        this.frameLayoutJSON = object.optJSONObject("frameLayoutJSON");
        this.cornerTextJSONStyle = object.optJSONObject("cornerTextJSONStyle");
        this.imgJSONStyle = object.optJSONObject("imgJSONStyle");

        this.checkBtnPosition = object.optString("checkBtnPosition", "center_horizontal");
        this.orientation = object.optString("orientation", "horizontal");
        this.margin = object.optJSONArray("margin");
        this.padding = object.optJSONArray("padding");
        this.resultData = object.optString("resultData");
        this.anim = object.optString("anim");
        this.minWidth = object.optInt("minWidth", 0);
        this.minWidth = Utils.dip2px(getContext(), minWidth);
        this.minHeight = object.optInt("minHeight", 0);
        this.minHeight = Utils.dip2px(getContext(), minHeight);
        this.animConfig = object.optJSONObject("animConfig");
        // The cell is built last, from the already parsed object, so the children receive the same
        // resolved values.
        mCell = SampleDataParser.createCell(cell, object);
    }
    /**
     * Returns a new array with each entry converted from dip to pixels. A non-numeric entry reads
     * as 0 through optInt.
     */
    private JSONArray dip2Pix(JSONArray array){
        JSONArray array1 = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            array1.put(Utils.dip2px(getContext(),array.optInt(i)));
        }
        return array1;
    }
    /**
     * Must run before inflate, because inflate appends the layout to this view. Without
     * removeAllViews, repeated binds would stack copies of the layout.
     */
    private void reset() {
        setBackground(null);
        if (mBgLinear != null) {
            mBgLinear.setBackground(null);
            mBgLinear.removeAllViews();
        }
        removeAllViews();
        // Visibility is first reset to VISIBLE so a view hidden by an earlier bind can show again.
        // The next step in initView then applies the configured value.
        setVisibility(View.VISIBLE);
    }

    public void initView() {
        DebugLog.d("trace_time", "KtSwitchView change view start");
        try {
            SampleDataParser.setId(this, mCell);
            reset();
            SampleDataParser.setVisibility(this, visible);
            // Padding is applied only when exactly four values are given, in left, top, right,
            // bottom order. Any other length leaves the current padding alone.
            if (padding != null && padding.length() == 4) {
                padding = dip2Pix(padding);
                setPadding(padding.optInt(0), padding.optInt(1), padding.optInt(2), padding.optInt(3));
            }
            inflate(mContext, R.layout.switchs_with_corner, this);

            mBgLinear = (LinearLayout) findViewById(R.id.switch_button);
            mTextView1 = (KtTextView) findViewById(R.id.switch_text1);
            mTextView2 = (KtTextView) findViewById(R.id.switch_text2);
            mTextView3 = (KtTextView) findViewById(R.id.switch_text3);
            mCheckBtn = (KtImageView) findViewById(R.id.switch_check);
            mCornerTextView = (KtTextView) findViewById(R.id.switch_corner);
            mLinearLayout = (KtLinearLayout) findViewById(R.id.linearLayout);
            mFrameLayout = (KtFrameLayout) findViewById(R.id.frameLayout);

            // Without bgColor the button keeps whatever background the layout resource gives it,
            // because reset only cleared the old one.
            if (!TextUtils.isEmpty(bgColor)) {
                Drawable drawable = SampleDataParser.parseDrawable(getContext(), bgColor, gradientColors, bgRadius, bgStrokeWidth, bgColorStyle);
                mBgLinear.setBackground(drawable);
            }

            // A child is hidden before it is inflated, so a missing style leaves it hidden no
            // matter what its own inflateByJson does with null.
            if (textJSONStyle1 == null) {
                mTextView1.setVisibility(GONE);
            }

            if (textJSONStyle2 == null) {
                mTextView2.setVisibility(GONE);
            }

            if (textJSONStyle3 == null) {
                mTextView3.setVisibility(GONE);
            }

            if (cornerTextJSONStyle == null) {
                mCornerTextView.setVisibility(View.GONE);
            }

            mTextView1.inflateByJson(textJSONStyle1, mCell);
            mTextView2.inflateByJson(textJSONStyle2, mCell);
            mTextView3.inflateByJson(textJSONStyle3, mCell);
            mCornerTextView.inflateByJson(cornerTextJSONStyle, mCell);
            mCheckBtn.inflateByJson(imgJSONStyle, mCell);
            mFrameLayout.inflateByJson(frameLayoutJSON, mCell);
            mLinearLayout.inflateByJson(linearLayoutJSON, mCell);
            // These calls come after the children's inflateByJson, so they override any clickable
            // state those calls set, and no child handles clicks itself.
            mLinearLayout.setClickable(false);
            mFrameLayout.setClickable(false);
            mTextView1.setClickable(false);
            mTextView2.setClickable(false);
            mTextView3.setClickable(false);
            mCornerTextView.setClickable(false);
            mCheckBtn.setClickable(false);
            // Positive corner offsets enlarge the view so the corner label fits outside the button
            if (mCornerTextView.getVisibility() == View.GONE) {
                yCorner = 0;
                xCorner = 0;
            } else {
                if (yCorner > 0 && height > 0) {
                    // Both dimensions grow only for positive explicit sizes. For example, width
                    // 100px with xCorner 10px becomes 120px, which leaves room for a side margin
                    // on both the left and the right. Zero or negative sizes stay as they are.
                    height += yCorner;
                }
                if (xCorner > 0 && width > 0) {
                    width += xCorner + xCorner;
                }
            }
            // Existing params are changed in place and set again so that a new layout is
            // requested. Margin and weight are applied only in that case, because a new plain
            // ViewGroup.LayoutParams has neither.
            if (getLayoutParams() != null) {
                getLayoutParams().width = width;
                getLayoutParams().height = height;
                // As with padding, margins need exactly four values and are converted to pixels
                // before use.
                if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams && margin != null && margin.length() == 4) {
                    margin = dip2Pix(margin);
                    ((ViewGroup.MarginLayoutParams) getLayoutParams()).setMargins(margin.optInt(0), margin.optInt(1), margin.optInt(2), margin.optInt(3));
                }
                if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    if (weight > 0) {
                        ((LinearLayout.LayoutParams) getLayoutParams()).weight = weight;
                    }
                }
                this.setLayoutParams(getLayoutParams());
            } else {
                this.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            }
            setMinimumHeight(minHeight);
            setMinimumWidth(minWidth);

            // The default value center_horizontal comes from initData. The result is applied only
            // to the check image, further down.
            int gravity = SampleDataParser.parseGravity(checkBtnPosition);

            // The cast requires the button's parent in the layout resource to be a FrameLayout.
            // These params are changed in the branches below and set back on the button at the end
            // of this method.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBgLinear.getLayoutParams();

            // Only the four exact START/END with TOP/BOTTOM combinations below adjust margins. Any
            // other gravity, such as a center value, only sets the label's gravity.
            if (!TextUtils.isEmpty(cornerPosition)) {
                int cornerGravity = SampleDataParser.parseGravity(cornerPosition);
                FrameLayout.LayoutParams cornerLayoutParams = (FrameLayout.LayoutParams) mCornerTextView.getLayoutParams();
                cornerLayoutParams.gravity = cornerGravity;

                // For example, with xCorner 10 and yCorner 8, the button gets margins of 10 left,
                // 10 right and 8 top, so the label sits in the gap at the top-left corner. With
                // xCorner 10 and yCorner -8, the button gets only side margins and the label moves
                // 8 down.
                if (cornerGravity == (Gravity.START | Gravity.TOP)) {
                    if (xCorner > 0) {
                        if (yCorner > 0) {
                            params.setMargins(xCorner, yCorner, xCorner, 0);
                        } else {
                            params.setMargins(xCorner, 0, xCorner, 0);
                            cornerLayoutParams.setMargins(0, Math.abs(yCorner), 0, 0);
                        }
                    } else {
                        // With no positive horizontal offset the button keeps its side margins,
                        // and a negative xCorner instead pushes the label in from the start edge.
                        if (yCorner > 0) {
                            params.setMargins(0, yCorner, 0, 0);
                            cornerLayoutParams.setMargins(Math.abs(xCorner), 0, 0, 0);
                        } else {
                            cornerLayoutParams.setMargins(Math.abs(xCorner), Math.abs(yCorner), 0, 0);
                        }
                    }
                } else if (cornerGravity == (Gravity.START | Gravity.BOTTOM)) {
                    if (xCorner > 0) {
                        if (yCorner > 0) {
                            params.setMargins(xCorner, 0, xCorner, yCorner);
                        } else {
                            params.setMargins(xCorner, 0, xCorner, 0);
                            cornerLayoutParams.setMargins(0, 0, 0, Math.abs(yCorner));
                        }
                    } else {
                        if (yCorner > 0) {
                            params.setMargins(0, 0, 0, yCorner);
                            cornerLayoutParams.setMargins(Math.abs(xCorner), 0, 0, 0);
                        } else {
                            cornerLayoutParams.setMargins(Math.abs(xCorner), 0, 0, Math.abs(yCorner));
                        }
                    }
                } else if (cornerGravity == (Gravity.END | Gravity.TOP)) {
                    if (xCorner > 0) {
                        if (yCorner > 0) {
                            params.setMargins(xCorner, yCorner, xCorner, 0);
                        } else {
                            params.setMargins(xCorner, 0, xCorner, 0);
                            cornerLayoutParams.setMargins(0, Math.abs(yCorner), 0, 0);
                        }
                    } else {
                        if (yCorner > 0) {
                            params.setMargins(0, yCorner, 0, 0);
                            cornerLayoutParams.setMargins(0, 0, Math.abs(xCorner), 0);
                        } else {
                            cornerLayoutParams.setMargins(0, Math.abs(yCorner), Math.abs(xCorner), 0);
                        }
                    }
                } else if (cornerGravity == (Gravity.END | Gravity.BOTTOM)) {
                    if (xCorner > 0) {
                        if (yCorner > 0) {
                            params.setMargins(xCorner, 0, xCorner, yCorner);
                        } else {
                            params.setMargins(xCorner, 0, xCorner, 0);
                            cornerLayoutParams.setMargins(0, 0, 0, Math.abs(yCorner));
                        }
                    } else {
                        if (yCorner > 0) {
                            params.setMargins(0, 0, 0, yCorner);
                            cornerLayoutParams.setMargins(0, 0, Math.abs(xCorner), 0);
                        } else {
                            cornerLayoutParams.setMargins(0, 0, Math.abs(xCorner), Math.abs(yCorner));
                        }
                    }
                }
                mCornerTextView.setLayoutParams(cornerLayoutParams);
            }

            // The cast requires the check image's parent to be a LinearLayout, because gravity
            // here is the position inside that row or column.
            LinearLayout.LayoutParams checkBtnParams = (LinearLayout.LayoutParams) mCheckBtn.getLayoutParams();
            checkBtnParams.gravity = gravity;
            mCheckBtn.setLayoutParams(checkBtnParams);

            // Only the exact string "vertical" stacks the children vertically. Any other value,
            // including an empty one, gives a horizontal row.
            mBgLinear.setOrientation(TextUtils.equals(orientation, "vertical") ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            mBgLinear.setLayoutParams(params);

            AnimationUtil.setAnim(this, anim);

        } catch (Throwable e) {
            // Catching Throwable means any failure while building the view is logged and reported
            // for this cell instead of being thrown. The view is then left only partly built.
            DebugLog.e("SampleDataParser", e.getMessage(), e);
            ErrorListener.onError(KtSwitchView.this, mCell, 10104, "");
        }
        DebugLog.d("trace_time", "KtSwitchView change view end");
    }


    /**
     * This cell-based overload mirrors the JSON one. The difference is that it writes the parsed
     * params back into the cell's extras, so later reads of the cell see the resolved values.
     */
    private void initData(BaseCell data) {
        data.extras = SampleDataParser.parseRenderParams(getContext(), data.extras);
        this.mCell = data;
        this.action = data.optStringParam("action");
        // CellParams is used wherever a default other than the accessor's own is needed: -1 for
        // width, -2 for height, "visible", center_horizontal, horizontal, and 0 for the minimum
        // sizes.
        this.width = CellParams.optInt(data, "width", -1);
        width = Utils.dip2px(getContext(), width);

        this.height = CellParams.optInt(data, "height", -2);
        this.height = Utils.dip2px(getContext(), height);
        this.weight = (float) data.optDoubleParam("weight");
        this.bgColor = data.optStringParam("bgColor");
        this.gradientColors = data.optJsonArrayParam("gradientColors");
        this.bgRadius = data.optJsonArrayParam("bgRadius");
        this.bgStrokeWidth = data.optIntParam("bgStrokeWidth");
        this.bgColorStyle = data.optStringParam("bgColorStyle");
        this.visible = CellParams.optString(data, "visible", "visible");

        this.cornerPosition = data.optStringParam("cornerPosition");
        // Corner offsets are converted to pixels here, and their sign is kept, because initView
        // uses the sign to decide between enlarging the view and moving the label inward.
        this.xCorner = data.optIntParam("xCorner");
        this.xCorner = Utils.dip2px(getContext(), xCorner);

        this.yCorner = data.optIntParam("yCorner");
        this.yCorner = Utils.dip2px(getContext(), yCorner);

        this.textJSONStyle1 = data.optJsonObjectParam("textJSONStyle1");
        this.textJSONStyle2 = data.optJsonObjectParam("textJSONStyle2");
        this.textJSONStyle3 = data.optJsonObjectParam("textJSONStyle3");
        this.cornerTextJSONStyle = data.optJsonObjectParam("cornerTextJSONStyle");
        this.linearLayoutJSON = data.optJsonObjectParam("linearLayoutJSON");
        this.frameLayoutJSON = data.optJsonObjectParam("frameLayoutJSON");
        this.imgJSONStyle = data.optJsonObjectParam("imgJSONStyle");

        this.checkBtnPosition = CellParams.optString(data, "checkBtnPosition", "center_horizontal");
        this.orientation = CellParams.optString(data, "orientation", "horizontal");
        this.margin = data.optJsonArrayParam("margin");
        this.padding = data.optJsonArrayParam("padding");
        this.resultData = data.optStringParam("resultData");
        this.anim = data.optStringParam("anim");
        this.minWidth = CellParams.optInt(data, "minWidth", 0);
        this.minWidth = Utils.dip2px(getContext(), minWidth);
        this.minHeight = CellParams.optInt(data, "minHeight", 0);
        this.minHeight = Utils.dip2px(getContext(), minHeight);
        this.animConfig = data.optJsonObjectParam("animConfig");
    }
}

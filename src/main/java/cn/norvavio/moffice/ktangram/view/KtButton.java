/*
 * A composite button view that inflates a fixed child layout and styles it from render parameters.
 * The parameters are a main button area, two text views in one row or column, an optional arrow
 * image, a corner badge text and two nested container layouts. The parameters arrive either from a
 * bound Tangram cell through postBindView or from a JSON object through inflateByJson. Either way,
 * one of the two initData overloads first copies every value into fields, with pixel sizes
 * converted from dip. changeView then applies all of those fields in a single pass, so each entry
 * point must run initData before changeView.
 */
package cn.norvavio.moffice.ktangram.view;

import cn.norvavio.moffice.ktangram.common.CellParams;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.ktangram.R;
import cn.norvavio.moffice.ktangram.common.AnimationUtil;
import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.ImageUtil;
import cn.norvavio.moffice.ktangram.common.Utils;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.support.ErrorListener;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONArray;
import org.json.JSONObject;

public class KtButton extends FrameLayout implements KtCellView {
    /**
     * Style object passed to the nested KtFrameLayout child. Subclasses in the package can reach
     * it because it is protected.
     */
    protected JSONObject frameLayoutJSON;
    protected JSONObject linearLayoutJSON;
    private StreamerView buttonView;
    private KtTextView textView1;
    private KtTextView textView2;
    private KtTextView cornerView;
    private LinearLayout textLayout;
    private KtLinearLayout linearLayout;
    private KtFrameLayout frameLayout;
    private ImageView arrowImg;
    private BaseCell mCell;
    private JSONArray radius;
    private JSONArray gradientColors;
    /**
     * Background colours for the idle and pressed states. If colorPress is non-empty, changeView
     * builds a ripple from both; otherwise only the colorNormal drawable is used.
     */
    private String colorNormal;
    private String colorPress;
    private int width;
    private int height;
    private String cornerPosition;
    /**
     * Corner badge offsets in pixels. A positive value becomes a margin on the button, so the
     * badge sits outside its edge. A zero or negative value becomes a margin on the badge by its
     * absolute value, so the badge moves inward.
     */
    private int xCorner;
    private int yCorner;
    private String arrowUrl;
    private int arrowWidth;
    private int arrowHeight;
    private int arrowGap;
    /**
     * Read from the same "gravity" key as the gravity field, but used to align the text row or
     * column inside the button.
     */
    private String buttonGravity;
    private int strokeWidth;
    private String colorStyle;
    private String action;
    private JSONArray actions;
    private JSONArray touchActions;
    private JSONObject textJSONStyle1;
    private JSONObject textJSONStyle2;
    private JSONObject cornerTextJSONStyle;
    private String visible;
    private String textOrientation;
    private int textGap;
    private String anim;
    /**
     * Four dip values in left, top, right, bottom order. changeView replaces the field with the
     * pixel-converted array, which is only correct because initData reloads it before every
     * changeView.
     */
    private JSONArray margin;
    private int minWidth;
    private int minHeight;
    /**
     * Gravity this whole view asks of its parent, applied only when the parent's layout params are
     * FrameLayout or LinearLayout params.
     */
    private String gravity;
    /**
     * Extra settings passed to AnimationUtil for every animation token except "arrow".
     */
    private JSONObject animConfig;

    /**
     * Every constructor inflates the child layout immediately, so the child view fields are
     * non-null before any data is bound.
     */
    public KtButton(Context context) {
        super(context);
        init();
    }

    public KtButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KtButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Applies every parsed field to the child views in a fixed order: visibility, texts, arrow,
     * corner badge, containers, button size, background, own layout params, animation, then click
     * handling. Any Throwable along the way is logged and reported as error 10104, and every step
     * after the failing one is skipped.
     */
    private void changeView() {
        DebugLog.d("trace_time", "KtButton change view start");
        try {
            // The own background is cleared and visibility restored first, so the configured
            // visibility set next always starts from a visible view.
            reset();
            SampleDataParser.setId(this, mCell);
            SampleDataParser.setVisibility(this, visible);
            textView1.inflateByJson(textJSONStyle1, mCell);
            textView2.inflateByJson(textJSONStyle2, mCell);
            // Any value other than exactly "vertical" gives a horizontal row, including an empty
            // string. Both initData overloads use "vertical" as the default when the key is
            // missing.
            int orientation = TextUtils.equals(textOrientation, "vertical") ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
            textLayout.setOrientation(orientation);
            textLayout.setGravity(SampleDataParser.parseGravity(buttonGravity));
            // The arrow's params are cast to FrameLayout params, so the arrow must be a direct
            // child of a FrameLayout in the inflated layout. If it is not, the cast throws and
            // ends up in the catch below.
            FrameLayout.LayoutParams arrowParams = (LayoutParams) arrowImg.getLayoutParams();
            arrowParams.width = arrowWidth;
            arrowParams.height = arrowHeight;
            arrowParams.setMargins(0,0,arrowGap,0);
            arrowImg.setLayoutParams(arrowParams);
            // An empty or null URL hides the arrow with GONE, so it takes no space and its size
            // and gap have no visible effect.
            if (!TextUtils.isEmpty(arrowUrl)) {
                arrowImg.setVisibility(VISIBLE);
                ImageUtil.doLoadImageUrl(arrowImg, arrowUrl);
            } else {
                arrowImg.setVisibility(GONE);
            }
            // Margins are written into these params in the corner branches, but they are applied
            // to the button only after width and height are set further down.
            FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) buttonView.getLayoutParams();
            // Corner placement runs only when a position string is given. If the parsed gravity is
            // none of the four corner combinations, only the badge gravity changes and no margins
            // are set.
            if (!TextUtils.isEmpty(cornerPosition)) {
                int gravity = SampleDataParser.parseGravity(cornerPosition);
                LayoutParams lp = (FrameLayout.LayoutParams)cornerView.getLayoutParams();
                lp.gravity = gravity;
                // The flags sum to the same value as OR-ing them because they share no bits.
                // Example with xCorner 8 and yCorner -4: the button gets margins (8,0,8,0), so the
                // badge overhangs horizontally, and the badge gets a top margin of 4, moving it
                // down inside the button.
                if (gravity == Gravity.TOP + Gravity.START) {
                    if (xCorner > 0) {
                        if (yCorner > 0) {
                            buttonParams.setMargins(xCorner,yCorner,xCorner,0);
                        }else {
                            buttonParams.setMargins(xCorner,0,xCorner,0);
                            lp.setMargins(0,Math.abs(yCorner),0,0);
                        }
                    }else {
                        if (yCorner > 0) {
                            buttonParams.setMargins(0,yCorner,0,0);
                            lp.setMargins(Math.abs(xCorner),0,0,0);
                        }else {
                            lp.setMargins(Math.abs(xCorner),Math.abs(yCorner),0,0);
                        }
                    }
                } else if (gravity == Gravity.START + Gravity.BOTTOM) {
                    if (xCorner > 0) {
                        if (yCorner > 0) {
                            buttonParams.setMargins(xCorner,0,xCorner,yCorner);
                        }else {
                            buttonParams.setMargins(xCorner,0,xCorner,0);
                            lp.setMargins(0,0,0,Math.abs(yCorner));
                        }
                    }else {
                        if (yCorner > 0) {
                            buttonParams.setMargins(0,0,0,yCorner);
                            lp.setMargins(Math.abs(xCorner),0,0,0);
                        }else {
                            lp.setMargins(Math.abs(xCorner),0,0,Math.abs(yCorner));
                        }
                    }
                } else if (gravity == Gravity.END + Gravity.TOP) {
                    if (xCorner > 0) {
                        if (yCorner > 0) {
                            buttonParams.setMargins(xCorner,yCorner,xCorner,0);
                        }else {
                            buttonParams.setMargins(xCorner,0,xCorner,0);
                            lp.setMargins(0,Math.abs(yCorner),0,0);
                        }
                    }else {
                        if (yCorner > 0) {
                            buttonParams.setMargins(0,yCorner,0,0);
                            lp.setMargins(0,0,Math.abs(xCorner),0);
                        }else {
                            lp.setMargins(0,Math.abs(yCorner),Math.abs(xCorner),0);
                        }
                    }
                } else if (gravity == Gravity.END + Gravity.BOTTOM) {
                    if (xCorner > 0) {
                        if (yCorner > 0) {
                            buttonParams.setMargins(xCorner,0,xCorner,yCorner);
                        }else {
                            buttonParams.setMargins(xCorner,0,xCorner,0);
                            lp.setMargins(0,0,0,Math.abs(yCorner));
                        }
                    }else {
                        if (yCorner > 0) {
                            buttonParams.setMargins(0,0,0,yCorner);
                            lp.setMargins(0,0,Math.abs(xCorner),0);
                        }else {
                            lp.setMargins(0,0,Math.abs(xCorner),Math.abs(yCorner));
                        }
                    }
                }
                cornerView.setLayoutParams(lp);
            }
            // The badge text is styled after its position is set, whether or not a position was
            // given.
            cornerView.inflateByJson(cornerTextJSONStyle, mCell);
            frameLayout.inflateByJson(frameLayoutJSON, mCell);
            linearLayout.inflateByJson(linearLayoutJSON, mCell);
            // width and height come from initData already in pixels. minWidth and minHeight
            // default to 0.
            buttonParams.width = width;
            buttonParams.height = height;
            buttonView.setLayoutParams(buttonParams);
            buttonView.setMinimumHeight(minHeight);
            buttonView.setMinimumWidth(minWidth);

            StateListDrawable stateListDrawable = new StateListDrawable();
            // Both drawables share the same gradient, radius, stroke and style, and differ only in
            // the base colour.
            Drawable normalDrawable = SampleDataParser.parseDrawable(getContext(), colorNormal, gradientColors, radius, strokeWidth, colorStyle);
            Drawable pressedDrawable = SampleDataParser.parseDrawable(getContext(), colorPress, gradientColors, radius, strokeWidth, colorStyle);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);  // 点击态

            stateListDrawable.addState(new int[]{}, normalDrawable);  // 普通态
            // colorPress is empty here only when the data explicitly supplies an empty value,
            // because both initData overloads fall back to a non-empty default when the key is
            // absent.
            if (TextUtils.isEmpty(colorPress)) {
                buttonView.setBackground(normalDrawable);
            } else {
                // ripple click effect background
                int [][]stateArray = new int[][]{
                        {android.R.attr.state_pressed},
                        {android.R.attr.state_focused},
                        {android.R.attr.state_activated},
                        new int[] {}
                };
                // Pressed, focused and activated all map to the press colour. The final empty
                // state set matches everything else and maps to the normal colour, so it must stay
                // last.
                int color2 = SampleDataParser.parseColor(colorPress);
                int [] colorArray = new int[] {color2, color2, color2, SampleDataParser.parseColor(colorNormal)};
                ColorStateList colorStateList = new ColorStateList(stateArray, colorArray);
                // normalDrawable is the visible content and pressedDrawable serves as the ripple
                // mask.
                RippleDrawable ripple = new RippleDrawable(colorStateList, normalDrawable, pressedDrawable);
                buttonView.setBackground(ripple);
            }

            // These params exist only once this view has been added to a parent. Before that,
            // margin and gravity are skipped.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    // The margin is applied only when exactly four values are given. Any other
                    // length leaves the parent's existing margins untouched.
                    if (margin != null && margin.length() == 4) {
                        margin = Utils.dip2Pix(getContext(), margin);
                        ((MarginLayoutParams) getLayoutParams()).setMargins(margin.optInt(0), margin.optInt(1), margin.optInt(2), margin.optInt(3));
                    }
                }
                // gravity is parsed from the same key as buttonGravity, default "center".
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).gravity = SampleDataParser.parseGravity(gravity);
                }
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) layoutParams).gravity = SampleDataParser.parseGravity(gravity);
                }
                // The params are set again so the parent sees the changed margins and gravity.
                setLayoutParams(layoutParams);
            }
            // Animation and click listeners come last, so they act on a fully sized and styled
            // button.
            setAnim(anim);
            SampleDataParser.setClickListener(buttonView, mCell, action, actions, touchActions);
        } catch (Throwable e) {
            DebugLog.e("SampleDataParser", e.getMessage(), e);
            ErrorListener.onError(this, mCell, 10104, "");
        }
        DebugLog.d("trace_time", "KtButton change view end");
    }

    /**
     * Looks up the child views by id from the inflated layout. changeView relies on all of them
     * being present.
     */
    private void init() {
        inflate(getContext(), R.layout.button_with_corner, this);
        textLayout = findViewById(R.id.text_layout);
        textView1 = findViewById(R.id.text1);
        buttonView = findViewById(R.id.button);
        textView2 = findViewById(R.id.text2);
        cornerView = findViewById(R.id.corner);
        arrowImg = findViewById(R.id.arrow);
        linearLayout = findViewById(R.id.button_linearLayout);
        frameLayout = findViewById(R.id.button_frameLayout);
    }

    /**
     * Cell path: the cell's extras are replaced by their parsed form, and every value is then read
     * through the cell. Sizes are converted from dip to pixels just after reading, so the fields
     * always hold pixels.
     */
    private void initData(BaseCell mCell) {
        mCell.extras = SampleDataParser.parseRenderParams(getContext(), mCell.extras);
        this.mCell = mCell;
        action = mCell.optStringParam("action");
        // The defaults -1 and -2 are read before dip2px conversion. The stored width and height
        // are whatever dip2px returns for them.
        width = CellParams.optInt(mCell, "width",-1);
        width = Utils.dip2px(getContext(),width);
        height = CellParams.optInt(mCell, "height",-2);
        height = Utils.dip2px(getContext(),height);
        radius = mCell.optJsonArrayParam("radius");
        gradientColors = mCell.optJsonArrayParam("gradientColors");
        colorNormal = CellParams.optString(mCell, "colorNormal","#00FFFFFF");
        colorPress = CellParams.optString(mCell, "colorPress","#00FFFFFF");
        cornerPosition = mCell.optStringParam("cornerPosition");
        xCorner = mCell.optIntParam("xCorner");
        xCorner = Utils.dip2px(getContext(),xCorner);
        yCorner = mCell.optIntParam("yCorner");
        yCorner = Utils.dip2px(getContext(),yCorner);
        arrowUrl = mCell.optStringParam("arrowUrl");
        arrowWidth = CellParams.optInt(mCell, "arrowWidth",-2);
        arrowWidth = Utils.dip2px(getContext(),arrowWidth);
        arrowHeight = CellParams.optInt(mCell, "arrowHeight",-2);
        arrowHeight = Utils.dip2px(getContext(),arrowHeight);
        arrowGap = CellParams.optInt(mCell, "arrowGap",0);
        arrowGap = Utils.dip2px(getContext(),arrowGap);
        buttonGravity = CellParams.optString(mCell, "gravity","center");
        strokeWidth = mCell.optIntParam("strokeWidth");
        colorStyle = mCell.optStringParam("colorStyle");
        visible = CellParams.optString(mCell, "visible", "visible");
        textJSONStyle1 = mCell.optJsonObjectParam("textJSONStyle1");
        textJSONStyle2 = mCell.optJsonObjectParam("textJSONStyle2");
        cornerTextJSONStyle = mCell.optJsonObjectParam("cornerTextJSONStyle");
        textOrientation = CellParams.optString(mCell, "textOrientation", "vertical");
        textGap = CellParams.optInt(mCell, "textGap", 5);
        textGap = Utils.dip2px(getContext(),textGap);
        anim = mCell.optStringParam("anim");
        margin = mCell.optJsonArrayParam("margin");
        gravity = CellParams.optString(mCell, "gravity", "center");
        frameLayoutJSON = mCell.optJsonObjectParam("frameLayoutJSON");
        linearLayoutJSON = mCell.optJsonObjectParam("linearLayoutJSON");
        actions = mCell.optJsonArrayParam("actions");
        touchActions = mCell.optJsonArrayParam("touchActions");
        minWidth = CellParams.optInt(mCell, "minWidth", 0);
        minWidth = Utils.dip2px(getContext(), minWidth);
        minHeight = CellParams.optInt(mCell, "minHeight", 0);
        minHeight = Utils.dip2px(getContext(), minHeight);
        animConfig = mCell.optJsonObjectParam("animConfig");
    }

    /**
     * JSON path: mirrors the cell overload key for key and default for default, but reads from the
     * parsed JSON object instead of the cell.
     */
    private void initData(JSONObject renderParams, BaseCell cell) {
        JSONObject jsonObject = SampleDataParser.parseRenderParams(getContext(), renderParams);
        action = jsonObject.optString("action");
        width = jsonObject.optInt("width",-1);
        width = Utils.dip2px(getContext(),width);
        height = jsonObject.optInt("height",-2);
        height = Utils.dip2px(getContext(),height);
        radius = jsonObject.optJSONArray("radius");
        gradientColors = jsonObject.optJSONArray("gradientColors");
        colorNormal = jsonObject.optString("colorNormal","#00FFFFFF");
        colorPress = jsonObject.optString("colorPress","#00FFFFFF");
        cornerPosition = jsonObject.optString("cornerPosition");
        xCorner = jsonObject.optInt("xCorner");
        xCorner = Utils.dip2px(getContext(),xCorner);
        yCorner = jsonObject.optInt("yCorner");
        yCorner = Utils.dip2px(getContext(),yCorner);
        arrowUrl = jsonObject.optString("arrowUrl");
        arrowWidth = jsonObject.optInt("arrowWidth",-2);
        arrowWidth = Utils.dip2px(getContext(),arrowWidth);
        arrowHeight = jsonObject.optInt("arrowHeight",-2);
        arrowHeight = Utils.dip2px(getContext(),arrowHeight);
        arrowGap = jsonObject.optInt("arrowGap",0);
        arrowGap = Utils.dip2px(getContext(),arrowGap);
        buttonGravity = jsonObject.optString("gravity","center");
        strokeWidth = jsonObject.optInt("strokeWidth");
        colorStyle = jsonObject.optString("colorStyle");
        visible = jsonObject.optString("visible", "visible");
        textJSONStyle1 = jsonObject.optJSONObject("textJSONStyle1");
        textJSONStyle2 = jsonObject.optJSONObject("textJSONStyle2");
        cornerTextJSONStyle = jsonObject.optJSONObject("cornerTextJSONStyle");
        textOrientation = jsonObject.optString("textOrientation", "vertical");
        textGap = jsonObject.optInt("textGap", 5);
        textGap = Utils.dip2px(getContext(),textGap);
        anim = jsonObject.optString("anim");
        margin = jsonObject.optJSONArray("margin");
        gravity = jsonObject.optString("gravity", "center");
        frameLayoutJSON = jsonObject.optJSONObject("frameLayoutJSON");
        linearLayoutJSON = jsonObject.optJSONObject("linearLayoutJSON");
        actions = jsonObject.optJSONArray("actions");
        touchActions = jsonObject.optJSONArray("touchActions");
        minWidth = jsonObject.optInt("minWidth", 0);
        minWidth = Utils.dip2px(getContext(), minWidth);
        minHeight = jsonObject.optInt("minHeight", 0);
        minHeight = Utils.dip2px(getContext(), minHeight);
        animConfig = jsonObject.optJSONObject("animConfig");
        // A cell is created only when none is held yet. Later calls keep the first cell and change
        // only the style fields, while ids, error reports and click handling keep using that first
        // cell.
        if (mCell == null) {
            mCell = SampleDataParser.createCell(cell, jsonObject);
        }
    }

    /**
     * Resets only this view's own background and visibility; child state is overwritten by the
     * later steps of changeView.
     */
    private void reset() {
        setBackground(null);
        setVisibility(VISIBLE);
    }

    /**
     * The anim value is a "|"-separated list of tokens. Each token is first handed to the button's
     * streamer view. "arrow" then makes the arrow image wobble with duration 1000, and any other
     * token is applied to this whole view with animConfig. For example, "arrow|x" wobbles the
     * arrow and applies "x" to the view.
     */
    private void setAnim(String anim) {
        if (TextUtils.isEmpty(anim)) {
            return;
        }
        String[] anims = anim.split("\\|");
        for (String a : anims) {
            buttonView.enableAnim(a);
            switch (a) {
                case "arrow":
                    AnimationUtil.setAnimWobble(arrowImg, 1000);
                    break;
                default:
                    AnimationUtil.setAnim(this, a, animConfig);
                    break;
            }
        }
    }

    /**
     * Nothing is prepared at init time; all reading and styling happens in postBindView.
     */
    @Override
    public void cellInited(BaseCell cell) {
    }

    /**
     * Cell binding entry point: values are loaded from the cell, then applied.
     */
    @Override
    public void postBindView(BaseCell cell) {
        initData(cell);
        changeView();
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }

    /**
     * JSON entry point. A null object hides the view and returns early, leaving the fields from
     * any earlier bind in place.
     */
    public void inflateByJson(JSONObject renderParams, BaseCell mCell) {
        if (renderParams == null) {
            setVisibility(GONE);
            return;
        }
        initData(renderParams, mCell);
        changeView();
    }

    /**
     * Returns null until the first bind, or until the first non-null inflateByJson call.
     */
    @Override
    public BaseCell getCell() {
        return mCell;
    }
}

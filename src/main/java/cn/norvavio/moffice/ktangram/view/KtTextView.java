/*
 * Renders a text cell in a Tangram layout from its parameters, which come either from a bound
 * cell's extras or from a JSON object. postBindView and inflateByJson each call their initData
 * overload to copy the parameters into the fields, then call changeView, which reads only those
 * fields. changeView resets the reused view and resolves the text through render params, string
 * resources, the default text, entity unescaping, String.format and Html.fromHtml. It then applies
 * size, color, limits, auto-size, gradient, highlight spans, scrolling, shadow and the clickable
 * highlight list, in that order. Any Throwable in that pass is logged and reported to
 * ErrorListener with code 10104.
 */
package cn.norvavio.moffice.ktangram.view;

import cn.norvavio.moffice.ktangram.common.CellParams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import cn.norvavio.moffice.ktangram.R;
import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.TextViewHighlightManager;
import cn.norvavio.moffice.ktangram.common.Utils;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.support.ErrorListener;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 支持多颜色文本样式 */
public class KtTextView extends AppCompatTextView implements KtCellView {

    /**
     * Cell that supplied the current parameters. initData(BaseCell) replaces it on every bind,
     * while the JSON path only creates one when it is still null. changeView reads it for public
     * data, the raw format string and the useSp flag, and it is passed with every error report.
     */
    private BaseCell mCell;

    private String text;
    private String textColor;
    /**
     * A first entry of "0" turns off both the whole-text gradient and the gradient span in
     * changeView.
     */
    private JSONArray textGradientColors;    // 文本字体渐变色
    private String gradientText;             // 变色文本索引
    private String spanText;                 // 静态高亮文本索引
    private String spanTextColor;            // 静态高亮文本字体色
    /**
     * Applied as a dp size, and only when positive and different from textSize.
     */
    private int spanTextSize;                // 静态高亮文本字号
    private String spanTextStyle;            // 静态高亮文本字体样式
    private JSONArray spanTextList;          // 富文本数据列表
    private JSONArray spanTextActionUrlList; // 富文本跳转Url列表
    private String defaultText;
    private String textStyle;
    private String gravity;
    private String anim;
    /**
     * For maxLines, maxWidth and maxHeight, zero or less means the limit is not applied. Both
     * initData overloads convert the two sizes from dp to px.
     */
    private int maxLines;
    private int maxWidth;
    private int maxHeight;

    /**
     * Auto-size is enabled only when 0 < min < max. Both values are dp, and the step is 1 dp.
     */
    private int autoSizeMaxTextSize;
    private int autoSizeMinTextSize;
    private String bgColor, bgColorStyle;
    private int bgStrokeWidth;
    private JSONArray bgRadius, margin, padding;
    private String visible;
    private String action;
    private String flag;
    /**
     * Must be the exact name of a TruncateAt constant such as "END". Any other value makes valueOf
     * throw, which skips every later step of changeView and reports error 10104.
     */
    private String ellipsize;
    private int textSize;
    private boolean clickable;
    private boolean enableScroll;
    private int width, height;
    /**
     * The two line-spacing values go straight to setLineSpacing. The defaults of 0 extra and
     * multiplier 1 leave the spacing unchanged.
     */
    private float lineSpaceAdd;
    private float lineSpaceMul;
    /**
     * Holds up to six String.format arguments. A longer array leaves the text unformatted.
     */
    private JSONArray format; // text的format参数
    private JSONArray textShadow; //textView的阴影参数

    public KtTextView(Context context) {
        super(context);
    }

    public KtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each step depends on the fields set by initData, so initData must run first. Steps that ran
     * before a failure keep their effect on the view.
     */
    private void changeView() {
        DebugLog.d("trace_time", "KtTextView change view start");
        try {
            // 复用要还原
            reset();

            // A non-positive width sets the min/max width to their extremes, which drops any fixed
            // width left over from an earlier use of this view. Height is handled the same way
            // below.
            if (width > 0) {
                setWidth(width);
            } else {
                setMinWidth(Integer.MIN_VALUE);
                setMaxWidth(Integer.MAX_VALUE);
            }
            if (height > 0) {
                setHeight(height);
            } else {
                setMinHeight(Integer.MIN_VALUE);
                setMaxHeight(Integer.MAX_VALUE);
            }
            // 设置公共属性
            SampleDataParser.initPublicData(mCell, this);

            // Render params are resolved on both strings, but string resources only on text, so a
            // fallback defaultText is used without resource lookup.
            text = SampleDataParser.parseRenderParam(getContext(), text);
            defaultText = SampleDataParser.parseRenderParam(getContext(), defaultText);
            text = SampleDataParser.stringRes2String(getContext(), text);
            if (TextUtils.isEmpty(text)) {
                text = defaultText;
            }
            // An empty result hides the view, but processing continues so the other attributes are
            // still applied.
            if (TextUtils.isEmpty(text)) {
                this.setVisibility(GONE);
            }
            // This must run before Html.fromHtml so that escaped markup becomes real tags. For
            // example, "&lt;b&gt;" renders bold. Because "&amp;" is replaced after "&lt;",
            // "&amp;lt;" becomes "&lt;", which fromHtml then shows as a literal "<". A null text
            // throws here and ends in the error path.
            text = translation(text);
            if (SampleDataParser.isJSONArrayValued(format)) {
                // The arguments are re-read from the cell's raw "format" string with render params
                // substituted, not taken from the parsed array. For example, text "%s of %s" with
                // ["3","5"] becomes "3 of 5". A mismatch with the placeholders is only logged, and
                // the unformatted text is kept.
                format = new JSONArray(SampleDataParser.parseRenderParam(getContext(), mCell.optStringParam("format")));
                try {
                    switch (format.length()) {
                        case 1:
                            text = String.format(text, format.optString(0));
                            break;
                        case 2:
                            text = String.format(text, format.optString(0), format.optString(1));
                            break;
                        case 3:
                            text = String.format(text, format.optString(0), format.optString(1), format.optString(2));
                            break;
                        case 4:
                            text = String.format(text, format.optString(0), format.optString(1), format.optString(2), format.optString(3));
                            break;
                        case 5:
                            text = String.format(text, format.optString(0), format.optString(1), format.optString(2), format.optString(3), format.optString(4));
                            break;
                        case 6:
                            text = String.format(text, format.optString(0), format.optString(1), format.optString(2), format.optString(3), format.optString(4), format.optString(5));
                            break;
                        default:
                            break;
                    }
                } catch (Exception ex) {
                    DebugLog.e("SampleDataParser", " text format>>> ", ex);
                }
            }
            setText(Html.fromHtml(text));
            // With useSp, setTextSize(int) uses the scaled-pixel unit. Otherwise the same number
            // is taken as dp.
            if (CellParams.optBool(mCell, "useSp", false)) {
                setTextSize(textSize);
            } else {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }

            setTextColor(SampleDataParser.parseColor(textColor, "#000000"));

            if (!TextUtils.isEmpty(textStyle)) {
                setTypeface(Typeface.DEFAULT, SampleDataParser.parseTextStyle(textStyle));
            }

            if (maxLines > 0) {
                setMaxLines(maxLines);
            }
            setEllipsize(TruncateAt.valueOf(ellipsize));

            setGravity(SampleDataParser.parseGravity(gravity));

            // 自适应字号
            if ((autoSizeMinTextSize < autoSizeMaxTextSize) && autoSizeMinTextSize > 0) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, autoSizeMinTextSize, autoSizeMaxTextSize, 1, TypedValue.COMPLEX_UNIT_DIP);
            }

            if (maxHeight > 0) {
                setMaxHeight(maxHeight);
            }

            // This runs after the width block, so a positive maxWidth overrides the maximum that
            // setWidth set there.
            if (maxWidth > 0) {
                setMaxWidth(maxWidth);
            }

            if (!TextUtils.isEmpty(flag)) {
                SampleDataParser.setTextFlag(this, flag);
            }

            // 设置行间距
            setLineSpacing(lineSpaceAdd, lineSpaceMul);
            // 设置文本渐变色
            if ((textGradientColors != null) && (!TextUtils.equals(textGradientColors.optString(0), "0"))) {
                // This is applied before the highlight spans, because the SpannableString below is
                // copied from getText() and so keeps the gradient span.
                setTextGradients(textGradientColors, gradientText);
            }

            // 设置静态高亮文本
            if (!TextUtils.isEmpty(spanText)) {
                final SpannableString ss = new SpannableString(getText());
                if (!TextUtils.isEmpty(spanTextColor)) {
                    ss.setSpan(new ForegroundColorSpan(SampleDataParser.parseColor(spanTextColor)), getText().toString().indexOf(spanText), getText().toString().indexOf(spanText) + spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (spanTextSize != textSize && spanTextSize > 0) {
                    ss.setSpan(new AbsoluteSizeSpan(spanTextSize, true), getText().toString().indexOf(spanText), getText().toString().indexOf(spanText) + spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(spanTextStyle)) {
                    ss.setSpan(new StyleSpan(SampleDataParser.parseTextStyle(spanTextStyle)), getText().toString().indexOf(spanText), getText().toString().indexOf(spanText) + spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // 设置变色文本
                if (textGradientColors != null && !TextUtils.equals(textGradientColors.optString(0), "0")) {
                    int[] grandcolors = new int[textGradientColors.length()];
                    for (int i = 0; i < textGradientColors.length(); i++) {
                        grandcolors[i] = SampleDataParser.parseColor(textGradientColors.optString(i));
                    }
                    if (!TextUtils.isEmpty(gradientText) && getText().toString().contains(gradientText)) {
                        ss.setSpan(new LinearGradientFontSpan(grandcolors, true), getText().toString().indexOf(gradientText), getText().toString().indexOf(gradientText) + gradientText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                setText(ss);
            }
            // 设置滚动
            if (enableScroll) {
                setVerticalScrollBarEnabled(true);
                setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                setVerticalFadingEdgeEnabled(true);
                setMovementMethod(ScrollingMovementMethod.getInstance());
            }

            // 设置文本阴影,shadowRadius, dx, dy, shadowColor
            if (textShadow != null) {
                setTextShadow(textShadow);
            }


            // 富文本高亮数据列表
            if (spanTextList != null) {
                // Runs last and passes the string field text to the highlight manager, not the
                // spans built above.
                handleSpanTextList(spanTextList);
            }

        } catch (final Throwable e) {
            DebugLog.e("SampleDataParser", e.getMessage(), e);
            ErrorListener.onError(this, mCell, 10104, "");
        }
        DebugLog.d("trace_time", "KtTextView change view end");
    }

    /**
     * 获取渐变色文字SpannableStringBuilder
     */
    public static SpannableStringBuilder getGradientSpan(String textString, int start, int end, int[] colors, boolean isStroke) {
        SpannableStringBuilder mySpannableStringBuilder = new SpannableStringBuilder(textString);
        mySpannableStringBuilder.setSpan(new LinearGradientFontSpan(colors, isStroke), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mySpannableStringBuilder;
    }

    /**
     * 富文本局部高亮
     *
     * @param highLightStingList 高亮字符串列表
     */
    private void handleSpanTextList(JSONArray highLightStingList) {
        // Highlighting needs a color and text. Without spanTextColor nothing is highlighted, even
        // if the list has entries.
        if (highLightStingList == null || highLightStingList.length() < 1 || TextUtils.isEmpty(spanTextColor) || TextUtils.isEmpty(text)) {
            return;
        }
        int size = highLightStingList.length();
        final List<String> textList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            textList.add(SampleDataParser.parseRenderParam(getContext(), highLightStingList.optString(i)));
        }
        // URLs pair with highlight strings by index. With strings ["A","B"] and URLs ["u1"], a
        // click on "B" gives index 1, which the list of size 1 cannot serve, so nothing opens.
        final List<String> UrlList = new ArrayList<>();
        if (spanTextActionUrlList != null && spanTextActionUrlList.length() > 0) {
            final int UrlListSize = spanTextActionUrlList.length();
            for (int i = 0; i < UrlListSize; i++) {
                UrlList.add(SampleDataParser.parseRenderParam(getContext(), spanTextActionUrlList.optString(i)));
            }
        }

        new TextViewHighlightManager.TextViewHighlightBuilder()
                .setContent(text)
                .setUnderline(false)
                .setColor(SampleDataParser.parseColor(spanTextColor))
                .setHighLightContent(textList.toArray(new String[size]))
                .setTextView(this).builder().request((view, content) -> {
            if (textList.contains(content)) {
                // indexOf returns the first match, so a duplicated highlight string always opens
                // the URL of its first position.
                int index = textList.indexOf(content);
                if (UrlList.size() > index) {
                    String url = UrlList.get(index);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        // The URL is opened only from an Activity context. Otherwise the click is
                        // ignored. A failed start, such as no app handling the intent, is logged
                        // and reported with code 10105.
                        if (view.getContext() != null && view.getContext() instanceof Activity) {
                            view.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        DebugLog.e("SampleDataParser", e.getMessage(), e);
                        ErrorListener.onError(this, mCell, 10105, "");
                    }
                }
            }
        });
    }

    private void initData(BaseCell cell) {
        // Render params are resolved into cell.extras in place, so every later optXxxParam call
        // sees the substituted values.
        cell.extras = SampleDataParser.parseRenderParams(getContext(), cell.extras);
        mCell = cell;
        text = cell.optStringParam("text");
        gradientText = cell.optStringParam("gradientText");
        spanText = cell.optStringParam("spanText");
        spanTextColor = cell.optStringParam("spanTextColor");
        spanTextSize = cell.optIntParam("spanTextSize");
        spanTextStyle = cell.optStringParam("spanTextStyle");
        defaultText = cell.optStringParam("defaultText");
        maxHeight = cell.optIntParam("maxHeight");
        maxHeight = Utils.dip2px(getContext(), maxHeight);
        maxWidth = cell.optIntParam("maxWidth");
        maxWidth = Utils.dip2px(getContext(), maxWidth);
        // The default size is 12, matching the size reset() restores.
        textSize = CellParams.optInt(cell, "textSize", 12);
        textColor = CellParams.optString(cell, "textColor", "#000000");
        textStyle = cell.optStringParam("textStyle");
        maxLines = cell.optIntParam("maxLines");
        gravity = CellParams.optString(cell, "gravity", "center");
        autoSizeMaxTextSize = CellParams.optInt(cell, "autoSizeMaxTextSize", 0);
        autoSizeMinTextSize = CellParams.optInt(cell, "autoSizeMinTextSize", 0);
        flag = cell.optStringParam("flag");
        lineSpaceAdd = (float) CellParams.optDouble(cell, "lineSpaceAdd", 0);
        lineSpaceMul = (float) CellParams.optDouble(cell, "lineSpaceMul", 1);
        textGradientColors = cell.optJsonArrayParam("textGradientColors");
        // 是否滚动
        enableScroll = cell.optBoolParam("enableScroll");
        format = cell.optJsonArrayParam("format");
        ellipsize = CellParams.optString(cell, "ellipsize", "END");
        // These three arrays are assigned only when their key exists in the extras.
        if (cell.extras.has("textShadow")) {
            // 数据匹配才解析
            textShadow = cell.optJsonArrayParam("textShadow");
        }
        if (cell.extras.has("spanTextList")) {
            // 数据匹配才解析
            spanTextList = cell.optJsonArrayParam("spanTextList");
        }
        if (cell.extras.has("spanTextActionUrlList")) {
            // 数据匹配才解析
            spanTextActionUrlList = cell.optJsonArrayParam("spanTextActionUrlList");
        }
    }

    // 文本复用兜底还原
    private void reset() {
        // Restores text, a 12 sp size, unlimited lines, white text, the default typeface and
        // visibility before each changeView. changeView then sets color and size again from the
        // fields.
        setText("");
        setTextSize(12);
        setMaxLines(Integer.MAX_VALUE);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT);
        setVisibility(VISIBLE);
    }

    /**
     * 设置文字阴影 (shadowRadius, dx, dy, shadowColor)
     *
     * @param shadowRadius json []
     */
    private void setTextShadow(JSONArray shadowRadius) {
        // Exactly four entries are required. optInt truncates decimals, so a radius of 2.5 becomes
        // 2.
        if (shadowRadius == null || shadowRadius.length() != 4) return;
        float radius = shadowRadius.optInt(0);
        float dx = shadowRadius.optInt(1);
        float dy = shadowRadius.optInt(2);
        int shadowColor = SampleDataParser.parseColor(shadowRadius.optString(3));
        setShadowLayer(radius, dx, dy, shadowColor);
    }

    /**
     * 文本转移符替换
     */
    private String translation(String original) {
        return original.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&amp;", "&")
                .replace("&quot;", "\"")
                .replace("&copy;", "©");
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    /**
     * A bind always reloads the parameters from the cell before rendering.
     */
    @Override
    public void postBindView(BaseCell cell) {
        initData(cell);
        changeView();
    }

    /**
     * Nothing is cleared on unbind. The next bind's reset() and changeView overwrite the view.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * A null object hides the view and skips rendering, so the previous fields are left untouched.
     */
    public void inflateByJson(JSONObject jsonObject, BaseCell cell) {
        if (jsonObject == null) {
            this.setVisibility(GONE);
            return;
        }
        initData(jsonObject, cell);
        changeView();
    }

    @Override
    public BaseCell getCell() {
        return mCell;
    }

    /**
     * 设置文本渐变色
     */
    public void setTextGradients(JSONArray textGradientColors, String gradientText) {
        // Works on the current displayed text, so it must run after setText. The colors are parsed
        // in array order.
        String textString = getText().toString();
        // 渐变文本的渐变色
        int[] grandcolorsAll = new int[textGradientColors.length()];
        for (int i = 0; i < textGradientColors.length(); i++) {
            grandcolorsAll[i] = SampleDataParser.parseColor(textGradientColors.optString(i));
        }
        // 文本渐变范围非全文指定
        if (!TextUtils.isEmpty(gradientText) && textString.contains(gradientText)) {
            // Only the first occurrence of gradientText gets the gradient, and the rest of the
            // text keeps its normal color.
            setText(getGradientSpan(textString, textString.indexOf(gradientText), textString.indexOf(gradientText) + gradientText.length(), grandcolorsAll, true));
        } else {
            // 全文渐变
            setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            Rect bounds = new Rect();
            TextPaint paint = getPaint();
            paint.getTextBounds(getText().toString(), 0, getText().toString().length(), bounds);

            // The gradient runs from x=0 to the measured text width, and CLAMP repeats the end
            // colors beyond it. For example, with [red, blue] and 200 px of text, the color is red
            // at 0, blue at 200, and blue after that. The shader stays on the paint until
            // something replaces it.
            LinearGradient gradient = new LinearGradient(0, 0, bounds.width(), 0,
                    grandcolorsAll,
                    null,
                    Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            invalidate();
        }
    }

    /**
     * Reads the same keys and defaults as the cell overload, but from the given object. The three
     * optional arrays are assigned unconditionally here.
     */
    private void initData(JSONObject params, BaseCell cell) {
        params = SampleDataParser.parseRenderParams(getContext(), params);
        text = params.optString("text");
        gradientText = params.optString("gradientText");
        spanText = params.optString("spanText");
        spanTextColor = params.optString("spanTextColor");
        spanTextSize = params.optInt("spanTextSize");
        spanTextStyle = params.optString("spanTextStyle");
        defaultText = params.optString("defaultText");
        maxWidth = params.optInt("maxWidth");
        maxWidth = Utils.dip2px(getContext(), maxWidth);
        maxHeight = params.optInt("maxHeight");
        maxHeight = Utils.dip2px(getContext(), maxHeight);
        textSize = params.optInt("textSize", 12);
        textColor = params.optString("textColor", "#000000");
        textStyle = params.optString("textStyle");
        maxLines = params.optInt("maxLines");
        gravity = params.optString("gravity", "center");
        autoSizeMaxTextSize = params.optInt("autoSizeMaxTextSize", 0);
        autoSizeMinTextSize = params.optInt("autoSizeMinTextSize", 0);
        flag = params.optString("flag");
        lineSpaceAdd = (float) params.optDouble("lineSpaceAdd", 0);
        lineSpaceMul = (float) params.optDouble("lineSpaceMul", 1);
        enableScroll = params.optBoolean("enableScroll");
        textGradientColors = params.optJSONArray("textGradientColors");
        ellipsize = params.optString("ellipsize", "END");
        format = params.optJSONArray("format");
        textShadow = params.optJSONArray("textShadow");
        spanTextList = params.optJSONArray("spanTextList");
        spanTextActionUrlList = params.optJSONArray("spanTextActionUrlList");
        // A cell is built from the parameters only when none is held yet, so later calls keep the
        // first cell.
        if (mCell == null) {
            mCell = SampleDataParser.createCell(cell, params);
        }
    }
}

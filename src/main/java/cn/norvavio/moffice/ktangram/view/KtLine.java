/*
 * Draws a label and two line views, inflated from R.layout.line_layout in the constructor. Data
 * arrives from the bound cell (postBindView) or from a parent's JSON (inflateByJson) and goes
 * through an initData overload. changeView then styles the label from textJSONStyle and sets the
 * color, thickness and outer margin of both lines. postUnBindView clears the backgrounds so a
 * recycled view keeps no old color.
 */
package cn.norvavio.moffice.ktangram.view;

import cn.norvavio.moffice.ktangram.common.CellParams;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.ktangram.R;
import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.Utils;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.support.ErrorListener;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONObject;

public class KtLine extends LinearLayout implements KtCellView {
    private BaseCell mCell;
    private KtTextView textView;
    private View line1, line2;
    /**
     * Line thickness, read in dp with a default of 1 and stored in px.
     */
    private int heightLine;
    private String colorLine;
    /**
     * Horizontal padding on both sides of the label, in px.
     */
    private int textPadding;
    /**
     * Start margin of line1 and end margin of line2, in px.
     */
    private int linePadding;
    private JSONObject textJSONStyle;

    public KtLine(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Attaches the layout's views to this LinearLayout, so the lookups below find them.
        inflate(getContext(), R.layout.line_layout, this);
        textView = findViewById(R.id.text);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
    }


    private void initData(BaseCell cell) {
        cell.extras = SampleDataParser.parseRenderParams(getContext(), cell.extras);

        mCell = cell;
        heightLine = CellParams.optInt(cell, "heightLine", 1);
        heightLine = Utils.dip2px(getContext(), heightLine);
        colorLine = cell.optStringParam("colorLine");

        textPadding = cell.optIntParam("textPadding");
        textPadding = Utils.dip2px(getContext(), textPadding);

        linePadding = cell.optIntParam("linePadding");
        linePadding = Utils.dip2px(getContext(), linePadding);
        textJSONStyle = cell.optJsonObjectParam("textJSONStyle");
    }

    /**
     * Clears backgrounds left from a previous bind before the new styling is applied.
     */
    private void reset() {
        setBackground(null);
        setVisibility(View.VISIBLE);
        if (line1 != null) {
            line1.setBackground(null);
        }
        if (line2 != null) {
            line2.setBackground(null);
        }
    }

    private void changeView() {
        DebugLog.d("trace_time", "KtLine change view start");
        try {
            reset();

            SampleDataParser.initPublicData(mCell, this);

            textView.setPadding(textPadding, 0, textPadding, 0);
            textView.inflateByJson(textJSONStyle, mCell);

            // #000000 is passed as the fallback color.
            line1.setBackgroundColor(SampleDataParser.parseColor(colorLine, "#000000"));
            // The cast requires line1 to hold LinearLayout params; if it does not, the exception
            // is caught below and reported.
            LinearLayout.LayoutParams lp = (LayoutParams) line1.getLayoutParams();
            // The same linePadding spaces line1 from the start edge and line2 from the end edge.
            lp.setMarginStart(linePadding);
            lp.height = heightLine;
            line1.setLayoutParams(lp);

            line2.setBackgroundColor(SampleDataParser.parseColor(colorLine, "#000000"));
            lp = (LayoutParams) line2.getLayoutParams();
            lp.setMarginEnd(linePadding);
            lp.height = heightLine;
            line2.setLayoutParams(lp);

        } catch (Throwable e) {
            DebugLog.e("SampleDataParser", e.getMessage(), e);
            ErrorListener.onError(this, mCell, 10104, "");

        }
        DebugLog.d("trace_time", "KtLine change view end");
    }


    private void initData(JSONObject jsonObject, BaseCell cell) {
        jsonObject = SampleDataParser.parseRenderParams(getContext(), jsonObject);

        heightLine = jsonObject.optInt("heightLine", 1);
        heightLine = Utils.dip2px(getContext(), heightLine);

        colorLine = jsonObject.optString("colorLine");

        textPadding = jsonObject.optInt("textPadding");
        textPadding = Utils.dip2px(getContext(), textPadding);

        linePadding = jsonObject.optInt("linePadding");
        linePadding = Utils.dip2px(getContext(), linePadding);
        textJSONStyle = jsonObject.optJSONObject("textJSONStyle");

        // mCell comes from the parent's cell only on the first call; postBindView on the cell path
        // always overwrites it.
        if (mCell == null) {
            mCell = SampleDataParser.createCell(cell, jsonObject);
        }
    }

    public void inflateByJson(JSONObject jsonObject, BaseCell cell) {
        if (jsonObject == null) {
            setVisibility(GONE);
            return;
        }
        initData(jsonObject, cell);
        changeView();
    }

    @Override
    public void postBindView(BaseCell cell) {
        initData(cell);
        changeView();
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        // Clears the label's background as well as those of both lines and this view, so no colors
        // carry over to the next bind.
        textView.setBackground(null);
        line1.setBackground(null);
        line2.setBackground(null);
        setBackground(null);
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public BaseCell getCell() {
        return mCell;
    }
}

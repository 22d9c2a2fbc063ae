/*
 * An empty placeholder view whose only visual settings are the shared public data that
 * SampleDataParser.initPublicData applies. On the cell path, cellInited stores the cell and
 * postBindView applies it. On the JSON path, inflateByJson builds a cell from the JSON once and
 * applies it right away. Failures while applying are logged and reported, not thrown.
 */
package cn.norvavio.moffice.ktangram.view;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.support.ErrorListener;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONObject;

/**
 * 空白占位视图
 */
public class KtSpace extends View implements KtCellView {
    private BaseCell mCell;

    public KtSpace(Context context) {
        super(context);
    }

    /**
     * Any Throwable from reset or from applying public data is caught, logged and passed to
     * ErrorListener with code 10104, so a bad spec does not break layout.
     */
    private void changeView() {
        DebugLog.d("trace_time", "KtSpace change view start");
        try {
            reset();
            SampleDataParser.initPublicData(mCell, this);
        } catch (Throwable ex) {
            DebugLog.e("SampleDataParser", ex.getMessage(), ex);
            ErrorListener.onError(this, mCell, 10104, "");
        }
        DebugLog.d("trace_time", "KtSpace change view end");
    }

    /**
     * The source is not read for any field. It is only used to build a cell, and only the first
     * time.
     */
    private void initData(JSONObject source, BaseCell ktCell) {
        if (mCell == null) {
            mCell = SampleDataParser.createCell(ktCell, source);
        }
    }

    /**
     * Undoes the background and the GONE state that an earlier binding or a null inflateByJson may
     * have left behind.
     */
    private void reset() {
        setBackground(null);
        setVisibility(VISIBLE);
    }


    @Override
    public void postBindView(BaseCell baseCell) {
        changeView();
    }

    @Override
    public void postUnBindView(BaseCell baseCell) {

    }

    @Override
    public void cellInited(BaseCell baseCell) {
        // postBindView ignores its argument and relies on the cell stored here, so cellInited must
        // be called before it.
        this.mCell = baseCell;
    }

    @Override
    public BaseCell getCell() {
        return mCell;
    }

    /**
     * Visibility is not set here, because reset inside changeView restores VISIBLE.
     */
    public void inflateByJson(JSONObject source, BaseCell ktCell) {
        if (null == source) {
            setVisibility(GONE);
            return;
        }

        initData(source, ktCell);
        changeView();
    }
}

/*
 * Turns Tangram cell exposures into "show" statistics, while card exposures have no effect. After
 * the base handling, a cell whose "id" parameter is non-empty gets a one-time pre-draw callback.
 * The statistic is therefore sent when the view is next about to draw, not at the moment the
 * exposure is reported.
 */
package cn.norvavio.moffice.ktangram.support;

import android.text.TextUtils;
import android.view.View;

import androidx.core.view.OneShotPreDrawListener;

import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.ExposureSupport;

/**
 * <h1>组件曝光监听器</h1>
 */
public class ExposureListener extends ExposureSupport {

    public ExposureListener() {
        this.setOptimizedMode(true);
    }

    @Override
    public void onExposure(Card card, int offsetX, int offsetY) {

    }

    @Override
    public void defaultExposureCell(View view, BaseCell baseCell, int extraType) {
        DebugLog.d("trace_time", "defaultExposureCell start");
        super.defaultExposureCell(view, baseCell, extraType);
        // Cells without an id, and null views or cells, get only the base handling.
        if (view != null && baseCell != null
                && !TextUtils.isEmpty(baseCell.optStringParam("id"))) {
            OneShotPreDrawListener.add(view, () -> SampleDataParser.stat(view, baseCell, "show"));
            DebugLog.d("trace_time", "defaultExposureCell done");
        }
    }
}

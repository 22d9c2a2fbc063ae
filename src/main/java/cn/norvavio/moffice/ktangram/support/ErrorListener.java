/*
 * Reports Tangram errors both to an InternalErrorSupport and to SampleDataParser's statistics. The
 * instance onError copies pageId and versionCode from the extra map into a new, otherwise empty
 * BaseCell, so the statistic carries them. The static overloads take a cell directly and record
 * the statistic first. They then forward the error to a support given by the caller, or to the one
 * found on the nearest KtTopContainerView ancestor.
 */
package cn.norvavio.moffice.ktangram.support;

import android.view.View;
import android.view.ViewParent;

import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.view.KtTopContainerView;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.InternalErrorSupport;

import java.util.Map;

public class ErrorListener extends InternalErrorSupport {
    /**
     * Error codes that callers pass as the code argument, a contiguous block from 10100 to 10105.
     */
    public static final int CODE_JSON_EXCEPTION = 10100;
    public static final int CODE_TOP_CONTAINER_EXCEPTION = 10101;
    public static final int CODE_TANGRAM_EXCEPTION = 10102;
    public static final int CODE_DATA_PARSE_EXCEPTION = 10103;
    public static final int CODE_BIND_VIEW_EXCEPTION = 10104;
    public static final int CODE_URL_JUMP_EXCEPTION = 10105;

    private static InternalErrorSupport getErrorSupport(View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof KtTopContainerView) {
                return ((KtTopContainerView) parent).getErrorSupport();
            }
            parent = parent.getParent();
        }
        return null;
    }

    @Override
    public void onError(int code, String error, Map<String, Object> extra) {
        super.onError(code, error, extra);

        // Any exception here is swallowed; a null extra map makes the lookups throw, so no
        // statistic is sent for that call.
        try {
            // 上报错误代码
            BaseCell cell = new BaseCell();
            cell.extras.putOpt("pageId", extra.get("pageId"));
            cell.extras.putOpt("versionCode", extra.get("versionCode"));
            SampleDataParser.stat(cell, code, error);
        } catch (Exception ignored) {
        }
    }

    public static void onError(BaseCell cell, InternalErrorSupport support, int code, String error) {
        // 统计错误代码
        SampleDataParser.stat(cell, code, error);

        // The statistic is already sent even when there is no support to forward to.
        if (support == null) {
            return;
        }

        support.onError(code, error, null);
    }

    public static void onError(View view, BaseCell cell, int code, String error) {
        // 埋点统计错误代码
        SampleDataParser.stat(cell, code, error);

        InternalErrorSupport errorSupport = getErrorSupport(view);
        // No KtTopContainerView ancestor, or one without an error support, ends the call after the
        // statistic.
        if (errorSupport == null) {
            return;
        }
        errorSupport.onError(code, error, null);
    }
}

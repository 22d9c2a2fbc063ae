/*
 * Shows the action string as a long Toast after resolving it with parseRenderParam.
 */
package cn.norvavio.moffice.ktangram.invoker;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;

import com.tmall.wireless.tangram.structure.BaseCell;

/**
 * Toast Action的处理
 */

public class ToastAction extends Actions {
    @Override
    public void execute(View v, BaseCell cell) {
        // An empty action or null view returns before the event check.
        if (TextUtils.isEmpty(getAction()) || v == null) return;
        if (getEvent() == -1 || getEvent() == geTouchEvent()) {
            // The raw action is resolved against the view's context by
            // SampleDataParser.parseRenderParam before display.
            String text = SampleDataParser.parseRenderParam(v.getContext(), getAction());
            Toast.makeText(v.getContext(), text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean isSupport() {
        return TextUtils.equals("toast", getType()) && getSupport();
    }

    @Override
    public boolean supportNext() {
        return getSupportNext();
    }


}

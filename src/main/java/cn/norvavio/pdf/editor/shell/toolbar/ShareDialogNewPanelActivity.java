/*
 * Share panel activity that supplies request code 22357 and leaves both the header hook and the
 * panel-ready hook empty, so it adds no header views and does nothing when the binding is ready.
 */
package cn.norvavio.pdf.editor.shell.toolbar;

import android.view.ViewGroup;

import cn.norvavio.pdf.document.shares.eidtor.EditorSharePanelActivity;
import app.databinding3.ShareSheetBinding;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/pdf/toolbar/ShareDialogNewPanelActivity")
public class ShareDialogNewPanelActivity extends EditorSharePanelActivity {

    @Override
    protected int getShareRequestCode() {
        return 22357;
    }

    @Override
    protected void addPanelHeader(ViewGroup container) {
    }

    @Override
    public void onSharePanelReady(final ShareSheetBinding binding) {
    }
}

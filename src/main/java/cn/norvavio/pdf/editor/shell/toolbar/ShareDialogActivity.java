/*
 * Fills the document share intent with a localized message holding a store link as EXTRA_TEXT, and
 * a localized title holding the file name as EXTRA_SUBJECT. It also records an analytics event on
 * every resume.
 */
package cn.norvavio.pdf.editor.shell.toolbar;

import android.content.Intent;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.ui.activity.BaseShareActionActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Locale;

@Route(path = "/pdf/toolbar/ShareDialogActivity")
public class ShareDialogActivity extends BaseShareActionActivity {

    @Override
    public void fillShareIntent(Intent intent) {
        // With no file to share, the intent is left without either extra.
        if (shareFile == null) {
            return;
        }

        String shareContent = String.format(Locale.getDefault(),
                getString(R.string.pdf_document_share_conent),
                "https://play.google.com/store/apps/details?id=com.example.docviewer");
        String title = String.format(Locale.getDefault(),
                getString(R.string.pdf_document_share_title), shareFile.getName());

        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 22357 is the same number ShareDialogNewPanelActivity returns as its share request code.
        EventTracker2.getInstance().track(this, 22357);
    }
}

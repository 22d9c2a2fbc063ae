/*
 * Builds one ACTION_SEND intent in onCreate and lets the subclass extend it. It then shows a
 * ShareDialog with that intent, the file list and the file share targets. Dismissing the dialog in
 * any way finishes the activity.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.share.dialog2.ShareDialog;
import share.intent.FileUris;
import sharing.ShareTargets;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shares the file named by the "file_full_path" extra with ACTION_SEND through the share target
 * dialog; subclasses add to the outgoing intent in fillShareIntent. Closing the dialog ends the
 * activity.
 */
public abstract class BaseShareActionActivity extends BaseFragmentActivity implements DialogInterface.OnDismissListener {
    /**
     * Null when the extra is missing or empty, so subclasses that read it in fillShareIntent must
     * allow for that case.
     */
    protected File shareFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("file_full_path");
        List<File> files = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Without a path, the intent has no stream and the file list is empty. Because isPdf stays
        // true, the type still becomes application/pdf.
        boolean isPdf = true;
        if (!TextUtils.isEmpty(path)) {
            shareFile = new File(path);
            files.add(shareFile);
            // The check ignores case through Locale.ROOT, so "Report.PDF" counts as a PDF while
            // "notes.txt" goes out as text/plain.
            isPdf = shareFile.getName().toLowerCase(Locale.ROOT).endsWith(".pdf");
            intent.putExtra(Intent.EXTRA_STREAM, FileUris.getFileUri(this, shareFile));
        }
        intent.setType(isPdf ? "application/pdf" : "text/plain");
        // Runs after the type and stream are set, so a subclass can read or override them before
        // the dialog receives the intent.
        fillShareIntent(intent);
        ShareDialog dialog = new ShareDialog(this, intent, files, ShareTargets.getFileShareTargets(this, isPdf),
                Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, null);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    public void fillShareIntent(Intent intent) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }
}

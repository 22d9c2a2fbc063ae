/*
 * A view-less Fragment that launches the system document picker or create-document screen and
 * reports the result through a ResultReceiver. Request code 1 is used for opening and 2 for
 * creating; on return it collects the chosen URIs, tries to keep persistable read and write access
 * to each, flags the intent, and sends code 5 with the URIs and intent, or code 4 on cancel. Every
 * path through onActivityResult removes the fragment through a posted main-thread task, and the
 * receiver is saved in instance state.
 */
package cn.norvavio.moffice;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public class SafFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResultReceiver resultReceiver;

    private boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private void removeSelf() {
        // The removal is posted so it runs after onActivityResult returns, and is skipped if the
        // activity is finishing or gone by then.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                FragmentManager manager = activity.getFragmentManager();
                manager.beginTransaction()
                        .remove(SafFragment.this)
                        .commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
        });
    }

    private String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // Splits on dots and keeps the last piece: report.v2.docx gives docx, a name with no dot
        // gives the whole name, and a name made only of dots gives null because split leaves an
        // empty array.
        String[] list = fileName.split("\\.");
        return (list != null && list.length > 0) ? list[list.length - 1] : null;
    }

    private void takePersistableUri(final Uri fileUri) {
        Activity activity = getActivity();
        if (!isActivityAlive(activity) || activity.getContentResolver() == null) {
            return;
        }
        try {
            activity
                    .getContentResolver()
                    .takePersistableUriPermission(fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (Throwable t) {

        }
    }

    public void createDocumentInDocuments(String fileName) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String mimeType = MimeTypes.getMimeType(getFileExtension(fileName));
        // When the extension has no known MIME type, no type is set on the intent.
        if (!TextUtils.isEmpty(mimeType)) {
            intent.setType(mimeType);
        }
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        // EXTRA_INITIAL_URI exists from API 26 and only suggests the starting folder.
        if (Build.VERSION.SDK_INT >= 26) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("content://com.android.externalstorage.documents/document/primary:Documents"));
        }
        startActivityForResult(intent, 2);
    }

    public void createDocumentInDownloads(String fileName) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String mimeType = MimeTypes.getMimeType(getFileExtension(fileName));
        if (!TextUtils.isEmpty(mimeType)) {
            intent.setType(mimeType);
        }
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        if (Build.VERSION.SDK_INT >= 26) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload"));
        }
        startActivityForResult(intent, 2);
    }

    public void openDocument(String[] mimeType, String displyName) {
        openDocuments(mimeType, displyName, false);
    }

    public void openDocuments(String[] mimeTypes, String displyName, boolean multiple) {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            if (mimeTypes != null) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
            if (multiple) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            // Without a document picker the error is logged and no result reaches the receiver.
            Log.e("SaFFragment", e.getLocalizedMessage());
        }
    }

    public void setResultReceiver(ResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!isActivityAlive(getActivity())) {
            removeSelf();
            return;
        }

        // Codes 1 and 2 come from this class and 3 is accepted as well; any other code only
        // removes the fragment.
        if (requestCode == 2
                || requestCode == 1
                || requestCode == 3) {
            // A null intent or a non-OK result, including the user backing out, is sent as code 4
            // with an empty bundle.
            if (data != null && resultCode == Activity.RESULT_OK) {
                if (resultReceiver != null) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    SAFManager.markIntentFromSaf(data);
                    // When ClipData is present its items are used, which covers multiple
                    // selection; otherwise the single getData URI is used.
                    if (data.getClipData() != null) {
                        int count = data.getClipData().getItemCount();
                        for (int i = 0; i < count; i++) {
                            Uri uri = data.getClipData().getItemAt(i).getUri();
                            uris.add(uri);
                            takePersistableUri(uri);
                        }
                    } else {
                        uris.add(data.getData());
                        takePersistableUri(data.getData());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("result_code_pick_ok_list", uris);
                    bundle.putParcelable("result_code_pick_ok_intent", data);
                    // Code 5 and these two keys must match what the receiver built in SAFManager
                    // reads.
                    resultReceiver.send(5, bundle);
                }
                removeSelf();
            }
            else {
                if (resultReceiver != null) {
                    resultReceiver.send(4, new Bundle());
                }
                removeSelf();
            }
        }
        else {
            removeSelf();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restoring the receiver saved in onSaveInstanceState lets a re-created fragment still
            // send its result.
            resultReceiver = savedInstanceState.getParcelable("SAFCallback");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (resultReceiver != null) {
            outState.putParcelable("SAFCallback", resultReceiver);
        }
        super.onSaveInstanceState(outState);
    }

}

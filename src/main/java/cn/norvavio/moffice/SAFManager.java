/*
 * Static entry points for the Storage Access Framework pickers. Each open or create call checks
 * that the activity is alive, attaches a fresh SafFragment under a fixed tag with a ResultReceiver
 * that turns result codes into SafResultListener calls on the main thread, then asks the fragment
 * to start the system screen. Intents returned from a pick carry a boolean extra, so later code
 * can recognise them with isIntentFromSaf and drop the mark with clearSafFlag.
 */
package cn.norvavio.moffice;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import cn.norvavio.pdf.share.util.MainThreadHandler;

import java.util.ArrayList;

public final class SAFManager {

    /**
     * 标记从saf中取回来的intent
     */
    public static Intent markIntentFromSaf(Intent intent) {
        if (intent != null) {
            // Returns the same intent so the call can be chained; a null intent is returned
            // unchanged.
            intent.putExtra("k_flag_intent_from_saf", true);
        }
        return intent;
    }

    /**
     * SAF以Fragment实现，因此要将其Add到Activity上
     **/
    private static SafFragment attachSafFragment(Activity activity, final SafResultListener listener) {
        final FragmentManager manager = activity.getFragmentManager();
        Fragment localFragment = manager.findFragmentByTag("TAG_SAF_FRAGMENT");
        if (localFragment != null) {
            // Any earlier fragment under this tag is removed first, so only the newest fragment
            // and its receiver stay attached.
            manager.beginTransaction().remove(localFragment).commitAllowingStateLoss();
        }
        SafFragment safFragment = new SafFragment();
        safFragment.setResultReceiver(new ResultReceiver(MainThreadHandler.getInstance().getHandler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // A null listener or bundle drops the result. A pick is delivered only when both
                // the intent and the URI list are present.
                if (listener != null && resultData != null) {
                    // 4: 取消, 5: 选择成功
                    if (resultCode == 4) {
                        listener.onCancel();
                    } else if (resultCode == 5) {
                        Intent resultIntent = resultData.getParcelable("result_code_pick_ok_intent");
                        if (resultIntent == null) {
                            return;
                        }
                        ArrayList<Uri> uris = resultData.getParcelableArrayList("result_code_pick_ok_list");
                        if (uris == null) {
                            return;
                        }
                        listener.onPicked(resultIntent, uris);
                    }
                }
            }
        });
        manager.beginTransaction().add(safFragment, "TAG_SAF_FRAGMENT").commitAllowingStateLoss();
        // Executing now attaches the fragment before the caller uses it to start an activity for
        // result, which needs an attached fragment.
        manager.executePendingTransactions();
        return safFragment;
    }

    /**
     * 打开文档选择功能
     */
    public static void openDocuments(Activity activity, String[] mimeTypes, String displyName, SafResultListener listener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        SafFragment safFragment = attachSafFragment(activity, listener);
        // openDocument starts single-selection mode.
        safFragment.openDocument(mimeTypes, displyName);
    }

    public static void createDocumentInDocuments(Activity activity, String title, SafResultListener listener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        SafFragment safFragment = attachSafFragment(activity, listener);
        safFragment.createDocumentInDocuments(title);
    }

    public static void createDocumentInDownloads(Activity activity, String title, SafResultListener listener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        SafFragment safFragment = attachSafFragment(activity, listener);
        safFragment.createDocumentInDownloads(title);
    }

    public static boolean isIntentFromSaf(Intent intent) {
        if (intent != null) {
            try {
                // Any exception while reading extras is treated as not flagged.
                return intent.getBooleanExtra("k_flag_intent_from_saf", false);
            } catch (Exception ignore) {}
            return false;
        }
        return false;
    }

    public static void clearSafFlag(Intent intent) {
        if (intent != null) {
            intent.removeExtra("k_flag_intent_from_saf");
        }
    }

}

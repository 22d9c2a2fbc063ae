/*
 * Turns an AdData record that carries VAST markup into a VastVideoConfig and passes both to a
 * VastResponseListener. prepareFromServerAsync fetches the record on a pool thread using the
 * ad_type and res_id server extras, then on the main thread hands it to prepareFromCommonBean with
 * send2Server set to false. Callers that already hold an AdData call prepareFromCommonBean
 * directly and choose the flag themselves.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import ad.model.AdData;

import com.mopub.common.logging.MoPubLog;
import com.norvavio.overseaad.s2s.CommonRequester;

import java.util.List;
import java.util.Map;

public class VastKs2sServer {

    public static void prepareFromCommonBean(final Context context,
                                             final AdData adData, final VastManager vastManager,
                                             final VastResponseListener listener, final boolean send2Server) {
        // If the data is null or its vast_video is empty, the manager is skipped and the listener
        // gets (null, null, send2Server), so listeners must accept null arguments.
        if (adData != null && !TextUtils.isEmpty(adData.vast_video)) {
            // The listener is told only after the manager calls back, so the response is
            // asynchronous on this path.
            vastManager.prepareVastVideoConfiguration(adData.vast_video, new VastManager.VastManagerListener() {
                @Override
                public void onVastVideoConfigurationPrepared(VastVideoConfig vastVideoConfig) {
                    if (listener != null) {
                        listener.onVastVideoConfigurationResponse(adData, vastVideoConfig, send2Server);
                    }
                }
            }, null, context);
        } else if (listener != null) {
            listener.onVastVideoConfigurationResponse(null, null, send2Server);
        }
    }

    /**
     * serverExtras must be non-null, because both keys are read here before the background task
     * starts.
     */
    public static void prepareFromServerAsync(final Context context, Map<String, String> serverExtras,
                                              final VastManager vastManager, final VastResponseListener listener) {
        final String adType = serverExtras.get("ad_type");
        final String resId = serverExtras.get("res_id");

        new AsyncTask<Void, Void, AdData>() {
            @Override
            protected AdData doInBackground(Void... voids) {
                AdData adData = null;
                try {
                    // ad_type must parse as an int. A null or non-numeric value throws here, is
                    // caught below and leaves adData null, so the listener still gets a response,
                    // with nulls. Only the first element of the returned list is used.
                    List<AdData> adDataList = new CommonRequester().getAdRes(Integer.parseInt(adType), resId);
                    if (adDataList != null && adDataList.size() > 0) {
                        adData = adDataList.get(0);
                    }
                } catch (Exception e) {
                    MoPubLog.d("Ks2sVastVideoNative prepareFromServerAsync exception." + e.getMessage());
                }
                return adData;
            }

            @Override
            protected void onPostExecute(AdData adData) {
                // AsyncTask runs this on the main thread. Passing false marks results from this
                // path as fetched here, not supplied by the caller.
                prepareFromCommonBean(context, adData, vastManager, listener, false);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Gets the prepared config, or nulls when preparation was skipped; the boolean echoes the
     * send2Server value passed to prepareFromCommonBean.
     */
    public interface VastResponseListener {
        void onVastVideoConfigurationResponse(AdData adData, VastVideoConfig vastVideoConfig, boolean send2S);
    }
}

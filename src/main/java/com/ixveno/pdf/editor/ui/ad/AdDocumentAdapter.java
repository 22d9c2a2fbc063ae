/*
 * Extends the document list adapter so that each bound row loads an ad for one fixed placement
 * into its adContainer. It exposes two LiveData streams that carry the row's item when the row is
 * bound and when its ad is clicked. adLoaded is shared by all rows and is written by each fetch
 * callback: false on failure, true once an ad view is bound. The home fragment reads adLoaded when
 * it reports page views.
 */
package com.ixveno.pdf.editor.ui.ad;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;

import log.Logger;

import cn.norvavio.pdf.ads.AdManager;
import cn.norvavio.pdf.ads.bridge.api.AdData;
import cn.norvavio.pdf.ads.bridge.api.AdFetchListener;
import cn.norvavio.pdf.ads.bridge.api.AdInteractionListener;
import cn.norvavio.pdf.ads.bridge.api.AdView;
import cn.norvavio.pdf.document.databinding.DocumentItemBinding;
import cn.norvavio.pdf.document.item.DocumentItem;
import cn.norvavio.pdf.document.entites.AdDocumentItem;
import cn.norvavio.pdf.document.fileBrowse.allDocument.DocumentFragmentAdapter;
import cn.norvavio.pdf.editor.business.AdTagHelper;

public class AdDocumentAdapter extends DocumentFragmentAdapter {

    private MutableLiveData<AdDocumentItem> bindLiveData = new MutableLiveData<>();
    private MutableLiveData<AdDocumentItem> clickLiveData = new MutableLiveData<>();
    protected boolean adLoaded;
    private String adPlacementId;

    public AdDocumentAdapter(FragmentActivity activity, boolean editable, String adPlacementId) {
        super(activity, editable, null);
        this.adPlacementId = adPlacementId;
    }

    /**
     * Fetches asynchronously. On success an AdView is created inside binding.adContainer,
     * prepared, and bound with a listener that emits the item on clicks. If createAdView returns
     * null, nothing is bound and adLoaded keeps its previous value, though the success is still
     * logged.
     */
    private void fetchAd(DocumentItemBinding binding, int position, DocumentItem item) {
        AdManager.getInstance().fetchAdAsync(adPlacementId, new AdFetchListener() {
            @Override
            public void onFailure(int i) {
                adLoaded = false;
                Log.e("AdDocumentAdapter", AdTagHelper.getTag(adPlacementId) + " fetchAdAsync onFailure: " + i);
            }

            @Override
            public void onSuccess(AdData adData, int i) {
                AdView adView = AdManager.getInstance().createAdView(-6661, adData, binding.adContainer);

                if (adView != null) {
                    adView.prepare();
                    AdManager.getInstance().bindAdView(adView, binding.adContainer, new AdInteractionListener() {
                        @Override
                        public void onAdClick() {
                            Logger.debug("AdDocumentAdapter", AdTagHelper.getTag(adPlacementId) + " onClick ");
                            clickLiveData.b((AdDocumentItem) item);
                        }

                        @Override
                        public void onAdImpression() {
                            Logger.debug("AdDocumentAdapter", AdTagHelper.getTag(adPlacementId) + " onImpression ");
                        }
                    });
                    adLoaded = true;
                }
                Logger.debug("AdDocumentAdapter", AdTagHelper.getTag(adPlacementId) + " fetchAdAsync success " + adData.toString() + " i: " + i);
            }
        });
    }

    /**
     * Every bind starts a new fetch, so a row that is bound again fetches again. The item must be
     * an AdDocumentItem, or the cast throws ClassCastException.
     */
    @Override
    protected void bindItem(DocumentItemBinding documentItemBinding, DocumentItem documentItem, int i) {
        fetchAd(documentItemBinding, i, documentItem);
        bindLiveData.b((AdDocumentItem) documentItem);
    }

    public LiveData<AdDocumentItem> getClickLiveData() {
        return clickLiveData;
    }

    public LiveData<AdDocumentItem> getBindLiveData() {
        return bindLiveData;
    }
}

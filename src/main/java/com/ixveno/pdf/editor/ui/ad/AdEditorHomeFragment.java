/*
 * Home screen variant that installs AdDocumentAdapter, inserts ad entries into the loaded document
 * list according to the ad config, and reports page views tagged with a pageState code. The
 * lifecycle hooks and observers share pageState: onResume sets 1, loadData sets 3, a row bind
 * moves it to 2 and an ad click sets 4. Reports are suppressed while the activity intent carries
 * current_page_form_interrupt as true. Once a suppression has happened, onResume removes that
 * extra so that later reports go through.
 */
package com.ixveno.pdf.editor.ui.ad;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.norvavio.pdf.document.core.data.manager.DocumentRouter;
import cn.norvavio.pdf.document.item.DocumentItem;
import cn.norvavio.pdf.document.entites.AdDocumentItem;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.helper.DocumentAdInserter;
import cn.norvavio.pdf.document.helper.PageViewReporter;
import cn.norvavio.pdf.editor.business.config.ConfigManager;
import cn.norvavio.pdf.editor.business.config.EditorAdConfig;
import cn.norvavio.pdf.editor.business.util.ListChecker;
import cn.norvavio.pdf.pay.manager.PayApi;

import com.ixveno.pdf.editor.ui.main.fragment.home.EditorHomeFragment;

import java.util.List;

public class AdEditorHomeFragment extends EditorHomeFragment {

    @Override
    protected void onContentLoaded(View view, Bundle savedInstanceState, Object data) {
        // The adapter is created and installed before super.onContentLoaded runs, and
        // observeAdData needs adAdapter to be non-null.
        adAdapter = new AdDocumentAdapter(requireActivity(), false, "108102");
        setHomeAdapter(adAdapter);

        super.onContentLoaded(view, savedInstanceState, data);
        observeAdData();
    }

    private AdDocumentAdapter adAdapter;
    private int pageState = -1;
    private boolean interrupted;

    private void recordHomeVisit() {
        if (interrupted) {
            if (getActivity() != null && getActivity().getIntent() != null) {
                getActivity().getIntent().removeExtra("current_page_form_interrupt");
            }
        }
    }

    /**
     * Only constructs and returns a new instance.
     */
    public static AdEditorHomeFragment registerPayListener() {
        return new AdEditorHomeFragment();
    }

    private boolean readInterrupted() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            return intent.getBooleanExtra("current_page_form_interrupt", false);
        }

        return false;
    }

    private int readPageExtra() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            return getActivity().getIntent().getIntExtra("current_page_form", 4);
        }
        return 4;
    }

    /**
     * The first bind after pageState changes sends two reports. For example, with pageState 1 the
     * bind reports 1, switches to 2, then reports 2, and later binds report 2 once each. A click
     * sets 4 and reports it, so the next bind again reports twice, first 4 and then 2.
     */
    private void observeAdData() {
        adAdapter.getBindLiveData().observe(this, new Observer<AdDocumentItem>() {
            @Override
            public void onChanged(AdDocumentItem adDocumentItem) {
                if (pageState != 2) {
                    // AD未显示
                    reportPageView(pageState, adDocumentItem.getPosition(), readPageExtra());
                    pageState = 2;
                }
                reportPageView(pageState, adDocumentItem.getPosition(), readPageExtra());
            }
        });

        adAdapter.getClickLiveData().observe(this, new Observer<AdDocumentItem>() {
            @Override
            public void onChanged(AdDocumentItem adDocumentItem) {
                pageState = 4;
                reportPageView(pageState, adDocumentItem.getPosition(), readPageExtra());
            }
        });
    }

    /**
     * Reports only when the ad switch field is off, sending the current pageState with -1 as the
     * first ad position.
     */
    private void reportWithoutAd() {
        EditorAdConfig adConfig = ConfigManager.getInstance().getAdConfig();
        if (!adConfig.adSwitch) {
            // 关闭了广告
            reportPageView(pageState, -1, readPageExtra());
        }
    }

    /**
     * The count passed is the number of recent files. The ad-loaded flag is false whenever the
     * adapter is missing.
     */
    private void reportPageView(int pageState, int firstAdPosition, int currentPageFrom) {
        if (readInterrupted()) {
            interrupted = true;
            return;
        }
        EditorAdConfig adConfig = ConfigManager.getInstance().getAdConfig();
        List entities = DocumentRouter.getRecentFiles();
        PageViewReporter.report(pageState,
                adConfig.protectTime, entities.size(), adAdapter != null && adAdapter.adLoaded,
                adConfig.isAdSwitch(), adConfig.isAdOffsetSwitch(), firstAdPosition,
                adConfig.getAdOffset(), currentPageFrom, PayApi.getPayStatus());
    }

    @Override
    public void onAdapterItemsLoaded(List<DocumentItem> items) {
        EditorAdConfig adConfig = ConfigManager.getInstance().getAdConfig();
        // Skips ad insertion while the visible hint has been set and the fragment is not visible.
        if (isUserVisibleHintSet() && !isUserVisible()) {
            return;
        }
        // Ads are inserted into items in place only for a non-empty list with ads switched on. The
        // configured offset is passed only when the offset switch is on; otherwise -1 takes its
        // place.
        if (ListChecker.isNotEmpty(items) && adConfig.isAdSwitch()) {
            if (adConfig.isAdOffsetSwitch()) {
                DocumentAdInserter.insertAds(items, adConfig.getFirstPosition(), adConfig.getAdOffset(),
                        -1);
            } else {
                DocumentAdInserter.insertAds(items, adConfig.getFirstPosition(), -1,
                        -1);
            }
        }
    }

    @Override
    public List<DocumentEntity> loadData() {
        // pageState is set before reporting so that the report carries 3.
        pageState = 3;
        reportWithoutAd();
        return super.loadData();
    }

    @Override
    public void onResume() {
        // Setting 1 first means that a report here, and the first bind report after resuming, both
        // carry state 1.
        pageState = 1;
        recordHomeVisit();
        reportWithoutAd();
        super.onResume();
    }
}

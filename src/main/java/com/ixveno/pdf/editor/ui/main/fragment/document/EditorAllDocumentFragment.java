package com.ixveno.pdf.editor.ui.main.fragment.document;

import cn.norvavio.pdf.document.fileBrowse.allDocument.AllDocumentFragment;
import cn.norvavio.pdf.document.fileBrowse.allDocument.DocumentFragmentAdapter;
import cn.norvavio.pdf.document.item.DocumentItem;
import cn.norvavio.pdf.document.item.model.HomeRadarItem;
import cn.norvavio.pdf.share.analytics.EventTracker2;

import java.util.Collections;

/**
 * All-documents page. It reports page view 22363 each time it becomes visible to the user.
 */
public final class EditorAllDocumentFragment extends AllDocumentFragment {
    public static EditorAllDocumentFragment newInstance() {
        return new EditorAllDocumentFragment();
    }

    private void recordPageVisit() {
        EventTracker2.getInstance().track(getActivity(), 22363);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        recordPageVisit();
    }

    @Override
    protected void setupAdapter(DocumentFragmentAdapter adapter) {
        // Section 2 holds exactly one radar item. setItems takes a list, hence singletonList.
        adapter.setItems(2, Collections.singletonList((DocumentItem) new HomeRadarItem(com.ixveno.pdf.editor.R.string.home_radar_title, true)));
    }
}

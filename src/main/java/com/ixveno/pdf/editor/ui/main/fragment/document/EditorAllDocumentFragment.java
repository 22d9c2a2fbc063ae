/*
 * Extends the all-documents list in two ways: it logs a page-visit event each time the page
 * becomes visible to the user, and once the adapter is ready it fills section 2 with a single
 * enabled radar entry.
 */
package com.ixveno.pdf.editor.ui.main.fragment.document;

import app.model.Typed;
import document.home.AllDocumentFragment;
import document.home.DocumentListAdapter;
import pdf.listitem.SelectionItem;
import cn.norvavio.pdf.share.analytics.EventTracker2;

import java.util.Collections;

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
    protected void onAdapterReady(DocumentListAdapter adapter) {
        // Section 2 holds exactly one radar item. setSectionItems takes a list, hence singletonList.
        SelectionItem radarItem = new SelectionItem();
        // The position field carries a string resource id, the radar title, not an index.
        radarItem.position = com.ixveno.pdf.editor.R.string.home_radar_title;
        radarItem.enabled = true;
        adapter.setSectionItems(2, Collections.singletonList((Typed) radarItem));
    }
}

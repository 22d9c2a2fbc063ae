/*
 * Shows the user's favorited documents in a list. When the view is created it builds a
 * DocumentListAdapter with section 99 and attaches it to the list, with a view stub as the empty
 * view. On every resume it asks FavoriteLoader to refill that section, so the list is rebuilt each
 * time the fragment comes back to the front.
 */
package app.favorite;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.EmptyListBinding;
import app.ui.base.BaseBindingFragment;
import filebrowse.item.DocumentListAdapter;
import storage.prefs.PrefsUtils;

import cn.norvavio.pdf.document.R;

public class FavoriteFragment extends BaseBindingFragment<EmptyListBinding> {


    private DocumentListAdapter adapter;

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Writes a fixed value under page_from_key each time the fragment becomes visible to the
        // user.
        PrefsUtils.put("page_from_key", 22347);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite_document_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only once, so favorites changed on another screen appear when
        // the user returns; the adapter must already exist from onViewCreated.
        FavoriteLoader.loadFavorites(getActivity(),adapter);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new DocumentListAdapter(getActivity()) {
        };
        binding.myFileList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The stub is shown while the adapter has no items, for example when nothing is favorited.
        binding.myFileList.setEmptyView(binding.viewStub.getViewStub());
        binding.myFileList.setAdapter(adapter);
        // Section 99 must match the section id FavoriteLoader fills, or the loaded items land in a
        // section the list does not show.
        adapter.addSections(99);



    }



}

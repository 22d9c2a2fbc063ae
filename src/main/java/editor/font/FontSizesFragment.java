/*
 * Lists the preset font sizes from the shared FontViewModel in a RecyclerView, shows a mark on the
 * row equal to the current size, and writes the tapped size back to the view model. Any change to
 * fontSize, whether made here or by the other font panel, redraws every row.
 */
package editor.font;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.reader.bars.ImmersionFragment;
import app.binding.FontSizeBaseBinding;
import app.binding.RecyclerBaseBinding;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter;

public class FontSizesFragment extends ImmersionFragment<RecyclerBaseBinding> implements
    BindingRecyclerAdapter.ItemEventListener<Float> {

    private FontViewModel viewModel;
    private FontSizeAdapter adapter;

    public FontSizesFragment() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_font_sizes_fragment;
    }

    @Override
    protected void onViewCreatedInit(View view) {
        // Uses the same scope rule as FontMainFragment, so both fragments read and write one
        // FontViewModel.
        Fragment parent = getParentFragment();
        viewModel = parent != null ? ViewModelProviders.of(parent).get(FontViewModel.class)
                : ViewModelProviders.of(requireActivity()).get(FontViewModel.class);
        adapter = new FontSizeAdapter(requireContext());
        adapter.setItemEventListener(this);
        // Rows come from fontSizes, the 33 presets from 8 to 72.
        adapter.getItems().addAll(viewModel.fontSizes);
        getBinding().recyclerView.setAdapter(adapter);

        viewModel.fontSize.observe(getViewLifecycleOwner(), new Observer<Float>() {
            @Override
            public void onChanged(Float size) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onSoftInputChanged(boolean changed, int bottomInset) {
        RecyclerView recyclerView = getBinding().recyclerView;
        // The bottom padding follows the inset only while changed is true and drops to 0
        // otherwise, so the last rows are not covered.
        int bottom = changed ? bottomInset : 0;
        recyclerView.setPadding(0, 0, 0, bottom);
    }

    @Override
    protected void onPortraitNavBar(boolean changed, int bottomInset) {
        RecyclerView recyclerView = getBinding().recyclerView;
        int bottom = changed ? bottomInset : 0;
        recyclerView.setPadding(0, 0, 0, bottom);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onItemClick(Float item, View view, int position) {
        // Writing fontSize also triggers the observer set up in onViewCreatedInit, which refreshes
        // the list again.
        viewModel.fontSize.setValue(item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemLongClick(Float item, View view, int position) {

    }

    private class FontSizeAdapter extends
        BindingRecyclerAdapter<Float, FontSizeBaseBinding> {

        FontSizeAdapter(Context context) {
            super(context, R.layout.pdf_font_size_item);
        }


        @Override
        public void bindItem(FontSizeBaseBinding binding, Float item, int position) {
            binding.label.setText(String.valueOf(item));
            // Float.equals compares exactly, so a current size that is not a preset, such as 9.0
            // reached by stepping from an editor value, marks no row. A null size marks no row
            // either.
            binding.icon
                .setVisibility((viewModel.fontSize.getValue() != null && viewModel.fontSize.getValue().equals(
                    item)) ? View.VISIBLE : View.GONE);

        }
    }
}

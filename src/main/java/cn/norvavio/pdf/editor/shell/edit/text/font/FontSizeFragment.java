/*
 * Shows the font size steps of the shared FontVM as a list, marks the current size with a check
 * icon, and writes a tapped size back to the model. It resolves the ViewModel the same way as the
 * main font panel, so both see one fontSize value, and it redraws the list whenever that value
 * changes from either side.
 */
package cn.norvavio.pdf.editor.shell.edit.text.font;

import android.animation.Animator;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.databinding.FontSizeItemBinding;
import cn.norvavio.pdf.editor.databinding.FontSizesBinding;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.viewer.shell.ShellThemeFragment;

public class FontSizeFragment extends ShellThemeFragment<FontSizesBinding> implements BaseRecyclerAdapter.ItemClickListener<Integer> {
    private FontVM viewModel;
    private FontSizeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_font_sizes_fragment;
    }

    @Override
    protected void setupViews(View rootView) {
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            viewModel = ViewModelProviders.of(fragment).get(FontVM.class);
        } else {
            viewModel = ViewModelProviders.of(requireActivity()).get(FontVM.class);
        }
        adapter = new FontSizeAdapter(requireContext());
        adapter.setOnItemClickListener(this);
        // The steps are copied into the adapter once at setup; only the check marks change
        // afterwards, through notifyDataSetChanged.
        adapter.getItems().addAll(viewModel.fontSizes);
        getBinding().fontSizeList.setAdapter(adapter);
        // Redraws when the size changes elsewhere, such as through the increase and decrease
        // buttons, so the check icon follows.
        viewModel.fontSize.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(Integer integer, View v, int position) {
        // Setting the value also triggers the observer above and every other fontSize observer,
        // including the main panel's size text.
        viewModel.fontSize.setValue(integer);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemLongClick(Integer integer, View v, int position) {

    }

    @Override
    protected void onBarsShown(boolean statusbarVisible, int actionbarHeight) {
        // Both bar callbacks apply one rule: bottom padding equals actionbarHeight when the status
        // bar is visible and is zero otherwise.
        getBinding().fontSizeList.setPadding(0, 0, 0, statusbarVisible ? actionbarHeight : 0);
    }

    @Override
    protected void onBarsHidden(boolean statusbarVisible, int actionbarHeight) {
        getBinding().fontSizeList.setPadding(0, 0, 0, statusbarVisible ? actionbarHeight : 0);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    private class FontSizeAdapter extends BaseRecyclerAdapter<Integer, FontSizeItemBinding> {
        FontSizeAdapter(Context context) {
            super(context, R.layout.pdf_font_size_item);
        }

        @Override
        public void convert(FontSizeItemBinding binding, Integer fontSize, int position) {
            binding.sizeText.setText(String.valueOf(fontSize));
            // The icon shows only when a size is set and equals this row by value; equals is used
            // because the values are boxed Integer objects.
            binding.checkIcon.setVisibility(viewModel.fontSize.getValue()!=null && viewModel.fontSize.getValue().equals(fontSize) ? View.VISIBLE : View.GONE);
        }
    }
}

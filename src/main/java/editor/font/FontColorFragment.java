/*
 * Shows a grid of color swatches and a free color picker that share one selected color through
 * FontViewModel.colorSelected. A swatch tap or a flagged picker change writes that LiveData. The
 * observer then checks the swatch whose main color matches and unchecks the rest. The view model
 * is scoped to the parent fragment when there is one and otherwise to the activity, so fragments
 * under the same scope see the same color.
 */
package editor.font;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.binding.ColorPickerBinding;
import app.callback.ItemCheckListener;
import app.reader.bars.ImmersionFragment;
import app.state2.PageRecord;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;

public class FontColorFragment extends ImmersionFragment<ColorPickerBinding> {

    private int selectedColor;
    private FontViewModel fontViewModel;
    private GridLayout colorGrid;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_font_color_layout;
    }

    @Override
    protected void onViewCreatedInit(View root) {
        // An empty click listener makes the root view consume taps, so they do not pass to views
        // behind the panel.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            fontViewModel = ViewModelProviders.of(parentFragment).get(FontViewModel.class);
        } else {
            fontViewModel = ViewModelProviders.of(requireActivity()).get(FontViewModel.class);
        }

        getBinding().setColorViewModel(fontViewModel);
        // The fragment itself is bound so the layout can call onColorMarkClicked.
        getBinding().setPickerViewModel(this);
        colorGrid = getBinding().colorGrid;
        fontViewModel.colorSelected.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer color) {
                if (color != null) {
                    selectedColor = color;
                    if (colorGrid != null) {
                        // Scans only the grid's direct children; a color that matches no swatch,
                        // such as one from the picker, leaves every swatch unchecked.
                        for (int i = 0; i < colorGrid.getChildCount(); i++) {
                            View child = colorGrid.getChildAt(i);
                            if (child instanceof CheckMarkView) {
                                CheckMarkView markView = (CheckMarkView) child;
                                if (markView.getMainColor() == selectedColor) {
                                    markView.check();
                                } else {
                                    markView.uncheck();
                                }
                            }
                        }
                    }

                }
            }
        });

        getBinding().colorPickerView.setColorListener(new ItemCheckListener() {
            @Override
            public void onItemChecked(PageRecord record, boolean changed) {
                // The picker reports its color in the record's page index field.
                int color = record.getPageIndex();
                getBinding().alphaTileView.setPaintColor(color);

                // The alpha tile follows every report, but only a report flagged as changed is
                // pushed to the view model.
                if (changed && fontViewModel != null) {
                    fontViewModel.colorSelected.setValue(color);
                }
            }
        });
    }

    public void onColorMarkClicked(View v) {
        // The clicked view must be a CheckMarkView; its main color becomes the selected value.
        CheckMarkView colorMarkView = (CheckMarkView) v;
        if (fontViewModel != null) {
            fontViewModel.colorSelected.setValue(colorMarkView.getMainColor());
        }
    }

}

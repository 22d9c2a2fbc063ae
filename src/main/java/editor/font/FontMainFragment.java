/*
 * Drives the font style panel: it binds itself and a shared FontViewModel to the layout, turns
 * button clicks into view-model writes, and redraws the color checks, size label, name label and
 * style icon tints from the view model's LiveData. The view model comes from the parent fragment
 * when there is one, else from the activity, so other panels resolved the same way see the same
 * values. styleStates keeps a local copy of each style toggle so a click can flip it, and the
 * observers keep that copy in step with values written elsewhere. While its view exists, the
 * fragment is also registered as a decorator on the current text editor overlay.
 */
package editor.font;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.analytics.EventLogger;
import app.reader.bars.ImmersionFragment;
import app.binding.PdfFontMainLayoutBaseBinding;
import pdf.editor.util.PdfEditorHelper;
import app.input2.ListenerOwner;
import app.editor.ui.TextEditOverlay;
import app.selection.core.TextEditor;
import app.log.Logger;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;

import java.text.DecimalFormat;
import java.util.HashMap;

public class FontMainFragment extends ImmersionFragment<PdfFontMainLayoutBaseBinding> implements ListenerOwner {

    /**
     * One flag per analytics event, so each event is logged at most once: index 0 is the size
     * button and index 1 the color pick. setListener clears all three flags.
     */
    private final boolean[] clickedFlags = new boolean[3];
    private FontViewModel viewModel;
    private GridLayout colorGrid;
    private float currentFontSize;
    private int mainColor;
    /**
     * Filled with false for every FontActionType in onCreate. The toggle handlers unbox these
     * entries, so each key must be present before the first click.
     */
    private HashMap<FontAction.FontActionType, Boolean> styleStates;

    public FontMainFragment() {

    }

    /**
     * Must run after viewModel is assigned in onViewCreatedInit. Every observer is bound to the
     * view's lifecycle.
     */
    private void observeViewModel() {
        // Checks every grid cell whose main color equals the chosen color and unchecks the rest.
        // Children that are not CheckMarkView are skipped, and a null color leaves the grid
        // unchanged.
        viewModel.colorSelected.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer color) {
                if (color != null) {
                    mainColor = color;
                    if (colorGrid != null) {
                        for (int i = 0; i < colorGrid.getChildCount(); i++) {
                            View child = colorGrid.getChildAt(i);
                            if (child instanceof CheckMarkView) {
                                CheckMarkView checkView = (CheckMarkView) child;
                                if (checkView.getMainColor() == mainColor) {
                                    checkView.check();
                                } else {
                                    checkView.uncheck();
                                }
                            }
                        }
                    }
                }
            }
        });

        viewModel.fontSize.observe(getViewLifecycleOwner(), new Observer<Float>() {

            // The pattern ".0" prints one fractional digit, so 12f shows as "12.0".
            private DecimalFormat format = new DecimalFormat(".0");

            @Override
            public void onChanged(Float size) {
                if (size != null) {
                    currentFontSize = size;
                    // Non-positive sizes are shown as "0.0" instead of going through the format.
                    getBinding().titleLabel.setText(size <= 0 ? "0.0" : format.format(size));
                    // Button enabling follows the ends of the preset list. With sizes 8 to 72, a
                    // size of 72 disables increase, a size of 8 disables decrease, and any size
                    // between them enables both.
                    viewModel.canIncreaseSize.set(size < viewModel.fontSizes.get(viewModel.fontSizes.size() - 1));
                    viewModel.canDecreaseSize.set(size > viewModel.fontSizes.get(0));
                }
            }
        });

        viewModel.fontName.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String name) {
                getBinding().sizeLabel.setText(name);
            }
        });

        // Each style observer writes the value into styleStates, so the next click toggles from
        // what the view model holds. It then tints its bound icon with the selected color or
        // clears the tint.
        viewModel.boldChecked.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isChecked) {
                styleStates.put(FontAction.FontActionType.BOLD, isChecked);
                Logger.d("swallow", "FontMainFragment textBold setColorFilter " + isChecked);
                if (isChecked) {
                    getBinding().boldIcon.setColorFilter(getResources().getColor(R.color.pdf_font_size_selected));
                } else {
                    getBinding().boldIcon.clearColorFilter();
                }
            }
        });

        viewModel.italicChecked.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isChecked) {
                styleStates.put(FontAction.FontActionType.ITALIC, isChecked);
                Logger.d("swallow", "FontMainFragment textItalic setColorFilter " + isChecked);
                if (isChecked) {
                    getBinding().underlineIcon.setColorFilter(getResources().getColor(R.color.pdf_font_size_selected));
                } else {
                    getBinding().underlineIcon.clearColorFilter();
                }
            }
        });

        viewModel.underlineChecked.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isChecked) {
                styleStates.put(FontAction.FontActionType.UNDERLINE, isChecked);
                Logger.d("swallow", "FontMainFragment textUnderLine setColorFilter " + isChecked);
                if (isChecked) {
                    getBinding().strikeIcon.setColorFilter(getResources().getColor(R.color.pdf_font_size_selected));
                } else {
                    getBinding().strikeIcon.clearColorFilter();
                }
            }
        });

        viewModel.delLineChecked.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isChecked) {
                styleStates.put(FontAction.FontActionType.DEL_LINE, isChecked);
                Logger.d("swallow", "FontMainFragment textDelLine setColorFilter " + isChecked);
                if (isChecked) {
                    getBinding().italicIcon.setColorFilter(getResources().getColor(R.color.pdf_font_size_selected));
                } else {
                    getBinding().italicIcon.clearColorFilter();
                }
            }
        });
    }

    /**
     * Commands are sent as the enum's ordinal with enabled set to true, which
     * FontViewModel.hasPendingStyle reads as a pending style request.
     */
    public void onFontNameClicked(View view) {
        viewModel.styleCommand.setValue(new FontAction(FontAction.FontActionType.FONT_NAME.ordinal(), true));
    }

    public void onFontSizeClicked(View view) {
        if (viewModel != null) {
            viewModel.styleCommand.setValue(new FontAction(FontAction.FontActionType.FONT_SIZE.ordinal(), true));
        }
        // Logs the analytics click only on the first size click since the last setListener call.
        if (!clickedFlags[0]) {
            clickedFlags[0] = true;
            EventLogger.getInstance().logEditTextSettingClick (122);
        }
    }

    public void onFontColorClicked(View view) {
        viewModel.styleCommand.setValue(new FontAction(FontAction.FontActionType.FONT_COLOR.ordinal(), true));
    }

    public void onColorPicked(View view) {
        // The cast requires this handler to be bound only to CheckMarkView cells. Writing
        // colorSelected then runs the color observer, which moves the check mark.
        CheckMarkView checkView = (CheckMarkView) view;
        if (viewModel != null) {
            viewModel.colorSelected.setValue(checkView.getMainColor());
        }
        if (!clickedFlags[1]) {
            clickedFlags[1] = true;
            EventLogger.getInstance().logEditTextSettingClick (123);
        }
    }

    public void onTextBoldClicked(View view) {
        // Flips the stored value, updates the map at once and then writes the view model. The
        // observer then receives the same value and stores it again, so the map and the icon
        // agree; the other three toggles follow the same steps.
        boolean check = !styleStates.get(FontAction.FontActionType.BOLD);
        styleStates.put(FontAction.FontActionType.BOLD, check);
        Logger.d("swallow", "FontMainFragment onTextBoldClicked " + check);
        viewModel.boldChecked.setValue(check);
    }

    public void onTextItalicClicked(View view) {
        boolean check = !styleStates.get(FontAction.FontActionType.ITALIC);
        styleStates.put(FontAction.FontActionType.ITALIC, check);
        Logger.d("swallow", "FontMainFragment onTextItalicClicked " + check);
        viewModel.italicChecked.setValue(check);
    }

    public void onTextUnderLineClicked(View view) {
        boolean check = !styleStates.get(FontAction.FontActionType.UNDERLINE);
        styleStates.put(FontAction.FontActionType.UNDERLINE, check);
        Logger.d("swallow", "FontMainFragment onTextUnderLineClicked " + check);
        viewModel.underlineChecked.setValue(check);
    }

    public void onTextDelLineClicked(View view) {
        boolean check = !styleStates.get(FontAction.FontActionType.DEL_LINE);
        styleStates.put(FontAction.FontActionType.DEL_LINE, check);
        Logger.d("swallow", "FontMainFragment onTextDelLineClicked " + check);
        viewModel.delLineChecked.setValue(check);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_font_main_layout;
    }

    @Override
    protected void onViewTeardown() {
        super.onViewTeardown();
        // Removes the decorator added in onViewCreatedInit, so the overlay drops this fragment
        // along with its view. Nothing is removed when no editor is present.
        TextEditOverlay textEditor = PdfEditorHelper.getTextEditor();
        if (textEditor != null) {
            textEditor.removeDecorator(this);
        }
    }

    @Override
    protected void onViewCreatedInit(View view) {
        // The scope choice must match FontSizesFragment so that both fragments get the same
        // FontViewModel instance.
        Fragment parent = getParentFragment();
        viewModel = parent != null ? ViewModelProviders.of(parent).get(FontViewModel.class)
                :ViewModelProviders.of(requireActivity()).get(FontViewModel.class);
        // The binding receives the view model and this fragment as the click-handler source.
        // viewModel has to be assigned before these calls and before observeViewModel.
        getBinding().setViewModel(viewModel);
        getBinding().setStyleViewModel(this);
        getBinding().setLifecycleOwner(this);
        colorGrid = getBinding().sizeGrid;
        observeViewModel();
        TextEditOverlay textEditor = PdfEditorHelper.getTextEditor();
        if (textEditor != null) {
            textEditor.addDecorator(this);
        }
    }

    @Override
    public void setListener(TextEditor editor) {
        // Re-arms the once-only analytics logging each time this is called. The editor argument is
        // not used.
        clickedFlags[1] = clickedFlags[2] = clickedFlags[0] = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any click can reach the toggle handlers, so every style type starts as
        // false.
        FontAction.FontActionType[] types = FontAction.FontActionType.values();
        styleStates = new HashMap<>(types.length);
        for (FontAction.FontActionType type : types) {
            styleStates.put(type, false);
        }
    }
}

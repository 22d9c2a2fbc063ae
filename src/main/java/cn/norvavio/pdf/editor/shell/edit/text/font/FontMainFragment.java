/*
 * Drives the font panel of text editing: it binds the layout to a FontVM, mirrors that model's
 * color, size, name and four style flags onto the swatch grid, size field and style icons, and
 * turns clicks back into model updates. The style toggles share mStyleStatusMap with the style
 * observers, so a click flips the last emitted value and the observer then applies the tint. Setup
 * registers the fragment as a viewer listener on the text edit callback, and onRelease removes it.
 * Tracked events are sent once each until resetReportedFlags clears the flags.
 */
package cn.norvavio.pdf.editor.shell.edit.text.font;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayout;
import android.view.View;

import log.Logger;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.databinding.FontMainBinding;
import cn.norvavio.pdf.editor.manager.EditorHolder;
import cn.norvavio.pdf.editor.shell.edit.text.TextEditCallback;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;
import cn.norvavio.pdf.viewer.control.listener.ViewerListener;
import cn.norvavio.pdf.viewer.model.ViewerEvent;
import cn.norvavio.pdf.viewer.shell.ShellThemeFragment;

import java.util.HashMap;

public class FontMainFragment extends ShellThemeFragment<FontMainBinding> implements ViewerListener {
    /**
     * Shared with other fragments under the same parent fragment, or under the activity when there
     * is no parent, so changes made here reach them and theirs reach these observers.
     */
    private FontVM viewModel;
    /**
     * Last known on/off state of each style; the toggle handlers flip from it and the style
     * observers overwrite it, so it follows the ViewModel whichever side changed the value.
     */
    private HashMap<FontStyleAction.FontStyle, Boolean> mStyleStatusMap;
    @ColorInt
    private int mCurrentColor;
    private int mCurrentSize;
    private GridLayout mColorGrid;
    /**
     * Once-per-session flags for tracked events; index 1 guards the color event and index 0 the
     * size event, and resetReportedFlags clears them.
     */
    private final boolean[] reportFlags = new boolean[3];

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_font_main_layout;
    }

    @CallSuper
    @Override
    protected void onRelease() {
        super.onRelease();
        // Undoes the addListener from setupViews so the edit callback stops holding this released
        // fragment as a listener.
        TextEditCallback callback = EditorHolder.getTextEditCallback();
        if (callback != null) {
            callback.removeListener(this);
        }
    }

    @Override
    protected void setupViews(View rootView) {
        // Picking the parent fragment first scopes the ViewModel to it, so FontSizeFragment, which
        // resolves it the same way, gets the same instance under the same parent.
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            viewModel = ViewModelProviders.of(fragment).get(FontVM.class);
        } else {
            viewModel = ViewModelProviders.of(requireActivity()).get(FontVM.class);
        }
        getBinding().setViewModel(viewModel);
        getBinding().setFragment(this);
        // The lifecycle owner lets LiveData expressions in the layout update along with this
        // fragment.
        getBinding().setLifecycleOwner(this);
        mColorGrid = getBinding().colorGrid;
        addLayoutListener();

        TextEditCallback callback = EditorHolder.getTextEditCallback();
        if (callback != null) {
            callback.addListener(this);
        }
    }

    private void addLayoutListener() {
        // Checks only the swatch whose main color equals the new value and unchecks the rest;
        // children that are not CheckMarkView are skipped, and a null value changes nothing.
        viewModel.fontColor.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer != null) {
                    mCurrentColor = integer;
                    if (mColorGrid != null) {
                        for (int i = 0; i < mColorGrid.getChildCount(); i++) {
                            View view = mColorGrid.getChildAt(i);
                            if (view instanceof CheckMarkView) {
                                CheckMarkView checkMarkView = (CheckMarkView) view;
                                if (checkMarkView.getMainColor() == mCurrentColor) {
                                    checkMarkView.check();
                                } else {
                                    checkMarkView.uncheck();
                                }
                            }
                        }
                    }
                }
            }
        });
        viewModel.fontSize.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer != null) {
                    mCurrentSize = integer;
                    // A size of zero or below leaves the field empty instead of showing a number.
                    getBinding().fontSizeText.setText(integer > 0 ? String.valueOf(integer) : "");
                    // The index comes from the nearest-size search. For example, 72 maps to index
                    // 32, the last, so canIncrease becomes false while canDecrease stays true. 8
                    // maps to index 0, giving the reverse.
                    int index = viewModel.findNearestSizeIndex(integer);
                    viewModel.canIncrease.set(index < viewModel.fontSizes.size()-1);
                    viewModel.canDecrease.set(index > 0);
                }
            }
        });
        viewModel.fontName.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                getBinding().fontNameText.setText(s);
            }
        });

        // Each of the four style observers stores the value in mStyleStatusMap and tints the icon
        // with the selected color when on, clearing the tint when off.
        viewModel.boldEnabled.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                mStyleStatusMap.put(FontStyleAction.FontStyle.BOLD, aBoolean);
                Logger.debug("swallow", "FontMainFragment textBold setColorFilter "+aBoolean);
                if (aBoolean) {
                    getBinding().textBold.setColorFilter(getResources().getColor(R.color.pdf_font_size_selected));
                } else {
                    getBinding().textBold.clearColorFilter();
                }
            }
        });

        viewModel.italicEnabled.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                mStyleStatusMap.put(FontStyleAction.FontStyle.ITALIC, aBoolean);
                Logger.debug("swallow", "FontMainFragment textItalic setColorFilter "+aBoolean);
                if (aBoolean) {
                    getBinding().textItalic.setColorFilter(getResources().getColor(R.color.pdf_font_size_selected));
                } else {
                    getBinding().textItalic.clearColorFilter();
                }
            }
        });

        viewModel.underlineEnabled.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                mStyleStatusMap.put(FontStyleAction.FontStyle.UNDERLINE, aBoolean);
                Logger.debug("swallow", "FontMainFragment textUnderLine setColorFilter "+aBoolean);
                if (aBoolean) {
                    getBinding().textUnderLine.setColorFilter(getResources().getColor(R.color.pdf_font_size_selected));
                } else {
                    getBinding().textUnderLine.clearColorFilter();
                }
            }
        });

        viewModel.strikeEnabled.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                mStyleStatusMap.put(FontStyleAction.FontStyle.DEL_LINE, aBoolean);
                Logger.debug("swallow", "FontMainFragment textDelLine setColorFilter "+aBoolean);
                if (aBoolean) {
                    getBinding().textDelLine.setColorFilter(getResources().getColor(R.color.pdf_font_size_selected));
                } else {
                    getBinding().textDelLine.clearColorFilter();
                }
            }
        });
    }

    @Override
    public void resetReportedFlags(ViewerEvent event) {
        // Clearing every flag lets each tracked event fire once more after this is called.
        reportFlags[2] = false;
        reportFlags[1] = false;
        reportFlags[0] = false;
    }

    public void initializeView(View view) {
        // Treats the clicked view as a color swatch: the cast requires a CheckMarkView, and its
        // main color becomes the font color, which the color observer then uses to move the check
        // mark.
        CheckMarkView checkMarkView = (CheckMarkView) view;
        if (viewModel != null) {
            viewModel.fontColor.b(checkMarkView.getMainColor());
        }
        // report 123 event
        if (!reportFlags[1]) {
            reportFlags[1] = true;
            EventTracker2.getInstance().track(123);
        }
    }

    public void onFontColorClicked(View view) {
        // Publishes a selected FontStyleAction keyed by the FONT_COLOR ordinal; the name and size
        // clicks below do the same for their styles.
        viewModel.styleAction.b(new FontStyleAction(FontStyleAction.FontStyle.FONT_COLOR.ordinal(), true));
    }

    public void onFontNameClicked(View view) {
        viewModel.styleAction.b(new FontStyleAction(FontStyleAction.FontStyle.FONT_NAME.ordinal(), true));
    }

    public void onFontSizeClicked(View view) {
        if (viewModel != null) {
            // Same pattern for font size, followed by a size event tracked at most once until the
            // flags are reset.
            viewModel.styleAction.b(new FontStyleAction(FontStyleAction.FontStyle.FONT_SIZE.ordinal(), true));
        }
        // report 122 event
        if (!reportFlags[0]) {
            reportFlags[0] = true;
            EventTracker2.getInstance().track(122);
        }
    }

    public void onTextBoldClicked(View view) {
        // Flips the stored state rather than reading the view; starting from false after onCreate,
        // the first click gives true, the ViewModel emits true and the bold observer tints the
        // icon. The other three toggles follow the same steps.
        boolean b = !mStyleStatusMap.get(FontStyleAction.FontStyle.BOLD);
        mStyleStatusMap.put(FontStyleAction.FontStyle.BOLD, b);
        Logger.debug("swallow", "FontMainFragment onTextBoldClicked "+b);
        viewModel.boldEnabled.setValue(b);
    }

    public void onTextDelLineClicked(View view) {
        boolean b = !mStyleStatusMap.get(FontStyleAction.FontStyle.DEL_LINE);
        mStyleStatusMap.put(FontStyleAction.FontStyle.DEL_LINE, b);
        Logger.debug("swallow", "FontMainFragment onTextDelLineClicked "+b);
        viewModel.strikeEnabled.setValue(b);
    }

    public void onTextItalicClicked(View view) {
        boolean b = !mStyleStatusMap.get(FontStyleAction.FontStyle.ITALIC);
        mStyleStatusMap.put(FontStyleAction.FontStyle.ITALIC, b);
        Logger.debug("swallow", "FontMainFragment onTextItalicClicked "+b);
        viewModel.italicEnabled.setValue(b);
    }

    public void onTextUnderLineClicked(View view) {
        boolean b = !mStyleStatusMap.get(FontStyleAction.FontStyle.UNDERLINE);
        mStyleStatusMap.put(FontStyleAction.FontStyle.UNDERLINE, b);
        Logger.debug("swallow", "FontMainFragment onTextUnderLineClicked "+b);
        viewModel.underlineEnabled.setValue(b);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Seeds every style with false so the toggle handlers have a value to unbox on their first
        // click.
        FontStyleAction.FontStyle[] fontStyles = FontStyleAction.FontStyle.values();
        mStyleStatusMap = new HashMap<>(fontStyles.length);
        for (FontStyleAction.FontStyle fontStyle : fontStyles) {
            mStyleStatusMap.put(fontStyle, false);
        }
    }
}

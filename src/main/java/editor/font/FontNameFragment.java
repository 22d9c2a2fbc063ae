/*
 * Font chooser panel that lists fonts from FontViewModel, marks the current font and lifts it to
 * the top, and reacts to download and purchase events. onViewCreatedInit gets the shared view
 * model, installs a FontAdapter with this fragment as its selection listener, reloads the fonts
 * and then subscribes to fontFiles, fontSize, fontName and downloadState. Choosing a font asks the
 * view model to install it. The fragment registers itself with the view model as an install
 * listener and implements the purchase callbacks that show package or free-font dialogs, launch
 * the purchase screen or queue a download. A finished download sets fontName, which selects that
 * font in the list again.
 */
package editor.font;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.analytics.EventLogger;
import app.binding.FontNameListBaseBinding;
import app.fontdialog.FontPackageDialog;
import app.fontdialog.FreeFontDialog;
import app.input2.ListenerOwner;
import app.reader.bars.ImmersionFragment;
import app.selection.core.TextEditor;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.font.entity.FontPackage;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseActivity;
import cn.norvavio.pdf.share.util.NetworkUtil;

import font.manager.FontDownloadManager;
import font.manager.FontListManager;
import font.manager.FontPurchaseChecker;
import font.manager.FontUtils;

import pdf.editor.util.PdfEditorHelper;

import java.util.List;

public class FontNameFragment extends ImmersionFragment<FontNameListBaseBinding> implements FontAdapter
        .FontSelectionListener, FontPurchaseChecker.PurchaseListener, ListenerOwner {
    private FontAdapter adapter;
    /**
     * Only index 2 is read here, to log the first font selection once; setListener clears all
     * three flags.
     */
    private final boolean[] downloadedFlags = new boolean[3];
    private FontViewModel fontViewModel;

    private void observeViewModel() {
        fontViewModel.addInstallListener(this);
        PdfEditorHelper.getTextEditor();
        fontViewModel.fontFiles.observe(getViewLifecycleOwner(), new Observer<List<FontFile>>() {
            @Override
            public void onChanged(List<FontFile> fontFiles) {
                if (fontFiles != null) {
                    // replaceFonts sends no notification, so updateSelection below supplies the
                    // notifyDataSetChanged for the new list.
                    adapter.enableCompactMode();
                    adapter.replaceFonts(fontFiles);
                    updateSelection(currentFontName(), false);
                }
            }
        });

        fontViewModel.fontSize.observe(getViewLifecycleOwner(), new Observer<Float>() {
            @Override
            public void onChanged(Float fontSize) {
                if (fontSize != null) {
                    // Compares against the ends of fontSizes, which must be in ascending order:
                    // with sizes [8, 12, 16], a size of 16 turns increase off and a size of 8
                    // turns decrease off.
                    fontViewModel.canIncreaseSize.set(fontSize < fontViewModel.fontSizes.get(fontViewModel
                            .fontSizes.size() - 1));
                    fontViewModel.canDecreaseSize.set(fontSize > fontViewModel.fontSizes.get(0));
                }
            }
        });

        fontViewModel.fontName.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String fontName) {
                updateSelection(fontName, true);
            }
        });
        fontViewModel.downloadState.observe(getViewLifecycleOwner(), new Observer<FontDownloadManager.DownloadState>() {
            @Override
            public void onChanged(FontDownloadManager.DownloadState state) {
                if (state == null || adapter == null || adapter.getFonts() == null) {
                    return;
                }

                // Start, error, cancel and unzip success redraw the whole list, and unzip success
                // first runs FontUtils.verifyFiles over the adapter's fonts; any other state
                // returns without a redraw.
                switch (state) {
                    case START:
                    case ERROR:
                    case CANCEL:
                        break;
                    case UNZIP_SUCCESS:
                        FontUtils.verifyFiles(adapter.getFonts());
                        break;
                    default:
                        return;
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    private TextEditor findSelectedPackage() {
        PdfEditorHelper.getTextEditor();
        return null;
    }

    private String currentFontName() {
        TextEditor editor = findSelectedPackage();
        // Falls back to an empty name when no editor is found, which clears the selection without
        // choosing a font.
        return editor != null ? editor.getSelectedText() : "";
    }

    private void updateSelection(String fontName, boolean refreshAll) {
        if (adapter == null || adapter.getFonts() == null) {
            return;
        }

        // 清除所有选中状态
        for (FontFile file : adapter.getFonts()) {
            file.setSelected(false);
        }
        if (!TextUtils.isEmpty(fontName)) {
            // The font is looked up in FontListManager, not in the adapter list, so moveToTop
            // moves it only if an equal object is in the list.
            FontFile selected = FontListManager.getInstance().findFont(fontName);
            if (selected != null) {
                selected.setSelected(true);
                adapter.moveToTop(selected);
            }
        }

        // The in-place refresh is used when the name changed; the full notify is used after the
        // list was replaced, when the item count may differ.
        if (refreshAll) {
            adapter.refreshAll();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDownloadReady(FontFile font) {
        if (fontViewModel != null) {
            // Setting fontName fires the fontName observer, which selects the downloaded font and
            // moves it to the top.
            fontViewModel.fontName.setValue(font.getFontName());
        }
    }

    @Override
    public void setListener(TextEditor textEditor) {
        downloadedFlags[0] = false;
        downloadedFlags[1] = false;
        downloadedFlags[2] = false;
    }

    @Override
    public void onFontSelected(FontFile font) {
        if (fontViewModel != null) {
            fontViewModel.installFont(font);
        }

        // Logs the settings click only on the first selection since the flags were last cleared by
        // setListener.
        if (!downloadedFlags[2]) {
            downloadedFlags[2] = true;
            EventLogger.getInstance().logEditTextSettingClick(124);
        }

        if (!font.isFree()) {
            EventLogger.getInstance().logFontTabVipFontClick(font.getFileName());
        }
    }

    @Override
    public void onNotice(String message) {
        FontPurchaseActivity.launchForResult(this, message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_font_name_layout;
    }

    @Override
    public void onChoosePackage(FontFile definition, List<FontPackage> packages) {
        new FontPackageDialog(requireContext(), definition, packages).show();
    }

    @Override
    public void onPurchaseRequired(FontFile font) {
        if (!NetworkUtil.checkNetworkAndNotify(requireActivity(), true)) {
            return;
        }

        // The download is queued only after the network check passes.
        FontDownloadManager.getInstance().enqueue(font);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        super.onResult(requestCode, resultCode, data);
        // On a successful return from the purchase screen with a package id, that package's flag
        // is set to true in the view model and the list is redrawn.
        if (requestCode == 10006 && resultCode == Activity.RESULT_OK &&
                data.hasExtra(FontPurchaseActivity.PKG_ID_KEY)) {
            if (fontViewModel != null) {
                String pkgId = data.getStringExtra(FontPurchaseActivity.PKG_ID_KEY);
                fontViewModel.updateFontFlag(pkgId, true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onNotDownloaded(FontFile font) {
        new FreeFontDialog(requireContext(), font).show();
    }

    @Override
    protected void onViewTeardown() {
        super.onViewTeardown();
        PdfEditorHelper.getTextEditor();
    }

    @Override
    public void onViewCreatedInit(View root) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            fontViewModel = ViewModelProviders.of(parentFragment).get(FontViewModel.class);
        } else {
            fontViewModel = ViewModelProviders.of(requireActivity()).get(FontViewModel.class);
        }
        adapter = new FontAdapter();
        adapter.setListener(this);
        getBinding().fontList.setAdapter(adapter);
        getBinding().setLifecycleOwner(this);
        // Fonts are reloaded before the observers attach; LiveData still delivers the latest value
        // to each observer once it becomes active.
        fontViewModel.reloadFonts(false);
        observeViewModel();
    }

    @Override
    protected void onSoftInputChanged(boolean visible, int height) {
        // Bottom padding keeps the last rows above the soft keyboard, and above the navigation bar
        // in the handler below.
        getBinding().fontList.setPadding(0, 0, 0, visible ? height : 0);
    }

    @Override
    protected void onPortraitNavBar(boolean visible, int height) {
        getBinding().fontList.setPadding(0, 0, 0, visible ? height : 0);
    }

}

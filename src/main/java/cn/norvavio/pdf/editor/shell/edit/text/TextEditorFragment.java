/*
 * Drives the text-editing mode of the PDF reader. It shows a top bar and a bottom font panel sized
 * to the soft keyboard, and keeps the selected TextElement and the FontVM LiveData fields linked
 * in both directions. setupViews wires the view models, the keyboard listener and the selection
 * tracker. observeViewModel then registers observers that push panel choices into the element,
 * while the sync methods pull the element's current style back into the view model. Selection,
 * content and keyboard callbacks move the panel between its main page and the name, color and size
 * sub-pages in the child fragment manager, and onEditorExit undoes the setup and restores screen
 * orientation.
 */
package cn.norvavio.pdf.editor.shell.edit.text;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.component.EditorComponent;
import cn.norvavio.pdf.editor.component.EditorManager;
import cn.norvavio.pdf.editor.databinding.TextEditorBinding;
import cn.norvavio.pdf.editor.viewmodel.ViewModelFactory;
import cn.norvavio.pdf.editor.selection.SelectionTrackers;
import cn.norvavio.pdf.editor.renderattached.AttachedViewBase;
import cn.norvavio.pdf.editor.renderattached.AttachedViewManager;
import cn.norvavio.pdf.editor.shell.base.editor.EditorFragment;
import cn.norvavio.pdf.editor.shell.edit.text.font.FontColorFragment;
import cn.norvavio.pdf.editor.shell.edit.text.font.FontFragment;
import cn.norvavio.pdf.editor.shell.edit.text.font.FontMainFragment;
import cn.norvavio.pdf.editor.shell.edit.text.font.FontSizeFragment;
import cn.norvavio.pdf.editor.shell.edit.text.font.FontStyleAction;
import cn.norvavio.pdf.editor.shell.edit.text.font.FontStyleAction.FontStyle;
import cn.norvavio.pdf.editor.shell.edit.text.font.FontVM;
import cn.norvavio.pdf.font.dialog.FirstNoteDialog;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.font.manager.FontChecker;
import cn.norvavio.pdf.font.manager.FontTasks;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseActivity;
import cn.norvavio.pdf.pay.view.editor.feature.EditorFeatureGate;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.TaskExecutor;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.base.document.ViewReadyNotifier;
import cn.norvavio.pdf.viewer.settings.ReaderSettings;
import cn.norvavio.pdf.viewer.edit.DocumentChange;
import cn.norvavio.pdf.viewer.edit.TextElement;
import cn.norvavio.pdf.viewer.callback.listener.ShellListener;
import cn.norvavio.pdf.viewer.common.ColorResolver;
import app.shell.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.ReaderSession;
import cn.norvavio.pdf.viewer.reader.layout.scroll.ScrollManager;
import cn.norvavio.pdf.viewer.reader.layout.scroll.ZoomAnimation;
import cn.norvavio.pdf.viewer.reader.orientation.OrientationConfig;
import cn.norvavio.pdf.viewer.shell.ShellUtil;
import cn.norvavio.pdf.document.util.DocumentUtil;
import log.Logger;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered by route path so it can be created without a direct class reference. It acts as its
 * own selection, style and change listener for the selected TextElement and as the keyboard
 * callback. It is also the Runnable that TaskExecutor posts after a font finishes unzipping.
 */
@Route(path = "/pdf/shell/TextEditorFragment")
public final class TextEditorFragment extends EditorFragment<TextEditorBinding>
        implements SoftKeyboardUtil.KeyboardListener.KeyboardCallback, ShellListener
        , TextElement.SelectionListener, TextElement.StyleListener, TextElement.ChangeListener, Runnable {
    private TextEditorVM editorVM;
    private FontVM fontVM;
    /**
     * Set by onEditComplete; once true, isFullScreen no longer collapses the font panel and falls
     * through to the base class.
     */
    private boolean exitRequested;
    /**
     * Last keyboard height given to showPanel, in pixels. It is 0 until a height arrives and is
     * reset to 0 on exit, in which case showKeyboardPanel uses SoftKeyboardUtil.minKeyboardHeight.
     */
    private int keyboardHeight;
    private SoftKeyboardUtil.KeyboardListener softKeyboardListener;
    /**
     * True after the first showPanel call; the first time it flips, the main font page is added to
     * the panel.
     */
    private boolean keyboardShown;
    private FontNoteTip fontNoteTip;
    /**
     * Whether the bottom font panel is open; isFullScreen and onKeyboardHidden only collapse the
     * panel while it is true.
     */
    private boolean fontPanelShown;
    /**
     * Element currently being edited. Observers write panel choices into it and every sync method
     * reads from it, so both do nothing while it is null.
     */
    private TextElement selectedElement;
    /**
     * Cleared at the start of onEditorExit so that any later observeViewModel call registers
     * nothing.
     */
    private boolean observing = true;
    /**
     * Records that partitionFontsByInstall already ran for the current type-2 element, so
     * applySelectedFont asks only once per selection.
     */
    private boolean fontPromptShown;
    /**
     * Debounced by showPanel, which removes and reposts it 300 ms later, so the caret check runs
     * once after a burst of panel height changes.
     */
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            keepCaretVisible();
        }
    };
    /**
     * Shared by the title and the four row items; showStylePanel fades the title in and the rows
     * out, and hideStylePanel does the reverse.
     */
    private final Animation fadeInAnimation = new AlphaAnimation(0f, 1f);
    private final Animation fadeOutAnimation;

    {
        // Runs after the field initializers above it, so fadeInAnimation already exists here; both
        // fades last 500 ms.
        fadeInAnimation.setDuration(500);
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(500);
    }

    // 来自ui的属性设置不生效
    private Map<FontStyle, Boolean> propertyPending;

    /**
     * Starts every FontStyle as pending true, which lets the first observer callback for each
     * style write into the element. A sync method sets its style to false just before changing the
     * view model, so the observer skips the write-back and then restores true. Example: the
     * element is bold and boldEnabled is false, so syncBold stores false and sets true; the bold
     * observer skips setStyle and stores true again.
     */
    public TextEditorFragment() {
        FontStyle[] styleActions = FontStyle.values();
        propertyPending = new HashMap<>(styleActions.length);
        for (FontStyle styleAction : styleActions) {
            propertyPending.put(styleAction, true);
        }
    }

    /**
     * Text editing always starts with a TextEditorComponent built with false.
     */
    @Override
    protected EditorComponent createState(Bundle savedInstanceState) {
        return new TextEditorComponent(false);
    }

    /**
     * Reapplies the reader window colors to the top bar, done button, panel and both icons; it
     * dereferences editorVM, so it needs setupViews to have run.
     */
    @Override
    public void onWindowLayoutChanged() {
        final int iconColor = ColorResolver.getColor(R.styleable.reader_window_icon_color);
        editorVM.iconColor.set(iconColor);
        getBinding().topBar.setBackgroundColor(
                ColorResolver.getColor(R.styleable.reader_window_background_color));
        ColorResolver.applyTextColor(iconColor, iconColor, new TextView[]{getBinding().doneButton});
        final View panel = getBinding().panel.getRoot();
        ColorResolver.applyBackground(
                ColorResolver.getColor(R.styleable.reader_window_background_color), new View[]{panel});
        int roundRadius = DisplayUtil.dpToPx(getContext(), 10);
        int panelColor = ColorResolver.getColor(R.styleable.reader_window_background_color);
        float radius = roundRadius;
        // only the top corners are rounded
        DisplayUtil.setRoundRectBackground(panel, panelColor,
                new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f});
        ColorResolver.applyTint(ColorResolver.getColor(R.styleable.reader_window_icon_color),
                new ImageView[]{getBinding().iconStart, getBinding().iconEnd});
    }

    /**
     * Shows the main font page in the panel, sliding it up from the bottom; called only on the
     * first showPanel.
     */
    private void resetViewsAfterShow() {
        replaceFontFragment(FontMainFragment.class, R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * Collapses the editing chrome: hides the keyboard, slides the bottom bar out if it is
     * visible, and marks the panel closed.
     */
    private void resetViewsAfterHide() {
        hideKeyboard();
        animatePanelHide();
        fontPanelShown = false;
    }

    /**
     * Handled in three steps. An active style sub-page is closed first and reports true. Otherwise
     * an open panel is collapsed and reports true unless exit was requested, and otherwise the
     * base class decides. isBusy is cleared before any of these steps.
     */
    @Override
    public boolean isFullScreen() {
        if (fontVM != null) {
            fontVM.isBusy.set(false);
            if (dismissFontPicker()) {
                return true;
            }
        }
        if (!exitRequested && fontPanelShown) {
            resetViewsAfterHide();
            return true;
        }
        return super.isFullScreen();
    }

    /**
     * Returns false when no style action exists or it is inactive. Otherwise it deactivates the
     * action and sets the same object again, which makes the styleAction observer call
     * hideStylePanel for its index.
     */
    private boolean dismissFontPicker() {
        FontStyleAction styleAction = fontVM.styleAction.getValue();
        if (styleAction == null || !styleAction.isActive()) {
            return false;
        }
        styleAction.setActive(false);
        fontVM.styleAction.setValue(styleAction);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_text_editor_fragment;
    }

    @Override
    protected View getBottomBar() {
        return getBinding().bottomBar;
    }

    @Override
    protected View getTopBar() {
        return getBinding().topBar;
    }

    /**
     * Session state is reset and the view recentred first, then the posted progress-hide task is
     * cancelled and orientation restored. Only after the base exit are the listeners removed and
     * the view models and keyboard fields cleared, so fontVM is still non-null for the calls made
     * before super.
     */
    @Override
    public void onEditorExit() {
        // stop any more observations.
        observing = false;
        ReaderSettings.getInstance().setLocked(true);
        TextEditSession.getInstance().setEditing(false);
        TextEditSession.getInstance().reset();
        scrollToSelection();
        // Clearing the not-installed list and disabling font selection makes the download-tip and
        // first-note observers return without acting.
        fontVM.notInstalledFonts.setValue(null);
        fontVM.isFontSelectionEnabled.setValue(false);
        TaskExecutor.getInstance().cancel(this);
        // With a locked orientation the stored one is restored; otherwise -1, Android's
        // unspecified orientation, lets the system choose again, replacing the portrait request
        // made in onResume.
        final OrientationConfig state = ReaderSettings.getInstance().getOrientationConfig();
        if (state.isLocked()) {
            setScreenOrientation(state.getOrientation());
        } else {
            setScreenOrientation(-1);
        }
        super.onEditorExit();
        if (softKeyboardListener != null) {
            softKeyboardListener.unregister();
        }
        softKeyboardListener = null;
        SelectionTracker tracker = SelectionTrackers.current();
        if (tracker != null) {
            tracker.removeListener(this);
        }
        SelectionTrackers.release();
        editorVM = null;
        fontVM = null;
        keyboardShown = false;
        keyboardHeight = 0;
    }

    /**
     * Returns without animating if the reader component, render view, scroll manager, expanded
     * read manager or its current page is missing.
     */
    private void scrollToSelection() {
        if (ReaderManager.getInstance() == null
                || ReaderManager.getInstance().getComponent() == null
                || ReaderManager.getInstance().getComponent().getRenderView() == null) {
            return;
        }
        PDFRenderView_Logic render = ReaderManager.getInstance().getComponent().getRenderView();
        RectF bounds = ReaderSession.getInstance().getBounds();
        if (render.getScrollMgr() == null) {
            return;
        }
        if (render.getReadMgrExpand() == null || render.getReadMgrExpand().getCurrentPage() == null) {
            return;
        }
        ZoomAnimation animation = new ZoomAnimation();
        final float scale = render.getScrollMgr().getScale();
        // Target scale is the current page height divided by the current scale, e.g. page height
        // 1200 at scale 2 gives 600. It is applied to both axes around the center of the session
        // bounds over 300 ms.
        final float page2UIScale = render.getReadMgrExpand().getCurrentPage().getPageHeight() / scale;
        animation.setScale(page2UIScale, page2UIScale, bounds.centerX(), bounds.centerY());
        render.getScrollMgr().startAnimation(animation, 300);
    }

    /**
     * Setting exitRequested before the base call stops isFullScreen from collapsing the panel
     * instead of deferring to the base class.
     */
    @Override
    protected void onEditComplete() {
        exitRequested = true;
        EventTracker2.getInstance().track(98);
        super.onEditComplete();
    }

    /**
     * Uses the last measured keyboard height, or the minimum keyboard height when none has arrived
     * yet (height 0 or less).
     */
    public void showKeyboardPanel() {
        showPanel(keyboardHeight <= 0 ? (int) SoftKeyboardUtil.minKeyboardHeight : keyboardHeight);
    }

    /**
     * Both keyboard helpers act on the reader's render view, so they need a reader component to be
     * present.
     */
    private void showKeyboard() {
        SoftKeyboardUtil.showSoftInput(ReaderManager.getInstance().getComponent().getRenderView());
    }

    private void hideKeyboard() {
        SoftKeyboardUtil.hideSoftInput(ReaderManager.getInstance().getComponent().getRenderView());
    }

    /**
     * Only request code 10006 with RESULT_OK and a font extra is handled, and the named font is
     * then passed to updateFontState with true. The fontVM check covers a result arriving after
     * onEditorExit has cleared it.
     */
    @Override
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        super.onActivityResultHandled(requestCode, resultCode, data);
        if (requestCode != 10006) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (!data.hasExtra(FontPurchaseActivity.EXTRA_FONT)) {
            return;
        }
        if (fontVM == null) {
            return;
        }
        String fontName = data.getStringExtra(FontPurchaseActivity.EXTRA_FONT);
        fontVM.updateFontState(fontName, true);
    }

    /**
     * Order matters here. Both view models must exist before binding and before observeViewModel,
     * whose observers dereference them. The selection tracker is read before the observers are
     * added, so selectedElement already holds the current element.
     */
    @Override
    protected void setupViews(View v) {
        this.editorVM = ViewModelFactory.createViewModel(this, TextEditorVM.class);
        // featureEnabled takes the pdf_editor gate value once, at setup.
        this.editorVM.featureEnabled.set(EditorFeatureGate.getInstance().isEnabled("pdf_editor"));

        this.fontVM = ViewModelProviders.of(this).get(FontVM.class);
        getBinding().setEditorVM(editorVM);
        getBinding().setFontVM(fontVM);
        fontVM.updatePaymentState(false);
        // The bottom bar stays gone until the first keyboard height arrives and showPanel reveals
        // it.
        getBottomBar().setVisibility(View.GONE);
        // Read-only documents show the alternate hint instead of the normal one; INVISIBLE keeps
        // the layout space of both hints.
        if (DocumentUtil.isReadOnly(requireActivity(),
                ViewReadyNotifier.getInstance().getDocumentPath())) {
            getBinding().hintView.setVisibility(View.INVISIBLE);
            getBinding().altHintView.setVisibility(View.VISIBLE);
        } else {
            getBinding().hintView.setVisibility(View.VISIBLE);
            getBinding().altHintView.setVisibility(View.INVISIBLE);
        }
        // Registers for keyboard height and hide callbacks; the returned listener is unregistered
        // in onEditorExit.
        softKeyboardListener = SoftKeyboardUtil.KeyboardListener.register(requireActivity(), this);
        SoftKeyboardUtil.hideSoftInput(requireActivity().getCurrentFocus());
        // acquire here and release in onEditorExit bracket the tracker's use. With no tracker,
        // selectedElement keeps its earlier value and this fragment gets no selection callbacks.
        SelectionTracker selectionTracker = SelectionTrackers.acquire();
        if (selectionTracker != null) {
            selectedElement = selectionTracker.getSelectedElement();
            selectionTracker.addListener(this);
        }
        getBinding().setLifecycleOwner(this);
        // 观察ViewModel
        observeViewModel();
        if (binding != null && binding.doneButton != null) {
            binding.doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEditComplete();
                }
            });
        }
        editorVM.load();
        ShellUtil.prepare(getBinding().noteAnchor);
        // The edit session begins last, after the observers and the keyboard listener are in
        // place; onEditorExit calls setEditing(false) and reset on it.
        TextEditSession.getInstance().begin();
    }

    /**
     * Registers every observer with this fragment as lifecycle owner, so they stop with it; when
     * observing is false, nothing is registered.
     */
    private void observeViewModel() {
        if (!observing) {
            return;
        }
        // Both the exit event and the style-menu flag collapse the panel whatever value they
        // carry.
        editorVM.exitEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                resetViewsAfterHide();
            }
        });
        fontVM.styleMenuVisible.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                fontVM.isBusy.set(false);
                resetViewsAfterHide();
            }
        });
        // A document change sets panelVisible to false, which through the panelVisible observer
        // marks the panel busy and hides the keyboard.
        editorVM.documentChanged.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                fontVM.panelVisible.setValue(false);
            }
        });
        // isBusy marks keyboard hides caused by the panel itself, and while it is true
        // onKeyboardHidden leaves the panel open. The keyboard-height, style-menu, panel-visible
        // and isFullScreen paths clear it again.
        fontVM.panelVisible.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                if (visible) {
                    fontVM.isBusy.set(false);
                    showKeyboard();
                } else {
                    fontVM.isBusy.set(true);
                    hideKeyboard();
                }
            }
        });
        // The color, size and name observers push values straight into the element with no pending
        // flag, so a sync that changes these fields writes the same value back to the element.
        fontVM.fontColor.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer color) {
                if (selectedElement == null || color == null)
                    return;
                selectedElement.setFontColor(color);

            }
        });

        fontVM.fontSize.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer fontSize) {
                if (selectedElement == null || fontSize == null)
                    return;
                // The integer size from the panel is widened to float for the element;
                // syncFontSize rounds in the other direction.
                selectedElement.setFontSize((float) fontSize.intValue());
            }

        });
        fontVM.fontName.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String name) {
                if (selectedElement == null || TextUtils.isEmpty(name)) {
                    return;
                }
                selectedElement.setFontName(name);
            }
        });
        // The four style observers share one pattern. They write to the element only when the
        // style's pending flag is true, then always set it back to true, so a value that came from
        // syncing is not applied a second time.
        fontVM.boldEnabled.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean active) {
                if (selectedElement != null
                        && propertyPending.get(FontStyle.BOLD)) {
                    Logger.debug("pdfdev", "TextEditorFragment textBold " + "setTextProperty "
                            + active);
                    selectedElement.setStyle(FontStyle.BOLD.ordinal(), active);
                }
                propertyPending.put(FontStyle.BOLD, true);

            }
        });

        fontVM.italicEnabled.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean active) {
                if (selectedElement != null
                        && propertyPending.get(FontStyle.ITALIC)) {
                    Logger.debug("pdfdev", "TextEditorFragment textItalic" +
                            " setTextProperty " + active);
                    selectedElement.setStyle(FontStyle.ITALIC.ordinal(), active);
                }
                propertyPending.put(FontStyle.ITALIC, true);

            }
        });

        fontVM.underlineEnabled.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean active) {
                if (selectedElement != null
                        && propertyPending.get(FontStyle.UNDERLINE)) {
                    Logger.debug("pdfdev", "TextEditorFragment textUnderLine" +
                            " setTextProperty " + active);
                    selectedElement.setStyle(FontStyle.UNDERLINE.ordinal(), active);
                }
                propertyPending.put(FontStyle.UNDERLINE, true);
            }
        });

        fontVM.strikeEnabled.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean active) {
                if (selectedElement != null
                        && propertyPending.get(FontStyle.DEL_LINE)) {
                    Logger.debug("pdfdev", "TextEditorFragment textBold" +
                            " textDelLine " + active);
                    selectedElement.setStyle(FontStyle.DEL_LINE.ordinal(), active);
                }
                propertyPending.put(FontStyle.DEL_LINE, true);
            }
        });

        // Active actions open the matching sub-page and inactive ones close it; indexes other than
        // font name, color and size do nothing in either method.
        fontVM.styleAction.observe(this, new Observer<FontStyleAction>() {
            @Override
            public void onChanged(FontStyleAction action) {
                final int index = action.getStyleIndex();
                if (action.isActive()) {
                    showStylePanel(index);
                } else {
                    hideStylePanel(index);
                }
            }
        });
        // Shows the first-font note for a non-empty list unless font selection is explicitly
        // false; a null flag counts as enabled.
        fontVM.recommendedFonts.observe(this, new Observer<List<FontFile>>() {
            @Override
            public void onChanged(List<FontFile> fontFiles) {
                if (fontFiles == null || fontFiles.isEmpty()) {
                    return;
                }
                if (fontVM.isFontSelectionEnabled.getValue() != null
                        && !fontVM.isFontSelectionEnabled.getValue()) {
                    return;
                }
                showFirstFontNote(fontFiles);
            }
        });
        // Each non-empty list of missing fonts replaces any open download tip.
        fontVM.notInstalledFonts.observe(this, new Observer<List<FontFile>>() {
            @Override
            public void onChanged(List<FontFile> fontFiles) {
                if (fontFiles == null || fontFiles.isEmpty()) {
                    return;
                }
                showDownloadTip(fontFiles);
            }
        });
        // A non-empty installed list shows a toast; the list contents are not used.
        fontVM.installedFonts.observe(this, new Observer<List<FontFile>>() {
            @Override
            public void onChanged(List<FontFile> fontFiles) {
                if (fontFiles == null || fontFiles.isEmpty()) {
                    return;
                }
                ToastUtil.show(requireContext(),
                        requireActivity().getString(R.string.pdf_font_dismiss_in_download));
            }
        });
        // After unzip success, the progress hide is moved 3 s out by cancelling and reposting this
        // fragment's run. New progress cancels it, so the indicator stays up while downloading
        // continues.
        fontVM.downloadState.observe(this, new Observer<FontTasks.Status>() {
            @Override
            public void onChanged(FontTasks.Status status) {
                if (status == null) {
                    return;
                }
                switch (status) {
                    case UNZIP_SUCCESS: {
                        TaskExecutor.getInstance().cancel(TextEditorFragment.this);
                        TaskExecutor.getInstance().postDelayed(TextEditorFragment.this, 3000);
                        break;
                    }
                    case PROGRESS: {
                        TaskExecutor.getInstance().cancel(TextEditorFragment.this);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Returns without a tip when FontChecker does not allow the OpenText scene for the document
     * type. Tapping the tip calls downloadFonts and opens the font purchase screen only when that
     * returns true.
     */
    private void showDownloadTip(final List<FontFile> fonts) {
        FontChecker checker = new FontChecker();
        if (!checker.isAllowed(checker.checkScene(FontChecker.Scene.OpenText,
                ViewReadyNotifier.getInstance().getDocumentType()))) {
            return;
        }
        // Dismissing the previous tip keeps at most one on screen.
        if (fontNoteTip != null && fontNoteTip.isShowing()) {
            fontNoteTip.dismiss();
        }
        fontNoteTip = FontNoteTip.show(getBinding().noteAnchor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fontVM.downloadFonts(fonts)) {
                    FontPurchaseActivity.start(TextEditorFragment.this, "missing_editnote");
                }
            }
        });
    }

    /**
     * Shown at most once while the session's first-note flag stays set. The flag is set just
     * before the dialog opens, and only when the OpenDocument scene is allowed for the document
     * type.
     */
    private void showFirstFontNote(final List<FontFile> fonts) {
        FontChecker checker = new FontChecker();
        if (TextEditSession.getInstance().isFirstNoteShown()) {
            return;
        }
        if (!checker.isAllowed(checker.checkScene(FontChecker.Scene.OpenDocument,
                ViewReadyNotifier.getInstance().getDocumentType()))) {
            return;
        }
        TextEditSession.getInstance().setFirstNoteShown(true);
        FirstNoteDialog dialog = new FirstNoteDialog(requireActivity(), fonts);
        dialog.setOnPurchaseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog can outlive the editor, so a click after onEditorExit finds fontVM
                // null and does nothing.
                if (fontVM == null) {
                    return;
                }
                if (fontVM.downloadFonts(fonts)) {
                    FontPurchaseActivity.start(TextEditorFragment.this, "missing_firstnote");
                }
            }
        });
        dialog.show();
    }

    /**
     * Ignored unless the current editor component has type 1002. Any open style sub-page is
     * closed, and a new element is registered with this fragment as all three of its listeners
     * after its properties are pulled into the view model. A null selection collapses the panel
     * and shows the attached view again.
     */
    @Override
    public void onSelectionChanged(TextElement newElement) {
        EditorComponent component = EditorManager.getInstance().getCurrentComponent();
        if (component == null || component.getType() != 1002) {
            return;
        }
        if (applySelectedFont(newElement)) {
            fontVM.partitionFontsByInstall(newElement);
        }
        FontStyleAction action = fontVM.styleAction.getValue();
        if (action != null) {
            action.setActive(false);
            fontVM.styleAction.setValue(action);
        }
        selectedElement = newElement;
        if (selectedElement != null) {
            // Sync runs before attach and listener registration, so the panel reflects the element
            // before this fragment listens to it.
            syncAllProperties();
            selectedElement.attach();
            selectedElement.addListener((TextElement.SelectionListener) this);
            selectedElement.addListener((TextElement.StyleListener) this);
            selectedElement.addListener((TextElement.ChangeListener) this);
            // The reader's attached view is hidden while an element is selected.
            toggleAttachedView(false);
        } else {
            resetViewsAfterHide();
            toggleAttachedView(true);
        }
    }

    /**
     * Returns true only when it has just partitioned fonts by install state. A null element clears
     * the flag. A different element partitions fonts and sets the flag if its type is 2, and
     * clears the flag otherwise. The same element partitions fonts only if the flag is still
     * false. Example: selecting a type-2 element twice partitions on the first call only.
     */
    private boolean applySelectedFont(final TextElement newElement) {
        if (newElement == null) {
            fontPromptShown = false;
            return false;
        }
        if (newElement != selectedElement) {
            if (newElement.getType() == 2) {
                fontVM.partitionFontsByInstall(newElement);
                fontPromptShown = true;
                return true;
            } else {
                fontPromptShown = false;
                return false;
            }
        }
        if (!fontPromptShown
                && newElement.getType() == 2) {
            fontVM.partitionFontsByInstall(newElement);
            fontPromptShown = true;
            return true;
        }
        return false;
    }

    /**
     * Any document change re-syncs the panel from the selected element.
     */
    @Override
    public void onDocumentChanged(DocumentChange documentChange) {
        syncAllProperties();

    }

    /**
     * After content edits, the values are re-synced and applySelectedFont runs with the unchanged
     * element, which partitions fonts only if no prompt has run for it yet.
     */
    @Override
    public void onContentChanged(int changeType) {
        syncAllProperties();
        applySelectedFont(selectedElement);
    }

    /**
     * Collapses the panel only when the hide was not caused by the panel itself (isBusy false) and
     * the panel is open.
     */
    @Override
    public void onKeyboardHidden() {
        if (!fontVM.isBusy.get() && fontPanelShown) {
            resetViewsAfterHide();
        }
    }

    /**
     * Pulls every property of the selected element into the view model; each sync sets a value
     * only when it differs, so an unchanged element triggers no observer.
     */
    @Override
    public void syncAllProperties() {
        if (selectedElement != null) {
            syncFontColor(selectedElement);
            syncFontSize(selectedElement);
            syncFontName(selectedElement);
            syncBold(selectedElement);
            syncItalic(selectedElement);
            syncUnderline(selectedElement);
            syncDelLine(selectedElement);
        }

    }

    /**
     * The three value syncs read the element before checking fontVM, so after onEditorExit they
     * return without touching the view model.
     */
    private void syncFontName(TextElement element) {
        String fontName = element.getFontName();
        if (fontVM == null) {
            return;
        }
        if (!ObjectUtil.equal(fontVM.fontName.getValue(), fontName)) {
            fontVM.fontName.setValue(fontName);
        }
    }

    public void syncFontSize(TextElement element) {
        // Math.round maps the float size to the nearest int, with halves rounding up: 11.5 becomes
        // 12 and 11.4 becomes 11.
        int fontSize = Math.round(element.getFontSizeValue());
        if (fontVM == null) {
            return;
        }
        if (!ObjectUtil.equal(fontVM.fontSize.getValue(), fontSize)) {
            fontVM.fontSize.setValue(fontSize);
        }
    }

    private void syncFontColor(TextElement element) {
        int fontColor = element.getFontColor();
        if (fontVM == null) {
            return;
        }
        if (!ObjectUtil.equal(fontVM.fontColor.getValue(), fontColor)) {
            fontVM.fontColor.setValue(fontColor);
        }
    }

    /**
     * Style syncs clear the pending flag before setValue. LiveData runs active observers during
     * setValue, so the observer then does not call setStyle with the value just read from the
     * element.
     */
    private void syncBold(TextElement element) {
        boolean bold = element.hasStyle(FontStyle.BOLD.ordinal());
        if (!ObjectUtil.equal(fontVM.boldEnabled.getValue(), bold)) {
            propertyPending.put(FontStyle.BOLD, false);
            Logger.debug("pdfdev", "TextEditorFragment setTextBold " + bold);
            fontVM.boldEnabled.setValue(bold);
        }
    }

    private void syncItalic(TextElement element) {
        boolean italic = element.hasStyle(FontStyle.ITALIC.ordinal());
        if (!ObjectUtil.equal(fontVM.italicEnabled.getValue(), italic)) {
            propertyPending.put(FontStyle.ITALIC, false);
            Logger.debug("pdfdev", "TextEditorFragment setTextItalic " + italic);
            fontVM.italicEnabled.setValue(italic);
        }
    }

    private void syncUnderline(TextElement element) {
        boolean underline = element.hasStyle(FontStyle.UNDERLINE.ordinal());
        if (!ObjectUtil.equal(fontVM.underlineEnabled.getValue(), underline)) {
            propertyPending.put(FontStyle.UNDERLINE, false);
            Logger.debug("pdfdev", "TextEditorFragment setTextUnderLine " + underline);
            fontVM.underlineEnabled.setValue(underline);
        }
    }

    private void syncDelLine(TextElement element) {
        boolean underline = element.hasStyle(FontStyle.DEL_LINE.ordinal());
        if (!ObjectUtil.equal(fontVM.strikeEnabled.getValue(), underline)) {
            propertyPending.put(FontStyle.DEL_LINE, false);
            Logger.debug("pdfdev", "TextEditorFragment setTextDelLine " + underline);
            fontVM.strikeEnabled.setValue(underline);
        }
    }

    /**
     * Does nothing when the manager has no current attached view.
     */
    private void toggleAttachedView(boolean show) {
        AttachedViewBase view = AttachedViewManager.getInstance().getCurrentView();
        if (view == null) {
            return;
        }
        if (show) {
            view.show();
        } else {
            view.hide();
        }
    }

    /**
     * Scrolls the document up just enough that the element's box bottom sits 10 dp above the
     * bottom bar. Example: a bar top of 1200 px with 10 dp as 30 px gives a limit of 1170, so a
     * box bottom at 1250 scrolls by -80.
     */
    private void keepCaretVisible() {
        if (selectedElement == null) {
            return;
        }
        final RectF boxInUi = selectedElement.getGeometry().getBox().getBounds();
        final int minY = getBottomBar().getTop()
                - DisplayUtil.dpToPx(getContext(), 10);
        if (boxInUi.bottom > minY) {
            final ScrollManager scrollMgr =
                    ReaderManager.getInstance().getComponent().getRenderView().getScrollMgr();
            final float offset = minY - boxInUi.bottom;
            scrollMgr.scrollBy(0.0F, offset);
        }
    }

    /**
     * Every height change shows or resizes the panel and clears isBusy. A type-1 element also has
     * its edit committed and is detached, and any active style sub-page is closed.
     */
    @Override
    public void onKeyboardHeightChanged(int height) {
        showPanel(height);
        fontVM.isBusy.set(false);
        if (selectedElement != null
                && selectedElement.getType() == 1) {
            TextEditSession.getInstance().commitEdit();
            selectedElement.detach();
        }
        FontStyleAction styleAction = fontVM.styleAction.getValue();
        if (styleAction != null && ObjectUtil.equal(true, styleAction.isActive())) {
            styleAction.setActive(false);
            fontVM.styleAction.setValue(styleAction);
        }
    }

    /**
     * The container is re-laid out only when the height changed or the panel was not shown yet,
     * and the first show also adds the main font page. Example: with 0 stored, a height of 800
     * sets the container to 800 px and adds the main page; a second 800 skips the resize.
     */
    private void showPanel(final int height) {
        fontPanelShown = true;
        final View bar = getBottomBar();
        bar.setVisibility(View.VISIBLE);
        // Resets the offset left by animatePanelHide, which slides the bar down by its full
        // height.
        bar.setTranslationY(0);
        if (height != keyboardHeight || !keyboardShown) {
            keyboardHeight = height;
            FrameLayout panelContainer = getBinding().panel.panelContainer;
            panelContainer.getLayoutParams().height = height;
            panelContainer.requestLayout();
            if (!keyboardShown) {
                keyboardShown = true;
                resetViewsAfterShow();
            }
        }
        // 页面回弹
        bar.removeCallbacks(scrollTask);
        bar.postDelayed(scrollTask, 300);
    }

    /**
     * Skipped when the fragment is detached or the activity is finishing.
     */
    private void setScreenOrientation(int screenOrientation) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().setRequestedOrientation(screenOrientation);
    }

    /**
     * Slides the top bar from one bar height above its place down to 0 on enter, and back up on
     * exit, over the platform medium animation time. For example, with a 120 px bar, -1 gives -120
     * px. When the animation ends, the root, top-bar and bottom-bar bounds are reapplied through
     * applyBarView with 0, 3 and 4.
     */
    @Override
    public Animator onCreateAnimator(int transit, final boolean enter, int nextAnim) {
        ValueAnimator animator;
        if (enter) {
            animator = ValueAnimator.ofFloat(-1f, 0f);
        } else {
            animator = ValueAnimator.ofFloat(0f, -1f);
        }
        animator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                getTopBar().setTranslationY(value * getTopBar().getHeight());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                TextEditorFragment.this.applyBarView(getBinding().getRoot().getRootView(), 0);
                TextEditorFragment.this.applyBarView(getTopBar(), 3);
                TextEditorFragment.this.applyBarView(getBottomBar(), 4);
            }
        });
        return animator;
    }

    /**
     * Each resume asks for portrait (1); onEditorExit restores the stored or unspecified
     * orientation.
     */
    @Override
    public void onResume() {
        super.onResume();
        setScreenOrientation(1);
        EventTracker2.getInstance().track(getActivity(), 22355);
    }

    /**
     * Posted by the download observer 3 s after unzip success to hide the progress indicator.
     */
    @Override
    public void run() {
        fontVM.progressVisibility.set(View.GONE);
    }

    /**
     * Reuses the fragment tagged with the class's simple name, or instantiates it. It then adds
     * the fragment over R.id.fl_font_content only if it is not yet added, pushing a back-stack
     * entry named by the full class name. hideStylePanel finds the page by that tag and pops this
     * entry.
     */
    private void replaceFontFragment(Class<? extends Fragment> pageClass, int enterAnim, int exitAnim) {
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = manager.findFragmentByTag(pageClass.getSimpleName());
        if (fragment == null) {
            fragment = Fragment.instantiate(getContext(), pageClass.getName());
        }
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
            transaction.a(R.id.fl_font_content, fragment, fragment.getClass().getSimpleName());
            transaction.addToBackStack(pageClass.getName());
            transaction.commit();
            fontPanelShown = true;
        }
    }

    /**
     * Maps a style index to its sub-page class; any other index yields null, which both panel
     * methods treat as nothing to do.
     */
    private Class getFragmentClass(int actionIndex) {
        return actionIndex == FontStyle.FONT_NAME.ordinal() ? FontFragment.class
                : actionIndex == FontStyle.FONT_COLOR.ordinal() ? FontColorFragment.class
                : actionIndex == FontStyle.FONT_SIZE.ordinal() ? FontSizeFragment.class : null;
    }

    /**
     * Title for the same three indexes, and empty for any other.
     */
    private String getTitle(int actionIndex) {
        return actionIndex == FontStyle.FONT_NAME.ordinal() ? getString(R.string.pdf_font_style)
                : actionIndex == FontStyle.FONT_COLOR.ordinal() ? getString(R.string.pdf_font_color)
                : actionIndex == FontStyle.FONT_SIZE.ordinal() ? getString(R.string.pdf_font_size)
                : "";
    }

    /**
     * Opens the sub-page, turns the back arrow to 90 degrees, shows the title and hides the four
     * row items, then fades the title in and the rows out. The visibility checks change only views
     * not already in the target state.
     */
    private void showStylePanel(int actionIndex) {
        final Class pageClass = getFragmentClass(actionIndex);
        if (pageClass == null) {
            return;
        }
        replaceFontFragment(pageClass, R.anim.push_left_in, R.anim.push_right_out);
        if (getBinding().panel.backArrow.getRotation() == 0) {
            getBinding().panel.backArrow.setRotation(90);
        }
        if (getBinding().panel.panelTitle.getVisibility() != View.VISIBLE) {
            getBinding().panel.panelTitle.setVisibility(View.VISIBLE);
        }
        if (getBinding().panel.itemFirst.getVisibility() == View.VISIBLE) {
            getBinding().panel.itemFirst.setVisibility(View.GONE);
        }
        if (getBinding().panel.itemSecond.getVisibility() == View.VISIBLE) {
            getBinding().panel.itemSecond.setVisibility(View.GONE);
        }
        if (getBinding().panel.itemThird.getVisibility() == View.VISIBLE) {
            getBinding().panel.itemThird.setVisibility(View.GONE);
        }
        if (getBinding().panel.itemFourth.getVisibility() == View.VISIBLE) {
            getBinding().panel.itemFourth.setVisibility(View.GONE);
        }
        String pageTitle = getTitle(actionIndex);
        getBinding().panel.panelTitle.setText(TextUtils.isEmpty(pageTitle) ? "" : pageTitle);
        getBinding().panel.panelTitle.startAnimation(fadeInAnimation);
        getBinding().panel.itemFirst.startAnimation(fadeOutAnimation);
        getBinding().panel.itemSecond.startAnimation(fadeOutAnimation);
        getBinding().panel.itemThird.startAnimation(fadeOutAnimation);
        getBinding().panel.itemFourth.startAnimation(fadeOutAnimation);
    }

    /**
     * Returns early when fontVM or the style action is missing, the index has no page, or that
     * page is not visible. Otherwise it pops the top back-stack entry and restores the main page's
     * arrow, title and rows.
     */
    private void hideStylePanel(int actionIndex) {
        if (fontVM == null) {
            return;
        }
        FontStyleAction styleAction = fontVM.styleAction.getValue();
        if (styleAction == null) {
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        Class pageClass = getFragmentClass(actionIndex);
        if (pageClass == null) {
            return;
        }
        Fragment fragment = manager.findFragmentByTag(pageClass.getSimpleName());
        if (fragment == null || !fragment.isVisible()) {
            return;
        }
        // popBackStack removes the most recent entry, which is the sub-page when
        // replaceFontFragment was the last to add one.
        manager.popBackStack();
        if (getBinding().panel.backArrow.getRotation() == 90) {
            getBinding().panel.backArrow.setRotation(0);
        }
        if (getBinding().panel.panelTitle.getVisibility() == View.VISIBLE) {
            getBinding().panel.panelTitle.setVisibility(View.GONE);
        }
        if (getBinding().panel.itemFirst.getVisibility() != View.VISIBLE) {
            getBinding().panel.itemFirst.setVisibility(View.VISIBLE);
        }
        if (getBinding().panel.itemSecond.getVisibility() != View.VISIBLE) {
            getBinding().panel.itemSecond.setVisibility(View.VISIBLE);
        }
        if (getBinding().panel.itemThird.getVisibility() != View.VISIBLE) {
            getBinding().panel.itemThird.setVisibility(View.VISIBLE);
        }
        if (getBinding().panel.itemFourth.getVisibility() != View.VISIBLE) {
            getBinding().panel.itemFourth.setVisibility(View.VISIBLE);
        }
        getBinding().panel.panelTitle.startAnimation(fadeOutAnimation);
        getBinding().panel.itemFirst.startAnimation(fadeInAnimation);
        getBinding().panel.itemSecond.startAnimation(fadeInAnimation);
        getBinding().panel.itemThird.startAnimation(fadeInAnimation);
        getBinding().panel.itemFourth.startAnimation(fadeInAnimation);
    }

    /**
     * Slides the bottom bar down by its own height; halfway through, a 600 px bar sits 300 px
     * lower. At the end the bar is hidden and a zero-height rectangle at its old bottom edge goes
     * to applyBarBounds with 4, after which the render view lays out again.
     */
    private void animatePanelHide() {
        if (getBottomBar().getVisibility() != View.VISIBLE) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                getBottomBar().setTranslationY(value * getBottomBar().getHeight());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The reader may be gone when the animation ends; the bar is then left visible and
                // no bounds are applied.
                if (ReaderManager.getInstance().getComponent() == null) {
                    return;
                }
                getBottomBar().setVisibility(View.GONE);
                View view = getBottomBar();
                RectF bounds = new RectF(view.getLeft(), view.getBottom(), view.getRight(),
                        view.getBottom());
                applyBarBounds(bounds, 4);
                ReaderManager.getInstance().getComponent().getRenderView().invalidateLayout();
            }
        });
        animator.start();
    }
}

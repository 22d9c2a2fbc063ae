/*
 * Runs the PDF editing screen and ties the reader's TextEditor to the font controls. When the view
 * is created, it binds EditorViewModel and FontViewModel, registers the undo, soft-keyboard and
 * gesture listeners, and opens the text edit overlay. It then observes the view-model LiveData, so
 * font choices flow into the current TextEditor; the sync methods copy the editor's state back,
 * and fontStyleStates keeps those copies from being written back again. The font panel follows the
 * keyboard: it opens at the keyboard's height, hides with it, and hosts child font fragments. Back
 * presses unwind tool mode, then the panel, then the insert view; teardown reverses the setup.
 */
package app.editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.binding.EditorBaseBinding;
import app.selection.core.PageViewUtils;
import app.selection.core.Quad;
import app.selection.core.TextEditor;
import app.context.ContextHolder;
import app.control.ControlRegistry;
import app.decor.ControlType;
import app.editor.EditorLauncher;
import app.editor.ui.FontDismissToolbar;
import app.editor.ui.TextEditManager;
import app.editor.ui.TextEditOverlay;
import app.editor3.EditorMainLogicManager;
import app.fontdialog.FontCheckDialog;
import app.input2.ListenerOwner;
import app.log.Logger;
import app.nav.NavPage;
import app.nav.NavigableActivity;
import app.nav.PageNavigator;
import app.pen.PenSettings;
import app.gesture.PdfTouchRouter;
import app.shell.ReaderComponent;
import app.shell.ReaderManager;
import app.shell.ReaderThemeManager;
import app.pdf.session.DocumentManager;
import annotationsupport.AnnotationTaskQueue;
import editor.font.FontAction;
import editor.font.FontColorFragment;
import editor.font.FontMainFragment;
import editor.font.FontNameFragment;
import editor.font.FontSizesFragment;
import editor.font.FontViewModel;
import editor.text.TextInputHelper;
import font.manager.FontDownloadManager;
import font.manager.FontRetryStore;
import formfill.undo.UndoAction;
import formfill.undo.UndoManager;
import gesture.GestureHandler;
import pdf.editor.util.PdfEditorHelper;
import pdf.scroll.ScrollController;
import pdf.viewer.scroll.PdfScrollController;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseActivity;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the editor's decorator on the text overlay and as its bounds, dismiss and change
 * listener. It holds a single current TextEditor, which every apply and sync method reads.
 */
public class TextEditorFragment extends NavigableActivity<EditorBaseBinding> implements ListenerOwner, TextEditor.BoundsListener, TextEditor.DismissListener, TextEditor.ChangeListener {
    private EditorViewModel toolViewModel;
    private FontViewModel editorViewModel;
    private EditorMainLogicManager editActions;
    /**
     * Holds one flag per style type. True lets the next apply method write the value into the
     * editor. A sync method sets the flag to false before it pushes a value read from the editor.
     * The observer that fires for that value then skips the write and sets the flag back to true.
     */
    private final Map<FontAction.FontActionType, Boolean> fontStyleStates = new HashMap<>();
    /**
     * Tracks whether FontMainFragment has been added to the panel. showPanel adds it only once,
     * and teardown clears the flag so the next showPanel adds it again.
     */
    private boolean fontPanelAdded;
    /**
     * Holds the last height given to the font content area, in pixels. It stays 0 until the first
     * showPanel and goes back to 0 at teardown; showPanelAtLastHeight and scrollAdjustTask both
     * read it.
     */
    private int panelHeight;
    /**
     * True from showPanel or showFontFragment until hidePanel. It decides whether back closes the
     * panel, whether the slide-out animation hides the container, and how the bottom bar is
     * offset.
     */
    private boolean panelVisible;
    private TextEditor textEditor;
    private FontDismissToolbar fontTipPopup;
    private SoftKeyboardUtil.KeyboardListener keyboardListener;
    private PdfTouchRouter gestureHandler;
    /**
     * When false, both soft-keyboard callbacks are dropped, so the panel neither opens nor closes
     * with the keyboard.
     */
    private boolean keyboardCallbackEnabled = true;
    private final TextInputHelper panelController;
    /**
     * Kept so that hideToolbarAnimated does not start a second slide while one is running, and so
     * that showPanel can cancel a slide in progress.
     */
    private ValueAnimator panelHideAnimator;

    public TextEditorFragment() {
        // fadeInAnimation already exists here, because Java runs field initializers before the
        // constructor body. fadeOutAnimation has no initializer and must be assigned here.
        fadeInAnimation.setDuration(500);

        fadeOutAnimation = new AlphaAnimation(1f, 0f);

        fadeOutAnimation.setDuration(500);

        // Starts every style type at true, so the first value observed for each style reaches the
        // editor.
        for (FontAction.FontActionType type : FontAction.FontActionType.values()) {
            fontStyleStates.put(type, true);
        }

        // editorListener is a field initializer, so it is already set when the helper is built.
        panelController = new TextInputHelper(this, editorListener);
    }

    @Override
    public void onThemeChanged() {
        int iconColorAttr = R.styleable.reader_window_icon_color;
        ReaderThemeManager.getColor(iconColorAttr);
        View bottomLayout = getBottomView();
        int backgroundColorAttr = R.styleable.reader_window_background_color;
        bottomLayout.setBackgroundColor(ReaderThemeManager.getColor(backgroundColorAttr));

        // The title bar gets a fixed night colour resource only when the annotation queue reports
        // its special type; otherwise this method leaves the title bar as it is.
        if (AnnotationTaskQueue.getInstance().isSpecialType()) {
            getToolbarView().setBackgroundColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.main_bottom_night));
        }

        View fontToolbarRoot = getBinding().fontToolbar.getRoot();
        ReaderThemeManager.setBackgroundColors(ReaderThemeManager.getColor(backgroundColorAttr), fontToolbarRoot);
        // Converts the 10 dp corner radius to pixels; at a display density of 3 this gives 30 px.
        int radius = DisplayUtil.dip2px(getContext(), 10);
        int backgroundColor = ReaderThemeManager.getColor(backgroundColorAttr);
        float cornerRadius = radius;
        // only the top corners are rounded
        float[] radii = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f};
        DisplayUtil.setRoundRectBackground(fontToolbarRoot, backgroundColor, radii);
        ReaderThemeManager.setImageTints(ReaderThemeManager.getColor(iconColorAttr), getBinding().backIcon, getBinding().undoIcon,
                getBinding().redoIcon, getBinding().textToolIcon, getBinding().imageToolIcon);
        ReaderThemeManager.setTextColors(ReaderThemeManager.getColor(R.styleable.reader_window_text_color), getBinding().titleText);
    }

    @Override
    public void setListener(TextEditor editor) {
        NavPage page = PageNavigator.getInstance().currentPage();

        // only react while the text editing page is the current one
        if (page != null && page.getDuration() == 1004) {
            // Closes any open font sub-panel. Disabling the style command and posting it again
            // makes onFontPanelChanged call hideFontPanel.
            FontAction styleCommand = editorViewModel.styleCommand.getValue();

            if (styleCommand != null) {
                styleCommand.setEnabled(false);
                editorViewModel.styleCommand.setValue(styleCommand);
            }

            // The field is replaced even when the editor is null, so the apply methods stop
            // writing to the previous editor.
            textEditor = editor;

            if (editor != null) {
                // Copies the new editor's styles into the view model before the editor is
                // activated and the listeners are attached.
                onDismiss2();
                editor.activate();
                editor.setBoundsListener(this);
                editor.setDismissListener(this);
                editor.setChangeListener(this);
            } else {
                hidePanel();
            }
        }
    }

    @Override
    public void onBoundsChanged(Quad quad) {
    }

    @Override
    public void onStateChanged(int state) {
        // Each change reported by the editor re-reads all of its styles into the view model.
        onDismiss2();
    }

    @Override
    protected NavPage createNavPage(Bundle bundle) {
        return new TextEditMode();
    }

    /**
     * Acts as the back handler. It returns true when consumeBack has undone one step. Only when
     * nothing is left to undo does it report a close and defer to the superclass.
     */
    @Override
    public boolean isFullScreen() {
        boolean superConsumed = consumeBack();
        if (superConsumed) {
            return true;
        } else {
            EditorLauncher.getInstance().reportDocumentOpen("manual_close", "click", "", getToolViewModel().getModeTag(), "close");
            return super.isFullScreen();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_editor_main_fragment;
    }

    /**
     * Runs the seven sync methods in a fixed order and does nothing while no editor is attached.
     */
    @Override
    public void onDismiss2() {
        if (textEditor != null) {
            syncFontSize(textEditor);
            syncLineSpacing(textEditor);
            syncFontName(textEditor);
            syncBold(textEditor);
            syncItalic(textEditor);
            syncUnderline(textEditor);
            syncDelLine(textEditor);
        }
    }

    @Override
    protected View getToolbarView() {
        return binding.titleBar;
    }

    @Override
    protected View getBottomView() {
        return binding.bottomLayout;
    }

    /**
     * Handles the image-pick result. It acts only on RESULT_OK with the image or gallery request
     * code, and it uses only the first Uri in the "_select_pics" extra.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        super.onResult(requestCode, resultCode, data);

        EditorViewModel vm = toolViewModel;

        if (vm == null) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == vm.getImageRequestCode() || requestCode == vm.getGalleryRequestCode()) {
                ArrayList<Uri> pics = data == null ? null : data.getParcelableArrayListExtra("_select_pics");

                if (pics != null && pics.size() > 0) {
                    Uri uri = pics.get(0);

                    if (uri == null) {
                        return;
                    }

                    // Marks the document modified before the switch to image mode. The mode
                    // observer onToolClicked hides the panel and enters the image editor.
                    DocumentManager.getInstance().getDocument().setModified(true);
                    vm.mode.setValue(vm.getModeImage());

                    // The image request code replaces the image through applyImage; the gallery
                    // request code adds one through insertImage.
                    if (requestCode == vm.getImageRequestCode()) {
                        editActions.applyImage(uri);
                    } else {
                        editActions.insertImage(uri);
                    }

                    // After 50 ms, resets the zoom to scale 1 through resetScrollScale.
                    MainThreadHandler.getInstance().postDelayed(this::resetScrollScale, 50);
                }
            }
        }
    }

    /**
     * Returns null when no reader component or render view exists. Callers skip the listener
     * wiring in that case.
     */
    private GestureHandler getGestureDispatch() {
        PDFRenderView_Logic logic = getRenderView();

        if (logic != null) {
            return logic.getGestureDispatch();
        } else {
            return null;
        }
    }

    public PdfTouchRouter getGestureHandler() {
        return gestureHandler;
    }

    /**
     * Undoes the setup from onViewCreatedInit. It leaves edit mode, releases the edit actions,
     * unregisters the keyboard listener, detaches the gesture listener and the overlay decorator,
     * and then closes the overlay. It redraws the page and resets the undo history.
     */
    @Override
    public void onViewTeardown() {
        super.onViewTeardown();
        TextEditManager.getInstance().exitEditMode();

        editActions.onRelease();
        keyboardListener.unregister();

        GestureHandler gesture = getGestureDispatch();
        if (gesture != null) {
            gesture.setListener(null);
        }

        TextEditOverlay overlay = PdfEditorHelper.getTextEditor();

        if (overlay != null) {
            overlay.removeDecorator(this);
        }

        PdfEditorHelper.closeOverlay();

        PageViewUtils.refreshRender(getRenderView());
        UndoManager.getInstance().reset();

        PenSettings settings = AnnotationTaskQueue.getInstance().getStateHolder();

        // Restores the orientation held by the pen settings when they are enabled. Otherwise it
        // passes -1, the platform value for an unspecified orientation.
        if (settings.isEnabled()) {
            setOrientation(settings.getType());
        } else {
            setOrientation(-1);
        }

        // Clearing these makes the next showPanel resize the content area and add FontMainFragment
        // again.
        fontPanelAdded = false;
        panelHeight = 0;
    }

    /**
     * Re-syncs styles from the editor only while the panel is showing.
     */
    public void refreshIfVisible() {
        if (panelVisible) {
            if (textEditor != null) {
                onDismiss2();
            }
        }
    }

    @Override
    protected void onViewCreatedInit(View view) {
        super.onViewCreatedInit(view);
        // Scopes both view models to this fragment, so they live as long as the fragment does.
        ViewModelProvider provider = ViewModelProviders.of(this);
        editorViewModel = provider.get(FontViewModel.class);
        toolViewModel = provider.get(EditorViewModel.class);
        toolViewModel.setEditorFragment(this);
        binding.setToolViewModel(toolViewModel);
        binding.setFontViewModel(editorViewModel);
        editActions = new EditorMainLogicManager(this);

        UndoManager.getInstance().init();
        // Undo changes arrive at the two-argument onStateChanged, which refreshes the undo and
        // redo flags.
        UndoManager.getInstance().addListener(this::onStateChanged);

        // Both callbacks check keyboardCallbackEnabled each time they fire, so turning the flag
        // off takes effect at once.
        keyboardListener = SoftKeyboardUtil.KeyboardListener.register(requireActivity(), new SoftKeyboardUtil.KeyboardListener.KeyboardCallback() {
            @Override
            public void onKeyboardHidden() {
                if (keyboardCallbackEnabled) {
                    TextEditorFragment.this.onKeyboardHidden();
                }
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if (keyboardCallbackEnabled) {
                    TextEditorFragment.this.onKeyboardShown(keyboardHeight);
                }
            }
        });

        GestureHandler gesture = getGestureDispatch();

        if (gesture != null) {
            // gestureHandler stays null when there is no gesture dispatcher.
            gesture.setListener(gestureHandler = new PdfTouchRouter(editActions));
        }

        editorViewModel.reloadFonts(false);
        setBottomBarVisible(true);
        toolViewModel.mode.observe(getViewLifecycleOwner(), this::onToolClicked);
        DocumentManager.getInstance().getDocument().setDocStatus(2);

        // Takes over any editor the overlay already holds and registers this fragment as its
        // decorator. Teardown removes it.
        TextEditOverlay overlay = PdfEditorHelper.openOverlay();

        if (overlay != null) {
            textEditor = overlay.getEditor();
            overlay.addDecorator(this);
        }

        PDFRenderView view2 = getRenderView();

        if (view2 != null) {
            PageViewUtils.refreshRender(view2);
        }

        // Observers are attached last, after textEditor and editActions are set.
        observeViewModel();
        ToastUtil.show(getContext(), R.string.pdf_editor_enter_tips);
    }

    public EditorViewModel getToolViewModel() {
        return toolViewModel;
    }

    public FontViewModel getEditorViewModel() {
        return editorViewModel;
    }

    public TextEditor getTextEditor() {
        return textEditor;
    }

    public void setKeyboardCallbackEnabled(boolean enabled) {
        keyboardCallbackEnabled = enabled;
    }

    /**
     * Runs one step of back handling and then always leaves the page, even when consumeBack
     * handled something.
     */
    public void exitEditor() {
        consumeBack();
        PageNavigator.getInstance().goBack();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);

        // While the panel is visible, the bottom bar is offset by the panel height minus its own
        // height.
        if (panelVisible) {
            // For example, with a page offset of 0, a panel height of 800 and a bottom bar 150
            // high, the offset is 650.
            highlightViewWithOffset(getBottomView(), getPageOffsetY() + panelHeight - getBottomView().getHeight());
        } else {
            highlightViewWithOffset(getBottomView(), getPageOffsetY());
        }

        // Debounces the scroll fix: a burst of layout changes runs scrollAdjustTask only once, 300
        // ms after the last change.
        getBinding().renderContainer.removeCallbacks(scrollAdjustTask);
        getBinding().renderContainer.postDelayed(scrollAdjustTask, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 500 ms after each resume, the screen is locked to portrait and the page is redrawn.
        MainThreadHandler.getInstance().postDelayed(this::resetViewState, 500);
    }

    /**
     * Opens the panel at its last height. When no height is recorded yet, which includes right
     * after teardown, it uses the minimum keyboard height.
     */
    public void showPanelAtLastHeight() {
        int height = panelHeight;
        if (height <= 0) {
            height = (int) SoftKeyboardUtil.minKeyboardHeight;
        }
        showPanel(height);
    }

    @Override
    protected boolean isLayoutAware() {
        return false;
    }

    public void onScrollChanged(float v, float v1) {
        panelController.showInputView(v, v1);
    }

    /**
     * Maps the ordinals of FONT_NAME, FONT_COLOR and FONT_SIZE to their fragments. Any other type
     * gives null, and both callers then do nothing.
     */
    private Class<? extends Fragment> fragmentClassForType(int type) {
        return type == FontAction.FontActionType.FONT_NAME.ordinal() ? FontNameFragment.class : type == FontAction.FontActionType.FONT_COLOR.ordinal() ? FontColorFragment.class : type == FontAction.FontActionType.FONT_SIZE.ordinal() ? FontSizesFragment.class : null;
    }

    /**
     * Gives an empty title for any type other than the three font types.
     */
    private String titleForType(int type) {
        return type == FontAction.FontActionType.FONT_NAME.ordinal() ? getString(R.string.pdf_font_style) : type == FontAction.FontActionType.FONT_COLOR.ordinal() ? getString(R.string.pdf_font_color) : type == FontAction.FontActionType.FONT_SIZE.ordinal() ? getString(R.string.pdf_font_size) : "";
    }

    /**
     * Falls back to defaultValue only for a type missing from the map. The constructor fills in
     * every type, so this happens only if an entry is removed.
     */
    private boolean isPropertyEnabled(FontAction.FontActionType type, boolean defaultValue) {
        Boolean enabled = fontStyleStates.get(type);
        return enabled != null ? enabled : defaultValue;
    }

    private void hideKeyboard() {
        PDFRenderView view = getRenderView();
        if (view != null) {
            SoftKeyboardUtil.hideSoftInput(view);
        }
    }

    /**
     * Slides the panel down by its own height. It returns early when the panel is already hidden
     * or a slide is running.
     */
    private void hideToolbarAnimated() {
        if (binding.fontPanelContainer.getVisibility() != View.VISIBLE
                || (panelHideAnimator != null && panelHideAnimator.isRunning())) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        panelHideAnimator = animator;
        animator.addUpdateListener(anim -> onAnimationUpdate(anim));

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!panelVisible) {
                    binding.fontPanelContainer.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    /**
     * Closes an open font sub-panel. It does nothing without a style command, for a type with no
     * fragment, or when that fragment is not visible.
     */
    private void hideFontPanel(int type) {
        if (editorViewModel == null) {
            return;
        }

        if (editorViewModel.styleCommand.getValue() == null) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        Class<? extends Fragment> clazz = fragmentClassForType(type);

        if (clazz == null) {
            return;
        }

        Fragment fragment = fm.findFragmentByTag(clazz.getName());

        if (fragment == null || !fragment.isVisible()) {
            return;
        }

        // Pops the top back-stack entry, which is the sub-fragment that showFontFragment added
        // last. The header is then put back: arrow at 0°, title hidden, the four items shown and
        // faded in.
        fm.popBackStackImmediate();

        if (getBinding().fontToolbar.expandArrow.getRotation() == 90) {
            getBinding().fontToolbar.expandArrow.setRotation(0);
        }

        if (getBinding().fontToolbar.panelTitle.getVisibility() == View.VISIBLE) {
            getBinding().fontToolbar.panelTitle.setVisibility(View.GONE);
        }

        if (getBinding().fontToolbar.fontNameItem.getVisibility() != View.VISIBLE) {
            getBinding().fontToolbar.fontNameItem.setVisibility(View.VISIBLE);
        }

        if (getBinding().fontToolbar.fontSizeItem.getVisibility() != View.VISIBLE) {
            getBinding().fontToolbar.fontSizeItem.setVisibility(View.VISIBLE);
        }

        if (getBinding().fontToolbar.textStyleItem.getVisibility() != View.VISIBLE) {
            getBinding().fontToolbar.textStyleItem.setVisibility(View.VISIBLE);
        }

        if (getBinding().fontToolbar.fontColorItem.getVisibility() != View.VISIBLE) {
            getBinding().fontToolbar.fontColorItem.setVisibility(View.VISIBLE);
        }

        getBinding().fontToolbar.panelTitle.startAnimation(fadeOutAnimation);
        getBinding().fontToolbar.fontNameItem.startAnimation(fadeInAnimation);
        getBinding().fontToolbar.fontSizeItem.startAnimation(fadeInAnimation);
        getBinding().fontToolbar.textStyleItem.startAnimation(fadeInAnimation);
        getBinding().fontToolbar.fontColorItem.startAnimation(fadeInAnimation);
    }

    /**
     * While loading is true the panel stays open even though the keyboard is gone. The space scale
     * is reset in either case.
     */
    private void onKeyboardHidden() {
        if (!editorViewModel.loading.get() && panelVisible) {
            hidePanel();
        }

        panelController.resetSpaceScale();
    }

    /**
     * Opens the panel at the keyboard's height and clears loading. For an editor in state 1 it
     * adds a text box and redraws.
     */
    private void onKeyboardShown(int keyboardHeight) {
        showPanel(keyboardHeight);
        editorViewModel.loading.set(false);

        if (textEditor != null && textEditor.getState() == 1) {
            TextEditManager.getInstance().addTextBox();
            textEditor.refreshView();
        }

        FontAction styleCommand = editorViewModel.styleCommand.getValue();

        // Closes any open font sub-panel, so typing brings back the main font toolbar.
        if (styleCommand != null) {
            if (ObjectUtil.equal(true, styleCommand.isEnabled())) {
                styleCommand.setEnabled(false);
                editorViewModel.styleCommand.setValue(styleCommand);
            }
        }

        panelController.updateSpaceScale(keyboardHeight);
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Moves the panel down by the animated fraction of its height. For example, 0.5 × 600
        // gives 300 px.
        binding.fontPanelContainer.setTranslationY(value * binding.fontPanelContainer.getHeight());
    }

    private void resetViewState() {
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        PDFRenderView view = getRenderView();

        if (view != null) {
            PageViewUtils.refreshRender(view);
        }
    }

    /**
     * Enables undo from canUndo and sets shapeToolVisible from canRedo. When refresh is false, it
     * also drops back to the none mode and hides the keyboard.
     */
    private void onStateChanged(boolean refresh, UndoAction ignored) {
        toolViewModel.undoEnabled.set(UndoManager.getInstance().canUndo());
        toolViewModel.shapeToolVisible.set(UndoManager.getInstance().canRedo());

        if (!refresh) {
            toolViewModel.mode.setValue(toolViewModel.getModeNone());
            hideKeyboard();
        }
    }

    /**
     * Always hides the panel first. A mode value other than none, text or image does only that.
     */
    private void onToolClicked(Integer mode) {
        hidePanel();

        if (mode == toolViewModel.getModeNone()) {
            editActions.enterNormalEditor();
        } else if (mode == toolViewModel.getModeText()) {
            editActions.enterTextEditor();
            EditorLauncher.getInstance().reportDocumentOpen("text_edit", "click", null, "text_edit", "");
        } else if (mode == toolViewModel.getModeImage()) {
            editActions.enterImageEditor();
            EditorLauncher.getInstance().reportDocumentOpen("pic_edit", "click", null, "text_edit", "");
        }
    }

    /**
     * Opens the font purchase screen only when the view model says the listed fonts can be
     * installed.
     */
    private void onMissingEditNoteClick(List notAppliedFileList, View view) {
        if (editorViewModel.canInstall(notAppliedFileList)) {
            FontPurchaseActivity.launchForResult(this, "missing_editnote");
        }
    }

    private void onMissingFirstNoteClick(List notAppliedFileList, View view) {
        if (editorViewModel == null) {
            return;
        }

        if (editorViewModel.canInstall(notAppliedFileList)) {
            FontPurchaseActivity.launchForResult(this, "missing_firstnote");
        }
    }

    /**
     * Writes to the editor only when the flag allows it, then sets the flag back to true. For
     * example, syncUnderline sets the flag to false and posts a value, this call skips the write,
     * and the next change from the user reaches the editor.
     */
    private void applyUnderline(Boolean underline) {
        if (textEditor != null && isPropertyEnabled(FontAction.FontActionType.UNDERLINE, false)) {
            Logger.debug("swallow", "TextEditorFragment textUnderLine setTextProperty " + underline);
            textEditor.setStyleFlag(FontAction.FontActionType.UNDERLINE.ordinal(), underline);
        }
        fontStyleStates.put(FontAction.FontActionType.UNDERLINE, true);
    }

    private void applyDelLine(Boolean delLine) {
        if (textEditor != null && isPropertyEnabled(FontAction.FontActionType.DEL_LINE, false)) {
            Logger.debug("swallow", "TextEditorFragment textBold textDelLine " + delLine);
            textEditor.setStyleFlag(FontAction.FontActionType.DEL_LINE.ordinal(), delLine);
        }
        fontStyleStates.put(FontAction.FontActionType.DEL_LINE, true);
    }

    /**
     * An enabled action opens its font sub-panel; a disabled one closes it. Null is ignored.
     */
    private void onFontPanelChanged(FontAction fontAction) {
        if (fontAction == null) {
            return;
        }

        int type = fontAction.getType();

        if (fontAction.isEnabled()) {
            showFontPanel(type);
        } else {
            hideFontPanel(type);
        }
    }

    /**
     * Shows the font dialog when initialized is unset or true, and only for a non-empty list.
     */
    private void onOpenDocumentFontsChanged(List list) {
        if (list != null && !list.isEmpty()) {
            if (editorViewModel.initialized.getValue() == null || editorViewModel.initialized.getValue()) {
                showOpenDocumentFontTip(list);
            }
        }
    }

    private void onOpenTextFontsChanged(List list) {
        if (list != null && !list.isEmpty()) {
            showOpenTextFontTip(list);
        }
    }

    private void onDownloadingFontsChanged(List list) {
        if (list != null && !list.isEmpty()) {
            ToastUtil.show(requireContext(), requireActivity().getString(R.string.pdf_font_dismiss_in_download));
        }
    }

    /**
     * PROGRESS cancels the pending task that hides the progress bar. UNZIP_SUCCESS schedules that
     * task again for 3 s later. Other states are ignored.
     */
    private void onFontDownloadStatus(FontDownloadManager.DownloadState status) {
        if (status != null) {
            switch (status) {
                case PROGRESS:
                    MainThreadHandler.getInstance().removeCallback(hideFontPanelTask);
                    break;
                case UNZIP_SUCCESS:
                    MainThreadHandler.getInstance().removeCallback(hideFontPanelTask);
                    MainThreadHandler.getInstance().postDelayed(hideFontPanelTask, 3000);
                    break;
            }
        }
    }

    /**
     * Any showDownloadDialog value clears loading and closes the panel.
     */
    private void onEditFinished(Boolean ignored) {
        editorViewModel.loading.set(false);
        hidePanel();
    }

    /**
     * Any pendingSave value sets isDownloading to false. Its observer then sets loading to true
     * and hides the keyboard, so the panel stays open.
     */
    private void onFontTipReset(Boolean pendingSave) {
        editorViewModel.isDownloading.setValue(false);
    }

    /**
     * loading is set before the keyboard is hidden. onKeyboardHidden checks it and leaves the font
     * panel open when the hide was asked for through isDownloading. A hide that comes only
     * from the system still closes the panel.
     */
    private void onKeyboardStateChanged(Boolean shown) {
        if (!shown) {
            editorViewModel.loading.set(true);
            hideKeyboard();
        } else {
            editorViewModel.loading.set(false);
            showKeyboard();
        }
    }

    /**
     * Does nothing while no editor is attached, and the colour swatch is not updated then either.
     * A null colour is ignored.
     */
    private void applyMainColor(Integer color) {
        if (textEditor != null) {
            if (color == null) {
                return;
            }

            binding.fontToolbar.fontColorItem.setMainColor(color);
            textEditor.canEdit(color);
        }
    }

    /**
     * Ignores null and passes the value to the editor's setRotation.
     */
    private void applyFontSize(Float size) {
        if (textEditor != null) {
            if (size == null) {
                return;
            }

            textEditor.setRotation(size);
        }
    }

    /**
     * Ignores a null or empty name.
     */
    private void applyFontName(String name) {
        if (textEditor != null && !TextUtils.isEmpty(name)) {
            textEditor.setFontName(name);
        }
    }

    private void applyBold(Boolean bold) {
        if (textEditor != null && isPropertyEnabled(FontAction.FontActionType.BOLD, false)) {
            Logger.debug("swallow", "TextEditorFragment textBold setTextProperty " + bold);
            textEditor.setStyleFlag(FontAction.FontActionType.BOLD.ordinal(), bold);
        }

        fontStyleStates.put(FontAction.FontActionType.BOLD, true);
    }

    private void applyItalic(Boolean italic) {
        if (textEditor != null && isPropertyEnabled(FontAction.FontActionType.ITALIC, false)) {
            Logger.debug("swallow", "TextEditorFragment textItalic setTextProperty " + italic);
            textEditor.setStyleFlag(FontAction.FontActionType.ITALIC.ordinal(), italic);
        }
        fontStyleStates.put(FontAction.FontActionType.ITALIC, true);
    }

    /**
     * Undoes one step per call, in this order: leave the active tool mode, close the panel, close
     * the insert view. It returns false only when none of these applied.
     */
    private boolean consumeBack() {
        int mode = getToolViewModel().getCurrentMode();

        if (getToolViewModel().getModeNone() != mode) {
            getToolViewModel().mode.setValue(getToolViewModel().getModeNone());
            return true;
        }

        if (panelVisible) {
            hidePanel();
            return true;
        }

        if (panelController.hideInputView(false)) {
            getToolViewModel().textInsertMode.set(false);
            getToolViewModel().mode.setValue(getToolViewModel().getModeNone());
            hidePanel();
            return true;
        }

        return false;
    }

    /**
     * Called when text is inserted at a point. It closes the insert view, clears insert mode and
     * hides the panel. With an editor, it switches to text mode, sets the font size to 1 and hands
     * the editor to the registered text overlay.
     */
    private final TextInputHelper.InsertCallback editorListener = new TextInputHelper.InsertCallback() {
        @Override
        public void onTextInsert(TextEditor editor, float x, float y) {
            panelController.hideInputView(editor != null);
            getToolViewModel().textInsertMode.set(false);
            hidePanel();

            if (editor != null) {
                getToolViewModel().mode.setValue(getToolViewModel().getModeText());
                editor.setFontSize(1);

                TextEditOverlay manager = (TextEditOverlay) ControlRegistry.get(ControlType.TEXT_EDITOR);

                if (manager != null) {
                    manager.setEditor(editor);
                }
            }
        }
    };

    /**
     * Returns early when the retry store has this document's OpenText key switched off. It hides
     * any popup already showing, so only one is on screen.
     */
    private void showOpenTextFontTip(List<FontFile> notAppliedFileList) {
        FontRetryStore retryStore = new FontRetryStore();

        if (!retryStore.isEnabled(retryStore.buildKey(FontRetryStore.OpenType.OpenText, DocumentManager.getInstance().getSourcePath()))) {
            return;
        }

        if (fontTipPopup != null && fontTipPopup.isShowing()) {
            fontTipPopup.hide();
        }

        fontTipPopup = FontDismissToolbar.create(
                (android.widget.LinearLayout) getBinding().fontTipAnchor,
                (view) -> onMissingEditNoteClick(notAppliedFileList, view));
    }

    /**
     * Shows the dialog at most once while TextEditManager's flag stays set, and only when this
     * document's OpenDocument key is enabled.
     */
    private void showOpenDocumentFontTip(List<FontFile> notAppliedFileList) {
        FontRetryStore retryStore = new FontRetryStore();

        if (!TextEditManager.getInstance().isFontCheckShown() && retryStore.isEnabled(
                retryStore.buildKey(FontRetryStore.OpenType.OpenDocument, DocumentManager.getInstance().getSourcePath()))) {
            TextEditManager.getInstance().setFontCheckShown(true);
            FontCheckDialog dialog = new FontCheckDialog(requireActivity(), notAppliedFileList);
            dialog.setClickListener((view) -> onMissingFirstNoteClick(notAppliedFileList, view));
            dialog.show();
        }
    }

    private void showKeyboard() {
        PDFRenderView view = getRenderView();
        if (view != null) {
            SoftKeyboardUtil.showSoftInput(view);
        }
    }

    /**
     * Reuses a fragment found by its class-name tag and adds it only when it is not already added.
     * The same animations are used for the pop, and panelVisible is set only when a fragment is
     * added.
     */
    private void showFontFragment(Class<? extends Fragment> clazz, int enter, int exit) {
        Context context = getContext();

        if (context == null) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(clazz.getName());

        if (fragment == null) {
            fragment = Fragment.instantiate(context, clazz.getName());
        }

        if (!fragment.isAdded()) {
            fm.beginTransaction()
                    .setCustomAnimations(enter, exit, enter, exit)
                    .add(R.id.fl_font_content, fragment, fragment.getClass().getName())
                    .addToBackStack(clazz.getName())
                    .commit();
            panelVisible = true;
        }
    }

    private void showPanel(int panelHeight) {
        panelVisible = true;
        // Cancels a slide-out in progress, and resets the translation it may have left behind.
        if (panelHideAnimator != null) {
            panelHideAnimator.cancel();
        }
        View contentView = binding.fontPanelContainer;
        contentView.setVisibility(View.VISIBLE);
        contentView.setTranslationY(0);

        // Resizes the content area only when the height changes or the panel is first filled. The
        // parameter shadows the field, so the field is qualified.
        if (panelHeight != this.panelHeight || !fontPanelAdded) {
            TextEditorFragment.this.panelHeight = panelHeight;
            View fontContainer = getBinding().fontToolbar.fontContentArea;
            ViewGroup.LayoutParams params = fontContainer.getLayoutParams();
            params.height = panelHeight;
            fontContainer.requestLayout();

            if (!fontPanelAdded) {
                fontPanelAdded = true;
                showFontFragment(FontMainFragment.class, R.anim.push_bottom_in, R.anim.push_bottom_out);
            }
        }

        // When the container is laid out shorter than the panel height, for example 400 against
        // 800, it is offset by the page offset plus the height.
        if (binding.fontPanelContainer.getBottom() - binding.fontPanelContainer.getTop() < TextEditorFragment.this.panelHeight) {
            highlightViewWithOffset(binding.fontPanelContainer, getPageOffsetY() + panelHeight);
        }
    }

    /**
     * The flag is cleared last. The slide-out's end listener reads it later to decide whether to
     * hide the container.
     */
    void hidePanel() {
        hideKeyboard();
        hideToolbarAnimated();
        panelVisible = false;
    }

    /**
     * Does the reverse of hideFontPanel. It adds the sub-fragment, turns the arrow to 90°, hides
     * the four items and fades in the title.
     */
    private void showFontPanel(int type) {
        Class<? extends Fragment> clazz = fragmentClassForType(type);
        if (clazz != null) {
            showFontFragment(clazz, R.anim.push_left_in, R.anim.push_right_out);

            if (getBinding().fontToolbar.expandArrow.getRotation() == 0) {
                getBinding().fontToolbar.expandArrow.setRotation(90);
            }

            if (getBinding().fontToolbar.panelTitle.getVisibility() != View.VISIBLE) {
                getBinding().fontToolbar.panelTitle.setVisibility(View.VISIBLE);
            }

            if (getBinding().fontToolbar.fontNameItem.getVisibility() == View.VISIBLE) {
                getBinding().fontToolbar.fontNameItem.setVisibility(View.GONE);
            }

            if (getBinding().fontToolbar.fontSizeItem.getVisibility() == View.VISIBLE) {
                getBinding().fontToolbar.fontSizeItem.setVisibility(View.GONE);
            }

            if (getBinding().fontToolbar.textStyleItem.getVisibility() == View.VISIBLE) {
                getBinding().fontToolbar.textStyleItem.setVisibility(View.GONE);
            }

            if (getBinding().fontToolbar.fontColorItem.getVisibility() == View.VISIBLE) {
                getBinding().fontToolbar.fontColorItem.setVisibility(View.GONE);
            }

            String title = titleForType(type);
            getBinding().fontToolbar.panelTitle.setText(TextUtils.isEmpty(title) ? "" : title);
            getBinding().fontToolbar.panelTitle.startAnimation(fadeInAnimation);
            getBinding().fontToolbar.fontNameItem.startAnimation(fadeOutAnimation);
            getBinding().fontToolbar.fontSizeItem.startAnimation(fadeOutAnimation);
            getBinding().fontToolbar.textStyleItem.startAnimation(fadeOutAnimation);
            getBinding().fontToolbar.fontColorItem.startAnimation(fadeOutAnimation);
        }
    }

    /**
     * Every observer is tied to the view lifecycle, so all of them stop when the view is
     * destroyed.
     */
    private void observeViewModel() {
        editorViewModel.showDownloadDialog.observe(getViewLifecycleOwner(), this::onEditFinished);
        toolViewModel.pendingSave.observe(getViewLifecycleOwner(), this::onFontTipReset);
        editorViewModel.isDownloading.observe(getViewLifecycleOwner(), this::onKeyboardStateChanged);
        editorViewModel.colorSelected.observe(getViewLifecycleOwner(), this::applyMainColor);
        editorViewModel.fontSize.observe(getViewLifecycleOwner(), this::applyFontSize);
        editorViewModel.fontName.observe(getViewLifecycleOwner(), this::applyFontName);
        editorViewModel.boldChecked.observe(getViewLifecycleOwner(), this::applyBold);
        editorViewModel.italicChecked.observe(getViewLifecycleOwner(), this::applyItalic);
        editorViewModel.underlineChecked.observe(getViewLifecycleOwner(), this::applyUnderline);
        editorViewModel.delLineChecked.observe(getViewLifecycleOwner(), this::applyDelLine);
        editorViewModel.styleCommand.observe(getViewLifecycleOwner(), this::onFontPanelChanged);
        editorViewModel.recentFonts.observe(getViewLifecycleOwner(), this::onOpenDocumentFontsChanged);
        editorViewModel.notDownloadedFonts.observe(getViewLifecycleOwner(), this::onOpenTextFontsChanged);
        editorViewModel.downloadedFonts.observe(getViewLifecycleOwner(), this::onDownloadingFontsChanged);
        editorViewModel.downloadState.observe(getViewLifecycleOwner(), this::onFontDownloadStatus);
    }

    private final Runnable hideFontPanelTask = () -> editorViewModel.progressVisibility.set(View.GONE);
    /**
     * Checks the render view, the scroll manager and the editor in turn, and does nothing if any
     * is missing.
     */
    private final Runnable scrollAdjustTask = () -> {
        PDFRenderView_Logic logicView = getRenderView();

        if (logicView == null) {
            return;
        }

        ScrollController ctrl = logicView.getScrollMgr();

        if (ctrl == null) {
            return;
        }

        if (textEditor == null) {
            return;
        }

        RectF bounds = textEditor.getBoundsQuads().getQuad().getBounds();

        // keep the edited text above the font panel
        if (panelVisible) {
            // For example, with the toolbar top at 2000 and a panel height of 800, the limit is
            // 1200. Text whose bottom is at 1500 scrolls up by 300.
            float offsetY = getToolbarView().getTop() - panelHeight;

            if (offsetY < bounds.bottom) {
                ctrl.scrollBy(0, offsetY - bounds.bottom);
            }
        }
    };

    /**
     * Both fades are shared by the header items and run for 500 ms, as set in the constructor.
     */
    private final Animation fadeInAnimation = new AlphaAnimation(0f, 1f);
    private final Animation fadeOutAnimation;

    /**
     * Copies editor.getRotation() into fontSize only when the value differs, so unchanged values
     * do not fire the observers again.
     */
    public void syncLineSpacing(TextEditor editor) {
        final float rotation = editor.getRotation();
        if (editorViewModel != null && !ObjectUtil.equal(editorViewModel.fontSize.getValue(), rotation)) {
            editorViewModel.fontSize.setValue(rotation);
        }
    }

    private void syncFontName(TextEditor editor) {
        final String fontName = editor.getSelectedText();
        if (editorViewModel != null && !ObjectUtil.equal(editorViewModel.fontName.getValue(), fontName)) {
            editorViewModel.fontName.setValue(fontName);
        }
    }

    /**
     * Copies editor.getLineCount() into colorSelected only when the value differs.
     */
    private void syncFontSize(TextEditor editor) {
        final int textFontSize = editor.getLineCount();
        if (editorViewModel != null && !ObjectUtil.equal(editorViewModel.colorSelected.getValue(), textFontSize)) {
            editorViewModel.colorSelected.setValue(textFontSize);
        }
    }

    /**
     * Needs editorViewModel to be set, since unlike the three methods above it does not check for
     * null. It clears the BOLD flag first, so applyBold skips writing this value back.
     */
    private void syncBold(TextEditor editor) {
        final boolean textBold = editor.canEditPage(FontAction.FontActionType.BOLD.ordinal());
        if (!ObjectUtil.equal(editorViewModel.boldChecked.getValue(), textBold)) {
            fontStyleStates.put(FontAction.FontActionType.BOLD, false);
            Logger.debug("swallow", "TextEditorFragment setTextBold " + textBold);
            editorViewModel.boldChecked.setValue(textBold);
        }
    }

    /**
     * Works like syncBold for ITALIC. The flag is cleared before setValue, so applyItalic sees
     * false.
     */
    private void syncItalic(TextEditor editor) {
        final boolean textItalic = editor.canEditPage(FontAction.FontActionType.ITALIC.ordinal());
        if (!ObjectUtil.equal(editorViewModel.italicChecked.getValue(), textItalic)) {
            fontStyleStates.put(FontAction.FontActionType.ITALIC, false);
            Logger.debug("swallow", "TextEditorFragment setTextItalic " + textItalic);
            editorViewModel.italicChecked.setValue(textItalic);
        }
    }

    /**
     * Works like syncBold for UNDERLINE, so applyUnderline skips the write of this value.
     */
    private void syncUnderline(TextEditor editor) {
        final boolean textUnderLine = editor.canEditPage(FontAction.FontActionType.UNDERLINE.ordinal());
        if (!ObjectUtil.equal(editorViewModel.underlineChecked.getValue(), textUnderLine)) {
            fontStyleStates.put(FontAction.FontActionType.UNDERLINE, false);
            Logger.debug("swallow", "TextEditorFragment setTextUnderLine " + textUnderLine);
            editorViewModel.underlineChecked.setValue(textUnderLine);
        }
    }

    /**
     * Works like syncBold for DEL_LINE, so applyDelLine skips the write of this value.
     */
    private void syncDelLine(TextEditor editor) {
        final boolean textDelLine = editor.canEditPage(FontAction.FontActionType.DEL_LINE.ordinal());
        if (!ObjectUtil.equal(editorViewModel.delLineChecked.getValue(), textDelLine)) {
            fontStyleStates.put(FontAction.FontActionType.DEL_LINE, false);
            Logger.debug("swallow", "TextEditorFragment setTextDelLine " + textDelLine);
            editorViewModel.delLineChecked.setValue(textDelLine);
        }
    }

    /**
     * Resets the zoom only when the scroll manager is a PdfScrollController; any other kind is
     * left as it is.
     */
    private void resetScrollScale() {
        PDFRenderView_Logic logicView = getRenderView();

        if (logicView == null) {
            return;
        }

        ScrollController ctrl = logicView.getScrollMgr();

        if (ctrl == null) {
            return;
        }

        if (ctrl instanceof PdfScrollController) {
            ((PdfScrollController) ctrl).zoomToScale(1);
        }
    }

    /**
     * Returns null when the reader has no component. Every caller checks for null.
     */
    private PDFRenderView getRenderView() {
        ReaderComponent component = ReaderManager.getInstance().getComponent();

        if (component == null) {
            return null;
        } else {
            return component.getRenderView();
        }
    }
}

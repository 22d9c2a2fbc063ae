/*
 * Runs the text-editing mode of the reader: it binds the current TextEditor from the edit overlay,
 * copies the editor's style values into FontViewModel LiveData, and sends user changes from the
 * font panel back to the editor. A bottom font panel is sized to the soft-keyboard height each
 * time the keyboard opens. Child fragments swap in font name, colour and size sub-panels, and
 * prompts appear for fonts that are missing or not yet downloaded. onViewCreatedInit must create
 * both view models before observeViewModel runs, and onViewTeardown nulls them again.
 * pendingFlags, panelVisible, panelLaidOut and editorActive carry state between the listener
 * callbacks and the LiveData observers.
 */
package app.editor.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.analytics.EventLogger;
import annotationsupport.AnnotationTaskQueue;
import app.binding.PhotoPickBinding;
import app.context.ContextHolder;
import app.editor.EditorLauncher;
import app.fontdialog.FontCheckDialog;
import app.input2.ListenerOwner;
import app.log.Logger;
import app.nav.NavPage;
import app.nav.PageNavigator;
import app.pen.PenSettings;
import app.pdf.session.DocumentManager;
import app.reader.bars.RecoveryToolbarView;
import app.selection.core.Quad;
import app.selection.core.TextEditor;
import app.shell.ReaderComponent;
import app.shell.ReaderManager;
import app.shell.ReaderThemeManager;
import app.tools.PdfToolManager;

import cn.norvavio.pdf.document.utils.PdfFileUtils;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseActivity;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewManager;

import com.alibaba.android.arouter.facade.annotation.Route;

import editor.PageJumpFragment;
import editor.font.FontAction;
import editor.font.FontColorFragment;
import editor.font.FontMainFragment;
import editor.font.FontNameFragment;
import editor.font.FontSizesFragment;
import editor.font.FontViewModel;

import font.manager.FontDownloadManager;
import font.manager.FontRetryStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pdf.editor.util.PdfEditorHelper;
import pdf.scroll.ScaleParams;

import reader.render.ViewportTracker;

/**
 * Registered with ARouter under this path. It also acts as the Runnable that downloadState posts
 * to the main thread, so run() below is the delayed task that hides the download progress.
 */
@Route(path = "/pdf/shell/TextEditorFragment")
public final class TextEditorFragment extends PageJumpFragment<PhotoPickBinding>
        implements SoftKeyboardUtil.KeyboardListener.KeyboardCallback, ListenerOwner,
        TextEditor.BoundsListener, TextEditor.DismissListener, TextEditor.ChangeListener,
        Runnable {

    /**
     * Bound to the layout as the pick view model; it supplies undo and pager events and the theme
     * icon tint. Nulled in onViewTeardown, so any use after that point fails.
     */
    private TextEditViewModel toolbarModel;
    /**
     * Holds the font style LiveData that both the editor sync and the panel write to, plus the
     * download and font-list streams. Bound to the layout as the photo model and nulled in
     * teardown.
     */
    private FontViewModel editorViewModel;
    /**
     * The editor being styled. It is first taken from the edit overlay in onViewCreatedInit and
     * later replaced by setListener, which may set it to null when editing stops.
     */
    private TextEditor editor;
    /**
     * Registered in onViewCreatedInit with this fragment as callback, and unregistered and cleared
     * in onViewTeardown.
     */
    private SoftKeyboardUtil.KeyboardListener keyboardListener;
    /**
     * The tip currently on screen, kept so a new tip can hide the old one before replacing it.
     */
    private FontDismissToolbar fontTip;
    /**
     * Set by onComplete before exit, so isFullScreen no longer hides the panel and consumes the
     * call.
     */
    private boolean exiting;
    /**
     * True once showPanel has sized the content area and added FontMainFragment. Reset in teardown
     * so a recreated view adds the main panel again.
     */
    private boolean panelLaidOut;
    /**
     * Keyboard height last applied to the panel content area; showPanel resizes only when the new
     * height differs or the panel was never laid out.
     */
    private int panelHeight;
    /**
     * Tracks whether the bottom panel is meant to be shown. onKeyboardHidden, isFullScreen and
     * onComplete read it to decide whether hidePanel is needed.
     */
    private boolean panelVisible;
    /**
     * Gate for observeViewModel; false after teardown so a late call cannot attach observers to a
     * dead view.
     */
    private boolean active = true;
    /**
     * Posted 300 ms after showPanel, once the panel has been resized. Removing it before each post
     * means a burst of keyboard events causes only one scroll.
     */
    private Runnable hidePanelTask = new Runnable() {
        @Override
        public void run() {
            scrollToFitPanel();
        }
    };
    /**
     * Both fades last 500 ms and are shared by every header item, so showing and hiding a
     * sub-panel restart the same instances.
     */
    private final Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
    private final Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);

    /**
     * One entry per FontActionType. TRUE means the next change to that style's LiveData came from
     * the user and must be written to the editor. The sync methods set FALSE just before pushing
     * the editor's own value, so the observer skips writing it back and then restores TRUE.
     */
    private Map<FontAction.FontActionType, Boolean> pendingFlags;

    /**
     * Durations are set once here because the animations are final fields reused on every panel
     * switch.
     */
    public TextEditorFragment() {
        fadeIn.setDuration(500);
        fadeOut.setDuration(500);

        // Every enum value is put in as TRUE, so pendingFlags.get never returns null and the
        // unboxing in the style observers cannot fail.
        FontAction.FontActionType[] values = FontAction.FontActionType.values();
        pendingFlags = new HashMap<>(values.length);
        for (FontAction.FontActionType value : values) {
            pendingFlags.put(value, Boolean.TRUE);
        }
    }

    /**
     * Shows the missing-font tip only while the retry store allows it for this document, keyed by
     * the OpenText type plus the source path. Any tip already showing is hidden first so only one
     * exists.
     */
    private void showOpenTextFontTip(final List<FontFile> fontFiles) {
        FontRetryStore retryStore = new FontRetryStore();
        String key = retryStore.buildKey(FontRetryStore.OpenType.OpenText, DocumentManager.getInstance().getSourcePath());
        boolean isFirst = retryStore.isEnabled(key);
        if (!isFirst) {
            return;
        }
        if (fontTip != null && fontTip.isShowing()) {
            fontTip.hide();
        }
        fontTip = FontDismissToolbar.create(getBinding().pickerContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase screen opens only when the view model reports that the listed fonts
                // can be installed; otherwise the click does nothing.
                if (editorViewModel.canInstall(fontFiles)) {
                    FontPurchaseActivity.launchForResult(TextEditorFragment.this, "missing_editnote");
                }
            }
        });
    }

    /**
     * Shows the document-level font dialog when keepSelection is not yet set and the retry store
     * allows the OpenDocument key for this source path.
     */
    private void showOpenDocumentFontDialog(final List<FontFile> fontFiles) {
        FontRetryStore retryStore = new FontRetryStore();
        if (!TextEditManager.getInstance().isKeepSelection()
                && retryStore.isEnabled(retryStore.buildKey(FontRetryStore.OpenType.OpenDocument, DocumentManager.getInstance().getSourcePath()))) {
            // Set before the dialog shows, so later recentFonts emissions skip the dialog while
            // this flag stays true.
            TextEditManager.getInstance().setKeepSelection(true);
            FontCheckDialog fontCheckDialog = new FontCheckDialog(requireActivity(), fontFiles);

            fontCheckDialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks for null because the dialog can outlive the view, and teardown sets
                    // editorViewModel to null.
                    if (editorViewModel != null && editorViewModel.canInstall(fontFiles)) {
                        FontPurchaseActivity.launchForResult(TextEditorFragment.this, "missing_firstnote");
                    }
                }
            });
            fontCheckDialog.show();
        }
    }

    /**
     * Attaches every observer to the view lifecycle owner, so they are dropped when the view is
     * destroyed. It has to run after both view models exist; active blocks it once teardown has
     * started.
     */
    private void observeViewModel() {
        if (!active) {
            return;
        }
        // Any undo event closes the keyboard and slides the panel away.
        toolbarModel.undoEvent.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                hidePanel();
            }
        });

        editorViewModel.showDownloadDialog.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Loading is cleared first so the panel is not held open while it hides.
                editorViewModel.loading.set(false);
                hidePanel();
            }
        });

        toolbarModel.pagerChangeEvent.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Setting isDownloading to false triggers the observer below, which sets loading
                // and hides the keyboard.
                editorViewModel.isDownloading.setValue(false);
            }
        });

        editorViewModel.isDownloading.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A false value sets loading to true before hiding the keyboard. onKeyboardHidden
                // then sees loading and leaves the panel up. A true value clears loading and
                // brings the keyboard back.
                if (!aBoolean) {
                    editorViewModel.loading.set(true);
                    hideKeyboard();
                } else {
                    editorViewModel.loading.set(false);
                    showKeyboard();
                }
            }
        });

        // 字体颜色
        editorViewModel.colorSelected.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The value goes to the editor's canEdit. There is no pendingFlags guard here, so
                // values pushed by syncOpacity are also passed back to the editor.
                if (editor != null && integer != null) {
                    editor.canEdit(integer);
                }
            }
        });

        // 字体大小
        editorViewModel.fontSize.observe(getViewLifecycleOwner(), new Observer<Float>() {
            @Override
            public void onChanged(Float rotation) {
                // The value goes to the editor's setRotation. A null value, such as an unset
                // LiveData, is ignored.
                if (editor != null && rotation != null) {
                    editor.setRotation(rotation);
                }
            }
        });

        // 字体名称
        editorViewModel.fontName.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String fontName) {
                // Empty or null names are skipped, so clearing the LiveData never reaches the
                // editor.
                if (editor != null && !TextUtils.isEmpty(fontName)) {
                    editor.setFontName(fontName);
                }
            }
        });

        // 字体加粗
        editorViewModel.boldChecked.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bold) {
                // Writes to the editor only when the flag is TRUE. Example: the editor is bold
                // while the LiveData holds false, so syncBold sets the flag to FALSE and posts
                // true. This observer then skips setStyleFlag and resets the flag to TRUE. A later
                // user toggle to false is written to the editor.
                if (editor != null && pendingFlags.get(FontAction.FontActionType.BOLD)) {
                    Logger.d("swallow", "TextEditorFragment textBold setTextProperty " + bold);
                    editor.setStyleFlag(FontAction.FontActionType.BOLD.ordinal(), bold);
                }
                pendingFlags.put(FontAction.FontActionType.BOLD, Boolean.TRUE);
            }
        });

        // 字体斜体
        editorViewModel.italicChecked.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean italic) {
                // Same guard as bold: a value pushed by syncItalic is swallowed once, and the flag
                // is re-armed for the next user change.
                if (editor != null && pendingFlags.get(FontAction.FontActionType.ITALIC)) {
                    Logger.d("swallow", "TextEditorFragment textItalic setTextProperty " + italic);
                    editor.setStyleFlag(FontAction.FontActionType.ITALIC.ordinal(), italic);
                }
                pendingFlags.put(FontAction.FontActionType.ITALIC, Boolean.TRUE);
            }
        });

        // 下划线
        editorViewModel.underlineChecked.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean underline) {
                // Same one-shot guard, armed by syncUnderline.
                if (editor != null && pendingFlags.get(FontAction.FontActionType.UNDERLINE)) {
                    Logger.d("swallow", "TextEditorFragment textUnderLine setTextProperty " + underline);
                    editor.setStyleFlag(FontAction.FontActionType.UNDERLINE.ordinal(), underline);
                }
                pendingFlags.put(FontAction.FontActionType.UNDERLINE, Boolean.TRUE);
            }
        });

        // 删除线
        editorViewModel.delLineChecked.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean dellLine) {
                // Same one-shot guard, armed by syncDelLine.
                if (editor != null && pendingFlags.get(FontAction.FontActionType.DEL_LINE)) {
                    Logger.d("swallow", "TextEditorFragment textBold textDelLine " + dellLine);
                    editor.setStyleFlag(FontAction.FontActionType.DEL_LINE.ordinal(), dellLine);
                }
                pendingFlags.put(FontAction.FontActionType.DEL_LINE, Boolean.TRUE);
            }
        });

        // 开关指令
        editorViewModel.styleCommand.observe(getViewLifecycleOwner(), new Observer<FontAction>() {
            @Override
            public void onChanged(FontAction fontAction) {
                // The command's type is a FontActionType ordinal. Enabled opens the matching
                // sub-panel and disabled closes it, so clearEditState and onKeyboardShown close
                // sub-panels just by posting a disabled command.
                int type = fontAction.getType();
                if (fontAction.isEnabled()) {
                    showFontSubPanel(type);
                } else {
                    hideFontSubPanel(type);
                }
            }
        });

        // 打开文档时的字体提示
        editorViewModel.recentFonts.observe(getViewLifecycleOwner(), new Observer<List<FontFile>>() {
            @Override
            public void onChanged(List<FontFile> fontFiles) {
                if (fontFiles != null && !fontFiles.isEmpty()) {
                    // A null initialized value counts as allowed. Teardown sets it to false, which
                    // stops the dialog from showing after the view is gone.
                    if (editorViewModel.initialized.getValue() == null || editorViewModel.initialized.getValue()) {
                        showOpenDocumentFontDialog(fontFiles);
                    }
                }
            }
        });

        // Teardown posts null here, and the null check ignores it, so no tip appears while the
        // view is torn down.
        editorViewModel.notDownloadedFonts.observe(getViewLifecycleOwner(), new Observer<List<FontFile>>() {
            @Override
            public void onChanged(List<FontFile> fontFiles) {
                if (fontFiles != null && !fontFiles.isEmpty()) {
                    showOpenTextFontTip(fontFiles);
                }
            }
        });

        // A toast appears when the list of fonts already being downloaded is not empty.
        editorViewModel.downloadedFonts.observe(getViewLifecycleOwner(), new Observer<List<FontFile>>() {
            @Override
            public void onChanged(List<FontFile> fontFiles) {
                if (fontFiles != null && !fontFiles.isEmpty()) {
                    ToastUtil.show(requireContext(), requireActivity().getString(R.string.pdf_font_dismiss_in_download));
                }
            }
        });

        // UNZIP_SUCCESS schedules run() to hide the progress bar after 3000 ms, removing any
        // earlier post so only one is pending. PROGRESS cancels a pending hide so the bar stays
        // visible during a new download. Other states change nothing, and teardown removes any
        // pending post.
        editorViewModel.downloadState.observe(getViewLifecycleOwner(), new Observer<FontDownloadManager.DownloadState>() {
            @Override
            public void onChanged(FontDownloadManager.DownloadState downloadState) {
                if (downloadState != null) {
                    switch (downloadState) {
                        case UNZIP_SUCCESS:
                            MainThreadHandler.getInstance().removeCallback(TextEditorFragment.this);
                            MainThreadHandler.getInstance().postDelayed(TextEditorFragment.this, 3000L);
                            break;
                        case PROGRESS:
                            MainThreadHandler.getInstance().removeCallback(TextEditorFragment.this);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Keeps the edit box above the panel. The limit is the panel's top minus 10 dp. Example: top
     * 1200 px and padding 30 px give a limit of 1170; a box bottom at 1300 scrolls the page by
     * -130 so the box ends at the limit.
     */
    private void scrollToFitPanel() {
        if (editor != null) {
            RectF bounds = editor.getBoundsQuads().getQuad().getBounds();

            int padding = DisplayUtil.dpToPxInt(getContext(), 10);
            int height = getBottomView().getTop() - padding;

            if (bounds.bottom > height) {
                // 编辑框底部被面板遮挡时，向上滚动到面板上方
                ReaderManager.getInstance().getComponent().getRenderView().getScrollMgr().scrollBy(0, height - bounds.bottom);
            }
        }
    }

    /**
     * Acts only when the current nav page reports duration 1002. applyEditor runs before the field
     * is replaced, so it compares the incoming editor with the previous one. Any open sub-panel is
     * closed, then the new editor is activated, wired to this fragment and synced. A null editor
     * hides the panel and the attached tool view.
     */
    @Override
    public void setListener(TextEditor textEditor) {
        NavPage page = PageNavigator.getInstance().currentPage();
        if (page != null && page.getDuration() == 1002) {
            if (applyEditor(textEditor)) {
                editorViewModel.classifyFonts(textEditor);
            }
            FontAction fontCommand = editorViewModel.styleCommand.getValue();
            if (fontCommand != null) {
                fontCommand.setEnabled(false);
                editorViewModel.styleCommand.setValue(fontCommand);
            }
            editor = textEditor;
            if (textEditor != null) {
                // Syncs the editor's values into the LiveData before the listeners are attached,
                // so the panel shows the new editor's style straight away.
                onDismiss2();
                textEditor.activate();
                textEditor.setBoundsListener(this);
                textEditor.setDismissListener(this);
                textEditor.setChangeListener(this);
                setAttachedViewLocked(false);
            } else {
                hidePanel();
                setAttachedViewLocked(true);
            }
        }
    }

    /**
     * Moving or resizing the edit box can change the selection, so all style values are re-read.
     */
    @Override
    public void onBoundsChanged(Quad quad) {
        onDismiss2();
    }

    /**
     * Re-reads the styles, then calls applyEditor with the same editor. That classifies fonts only
     * the first time this editor reaches state 2.
     */
    @Override
    public void onStateChanged(int state) {
        onDismiss2();
        applyEditor(editor);
    }

    /**
     * The keyboard height becomes the panel height, so the font panel covers the area the keyboard
     * uses. State 1 makes the manager add a text box and redraws the editor. An enabled sub-panel
     * command is turned off so the main panel shows.
     */
    @Override
    public void onKeyboardShown(int height) {
        showPanel(height);
        editorViewModel.loading.set(false);
        if (editor != null && editor.getState() == 1) {
            TextEditManager.getInstance().addTextBox();
            editor.refreshView();
        }
        FontAction fontCommand = editorViewModel.styleCommand.getValue();
        if (fontCommand != null && ObjectUtil.equal(true, fontCommand.isEnabled())) {
            fontCommand.setEnabled(false);
            editorViewModel.styleCommand.setValue(fontCommand);
        }
    }

    /**
     * Hides the panel only when it is showing and no loading is in progress. The download path
     * sets loading, which keeps the panel up while the keyboard closes.
     */
    @Override
    public void onKeyboardHidden() {
        if (!editorViewModel.loading.get() && panelVisible) {
            hidePanel();
        }
    }

    /**
     * Returns a TextEditMode built with false as the nav page for this fragment.
     */
    @Override
    protected NavPage createNavPage(Bundle savedState) {
        return new TextEditMode(false);
    }

    /**
     * The render view is the input target, so the keyboard opens for the page being edited rather
     * than for this fragment's views.
     */
    private void showKeyboard() {
        SoftKeyboardUtil.showSoftInput(ReaderManager.getInstance().getComponent().getRenderView());
    }

    private void hideKeyboard() {

        SoftKeyboardUtil.hideSoftInput(ReaderManager.getInstance().getComponent().getRenderView());
    }

    /**
     * Translation is reset because animateHidePanel leaves the view shifted down by its full
     * height. The content area is resized only when the height changed or on the first call, and
     * the first call also adds FontMainFragment. The scroll is posted so it runs after the new
     * layout.
     */
    private void showPanel(int height) {
        panelVisible = true;
        View bottom = getBottomView();
        bottom.setVisibility(View.VISIBLE);
        bottom.setTranslationY(0);

        if (height != panelHeight || !panelLaidOut) {
            panelHeight = height;
            View panelView = getBinding().pickerTheme.fontContentArea;
            panelView.getLayoutParams().height = height;
            panelView.requestLayout();
            if (!panelLaidOut) {
                panelLaidOut = true;
                showFontPanel();
            }
        }
        bottom.removeCallbacks(hidePanelTask);
        bottom.postDelayed(hidePanelTask, 300L);
    }

    /**
     * The keyboard is closed first so its hide callback and the slide-out happen together.
     * panelVisible is cleared right after the animation starts, not when it ends.
     */
    private void hidePanel() {
        hideKeyboard();
        animateHidePanel();
        panelVisible = false;
    }

    /**
     * Slides the bottom view down by its own height, then sets it GONE. It also highlights a
     * zero-height rect along its bottom edge with type 4 and refreshes the render view. Returns at
     * once if the view is already hidden, so repeated calls start no second animation.
     */
    private void animateHidePanel() {
        if (getBottomView().getVisibility() != View.VISIBLE) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                getBottomView().setTranslationY(value * getBottomView().getHeight());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The reader component can be gone when the animation ends, for example after
                // exit, so the follow-up work is skipped in that case.
                if (ReaderManager.getInstance().getComponent() != null) {
                    getBottomView().setVisibility(View.GONE);
                    View view = getBottomView();
                    RectF rect = new RectF(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom());
                    highlightRect(rect, 4);
                    ReaderManager.getInstance().getComponent().getRenderView().refresh();
                }
            }
        });
        animator.start();
    }

    /**
     * Maps a FontActionType ordinal to its sub-panel fragment. Other types such as BOLD return
     * null, and callers then do nothing.
     */
    private Class getFragmentClass(int styleType) {
        Class classType = null;
        if (styleType == FontAction.FontActionType.FONT_NAME.ordinal()) {
            classType = FontNameFragment.class;
        } else if (styleType == FontAction.FontActionType.FONT_COLOR.ordinal()) {
            classType = FontColorFragment.class;
        } else if (styleType == FontAction.FontActionType.FONT_SIZE.ordinal()) {
            classType = FontSizesFragment.class;
        }
        return classType;
    }

    /**
     * Gives the sub-panel header title for a type, or an empty string for types without a
     * sub-panel.
     */
    private String getTitleForType(int styleType) {
        String title = "";
        if (styleType == FontAction.FontActionType.FONT_NAME.ordinal()) {
            title = getString(R.string.pdf_font_style);
        } else if (styleType == FontAction.FontActionType.FONT_COLOR.ordinal()) {
            title = getString(R.string.pdf_font_color);
        } else if (styleType == FontAction.FontActionType.FONT_SIZE.ordinal()) {
            title = getString(R.string.pdf_font_size);
        }
        return title;
    }

    /**
     * Returns true only when a sub-panel command was enabled. Posting the disabled command makes
     * the styleCommand observer pop that sub-panel.
     */
    private boolean clearEditState() {
        FontAction font = editorViewModel.styleCommand.getValue();
        boolean cleared = font != null && font.isEnabled();
        if (cleared) {
            font.setEnabled(false);
            editorViewModel.styleCommand.setValue(font);
        }
        return cleared;
    }

    /**
     * Clears loading, then closes the innermost open layer: first a sub-panel, then the whole
     * panel (unless exiting). Returning true after either step stops the superclass handling; only
     * when neither is open does super decide.
     */
    @Override
    public boolean isFullScreen() {
        if (editorViewModel != null) {
            editorViewModel.loading.set(false);
            if (clearEditState()) {
                return true;
            }
        }
        if (!exiting && panelVisible) {
            hidePanel();
            return true;
        }
        return super.isFullScreen();
    }

    /**
     * The main panel enters and leaves from the bottom, while sub-panels use side animations.
     */
    private void showFontPanel() {
        switchChildFragment(FontMainFragment.class, R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * Reuses a child fragment found by its class-name tag, or instantiates one. It adds the
     * fragment to fl_font_content on a back-stack entry named after the class. An already-added
     * fragment is left alone, and a detached fragment (null context) returns at once.
     */
    private void switchChildFragment(Class<? extends Fragment> fragmentClass, int enterAnimRes, int exitAnimRes) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        String tag = fragmentClass.getName();
        Fragment fragment = childFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(context, tag);
        }
        if (!fragment.isAdded()) {
            // Because each sub-panel sits on the back stack, hideFontSubPanel can remove it with
            // popBackStackImmediate and uncover the main panel.
            childFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(enterAnimRes, exitAnimRes, enterAnimRes, exitAnimRes)
                    .add(R.id.fl_font_content, fragment, fragment.getClass().getName())
                    .addToBackStack(fragmentClass.getName())
                    .commit();
            // Adding any panel fragment marks the panel visible, so isFullScreen and onComplete
            // will later hide it.
            panelVisible = true;
        }
    }

    //当点击StyleType显示子样式Fragment
    private void showFontSubPanel(int styleType) {
        // After opening the sub-panel, the expand arrow turns to 90 degrees, the header items hide
        // behind the title, and the shared fades run on all five views.
        Class classType = getFragmentClass(styleType);
        if (classType != null) {
            switchChildFragment(classType, R.anim.push_left_in, R.anim.push_right_out);
            if (getBinding().pickerTheme.expandArrow.getRotation() == 0) {
                getBinding().pickerTheme.expandArrow.setRotation(90);
            }
            if (getBinding().pickerTheme.panelTitle.getVisibility() != View.VISIBLE) {
                getBinding().pickerTheme.panelTitle.setVisibility(View.VISIBLE);
            }
            if (getBinding().pickerTheme.fontNameItem.getVisibility() == View.VISIBLE) {
                getBinding().pickerTheme.fontNameItem.setVisibility(View.GONE);
            }
            if (getBinding().pickerTheme.fontSizeItem.getVisibility() == View.VISIBLE) {
                getBinding().pickerTheme.fontSizeItem.setVisibility(View.GONE);
            }
            if (getBinding().pickerTheme.textStyleItem.getVisibility() == View.VISIBLE) {
                getBinding().pickerTheme.textStyleItem.setVisibility(View.GONE);
            }
            if (getBinding().pickerTheme.fontColorItem.getVisibility() == View.VISIBLE) {
                getBinding().pickerTheme.fontColorItem.setVisibility(View.GONE);
            }
            String title = getTitleForType(styleType);
            // The title is set to the type's label, or to an empty string for an unmapped type.
            getBinding().pickerTheme.panelTitle.setText(TextUtils.isEmpty(title) ? "" : title);

            getBinding().pickerTheme.panelTitle.startAnimation(fadeIn);
            getBinding().pickerTheme.fontNameItem.startAnimation(fadeOut);
            getBinding().pickerTheme.fontSizeItem.startAnimation(fadeOut);
            getBinding().pickerTheme.textStyleItem.startAnimation(fadeOut);
            getBinding().pickerTheme.fontColorItem.startAnimation(fadeOut);
        }
    }

    private void hideFontSubPanel(int styleType) {
        // Pops only when the sub-panel fragment for this type is currently visible. It then undoes
        // every header change made by showFontSubPanel and runs the fades in reverse.
        if (editorViewModel != null && editorViewModel.styleCommand.getValue() != null) {
            FragmentManager manager = getChildFragmentManager();
            Class classType = getFragmentClass(styleType);
            if (classType != null) {
                Fragment fragment = manager.findFragmentByTag(classType.getName());
                if (fragment != null && fragment.isVisible()) {
                    // Pops the top back-stack entry, which is the sub-panel added last on top of
                    // the main panel.
                    manager.popBackStackImmediate();
                    if (getBinding().pickerTheme.expandArrow.getRotation() == 90) {
                        getBinding().pickerTheme.expandArrow.setRotation(0);
                    }
                    if (getBinding().pickerTheme.panelTitle.getVisibility() == View.VISIBLE) {
                        getBinding().pickerTheme.panelTitle.setVisibility(View.GONE);
                    }
                    if (getBinding().pickerTheme.fontNameItem.getVisibility() != View.VISIBLE) {
                        getBinding().pickerTheme.fontNameItem.setVisibility(View.VISIBLE);
                    }
                    if (getBinding().pickerTheme.fontSizeItem.getVisibility() != View.VISIBLE) {
                        getBinding().pickerTheme.fontSizeItem.setVisibility(View.VISIBLE);
                    }
                    if (getBinding().pickerTheme.textStyleItem.getVisibility() != View.VISIBLE) {
                        getBinding().pickerTheme.textStyleItem.setVisibility(View.VISIBLE);
                    }
                    if (getBinding().pickerTheme.fontColorItem.getVisibility() != View.VISIBLE) {
                        getBinding().pickerTheme.fontColorItem.setVisibility(View.VISIBLE);
                    }
                    getBinding().pickerTheme.panelTitle.startAnimation(fadeOut);
                    getBinding().pickerTheme.fontNameItem.startAnimation(fadeIn);
                    getBinding().pickerTheme.fontSizeItem.startAnimation(fadeIn);
                    getBinding().pickerTheme.textStyleItem.startAnimation(fadeIn);
                    getBinding().pickerTheme.fontColorItem.startAnimation(fadeIn);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_text_editor_fragment;
    }

    /**
     * Copies every editor property into the LiveData. Each sync method writes only when the value
     * differs, so an unchanged style sends nothing back to the editor.
     */
    @Override
    public void onDismiss2() {
        if (editor != null) {
            syncOpacity(editor);
            syncFontSize(editor);
            syncFontName(editor);
            syncBold(editor);
            syncItalic(editor);
            syncUnderline(editor);
            syncDelLine(editor);
        }
    }

    /**
     * Closing from the title view follows the same path as finishing the edit.
     */
    private void onCloseClick(View v) {
        onComplete();
    }

    @Override
    protected void onComplete() {
        // The panel is hidden first so its slide-out starts before the superclass finishes.
        // exiting is set before super.onComplete, so isFullScreen calls from then on skip the
        // panel branch.
        if (panelVisible) {
            hidePanel();
        }
        exiting = true;
        super.onComplete();
        reportEditClick();
    }

    /**
     * The bottom panel is the thumbnail container. animateHidePanel, showPanel and
     * scrollToFitPanel all measure it.
     */
    @Override
    protected View getBottomView() {
        return binding.thumbnailContainer;
    }

    /**
     * The footer layout acts as the toolbar that onCreateAnimator slides in and out.
     */
    @Override
    protected View getToolbarView() {
        return binding.footerLayout;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        super.onResult(requestCode, resultCode, data);
        // Only a successful result for request 10006 that carries a package id marks that
        // package's fonts, and only while the view model still exists.
        if (requestCode == 10006 && resultCode == Activity.RESULT_OK && data.hasExtra(FontPurchaseActivity.PKG_ID_KEY) && editorViewModel != null) {
            String pkgId = data.getStringExtra(FontPurchaseActivity.PKG_ID_KEY);
            editorViewModel.updateFontFlag(pkgId, true);
        }
    }

    /**
     * Returns true, after classifying the editor's fonts, in two cases: a new editor in state 2,
     * or the same editor in state 2 that is not yet active. Example: the same editor first in
     * state 2 returns true; a second call returns false because editorActive is set. A null or new
     * editor in any other state returns false and clears editorActive.
     */
    private boolean applyEditor(TextEditor ed) {
        if (ed == null) {
            editorActive = false;
            return false;
        }
        if (ed != editor) {// new editor ?
            if (ed.getState() != 2) {
                editorActive = false;
                return false;
            } else {
                editorViewModel.classifyFonts(ed);
                editorActive = true;
                return true;
            }
        } else {
            if (editorActive || ed.getState() != 2) {
                return false;
            }
        }
        editorViewModel.classifyFonts(ed);
        editorActive = true;
        return true;
    }

    /**
     * Whether the current editor's fonts have been classified. It stays true for the same editor
     * until a null or different non-ready editor clears it.
     */
    private boolean editorActive = false;


    /**
     * active is cleared first so observeViewModel can no longer attach. Edit mode ends and the
     * page zooms back. Clearing notDownloadedFonts and initialized keeps the font prompts from
     * firing later. The pending progress hide is cancelled. Orientation returns to the pen setting
     * or to unspecified, reversing the portrait lock from onResume.
     */
    @Override
    public void onViewTeardown() {
        active = false;

        AnnotationTaskQueue.getInstance().setEnabled(true);

        TextEditManager.getInstance().applyPages(false);
        TextEditManager.getInstance().exitEditMode();

        centerSelection();

        if (editorViewModel != null) {
            editorViewModel.notDownloadedFonts.setValue(null);
            editorViewModel.initialized.setValue(false);
        }
        MainThreadHandler.getInstance().removeCallback(this);

        PenSettings settings = AnnotationTaskQueue.getInstance().getStateHolder();
        if (settings.isEnabled()) {
            setOrientation(settings.getType());
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        super.onViewTeardown();
        // The listener is unregistered after super.onViewTeardown and then cleared, so a later
        // teardown cannot unregister it twice.
        if (keyboardListener != null) {
            keyboardListener.unregister();
        }
        keyboardListener = null;
        TextEditOverlay decorator = PdfEditorHelper.getTextEditor();
        if (decorator != null) {
            decorator.removeDecorator(this);
        }
        // The overlay is closed only after this decorator is removed from it.
        PdfEditorHelper.closeOverlay();

        toolbarModel = null;
        editorViewModel = null;
        // Resets the panel sizing so the next view re-measures it and adds FontMainFragment again.
        panelLaidOut = false;
        panelHeight = 0;
    }


    /**
     * Scales the page back around the centre of the visible rect over 300 ms. The target is the
     * read mode's scale divided by the current scale; 1.0 at scale 2.0 gives 0.5. It returns
     * quietly when the component, scroll manager or read mode manager is missing.
     */
    private void centerSelection() {
        ReaderComponent component = ReaderManager.getInstance().getComponent();
        if (component == null) {
            return;
        }
        PDFRenderView_Logic renderView = component.getRenderView();
        RectF visibleRect = ViewportTracker.getInstance().getVisibleRect();

        if (renderView.getScrollMgr() == null) {
            return;
        }
        if (renderView.getReadMgrExpand() == null) {
            return;
        }
        ScaleParams scaleParams = new ScaleParams();
        float scale = renderView.getScrollMgr().getScale();
        float scale1 = renderView.getReadMgrExpand().getScale() / scale;
        scaleParams.initScale(scale1, scale1, visibleRect.centerX(), visibleRect.centerY());
        renderView.getScrollMgr().zoomWithDuration(scaleParams, 300);
    }

    /**
     * Reads the editor's getLineCount into colorSelected, writing only when the value differs; the
     * colorSelected observer then passes it to canEdit.
     */
    private void syncOpacity(TextEditor ed) {
        int lineCount = ed.getLineCount();
        if (editorViewModel != null && !ObjectUtil.equal(editorViewModel.colorSelected.getValue(), lineCount)) {
            editorViewModel.colorSelected.setValue(lineCount);
        }

    }

    /**
     * Copies the editor's getSelectedText into fontName when it differs. The fontName observer
     * skips empty strings, so an empty selection is not sent back.
     */
    private void syncFontName(TextEditor textEditor) {
        String opacity = textEditor.getSelectedText();
        if (editorViewModel != null && !ObjectUtil.equal(editorViewModel.fontName.getValue(), opacity)) {
            editorViewModel.fontName.setValue(opacity);
        }
    }

    /**
     * Copies the editor's getRotation into fontSize when it differs. Public, unlike the other sync
     * methods, but it applies the same compare-then-set rule.
     */
    public void syncFontSize(TextEditor ed) {
        float rotation = ed.getRotation();
        if (editorViewModel != null && !ObjectUtil.equal(editorViewModel.fontSize.getValue(), rotation)) {
            editorViewModel.fontSize.setValue(rotation);
        }
    }

    /**
     * Re-tints the toolbar, title and icons and repaints the panel background. Uses toolbarModel,
     * so it needs a created view. The radii array holds the 10 dp radius in its first four entries
     * and zero in the last four.
     */
    @Override
    public void onThemeChanged() {
        int iconTint = ReaderThemeManager.getColor(R.styleable.reader_window_icon_color);
        toolbarModel.textH.set(iconTint);
        int color = ReaderThemeManager.getColor(R.styleable.reader_window_background_color);
        getBinding().footerLayout.setBackgroundColor(color);

        ReaderThemeManager.applyTextColors(iconTint, iconTint, getBinding().titleText2);

        View panelHolder = getBinding().pickerTheme.getRoot();
        ReaderThemeManager.setBackgroundColors(
                ReaderThemeManager.getColor(R.styleable.reader_window_background_color),
                panelHolder
        );
        int radius = DisplayUtil.dpToPxInt(getContext(), 10);
        DisplayUtil.setRoundRectBackground(panelHolder, ReaderThemeManager.getColor(R.styleable.reader_window_background_color),
                new float[]{radius, radius, radius, radius, 0, 0, 0, 0});

        ReaderThemeManager.setImageTints(ReaderThemeManager.getColor(R.styleable.reader_window_icon_color),
                getBinding().iconImage,
                getBinding().checkIcon
        );
    }

    /**
     * Reads the editor's flag for the BOLD ordinal. On a mismatch, the flag is cleared just before
     * setValue, so the bold observer takes this value as coming from the editor and does not write
     * it back.
     */
    private void syncBold(TextEditor ed) {
        boolean bold = ed.canEditPage(FontAction.FontActionType.BOLD.ordinal());
        if (!ObjectUtil.equal(editorViewModel.boldChecked.getValue(), bold)) {
            pendingFlags.put(FontAction.FontActionType.BOLD, Boolean.FALSE);
            Logger.d("swallow", "TextEditorFragment setTextBold " + bold);
            editorViewModel.boldChecked.setValue(bold);
        }
    }

    /**
     * Same clear-then-set order as syncBold, for ITALIC.
     */
    private void syncItalic(TextEditor ed) {
        boolean italic = ed.canEditPage(FontAction.FontActionType.ITALIC.ordinal());
        if (!ObjectUtil.equal(editorViewModel.italicChecked.getValue(), italic)) {
            pendingFlags.put(FontAction.FontActionType.ITALIC, Boolean.FALSE);
            Logger.d("swallow", "TextEditorFragment setTextItalic " + italic);
            editorViewModel.italicChecked.setValue(italic);
        }
    }

    /**
     * Same clear-then-set order as syncBold, for UNDERLINE.
     */
    private void syncUnderline(TextEditor ed) {
        boolean underline = ed.canEditPage(FontAction.FontActionType.UNDERLINE.ordinal());
        if (!ObjectUtil.equal(editorViewModel.underlineChecked.getValue(), underline)) {
            pendingFlags.put(FontAction.FontActionType.UNDERLINE, Boolean.FALSE);
            Logger.d("swallow", "TextEditorFragment setTextUnderLine " + underline);
            editorViewModel.underlineChecked.setValue(underline);
        }
    }

    /**
     * Same clear-then-set order as syncBold, for DEL_LINE.
     */
    private void syncDelLine(TextEditor ed) {
        boolean delLine = ed.canEditPage(FontAction.FontActionType.DEL_LINE.ordinal());
        if (!ObjectUtil.equal(editorViewModel.delLineChecked.getValue(), delLine)) {
            pendingFlags.put(FontAction.FontActionType.DEL_LINE, Boolean.FALSE);
            Logger.d("swallow", "TextEditorFragment setTextDelLine " + delLine);
            editorViewModel.delLineChecked.setValue(delLine);
        }
    }

    /**
     * true hides the current attached view's tools and false shows them. It does nothing when no
     * attached view is present.
     */
    private void setAttachedViewLocked(boolean lock) {
        AttachedViewBase base = AttachedViewManager.getInstance().getCurrentAttachedView();
        if (base == null) {
            return;
        }
        if (lock) {
            base.hideToolView();
        } else {
            base.showToolView();
        }
    }


    /**
     * Slides the toolbar from minus its height down to zero on enter, and back up on exit, over
     * the platform's medium animation time. When it ends, the root view is highlighted with type
     * 0, the toolbar with 3 and the bottom panel with 4.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        final ValueAnimator animator = enter ? ValueAnimator.ofFloat(-1, 0) : ValueAnimator.ofFloat(0, -1);
        animator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                getToolbarView().setTranslationY(value * getToolbarView().getHeight());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                highlightView(getBinding().getRoot().getRootView(), 0);
                highlightView(getToolbarView(), 3);
                highlightView(getBottomView(), 4);
            }
        });
        return animator;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keep portrait only
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Logs this screen to analytics on each resume.
        EventLogger.getInstance().showScreen(getActivity(), 22355);
    }

    /**
     * The view models are created and bound before anything reads them. The panel starts GONE so
     * animateHidePanel does nothing until showPanel first opens it. The keyboard listener is
     * registered and any open keyboard is closed. The overlay's editor is taken, and active is set
     * before observeViewModel. Edit mode starts last.
     */
    @Override
    protected void onViewCreatedInit(View view) {
        toolbarModel = ViewModelProviders.of(this).get(TextEditViewModel.class);
        toolbarModel.isEditable.set(PdfToolManager.getInstance().isToolAllowed("pdfedit"));
        editorViewModel = ViewModelProviders.of(this).get(FontViewModel.class);

        getBinding().setPickViewModel(toolbarModel);
        getBinding().setPhotoModel(editorViewModel);

        editorViewModel.reloadFonts(false);
        getBottomView().setVisibility(View.GONE);

        // The arrow icon is shown only for the getting-started document; in every other file it
        // stays invisible but keeps its space.
        if (PdfFileUtils.isGettingStartedFile(ContextHolder.getContext(), DocumentManager.getInstance().getSourceFile())) {
            binding.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            binding.arrowIcon.setVisibility(View.INVISIBLE);
        }

        keyboardListener = SoftKeyboardUtil.KeyboardListener.register(requireActivity(), this);
        SoftKeyboardUtil.hideSoftInput(requireActivity().getCurrentFocus());
        TextEditOverlay editRender = PdfEditorHelper.getTextEditor();
        if (editRender != null) {
            editor = editRender.getEditor();
            editRender.addDecorator(this);
        }
        getBinding().setLifecycleOwner(this);
        active = true;
        observeViewModel();

        binding.titleText2.setOnClickListener(v -> onCloseClick(v));
        toolbarModel.refreshState();
        RecoveryToolbarView.scheduleRecovery(getBinding().pickerContainer);
        TextEditManager.getInstance().enterEditMode();
    }

    /**
     * Records the completed edit with fixed event values each time onComplete runs.
     */
    private void reportEditClick() {
        EditorLauncher.getInstance().
                reportDocumentOpen("complete_click", "click", "", "text_edit", "edit");
    }

    /**
     * Posted 3000 ms after a font unzips successfully, and cancelled by PROGRESS or teardown. It
     * hides the download progress view.
     */
    @Override
    public void run() {
        editorViewModel.progressVisibility.set(View.GONE);
    }
}

/*
 * View model behind the editor toolbar: data-bound flags drive the button states, and the mode
 * LiveData holds none, text or image (0, 1, 2). Click handlers report the action, change the mode
 * or flags, and then call the shared undo manager or open the image picker through the hosted
 * fragment. setEditorFragment must be called before any handler that uses the fragment, and the
 * complete handler expects that fragment to be a TextEditorFragment. Only ModeController records
 * the previous mode; handlers that set mode directly leave it unchanged.
 */
package app.editor2;

import android.app.Application;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import annotationsupport.AnnotationTaskQueue;

import app.context.ContextHolder;

import cn.norvavio.pdf.document.utils.PdfFileUtils;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.shell.edit.content.insert.BottomImagePickDialog;
import cn.norvavio.pdf.share.util.ToastUtil;

import app.editor.EditorLauncher;

import formfill.undo.UndoManager;

import app.nav.PageNavigator;

import app.pdf.session.DocumentManager;

import textguide.GuideLauncher;

import app.tools.PdfToolManager;

public class EditorViewModel extends AndroidViewModel {
    public final ObservableBoolean completeEnabled = new ObservableBoolean(true);
    public final ObservableBoolean undoEnabled = new ObservableBoolean(false);
    public final ObservableBoolean shapeToolVisible = new ObservableBoolean(false);
    public final ObservableBoolean pdfEditEnabled = new ObservableBoolean(true);
    public final ObservableBoolean imageInsertEnabled = new ObservableBoolean(false);
    public final ObservableBoolean textInsertMode = new ObservableBoolean(false);
    public final ObservableBoolean permissionGranted = new ObservableBoolean(false);
    public final MutableLiveData<Boolean> pendingSave = new MutableLiveData<>();
    /**
     * Starts at 0, none; getModeNone only returns a constant, so calling it during field setup
     * needs no other state.
     */
    public final MutableLiveData<Integer> mode = new MutableLiveData<>(getModeNone());
    public final ModeController modeController = new ModeController();
    /**
     * Written only by ModeController.switchTo, so it reflects the last switch made through that
     * path.
     */
    private int previousMode = getModeNone();
    private Fragment editorFragment;

    public EditorViewModel(Application application) {
        super(application);
        // These flags are read once from the singletons at construction; this view model does not
        // read them again.
        this.permissionGranted.set(AnnotationTaskQueue.getInstance().isSpecialType());
        this.imageInsertEnabled.set(PdfFileUtils.isGettingStartedFile(ContextHolder.getContext(),
            DocumentManager.getInstance().getSourceFile()));
        this.pdfEditEnabled.set(PdfToolManager.getInstance().isToolAllowed("pdfedit"));
    }

    private void openImagePicker(int requestCode) {
        // The picker's source and detail come from the fragment arguments; without arguments both
        // are passed as empty strings.
        BaseBundle bundle = editorFragment.getArguments();
        String source = "";
        String detail = "";
        if (bundle != null) {
            source = bundle.getString("pdf_refer", "");
            detail = bundle.getString("pdf_refer_detail", "");
        }
        BottomImagePickDialog.launch(editorFragment, source, detail, requestCode);
    }

    public final int getModeImage() {
        return 2;
    }

    public final int getCurrentMode() {
        // A LiveData value that was never set falls back to 0, none.
        return this.mode.getValue() != null ? this.mode.getValue() : getModeNone();
    }

    public final int getPreviousMode() {
        return previousMode;
    }

    /** Switches the mode and remembers the one left, for getPreviousMode. */
    public final class ModeController {
        public void switchTo(int newMode) {
            int current = getCurrentMode();
            // Switching to the current mode does nothing, so previousMode keeps the last different
            // mode. Example: switching 0 to 1 stores 0, and a second switch to 1 still leaves 0.
            if (current == newMode) return;
            previousMode = current;
            mode.setValue(newMode);
        }
    }

    public final int getModeNone() {
        return 0;
    }

    public final int getModeText() {
        return 1;
    }

    public String getModeTag() {
        if (getCurrentMode() == getModeText()) return "text_edit";
        if (getCurrentMode() == getModeImage()) return "pic_edit";
        return "";
    }

    /**
     * The two request codes, 2000 here and 2001 for the gallery, let the picker result be told
     * apart by which handler opened it.
     */
    public int getImageRequestCode() {
        return 2000;
    }

    public int getGalleryRequestCode() {
        return 2001;
    }

    public void onUndoClick() {
        EditorLauncher.getInstance().reportDocumentOpen("undo", "click", "", "", "edit");
        UndoManager.getInstance().undo();
    }

    public void onCompleteClick(View view) {
        // The tag must be read before the mode is reset, because getModeTag returns an empty
        // string once mode is 0. Text mode reports text_edit only because of this order.
        String modeTag = getModeTag();
        this.mode.setValue(getModeNone());
        ((TextEditorFragment) this.editorFragment).hidePanel();
        EditorLauncher.getInstance().reportDocumentOpen("complete", "click", "", modeTag, "save");
    }

    public void onRedoClick() {
        EditorLauncher.getInstance().reportDocumentOpen("redo", "click", "", "", "edit");
        UndoManager.getInstance().redo();
    }

    public void onPreviewRectClick(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        PageNavigator.getInstance().pushPage(new GuideLauncher(rect));
    }

    public void onInsertImageClick(View view) {
        this.textInsertMode.set(false);
        this.mode.setValue(getModeNone());
        // The mode drops to none and text insert is turned off before the picker opens.
        openImagePicker(getImageRequestCode());
    }

    public void onPickGalleryImage() {
        openImagePicker(getGalleryRequestCode());
    }

    public void onTextToolClick(View view) {
        // This toggles insert mode. The tip toast shows only when insert mode turns on, but the
        // click is reported either way.
        this.textInsertMode.set(!this.textInsertMode.get());
        this.mode.setValue(getModeNone());
        EditorLauncher.getInstance().reportDocumentOpen("add_text", "click", "", "text_edit", "edit");
        if (this.textInsertMode.get())
        {
            ToastUtil.show(view.getContext(), R.string.pdf_editor_enter_text_tips);
        }
    }

    public void setEditorFragment(Fragment editorFragment) {
        this.editorFragment = editorFragment;
    }

}

/*
 * Backs the text-edit toolbar with observable undo, redo and editability flags, live events for
 * undo/redo and page switching, and click handlers that push pages through PageNavigator and
 * report the clicked item. Each new instance becomes the TextEditManager listener, so
 * notifyListener from the manager updates canUndo and canRedo here.
 */
package app.editor.ui;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.analytics.EventLogger;
import app.context.ContextHolder;
import app.editor.EditorLauncher;
import app.nav.PageNavigator;
import app.pdf.search3.SearchFragmentHost;
import pdf.textbox.TextBoxModePresenter;
import textguide.GuideLauncher;

import cn.norvavio.pdf.editor.R;

public final class TextEditViewModel
        extends AndroidViewModel
        implements TextEditManager.Listener {

    public ObservableBoolean toolbarVisible = new ObservableBoolean(true);
    public ObservableBoolean canUndo = new ObservableBoolean(false);
    public ObservableBoolean canRedo = new ObservableBoolean(false);
    public ObservableBoolean isEditable = new ObservableBoolean(true);
    /**
     * Starts as the light grey theme color.
     */
    public ObservableInt textH = new ObservableInt(ContextHolder.getContext().getResources().getColor(R.color.public_theme_light_grey));
    /**
     * Carries true for an undo and false for a redo.
     */
    public MutableLiveData<Boolean> undoEvent;
    public MutableLiveData<Boolean> pagerChangeEvent;

    /**
     * The instance most recently constructed, used to decide whether onCleared may remove the
     * manager's listener.
     */
    private static TextEditViewModel sRegistered;

    public TextEditViewModel(Application application) {
        super(application);
        undoEvent = new MutableLiveData<>();
        pagerChangeEvent = new MutableLiveData<>();

        // Replaces any earlier listener. onCleared sets it to null only while this view model is
        // still the registered one.
        sRegistered = this;
        TextEditManager.getInstance().setListener(this);
    }

    private void reportClick(String item) {
        // Only the item name varies; the other report fields are fixed for text editing.
        EditorLauncher.getInstance().reportDocumentOpen(item, "click", "", "text_edit", "edit");
    }

    public void undo() {
        // Undo always posts true, while redo posts false only when the manager reports redo is
        // available; both re-read the flags afterwards.
        undoEvent.setValue(true);
        TextEditManager.getInstance().onEditStart();
        refreshState();
        reportClick("undo");
    }

    public void redo() {
        if (TextEditManager.getInstance().canRedo()) {
            undoEvent.setValue(false);
            TextEditManager.getInstance().clearState();
        }
        refreshState();
        reportClick("redo");
    }

    public void showTips(View view) {
        reportClick("tips_btn");
        Rect rect = new Rect();
        // Fills rect with the button's visible area in screen coordinates for the guide page.
        view.getGlobalVisibleRect(rect);
        PageNavigator.getInstance().pushPage(new GuideLauncher(rect));
    }

    public void openFontPanel() {
        PageNavigator.getInstance().pushPage(new TextBoxModePresenter(0));
    }

    public void commitAndToggle() {
        EventLogger.getInstance().logEditTextClick(96);
        EventLogger.getInstance().logReadingPageClick(1);
        // Pages are saved with commit before the next page is pushed.
        TextEditManager.getInstance().applyPages(true);
        PageNavigator.getInstance().pushPage(new SearchFragmentHost());
        // Toggles on each call: null or false becomes true, true becomes false, so every call
        // posts a value different from the last; postValue delivers it on the main thread later.
        pagerChangeEvent.postValue(pagerChangeEvent.getValue() == null || !pagerChangeEvent.getValue());
    }

    public void openColorPanel() {
        PageNavigator.getInstance().pushPage(new TextBoxModePresenter(1));
    }

    public void refreshState() {
        // Reads both flags from the manager at once, unlike the two listener callbacks below,
        // which each update one flag.
        canUndo.set((TextEditManager.getInstance().canUndo()));
        canRedo.set(TextEditManager.getInstance().canRedo());
    }

    @Override
    public void onRedoStateChanged() {
        canRedo.set(TextEditManager.getInstance().canRedo());
    }

    @Override
    public void onUndoStateChanged() {
        canUndo.set(TextEditManager.getInstance().canUndo());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (sRegistered == this) {
            sRegistered = null;
            TextEditManager.getInstance().setListener(null);
        }
    }
}

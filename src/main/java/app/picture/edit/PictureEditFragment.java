/*
 * Screen for editing pictures in the open PDF, driving the shared PictureEditorManager. On view
 * creation it initializes the editor, installs picture-menu actions that forward to the manager,
 * and registers a callback that resyncs the view model. Adding or replacing an image follows one
 * path: a permission request, then a picker activity under request code 2000 or 2001, then
 * onResult, which marks the document modified and inserts or replaces the picture. On teardown it
 * exits the editor, clears the callback and actions, and restores orientation.
 */
package app.picture.edit;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import app.analytics.EventLogger;
import app.binding.MenuItemBinding;
import app.editor.EditorLauncher;
import app.nav.NavPage;
import annotationsupport.AnnotationTaskQueue;
import app.pdf.picmenu.PictureMenu;
import app.pen.PenSettings;
import app.permission.ListenerAdapter;
import app.reader.bars.RecoveryToolbarView;
import app.pdf.session.DocumentManager;
import app.shell.ReaderThemeManager;
import app.tools.PdfToolManager;
import editor.PageJumpFragment;
import formfill.undo.UndoAction;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.permission.PermissionRequest;

import java.util.List;

public class PictureEditFragment extends PageJumpFragment<MenuItemBinding> implements PictureEditListener {
    private PictureEditorManager pdfEditor;
    private EditPanelViewModel viewModel;

    /**
     * Opens the app's picture picker in single-select mode, and does nothing once the fragment is
     * detached because getActivity is null then. The result comes back to onResult under the same
     * request code.
     */
    private void launchPicturePicker(int requestCode, boolean silent) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setClassName(getActivity().getPackageName(), "cn.norvavio.pdf.picture.AllPictureActivity");
            intent.putExtra("_from_pic_editor", "_from_pdf_editor");
            intent.putExtra("pdf_refer", "main_add_photo");
            intent.putExtra("_single_select", true);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Callback from the manager. The view model is always resynced, but the action is handed back
     * to the manager only when the toolbar is not hidden.
     */
    private void onPictureAction(boolean hideToolbar, UndoAction action) {
        syncViewModel();
        if (!hideToolbar)
            pdfEditor.addEditorCallback(action);
    }

    private void handlePickedUri(Uri uri, int requestCode) {
        // The document is marked modified before the edit, so PictureEditMode.onBackRequested sees
        // changes and offers to save.
        DocumentManager.getInstance().getDocument().setModified(true);

        // 2000 comes from onAddPicture and calls insertPicture; 2001 comes from replaceImage and
        // calls replacePicture.
        if (requestCode == 2000) {
            pdfEditor.insertPicture(uri);
        } else {
            pdfEditor.replacePicture(uri);
        }
    }

    /**
     * Asks for camera and storage permissions together; the picker launches only from the
     * listener's onStart.
     */
    private void requestCameraPermission(int requestCode, boolean hideToolbar) {
        requestPermissions(new PermissionRequest.Builder().setPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .build(getActivity()), new ListenerAdapter() {
                    @Override
                    public void onStart() {
                        // Guards against the callback arriving after the fragment is detached,
                        // when there is no context or activity to launch from.
                        if (getContext() != null && isAdded()) {
                            launchPicturePicker(requestCode, hideToolbar);
                        }
                    }
                });
    }

    private void syncViewModel() {
        // Both flags are read fresh from the manager, so this must run after any change to its
        // undo or redo state.
        viewModel.panelVisible.set(pdfEditor.isRedoable());
        viewModel.drawerOpen.set(pdfEditor.isUndoable());
    }

    private void trackClick(String item, String elem) {
        // Reports a click carrying the item and element, under the "pic_edit" source.
        EditorLauncher.getInstance().reportDocumentOpen(item, "click", null, "pic_edit", elem);
    }

    @Override
    public void onThemeChanged() {
        // The footer background is re-read from the current theme on each theme change.
        getBinding().footerLayout.setBackgroundColor(ReaderThemeManager.getColor(R.styleable.reader_window_background_color));
    }

    @Override
    protected NavPage createNavPage(Bundle savedInstanceState) {
        return new PictureEditMode(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_editor_fragment;
    }

    @Override
    public void onUndo() {
        trackClick("undo", "edit");
        pdfEditor.undo();
    }

    @Override
    public void onRedo() {
        trackClick("redo", "edit");
        pdfEditor.hideToolbar();
    }

    @Override
    public void onComplete() {
        trackClick("complete_click", "close");
        EventLogger.getInstance().logEditGraphClick(159);
        super.onComplete();
    }

    @Override
    protected View getBottomView() {
        return binding.contentLayout;
    }

    @Override
    protected View getToolbarView() {
        return getBinding().footerLayout;
    }

    @Override
    public void onAddPicture() {
        trackClick("add_pic", "edit");
        requestCameraPermission(2000, false);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        super.onResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK; only the two picker request codes are handled here.
        if (resultCode == -1 && (requestCode == 2000 || requestCode == 2001)) {
            // Only the first selected Uri is used, and a null intent or an empty list is ignored.
            List<Uri> list = data == null ? null : data.getParcelableArrayListExtra("_select_pics");
            if (list != null && list.size() > 0) {
                handlePickedUri(list.get(0), requestCode);
            }
        }
    }

    @Override
    public void onViewTeardown() {
        // Undoes the portrait lock set in onResume. The pen settings' type is used when pen input
        // is enabled; otherwise the orientation becomes unspecified.
        PenSettings penSettings = AnnotationTaskQueue.getInstance().getStateHolder();
        if (penSettings.isEnabled()) {
            setOrientation(penSettings.getType());
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Exits the editor first, then drops the callback and menu actions so the singleton keeps
        // no references to this fragment, then re-enables the annotation queue.
        PictureEditorManager.getInstance().exitEditor();
        PictureEditorManager.getInstance().setCallback(null);
        PictureEditorManager.getInstance().applyCommand(null);
        AnnotationTaskQueue.getInstance().setEnabled(true);
        super.onViewTeardown();
    }

    @Override
    protected void onViewCreatedInit(View view) {
        // The editor is initialized before the manager and view model are used below.
        PictureEditorManager.getInstance().initEditor();

        viewModel = ViewModelProviders.of(this).get(EditPanelViewModel.class);
        viewModel.hintVisible.set(PdfToolManager.getInstance().isToolAllowed("pdfedit"));

        pdfEditor = PictureEditorManager.getInstance();
        // Menu actions forward to the manager. Opacity is shown as a 0–100 integer taken from the
        // zoom: a zoom of 0.75 shows 75, and a progress of 75 sets the zoom to 0.75.
        pdfEditor.applyCommand(new PictureMenu.PictureActions() {
            @Override
            protected int getAlpha() {
                return (int) (pdfEditor.getZoom() * 100);
            }

            @Override
            protected void delete() {
                pdfEditor.saveEditor();
            }

            @Override
            protected void updateAlpha(boolean silent, int progress, boolean hideToolbar) {
                pdfEditor.setZoomState(silent, progress / 100f, hideToolbar);
            }

            @Override
            protected void moveToBottom() {
                pdfEditor.undo();
            }

            @Override
            protected void moveToTop() {
                pdfEditor.redo();
            }

            @Override
            protected void replaceImage() {
                requestCameraPermission(2001, true);
            }

            @Override
            protected void flipImage(boolean enabled) {
                pdfEditor.setEditorEnabled(enabled);
            }

            @Override
            protected void rotate(int rotate) {
                pdfEditor.setOpacity(rotate);
            }
        });
        pdfEditor.setCallback((hideToolbar, action) -> onPictureAction(hideToolbar, action));

        getBinding().setHandler(this);
        getBinding().setViewModel(viewModel);
        // This initial sync makes the bindings show the manager's current undo and redo state
        // before any edit.
        syncViewModel();

        RecoveryToolbarView.scheduleRecovery(getBinding().actionLayout);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        //位移动画
        ValueAnimator valueAnimator = enter ?
                ValueAnimator.ofFloat(-1, 0) : ValueAnimator.ofFloat(0, -1);

        // The animated value is a fraction of the toolbar height: it runs from -1 to 0 on enter
        // and from 0 to -1 on exit, over the platform's medium animation time.
        valueAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                // The translation is the fraction times the height. For example, -0.5 with a 120
                // px toolbar gives -60 px, so the toolbar slides in from above its resting place.
                getToolbarView().setTranslationY(v * getToolbarView().getHeight());
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The highlights run only after the slide finishes, so they apply to the views in
                // their final position.
                highlightView(getBinding().getRoot().getRootView(), 0);
                highlightView(getToolbarView(), 3);
                highlightView(getBottomView(), 4);
            }
        });
        return valueAnimator;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Portrait is locked again on every resume; onViewTeardown restores the orientation.
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}

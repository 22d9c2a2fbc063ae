/*
 * Abstract reader component that inflates the editor layout and turns the volume keys into page
 * scrolling. Key down only reports whether the key will be handled, and key up does the scroll;
 * both return false for other keys or when canHandleVolumeKey refuses, leaving the key to its
 * default handling.
 */
package app.shell;

import android.view.KeyEvent;

import androidx.databinding.DataBindingUtil;

import annotationsupport.AnnotationTaskQueue;
import app.toolbar.binding.AnnotationEditorBaseBinding;

import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.common.PDFFrameLayout;

import pdf.render.state.PageStateManager;

import settings.AppSettings;

/**
 * 音量键控制翻页处理器
 */

public abstract class VolumeKeyHandler extends ReaderBaseComponent {

    public VolumeKeyHandler(BasePDFReader reader) {
        super(reader);
    }

    /**
     * Refuses when the setting is off, page turns are disallowed, reflow is active, or the
     * annotation queue is locked or busy.
     */
    private boolean canHandleVolumeKey() {
        if (!AppSettings.isVolumeKeyEnabled(reader)) {
            return false;
        }

        if (!AnnotationTaskQueue.getInstance().isPageTurnAllowed()) {
            return false;
        }
        if (PageStateManager.getInstance().isReflowState()) {
            return false;
        }
        return !AnnotationTaskQueue.getInstance().isLocked() && !AnnotationTaskQueue.getInstance().isInProgress();
    }

    /**
     * up is true for volume up. A false result from setLocked on a downward press triggers
     * handleScrollDown. The scroll manager then decides whether scrolling toward !up is allowed;
     * when it is and nothing is pending, a pending request is raised in slide mode for either
     * direction, otherwise only for downward presses. The menu is hidden either way, and the
     * result tells onKeyUp whether the key was consumed.
     */
    private boolean scrollByVolumeKey(boolean up) {
        if (renderView.getReadMgr() == null) {
            return false;
        }

        boolean isPaging = renderView.getReadMgr().setLocked(up);
        if (!isPaging && !up) {
            PageStateManager.getInstance().handleScrollDown();
        }
        boolean isScrolled = renderView.getScrollMgr().isOverscrollAllowed(!up);
        if (PageStateManager.getInstance().isSlideMode()) {
            if (isScrolled && !AnnotationTaskQueue.getInstance().isPending()) {
                AnnotationTaskQueue.getInstance().requestPending(true);
            }
        } else {
            if (!up && isScrolled && !AnnotationTaskQueue.getInstance().isPending()) {
                if (PageStateManager.getInstance().isReflowState()) {
                    if (cn.norvavio.pdf.share.util.DeviceUtil.isAndroidPOrLater()) {
                        AnnotationTaskQueue.getInstance().requestPending(true);
                    }
                } else {
                    AnnotationTaskQueue.getInstance().requestPending(true);
                }
            }
        }
        getRenderView().getMenuUtil().hide();

        return isScrolled;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void inflateView() {
    // Runs once: later calls keep the existing views. setContentView also makes this layout the
    // reader's content.
    if ( contentView == null ){
            AnnotationEditorBaseBinding binding = DataBindingUtil.setContentView(getReader(), R.layout.pdf_editor_main_layout);
            contentView = (PDFFrameLayout) binding.getRoot();
            renderView = binding.editorView;
            annotationView = binding.annotationView;
            bottomLayout = binding.frameTop;
            topLayout = binding.frameBottom;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return canHandleVolumeKey();
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (canHandleVolumeKey()) {
                return scrollByVolumeKey(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
            }
        }
        return false;
    }
}

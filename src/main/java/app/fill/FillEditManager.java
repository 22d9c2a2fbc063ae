/*
 * Process-wide holder for form-fill editing state. It keeps an undo stack whose changes go to one
 * listener and mark the open document modified, and a set of page indexes waiting to have their
 * text saved. It also keeps a selection tracker that PdfTouchController listens to and an optional
 * form-fill undo session. onDetach drops the singleton and releases the session, so the next
 * getInstance call starts with empty state.
 */
package app.fill;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

import app.annotate.FormFillUndoManager;
import app.base2.ReaderComponent;
import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;
import app.undo.Command;
import app.undo.UndoManager;
import util.selection.SelectionTracker;

import java.util.HashSet;
import java.util.Set;

public final class FillEditManager extends ReaderComponent
    implements UndoManager.UndoListener {

  private static FillEditManager sInstance;

  private UndoManager.UndoListener mCallback;
  private FormFillUndoManager mSession;
  /**
   * A set, so marking the same page twice saves it once.
   */
  private final Set<Integer> mPendingPages = new HashSet<>();
  private final SelectionTracker mPageCache = new SelectionTracker();

  private UndoManager mUndoManager =
      new UndoManager();

  private FillEditManager() {
    mUndoManager.setListener(this);
  }

  /**
   * Created lazily under the class lock. onDetach sets it back to null.
   */
  public static synchronized FillEditManager getInstance() {
    if (sInstance == null) {
      sInstance = new FillEditManager();
    }
    return sInstance;
  }

  /**
   * With no open document it returns early and keeps the pending set. Otherwise each still-valid
   * page is saved with the fill flag, and the set is emptied, including indexes whose pages were
   * skipped.
   */
  public void applyPendingPages(boolean fill) {
    if (DocumentManager.getInstance().getDocument()
        == null) {
      return;
    }
    for (Integer index : mPendingPages) {
      PDFPage page =
          PdfPageService.getInstance()
              .getPage(index);
      if (page == null || !page.isValid()) {
        continue;
      }
      DocumentManager.getInstance().getDocument()
          .getPageEditor().saveText(page, fill);
    }
    mPendingPages.clear();
  }

  public void resetUndo() {
    mUndoManager.redo();
  }

  @Override
  public void onStackChanged(boolean canUndo,
      Command current) {
    if (mCallback != null) {
      mCallback.onStackChanged(canUndo, current);
    }
    DocumentManager.getInstance().getDocument()
        .setModified(true);
  }

  @Override
  protected void onDetach() {
    sInstance = null;
    mPageCache.reset();
    if (mSession != null) {
      mSession.clearHistory();
      mSession.release();
      mSession = null;
    }
  }

  public void addPendingPage(int pageIndex) {
    mPendingPages.add(pageIndex);
  }

  public boolean canUndo() {
    return mUndoManager.canUndo();
  }

  public boolean canRedo() {
    return mUndoManager.canRedo();
  }

  public void clearPendingPages() {
    mPendingPages.clear();
  }

  public UndoManager getUndoManager() {
    return mUndoManager;
  }

  public SelectionTracker getSelectionTracker() {
    return mPageCache;
  }

  public FormFillUndoManager getSession() {
    return mSession;
  }

  public void undo() {
    mUndoManager.undo();
  }

  public void setHistoryListener(UndoManager.UndoListener callback) {
    mCallback = callback;
  }

  public void setSession(FormFillUndoManager session) {
    mSession = session;
  }

  /**
   * The hint is not used; only the index goes to the tracker.
   */
  public void cachePage(int index, String hint) {
    mPageCache.select(index);
  }
}

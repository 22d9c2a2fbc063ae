/*
 * Keeps user bookmarks as child entries under one marker-titled entry at the top level of the
 * document outline, apart from the document's own outline entries. Adding starts at
 * requestAddBookmark, which asks for modify access and then shows a name dialog. The entered name
 * goes through addBookmarkWithName and addBookmark, which reads the current position from the
 * active view mode. addBookmarkAt then maps that offset into device space and inserts a child
 * under the marker entry, creating the entry if needed. getRootBookmarks lists the marker's
 * children, while getBookmarks flattens every other outline entry into OutlineNodes.
 */
package app.pdf.outline;

import app.dialog.InputAlertDialog;
import app.dialog.InputClickListener;
import app.analytics.Analytics;
import app.log.OptionalWrapper;
import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;
import app.pdf.session.PermissionChecker;
import app.shell.ReaderManager;
import app.shell.ReaderThemeManager;
import pdf.navigation.PageNavigator;
import pdf.render.state.PageStateManager;
import pdf.viewstate.PagePosition;

import android.content.DialogInterface;
import android.graphics.Matrix;
import android.text.InputFilter;
import android.text.TextUtils;

import cn.norvavio.moffice.pdf.core.outline.PDFOutline;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manages bookmarks in the PDF document outline.
 * <p>
 * Bookmarks are stored under a dedicated marker entry
 * in the document's outline tree.  Also provides the UI flow for
 * adding bookmarks (with password check + text input dialog).
 */
public class BookmarkManager {

    /**
     * The document whose outline every method here reads and edits.
     */
    private PDFDocument pdfDocument;

    public BookmarkManager(PDFDocument document) {
        this.pdfDocument = document;
    }

    /**
     * Returns the root outline node that stores bookmarks,
     * creating it if it doesn't exist yet.
     */
    private PDFOutline getOrCreateRootOutline() {
        // Searches the root's entries for the marker title. If the walk finds no match, root.insertChild(-1)
        // supplies the entry. With no outline root at all, a new outline is created instead.
        PDFOutline root = pdfDocument.getOutlineRoot();
        PDFOutline bookmarkRoot;
        if (root != null) {
            // The walk runs from the last child backward, so if several entries carry the marker
            // title, the one placed last is used.
            bookmarkRoot = root.getLastChild();
            while (bookmarkRoot != null) {
                if ("WPS PDF BOOKMARKS".equals(bookmarkRoot.getTitle())) {
                    break;
                }

                bookmarkRoot = bookmarkRoot.getPrev();
                if (bookmarkRoot == null) {
                    break;
                }
            }

            if (bookmarkRoot == null) {
                bookmarkRoot = root.insertChild(-1);
            }
        } else {
            bookmarkRoot = pdfDocument.createOutline();
        }

        if (bookmarkRoot != null) {
            // The title is written even when an existing entry matched, which rewrites the same
            // value. For a freshly inserted or created entry, this is what lets later lookups find
            // it.
            bookmarkRoot.setTitle("WPS PDF BOOKMARKS");
        }

        return bookmarkRoot;
    }

    /**
     * Pre-order walk that appends the parent before its subtree. For top-level A with children B
     * and C, where B has child D, the list becomes A, B, D, C.
     */
    private static void collectNodes(List<OutlineNode> resultList, OutlineNode parent) {
        if (parent == null) return;

        resultList.add(parent);
        if (!parent.hasChildOutlines()) {
            return;
        }

        List<OutlineNode> children = new ArrayList<>();
        PDFOutline child = parent.getFirstChildOutline();
        if (child != null) {
            do {
                OutlineNode childNode = new OutlineNode(parent, child);
                children.add(childNode);
                child = child.getNext();
            } while (child != null);
        }

        // Each parent keeps its child nodes, so setExpanded(false) can cascade and hasNoChildren
        // answers from this list.
        parent.setChildren(children);
        for (OutlineNode childNode : children) {
            collectNodes(resultList, childNode);
        }
    }

    /** Looks for the marker root (doesn't create if missing). */
    private PDFOutline findBookmarkRoot() {
        PDFOutline root = pdfDocument.getOutlineRoot();
        // Returns null without creating anything when there is no root or when root.hasChildren() is false.
        if (root == null || !root.hasChildren()) return null;

        // Same backward search as getOrCreateRootOutline, so the last matching entry wins. When
        // nothing matches, nothing is inserted.
        PDFOutline node = root.getLastChild();
        do {
            if (node == null || "WPS PDF BOOKMARKS".equals(node.getTitle())) {
                return node;
            }
            node = node.getPrev();
        } while (node != null);

        return null;
    }

    /**
     * Keeps the root's children in first-to-last order and skips every entry with the marker
     * title. It is synchronized on this manager, like addBookmarkAt and getRootBookmarks.
     */
    private synchronized LinkedList<PDFOutline> getTopLevelOutlines() {
        LinkedList<PDFOutline> result = new LinkedList<>();
        PDFOutline root = pdfDocument.getOutlineRoot();
        if (root == null || !root.hasChildren()) return result;

        PDFOutline first = root.getFirstChild();
        if (first != null) {
            do {
                if (!("WPS PDF BOOKMARKS".equals(first.getTitle()))) {
                    result.add(first);
                }
                first = first.getNext();
            } while (first != null);
        }

        return result;
    }

    /**
     * An empty or null name only shows the empty-name toast. A failed insert shows nothing, and
     * only a successful one shows the toast and records the analytics event.
     */
    private void addBookmarkWithName(BasePDFReader reader, String name) {
        if (!TextUtils.isEmpty(name)) {
            boolean added = addBookmark(name);
            if (added) {
                ToastUtil.show(reader, R.string.pdf_bookmark_add_success);
                Analytics.trackWithResource("reading", "add_bookmark", R.string.als_reader_add_bookmark);
            }
        } else {
            ToastUtil.show(reader, R.string.pdf_bookmark_add_empty);
        }
    }

    private boolean addBookmark(String name) {
        // The lambdas below can only capture effectively final locals, so the page and offsets are
        // written into these holders. If no state is found, the bookmark falls back to page index
        // 0 with all offsets 0.
        AtomicInteger atomicInteger = new AtomicInteger();
        float[] offset = new float[4];
        PDFRenderView_Logic renderLogic = ReaderManager.getInstance().getRenderView();
        // The current reading position is taken from the state of the active view mode.
        if (PageStateManager.getInstance().getMode() == 2) {
            // Mode 2 keeps only a page number for the position, so the origin with scale 1 is
            // stored.
            OptionalWrapper.of(renderLogic.getReadMgr().getPageHandle()).ifPresent(state -> {
                if (state.reflowData != null) {
                    atomicInteger.set(state.reflowData.pageNum);
                    offset[0] = 0.0F;
                    offset[1] = 0.0F;
                    offset[2] = 1.0F;
                }

            });
        } else if (PageStateManager.getInstance().getMode() == 4) {
            OptionalWrapper.of(renderLogic.getReadMgr().getPageHandle()).ifPresent(state -> {
                if (state.normalData != null) {
                    PagePosition index = state.normalData;
                    atomicInteger.set(index.pageNum);
                    offset[0] = index.offsetX;
                    offset[1] = index.offsetY;
                    offset[2] = index.scale;
                }

            });
        } else {
            // In modes other than 2 and 4, the position comes from a freshly built save state of
            // the navigator.
            OptionalWrapper.of((PageNavigator) renderLogic.getReadMgr()).map(reading -> reading.buildSaveState(false, true)).ifPresent(r -> {
                if (r.normalData != null) {
                    PagePosition position = r.normalData;
                    atomicInteger.set(position.pageNum);
                    offset[0] = position.offsetX;
                    offset[1] = position.offsetY;
                    offset[2] = position.scale;
                }

            });
        }

        // The destination type is always 0 here, and offset[3] is never set, so it stays 0.
        return addBookmarkAt(atomicInteger.get(), 0, offset, name);
    }

    private void showAddBookmarkDialog(BasePDFReader context) {
        PDFRenderView renderView = ReaderManager.getInstance().getComponent().getRenderView();
        // The current page number is formatted into the default bookmark name shown in the input.
        int page = renderView.getReadMgr().getCurrentPageNum();
        String text = context.getResources().getString(R.string.pdf_bookmark_add_default, page);
        (new InputAlertDialog(context))
                .setMessageRes(R.string.pdf_bookmark_add)
                .setSingleLineInput(text, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(32)})
                .setBackgroundColor(ReaderThemeManager.getColor(R.styleable.reader_window_background_color))
                .setMessageColor(ReaderThemeManager.getColor(R.styleable.reader_window_text_color))
                .setInput(context.getString(android.R.string.ok), new InputClickListener() {
                    @Override
                    public void onInput(DialogInterface dialog, int which, TextInputLayout layout, CharSequence input) {
                        addBookmarkWithName(context, input.toString());
                    }
                }, -1)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> ignoreDialog(dialog, which))
                .setOnDismissListener(dialog -> hideKeyboardOnDismiss(renderView, dialog))
                .show();
    }

    /** Entry point from the UI - checks for edit permissions first. */
    public void requestAddBookmark(BasePDFReader context) {
        // The dialog is shown only from inside the password callback, after the password is
        // applied. If the callback is never invoked, no dialog appears.
        DocumentManager.getInstance().getPermissions().requestModifyAccess(context, new PermissionChecker.PasswordCallback() {
            @Override
            public void onPasswordEntered(String password) {
                DocumentManager.getInstance().applyPassword(password, true);
                showAddBookmarkDialog(context);
            }
        });
    }

    /**
     * Returns false for an empty name, for a missing or invalid page, or when the marker entry
     * can't be obtained. Otherwise the result is whether both the title and the destination were
     * set.
     */
    public final synchronized boolean addBookmarkAt(int pageIndex, int type, float[] offset, String name) {
        if (TextUtils.isEmpty(name)) return false;

        // The page need only be valid: the shown page's content may be unloaded again after its
        // tiles are drawn, and the bookmark needs only its matrix.
        PDFPage page = PdfPageService.getInstance().getPage(pageIndex);
        if (page == null || !page.isValid()) return false;

        // Only x and y are mapped from page space to device space, and the caller's array is
        // overwritten in place. For example, with a matrix that scales by 2 and then translates by
        // (10, 20), the point (5, 5) becomes (20, 30), while offset[2] keeps its scale.
        Matrix deviceMatrix = page.getPageToDeviceMatrix();
        float[] point = new float[]{offset[0], offset[1]};
        deviceMatrix.mapPoints(point);
        offset[0] = point[0];
        offset[1] = point[1];

        PDFOutline bookmarkRoot = getOrCreateRootOutline();
        if (bookmarkRoot == null) {
            return false;
        }

        PDFOutline child = bookmarkRoot.insertChild(-1);
        // The && short-circuits: if setTitle fails, setDestination is not called, and the inserted
        // child stays in the outline.
        return child.setTitle(name) && child.setDestination(pageIndex, type, offset);
    }

    private void hideKeyboardOnDismiss(PDFRenderView view, DialogInterface dialog) {
        // The soft keyboard is hidden from the render view 50 ms after the dialog is dismissed.
        // The dialog argument is not used.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyboardUtil.hideSoftInput(view);
            }
        }, 50L);
    }

    /** Returns the document outline, without the bookmark marker entry, as a flattened tree. */
    public List<OutlineNode> getBookmarks() {
        // Entries with the marker title are excluded, so bookmarks never appear in this list.
        Collection<PDFOutline> nodes = getTopLevelOutlines();
        if (nodes == null) {
            return new ArrayList<>();
        }

        List<OutlineNode> result = new ArrayList<>();
        for (PDFOutline node : nodes) {
            // Top-level nodes get a null parent, so their getDepth is 0 and each deeper level adds
            // 1.
            OutlineNode parent = new OutlineNode(null, node);
            collectNodes(result, parent);
        }

        return result;
    }

    private static void ignoreDialog(DialogInterface dialog, int which) {
    }

    public final synchronized LinkedList<OutlineItem> getRootBookmarks() {
        LinkedList<OutlineItem> items = new LinkedList<>();
        PDFOutline node = findBookmarkRoot();
        // Empty when the marker entry is missing or node.hasChildren() is false. Otherwise, only the
        // marker's direct children are listed.
        if (node == null || !node.hasChildren()) {
            return items;
        }

        PDFOutline first = node.getFirstChild();
        if (first != null) {
            do {
                // Items follow the getNext order of the marker's children.
                items.add(new OutlineItem(first));
                first = first.getNext();
            } while (first != null);
        }

        return items;
    }
}

package app.pdf.outline;

import cn.norvavio.moffice.pdf.core.outline.PDFOutline;

import java.util.ArrayList;
import java.util.List;

/**
 * A node in a flattened outline tree.
 * <p>
 * Each node tracks its depth through the parent chain, and has a
 * reference to the underlying {@link PDFOutline} for navigation.
 */
public final class OutlineNode {

    private final OutlineNode parent;
    private final PDFOutline outline;
    /**
     * Starts empty and is filled only by setChildren, which stores the given list as it is.
     */
    private List<OutlineNode> children = new ArrayList<>();
    private boolean expanded = false;
    private boolean checked = false;

    OutlineNode(OutlineNode parent, PDFOutline outline) {
        this.parent = parent;
        this.outline = outline;
    }

    /** Returns the underlying PDF outline. */
    public PDFOutline getOutline() {
        return outline;
    }

    /** Returns the first child outline. */
    public PDFOutline getFirstChildOutline() {
        return outline.getFirstChild();
    }

    /** Depth in the tree, from the top level (0). */
    public int getDepth() {
        // Walks the parent chain on every call, so the cost grows with depth. A node without a
        // parent has depth 0.
        return getParent() == null ? 0 : getParent().getDepth() + 1;
    }

    public OutlineNode getParent() {
        return parent;
    }

    public boolean hasChildOutlines() {
        return outline.hasChildren();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Reflects the list passed to setChildren, not the underlying outline; hasChildOutlines covers
     * that.
     */
    public boolean hasNoChildren() {
        return children.size() == 0;
    }

    public boolean isParentExpanded() {
        // A top-level node has no parent, so this is always false for it.
        return getParent() != null && getParent().isExpanded();
    }

    public void setChildren(List<OutlineNode> childList) {
        this.children = childList;
    }

    /** When collapsed, all descendants are recursively collapsed too. */
    public void setExpanded(boolean value) {
        expanded = value;
        // Expanding affects only this node; its children keep their own state.
        if (!value) {
            for (OutlineNode child : children) {
                child.setExpanded(false);
            }
        }
    }
}

/*
 * Groups undo operations under one edit action with a type, a start length and an optional parent,
 * so nested actions form a tree. addChild appends operations, and for batch children it also
 * touches a set kept on the topmost action.
 */
package app.undo2;

import java.util.ArrayList;
import java.util.HashSet;

public class UndoAction extends UndoBaseAction {

    public enum ActionType {
        NORMAL, INSERT, DELETE, INSERT_ENTER, DELETE_ENTER;

        @Override
        public String toString() {
            switch (this) {
                case NORMAL:
                    return "normal";
                case INSERT:
                    return "insert";
                case DELETE:
                    return "delete";
                case INSERT_ENTER:
                    return "insert paragraph";
                case DELETE_ENTER:
                    return "delete paragraph";
            }
            // No constant above reaches this; the return is required because the switch has no
            // default.
            return "unknown error";
        }
    }

    ActionType type;
    ArrayList<UndoOperation> children = new ArrayList<UndoOperation>();
    HashSet<Object> groups = new HashSet<Object>();
    int startLen;

    UndoAction parent;

    /**
     * Follows parent links to the action with no parent; returns this when parent is null.
     */
    private UndoAction findRoot() {
        UndoAction action2;

        action2 = this;
        while (action2.parent != null)
            action2 = action2.parent;
    return action2;
    }

    /**
     * Null operations are ignored. A batch child updates the groups set on the root action found
     * by findRoot, not on this action.
     */
    public final void addChild(UndoOperation operation) {
        if (operation != null) {
            this.children.add(operation);
            if (operation instanceof UndoBatchAction) {
                this.findRoot().groups.add(null);
            }
        }
    }

    @Override
    public String toString() {
        // Example: "UndoAction: mStartLen = 3, mType = insert"; the class name is that of the
        // runtime subclass.
        return String.format("%s: mStartLen = %d, mType = %s",
                this.getClass().getSimpleName(),
                this.startLen,
                this.type.toString());
    }
}

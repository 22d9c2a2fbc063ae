/*
 * Parse-tree container holding an ordered list of PlainLoop elements plus a head node and a tail
 * node, each reparented to this node when it is added or set. The element list exists from
 * construction, and getElements returns the live list itself.
 */
package parser.tree;

import java.util.ArrayList;
import java.util.List;

public class ObjectLiteral extends ContainerNode {
    private List<PlainLoop> elements = new ArrayList<>();
    /**
     * -1 means unset for the length, line and column fields.
     */
    private int length = -1;
    private int lineNo = -1;
    private int columnNo = -1;
    private AstNode head;
    private AstNode tail;

    public ObjectLiteral() {
        super();
        type = 163;
    }

    public ObjectLiteral(int pos, int len) {
        super(pos, len);
        type = 163;
    }

    /**
     * Null elements fail the assertion; each accepted element is appended and reparented.
     */
    public void addElement(PlainLoop plainLoop) {
        assertNotNull(plainLoop);
        elements.add(plainLoop);
        plainLoop.setParent(this);
    }

    public AstNode getHead() {
        return head;
    }

    public List<PlainLoop> getElements() {
        return elements;
    }

    public AstNode getTail() {
        return tail;
    }

    public void setHead(AstNode head) {
        this.head = head;
        if (head != null)
            head.setParent(this);
    }

    public void setLineNo(int lineNo) {
        this.lineNo = lineNo;
    }

    public void setColumnNo(int columnNo) {
        this.columnNo = columnNo;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Clears the current elements and then adds each given loop in order, running every one
     * through addElement's null check and reparenting.
     */
    public void setElements(List<PlainLoop> loops) {
        assertNotNull(loops);
        elements.clear();
        for (PlainLoop loop : loops) {
            addElement(loop);
        }
    }

    /**
     * The tail is required, unlike the head, which may be null.
     */
    public void setTail(AstNode tail) {
        assertNotNull(tail);
        this.tail = tail;
        tail.setParent(this);
    }
}

/*
 * Parse node of type 50 that wraps one required child, which takes this node as parent; the
 * two-argument constructor takes its length from that child.
 */
package parser.tree;

public class WrapperNode extends AstNode {
    private AstNode child;

    public WrapperNode() {
        type = 50;
    }

    public WrapperNode(int pos, AstNode expr) {
        super(pos, expr.getLength());
        type = 50;
        setChild(expr);
    }

    public AstNode getChild() {
        return child;
    }

    /**
     * A null child fails the assertion before any field changes.
     */
    public void setChild(AstNode child) {
        assertNotNull(child);

        this.child = child;
        child.setParent(this);
    }
}

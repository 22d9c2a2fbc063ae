/*
 * Parse-tree node for one call. It holds a callee, an ordered list of arguments and an optional
 * target, and each of these takes this node as parent when it is set or added. The argument list
 * is created lazily, and getArguments returns a shared, unmodifiable empty list until the first
 * argument is added.
 */
package parser.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallExpression extends AstNode {

    /**
     * Returned in place of null, so callers must not try to add to it.
     */
    private static final List<ArgumentNode> EMPTY_ARGUMENTS = Collections
            .unmodifiableList(new ArrayList<ArgumentNode>());
    private AstNode callee;
    private List<ArgumentNode> arguments;
    private AstNode target;
    private int lineNo = -1;

    public CallExpression() {
        type = 82;
    }

    public CallExpression(int pos) {
        super(pos);
        type = 82;
    }

    /**
     * A null argument fails the assertion, and the list is created on the first add.
     */
    public void addArgument(ArgumentNode argument) {
        assertNotNull(argument);
        if (arguments == null) {
            arguments = new ArrayList<ArgumentNode>();
        }
        arguments.add(argument);
        argument.setParent(this);
    }

    public List<ArgumentNode> getArguments() {
        return arguments == null ? EMPTY_ARGUMENTS : arguments;
    }

    public AstNode getTarget() {
        return target;
    }

    public AstNode getCallee() {
        return callee;
    }

    /**
     * Passing null drops the list, so getArguments falls back to the empty one. Otherwise the
     * current list is cleared and each given argument is added in order with its parent set.
     */
    public void setArguments(List<ArgumentNode> arguments) {
        if (arguments == null) {
            this.arguments = null;
        } else {
            if (this.arguments != null) {
                this.arguments.clear();
            }
            for (ArgumentNode argument : arguments) {
                addArgument(argument);
            }
        }
    }

    /**
     * Unlike the callee, the target may be null, and then no parent is set.
     */
    public void setTarget(AstNode target) {
        this.target = target;
        if (target != null)
            target.setParent(this);
    }

    public void setLineNo(int lineNo) {
        this.lineNo = lineNo;
    }

    /**
     * The callee is required, and it is reparented to this call.
     */
    public void setCallee(AstNode callee) {
        assertNotNull(callee);
        this.callee = callee;
        callee.setParent(this);
    }
}

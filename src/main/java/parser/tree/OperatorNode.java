/*
 * Parse node for a unary operator with one operand and a flag for whether the operator comes
 * before or after it. The operator token also becomes the node's type, and it is validated against
 * Rhino's Token.
 */
package parser.tree;

import org.mozilla.javascript.Token;

/**
 * A unary operator node.
 */
public class OperatorNode extends AstNode {
    private boolean prefix;
    private AstNode operand;

    /**
     * Leaves the operand null and prefix false, so isPostfix reports true until a later
     * constructor path or setter changes it.
     */
    public OperatorNode() {
    }

    public OperatorNode(int operator, int pos) {
        super(operator, pos);
    }

    public OperatorNode(int operator, int pos, AstNode operand) {
        this(operator, pos, operand, false);
    }

    /**
     * For prefix, the bounds run from pos to the operand's end; for postfix, they run from the
     * operand's start to pos + 2. For example, prefix with pos 5 and an operand at 6 of length 3
     * gives 5..9, and postfix with an operand at 2 of length 3 and pos 5 gives 2..7.
     */
    public OperatorNode(int operator, int pos,
                        AstNode operand, boolean postFix) {
        assertNotNull(operand);
        int beg = pos;
        int end = operand.getPosition() + operand.getLength();
        if (postFix) {
            beg = operand.getPosition();
            end = pos + 2;
        }
        setBounds(beg, end);
        setOperator(operator);
        setOperand(operand);
        this.prefix = !postFix;
    }

    public AstNode getOperand() {
        return operand;
    }

    public boolean isPrefix() {
        return prefix;
    }

    public boolean isPostfix() {
        return !prefix;
    }

    /**
     * The operand is required and is reparented to this node.
     */
    public void setOperand(AstNode expr) {
        assertNotNull(expr);
        operand = expr;
        expr.setParent(this);
    }

    public void setOperator(int operator) {
        // The operator must pass Token.a, otherwise this throws IllegalArgumentException. The
        // accepted token also becomes the node type.
        if (!Token.isValidToken(operator)) {
            throw new IllegalArgumentException("Invalid token: " + operator);
        }
        setType(operator);
    }
}

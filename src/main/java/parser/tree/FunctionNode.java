/*
 * Parse-tree node for a function. It holds the name, params, body, child nodes and directives,
 * along with flags for the function kind, strict mode, boundary, arrow and nesting. Setting the
 * name, params or body, or adding a child, makes this node the parent. setBody also stretches this
 * node's length and source bounds to the body's end. Strict mode implies the boundary flag, and
 * adding a nested function sets the nested flag.
 */
package parser.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.mozilla.javascript.Node;

public class FunctionNode extends ScopeNode {

    /**
     * Defaults to FUNCTION, and setGetter, setSetter and setMethod change it.
     */
    private FunctionType functionType = FunctionType.FUNCTION;
    /**
     * -1 means unset for both lineno and flags.
     */
    private int lineno = -1;
    private int flags = -1;
    private List<AstNode> children;
    private AstNode body;
    private Name nameNode;
    private AstNode params;
    private int paramCount;
    private boolean nested;
    private boolean boundary;
    private boolean strict;
    private boolean arrow;
    /**
     * Stays null until the first directive is added.
     */
    private List<Node> directives;

    public FunctionNode() {
        // node type token of a function
        type = 110;
    }

    public FunctionNode(int pos) {
        super(pos);
        type = 110;
    }

    public FunctionNode(int pos, Name name) {
        super(pos);
        type = 110;
        setNameNode(name);
    }

    private static final List<AstNode> EMPTY_CHILDREN = Collections.unmodifiableList(new ArrayList<AstNode>());

    /**
     * Adds a child and sets its parent.
     */
    public void addChild(AstNode kid) {
        assertNotNull(kid);
        // Created on the first add, and getChildren returns the shared empty list until then.
        if (children == null) {
            children = new ArrayList<AstNode>();
        }
        children.add(kid);
        kid.setParent(this);
    }

    /**
     * Directives are plain Rhino Nodes and, unlike children, they get no parent set.
     */
    public void addDirective(Node directive) {
        if (directives == null) {
            directives = new ArrayList<Node>();
        }
        directives.add(directive);
    }

    public AstNode getBody() {
        return body;
    }

    /**
     * Returns the function's name node
     */
    public Name getName() {
        return nameNode;
    }

    public int getParamCount() {
        return paramCount;
    }

    public int getLineno() {
        return lineno;
    }

    public AstNode getParams() {
        return params;
    }

    /**
     * Returns the function's name, or an empty string if it has none.
     */
    public String getName2() {
        return nameNode != null ? nameNode.getIdentifier() : "";
    }

    /**
     * Get all the children of the current node
     * @return a list of children
     */
    public List<AstNode> getChildren() {
        return children == null ? EMPTY_CHILDREN : children;
    }

    public boolean isInStrictMode() {
        return strict;
    }

    /**
     * Returns the arrow flag, which is set by setArrow or by setBody.
     */
    public boolean isES6Generator() {
        return arrow;
    }

    /**
     * True after setBoundary or setStrictFlag.
     */
    public boolean isBlockScoped() {
        return boundary;
    }

    /**
     * True after setNested, or after addFunction finds that this scope holds a function.
     */
    public boolean isDependent() {
        return nested;
    }

    /**
     * If the body's prop 25 is TRUE, the arrow flag is turned on. The length runs from this node's
     * position to the body's end. For example, position 10 and a body at 30 with length 20 give an
     * end of 50 and a node length of 40.
     */
    public void setBody(AstNode body) {
        assertNotNull(body);
        this.body = body;
        if (Boolean.TRUE.equals(body.getProp(25)))
            setArrow(true);
        int pos = body.getPosition();
        int end = pos + body.getLength();
        body.setParent(this);
        setNodeLength(end - position);
        setSourceBounds(position, end);
    }

    public void setGetter() {
        functionType = FunctionType.GETTER;
    }

    public void setMethod() {
        functionType = FunctionType.METHOD;
    }

    public void setSetter() {
        functionType = FunctionType.SETTER;
    }

    public void setNameNode(Name name) {
        this.nameNode = name;
        if (name != null) {
            name.setParent(this);
        }
    }

    public void setParamCount(int count) {
        paramCount = count;
    }

    /**
     * Strict mode also marks the node as a boundary.
     */
    public void setStrictFlag() {
        strict = true;
        boundary = true;
    }

    public void setArrow(boolean arrow) {
        this.arrow = arrow;
    }

    public void setBoundary() {
        boundary = true;
    }

    public void setLineno(int lineno) {
        this.lineno = lineno;
    }

    /**
     * Lets the scope record the function first, then marks this node as nested when its function
     * count is above zero.
     */
    @Override
    public int addFunction(FunctionNode functionNode) {
        int result = super.addFunction(functionNode);
        if (getFunctionCount() > 0) {
            nested = true;
        }
        return result;
    }

    /**
     * Sets the params node and makes this function its parent.
     */
    public void setParams(AstNode params) {
        this.params = params;
        if (params != null) params.setParent(this);
    }

    /**
     * Sets the line and the flags together; neither value is checked.
     */
    public void setLineNoWithFlags(int lineno, int flags) {
        this.lineno = lineno;
        this.flags = flags;
    }

    public void setNested() {
        nested = true;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public enum FunctionType {
        FUNCTION,
        GETTER,
        SETTER,
        METHOD;
    }
}

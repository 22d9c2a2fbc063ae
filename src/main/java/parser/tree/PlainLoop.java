/*
 * Loop node that is never a for-each: isForEach returns false, and setForEach throws
 * UnsupportedOperationException whatever it is passed.
 */
package parser.tree;

public class PlainLoop extends Loop {

    public PlainLoop() {
    }

    public PlainLoop(int pos) {
        super(pos);
    }

    @Override
    public boolean isForEach() {
        return false;
    }

    @Override
    public void setForEach(boolean es4) {
        throw new UnsupportedOperationException("this node type does not support for each");
    }
}

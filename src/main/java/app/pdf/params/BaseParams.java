/*
 * Base for the render, selection and view-state parameter objects. Each holds an index and a page
 * mode, and its nested builder makes the target once, in its constructor, through create(), then
 * writes fields into that same object.
 */
package app.pdf.params;

public abstract class BaseParams {
    protected int index;
    protected int pageMode;

    public int getPageMode() {
        return pageMode;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    protected BaseParams() {
    }

    public static abstract class ParamsBuilder<T extends BaseParams> {
        protected T target;

        protected ParamsBuilder() {
            // create() runs from this constructor, so fields declared in a builder subclass are
            // not yet initialised when it runs.
            target = create();
        }

        public T getTarget() {
            return target;
        }

        public T withIndex(int index) {
            target.setIndex(index);
            return target;
        }

        public ParamsBuilder<T> setPageMode(int pageMode) {
            target.pageMode = pageMode;
            return this;
        }

        /** The page number is the params' index. */
        public T setPageNum(int pageNum) {
            return withIndex(pageNum);
        }

        protected abstract T create();
    }
}

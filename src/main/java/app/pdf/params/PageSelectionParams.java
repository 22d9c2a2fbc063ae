/*
 * Describes a page choice by page count, a page index kept apart from the inherited index, and an
 * after-action code, all set through the builder or setPageIndex.
 */
package app.pdf.params;

public class PageSelectionParams extends BaseParams {

    private int pageCount;
    private int pageIndex;
    private int afterAction;

    public int getAfterAction() {
        return afterAction;
    }

    /**
     * Compares against 0, so a selection whose page index is 0 reads as having no page index.
     */
    public boolean hasPageIndex() {
        return pageIndex != 0;
    }

    public static PageSelectionParamsBuilder newBuilder() {
        return new PageSelectionParamsBuilder();
    }

    public int getPageIndex() {
        return pageIndex;
    }


    public int getPageCount() {
        return pageCount;
    }

    public static class PageSelectionParamsBuilder extends ParamsBuilder<PageSelectionParams> {

        @Override
        protected PageSelectionParams create() {
            return new PageSelectionParams();
        }

        public PageSelectionParamsBuilder withPageIndex(int pageIndex) {
            target.setPageIndex(pageIndex);
            return this;
        }

        public PageSelectionParamsBuilder withPageCount(int pageCount) {
            target.pageCount = pageCount;
            return this;
        }

        /**
         * Writes the field directly; it is only stored here and read back through getAfterAction.
         */
        public PageSelectionParamsBuilder setAfterAction(int afterAction) {
            target.afterAction = afterAction;
            return this;
        }

    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}

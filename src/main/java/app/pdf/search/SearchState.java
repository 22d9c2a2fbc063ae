/*
 * Mutable result holder that PageSearchController fills and a view reads back. It carries the
 * action the reader should take, the highlight rectangles of the current match and the 1-based
 * page of that match. The page, scale, zoom, row, column and reflow-screen fields only have plain
 * accessors here.
 */
package app.pdf.search;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen;

import java.util.ArrayList;

public class SearchState {

    /**
     * Tells the reader of the state what the last search call did; every scan writes none first
     * and replaces it only on a match or a cancel.
     */
    public enum SearchAction {
        // 正常找到搜索结果
        normal,
        // 当前页已搜完, 跳转到文档开始页进行搜索.
        forwardToFirst,
        // 向后搜索 跳转到文档最后一页
        backwardToLast,
        // 无结果, 什么都不干
        none,
        // Canceled search
        cancel
    }

    private int pageIndex;
    private float scale;
    private boolean isPending;
    private boolean isFinalResult;
    private float zoomLevel;
    /**
     * PageSearchController stores the 1-based page of the last published match here, and
     * startSearch reads it back to set its current page.
     */
    private int resultIndex = 0;
    private ReflowScreen reflowPosition;

    /**
     * Starts as normal, so a new state reports an active action before any search has run.
     */
    private SearchAction actionType = SearchAction.normal;
    /**
     * getHighlightRects returns this list itself rather than a copy, and publishResults fills it
     * through that reference.
     */
    private ArrayList<RectF> highlightRects = new ArrayList<RectF>();

    private int rowIndex;
    private int columnIndex;

    public int getPageIndex() {
        return this.pageIndex;
    }

    public float getScale() {
        return this.scale;
    }

    public boolean isPending() {
        return this.isPending;
    }

    public boolean isFinalResult() {
        return this.isFinalResult;
    }

    public float getZoomLevel() {
        return this.zoomLevel;
    }

    public int getResultIndex() {
        return this.resultIndex;
    }

    public ArrayList<RectF> getHighlightRects() {
        return this.highlightRects;
    }

    public int getRowIndex() {
        return this.rowIndex;
    }

    public int getColumnIndex() {
        return this.columnIndex;
    }

    public ReflowScreen getReflowPosition() {
        return this.reflowPosition;
    }

    public SearchAction getActionType() {
        return this.actionType;
    }

    /**
     * True for normal, forwardToFirst and backwardToLast; a search with no match, or a cancelled
     * one, reads false.
     */
    public boolean isActionActive() {
        SearchAction type = this.getActionType();
        return (SearchAction.none != type) && (SearchAction.cancel != type);
    }

    public void clearHighlightRects() {
        this.highlightRects.clear();
    }

    public void setPageIndex(int pageNumber) {
        this.pageIndex = pageNumber;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setPending(boolean isPending) {
        this.isPending = isPending;
    }

    public void setFinalResult(boolean isFinalResult) {
        this.isFinalResult = isFinalResult;
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setResultIndex(int resultIndex) {
        this.resultIndex = resultIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void setReflowPosition(ReflowScreen position) {
        this.reflowPosition = position;
    }

    public void setActionType(SearchAction type) {
        this.actionType = type;
    }

    @Override
    public String toString() {
        // Shows the first highlight rectangle, or the text null when there is none; reflowPosition
        // must be set, because its pages are read in every case.
        String position = "null";
        if (this.highlightRects != null && this.highlightRects.size() != 0) {
            position = this.highlightRects.get(0).toString();
        }
        return String.format("num:%d-%d, type:%s, pos:%s", this.reflowPosition.getFirstPage(),
                this.reflowPosition.getFirstSubPage(), this.actionType.toString(), position);
    }
}

/*
 * Runs a text search over a PDF shown in reflow mode, scanning one screen at a time forward or
 * backward and wrapping around at either end of the document. startSearch must run first, because
 * it snapshots the starting screen and installs the page searcher that searchNext and searchPrev
 * read. Each of those calls either takes the next or previous match still held by the searcher, or
 * moves to a neighbouring screen and scans it sub-page by sub-page. A screen is a list of indents
 * (page, sub-page, offset, sub-page count), and every fully scanned screen is cached in
 * screenHistory under its screen number so later passes can rebuild it. Results are written into a
 * SearchState, with highlight rectangles mapped through the sub-page matrix, and a volatile flag
 * lets another thread cancel between screens.
 */
package app.pdf.search;

import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.reflow.PDFPageReflow;
import cn.norvavio.moffice.pdf.core.reflow.ReflowCache;
import cn.norvavio.moffice.pdf.core.reflow.ReflowLogic;
import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen;
import cn.norvavio.moffice.pdf.core.search.PDFPageReflowSearch;
import app.context.ReflowPair;
import check.Preconditions;
import exception.PDFReflowException;
import app.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReflowSearch
{
    static final  String   logTag = null;
    private       ReflowLogic reflowEngine;     //引擎
    private       int        screenNum;      //当前屏的screen number
    private       ReflowScreen currentPage;         //当前屏
    private       ReflowScreen origin;             //起始查找屏

    /**
     * Neighbouring screens found by the last scan. A later searchNext or searchPrev steps straight
     * to one of them instead of recomputing it, and moving in one direction clears the neighbour
     * in the other.
     */
    private ReflowScreen pendingNext;   //以屏为单位
    private ReflowScreen pendingPrev;   //以屏为单位


    /**
     * Stays true until the first match after startSearch. Together with wrapped, it stops a scan
     * that has gone all the way round without finding anything.
     */
    private boolean  atStart = true;        //自开始搜索后尚未找到结果
    /**
     * Set on the first forward step that crosses from the last page back to page 1. Inside
     * searchForward it latches, so the history reset happens only once per call.
     */
    private boolean  wrappedForward; //上一次向下是否越界 此value与pair.second不一样
    private boolean  wrappedBackward;//上一次向上是否越界
    /**
     * Shared by both directions: set once either scan has wrapped, and cleared only by
     * startSearch.
     */
    private boolean  wrapped;        //标记越界

    private boolean  running;
    /**
     * Volatile so that requestCancel from another thread is seen by the scan loops without taking
     * the object lock.
     */
    private volatile boolean  cancelled;

    
    private       String query;        //搜索query
    private       PDFPageReflowSearch searcher;
    private       int        foundPageNum = -1;        //当前页第一次找到结果的pageIndex，如果当前页没有找到结果，则为-1。即当前结果所在页。  真实页码。
    private       int        foundSubPageNum = -1;     //当前页第一次找到结果的subPageIndex，如果当前页没有找到结果，则为-1。 即当前结果所在页。从0开始。
    /**
     * Counts down while searchBackwardInScreen walks up a screen. searchPrev and searchBackward
     * set it to the indent count so the next backward scan starts from the bottom of that screen's
     * history.
     */
    private       int        historyIndex = -1;   //当前屏中indent的索引

    /**
     * Keys are screen numbers, starting from the value given to startSearch and moving one per
     * screen. After a forward wrap they restart at 0, and after a backward wrap at -1. Each list
     * holds cloned indents, top to bottom.
     */
    private HashMap<Integer, ArrayList<ReflowScreen.Indent>> screenHistory = new HashMap<>();    //以屏为单位

    /**
     * Output slot for findNextScreen and findPrevScreen. Both overwrite it on every call, so
     * callers copy first and second out straight away.
     */
    private ReflowPair<ReflowScreen, Boolean> pendingPair = new ReflowPair<>(null, null);    //findNextScreen、findPrevScreen的结果


    public ReflowSearch(ReflowLogic engine)
    {
        Preconditions.checkNotNull(engine);
        // Builds a separate ReflowLogic over the same document and options, with its own
        // ReflowCache of size 2. resetCache and clearEngine in this class therefore act only on
        // this copy.
        this.reflowEngine = new ReflowLogic(engine.getDocument(), new ReflowCache(2),engine.getOptions());
    }


    /**
     * Every public search entry calls this first, so a cancel left over from an earlier call does
     * not stop the new one.
     */
    private void beginOperation()
    {
        running = true;
        cancelled = false;
    }

    /**
     * A cancel overrides whatever action the scan stored, even a found result, so the caller sees
     * cancel. running is cleared on every path.
     */
    private void finishOperation(SearchState state)
    {
        if (isCancelled())
        {
            setStatus(state, SearchState.SearchAction.cancel);
        }
        running = false;
    }


    private boolean hasNextMatch()
    {
        return this.searcher.hasNext();
    }

    private boolean hasPrevMatch()
    {
        return this.searcher.hasPrev();
    }


    /**
     * Uses the searcher most recently installed by setSearcher, so the page must be laid out and
     * setSearcher called first. The inline comments mark a second argument of 0 as a downward
     * search and -1 as an upward one.
     */
    private boolean searchPageAt(int realPageNum, int reflowSubPageNum)
    {
        return  searcher.search(query, 0, realPageNum, reflowSubPageNum);
    }

    private boolean isCancelled()
    {
        return cancelled;
    }

    /**
     * 从currentScreen的第一页向上查找screen
     */
    private void findPrevScreen(ReflowScreen screen, int screenNum)
    {
        // Clears the slot before the branches run, so a stale screen from an earlier call cannot
        // be returned.
        pendingPair.first = null;
        pendingPair.second = null;
        boolean wrapped = false;
        // If the screen above was recorded, the new screen is rebuilt from a copy of that
        // history's last (bottom) indent.
        ArrayList<ReflowScreen.Indent> pageHistory = screenHistory.get(screenNum - 1);
        ReflowScreen returnScreen = null;
        if (pageHistory != null)
        {
            ReflowScreen.Indent indent = pageHistory.get(pageHistory.size() - 1);
            // The -1 pair leaves the first page and sub-page open and fixes only the end position,
            // because a backward scan grows the screen upward from its bottom.
            returnScreen = new ReflowScreen(-1, -1, indent.page, indent.subPage);
            returnScreen.addIndentCopy(indent);
        } else
        {
            // Without history the screen above must have a negative number, as backward screens
            // built after a backward wrap or above the start do. For example, going up from screen
            // 0 asks for -1.
            Preconditions.assertTrue("prevScreenNum < 0 should be true.", screenNum - 1 < 0);
            ReflowScreen.Indent indent = screen.getFirstIndent();
            //the search should stay on the same reflow page
            if (indent.subPage > 0)
            {
                returnScreen = new ReflowScreen(-1, -1, indent.page, indent.subPage - 1);
                returnScreen.addIndent(indent.offset, indent.page, indent.subPage - 1, indent.subPageCount);
            } else
            {
                //判断当前文档，是否到第一页
                int prevPageNum;

                //fetch dimension of prev page
                int prevPageSubPageCount;
                // Page numbers are 1-based. Going above page 1 wraps to the last page and marks
                // the result wrapped.
                if (indent.page > 1)
                {    //当前屏不是第一页
                    prevPageNum = indent.page - 1;
                } else
                {
                    prevPageNum = reflowEngine.getPageCount();
                    wrapped = true;
                }
                try
                {
                    // Lays out the previous page with zero offsets only to learn its sub-page
                    // count. If page 7 reflows into 3 sub-pages, the new screen ends at (7, 2)
                    // with an indent of offset 0 and count 3.
                    PDFPageReflow prevPage = reflowEngine.getPageReflow(prevPageNum, 0, 0, true);
                    prevPageSubPageCount = prevPage.getSubPageCount();
                    returnScreen = new ReflowScreen(-1, -1, prevPageNum, prevPageSubPageCount - 1);
                    returnScreen.addIndent(0, prevPageNum, prevPageSubPageCount - 1, prevPageSubPageCount);
                } catch (PDFReflowException e)
                {
                    Logger.error(logTag, "PDFReflowException", e);
                    Preconditions.fail("It should not reach to here.");
                }
            }
        }
        Preconditions.checkNotNull("prevScreenIndex should not be null", returnScreen);
        pendingPair.first = returnScreen;
        pendingPair.second = wrapped;
    }


    /**
     * Mirrors findPrevScreen going down: it works out the screen below the given one, from history
     * when recorded, and leaves it in pendingPair.
     */
    private void findNextScreen(ReflowScreen screen, int screenNum)
    {
        pendingPair.first = null;
        pendingPair.second = null;
        boolean wrapped = false;
        // A recorded next screen is rebuilt from a copy of its first (top) indent and anchored at
        // its start, leaving the end open as -1.
        ArrayList<ReflowScreen.Indent> pageHistory = screenHistory.get(screenNum + 1);
        ReflowScreen returnScreen;
        if (pageHistory != null)
        {
            ReflowScreen.Indent indent = pageHistory.get(0);
            returnScreen = new ReflowScreen(indent.page, indent.subPage, -1, -1);
            returnScreen.addIndentCopy(indent);
        } else
        {
            Preconditions.assertTrue("nextScreenNum >= 0 should be true.", screenNum + 1 >= 0);
            ReflowScreen.Indent indent = screen.getLastIndent();
            //the search should stay on the same reflow page
            if (indent.subPage < indent.subPageCount - 1)
            {
                returnScreen = new ReflowScreen(indent.page, indent.subPage + 1, -1, -1);
                returnScreen.addIndent(indent.offset, indent.page, indent.subPage + 1, indent.subPageCount);
            } else if (indent.page >= reflowEngine.getPageCount())
            {
                returnScreen = new ReflowScreen(1, 0, -1, -1);
                returnScreen.addIndent(0, 1, 0, 0);
                wrapped = true;
            } else
            {
                // Otherwise the next screen starts at the top of the next page. The count of 0 is
                // filled in once that page is laid out.
                returnScreen = new ReflowScreen(indent.page + 1, 0, -1, -1);
                returnScreen.addIndent(0, indent.page + 1, 0, 0);
            }
        }
        Preconditions.checkNotNull("nextScreenIndex should not be null", returnScreen);
        pendingPair.first = returnScreen;
        pendingPair.second = wrapped;
    }

    private RectF[] getResultRects()
    {
        RectF[] rects = searcher.getResultRects();
        // Callers reach here only after the searcher reported a match, so an empty array breaks
        // that order.
        Preconditions.assertTrue("invoke this method only if have found a result", rects.length > 0);
        return rects;
    }

    private void setSearcher(PDFPageReflow pageReflow)
    {
        searcher = pageReflow.getSearch();
    }

    /**
     * 注意 isBackward==true,是向上搜索searchPrev；false是指向下搜索search。
     */
    private SearchResult searchScreen(ReflowScreen currentScreen, boolean isBackward, ArrayList<ReflowScreen.Indent> pageHistory, int screenNum)
    {
        // Both branches return a SearchResult: found with a page and sub-page when a match
        // appeared, and hasScreen when the whole screen was scanned and its neighbour computed.
        SearchResult screenResult;
        if (!isBackward)
        {
            screenResult = searchForwardInScreen(currentScreen, pageHistory, screenNum);
        } else
        {
            screenResult = searchBackwardInScreen(currentScreen, pageHistory, screenNum);
        }

        return screenResult;
    }


    private SearchResult searchBackwardInScreen(ReflowScreen currentScreen, ArrayList<ReflowScreen.Indent> pageHistory, int screenNum)
    {
        // Screens numbered 0 and up store offsets that are passed to getPageReflow as a height.
        // Negative screens store offsets used as a width, with the last flag set to true.
        boolean historyExists = screenNum >= 0;
        int thisRealPageNum = 0;
        int thisSubPageNum = 0;
        boolean found = false;
        // Both stay null until the first pass. Their nullness marks that first pass and later
        // chooses which getPageReflow form is used.
        Float height = null;
        Float width = null;
        int returnSubPageNum = -1;
        int returnPageNum = -1;
        Integer iNextHistory = null;
        int thisSubPageCount = 0;

        // Each pass adds the sub-page above the last one searched, lays it out and searches it
        // upward. After a match, the next pass still records the following indent before returning
        // with hasScreen false, so the caller neither stores history nor moves on.
        while (true)
        {
            if (pageHistory == null)
            {
                Preconditions.assertTrue("If current backward requested screen has no history,then screenNum < 0 must be true.", screenNum < 0);
                // First pass without history: start from the screen's top indent, using its offset
                // as the width.
                if (width == null)
                {
                    width = currentScreen.getFirstIndent().offset;
                    thisRealPageNum = currentScreen.getFirstIndent().page;
                    thisSubPageNum = currentScreen.getFirstIndent().subPage;
                } else
                {
                    // Writes the sub-page and count learned from the last layout back into the top
                    // indent, so the recorded history carries real values instead of -1.
                    currentScreen.getFirstIndent().subPage = thisSubPageNum;
                    currentScreen.getFirstIndent().subPageCount = thisSubPageCount;
                    // Climb to the previous page only at its sub-page 0, above page 1 and while
                    // width is positive. Sub-page -1 means "last sub-page" and is resolved after
                    // layout. Otherwise the screen is complete: fix its bounds and leave the loop.
                    if (thisSubPageNum == 0 && thisRealPageNum > 1 && width > 0)
                    {
                        thisRealPageNum = thisRealPageNum - 1;
                        thisSubPageNum = -1;
                        if (!currentScreen.hasIndentAt(thisRealPageNum, thisSubPageNum))
                        {
                            currentScreen.insertIndent(width, thisRealPageNum, -1, 0, true);
                            // historyIndex moves by one with each inserted indent, so it keeps
                            // pointing at the same entry.
                            historyIndex = historyIndex + 1;
                        }
                    } else
                    {
                        currentScreen.setFirstPage(thisRealPageNum);
                        currentScreen.setFirstSubPage(thisSubPageNum);
                        currentScreen.setLastSubPage(currentScreen.getLastIndent().subPage);
                        break;
                    }
                    if (found)
                    {
                        currentScreen.setLastSubPage(currentScreen.getLastIndent().subPage);
                        return new SearchResult(true, false, returnPageNum, returnSubPageNum, screenNum);
                    }
                }
                // Moves the index one indent up, tracking the indent that is about to be searched.
                historyIndex = historyIndex - 1;
            } else
            {    //从currentScreen的历史记录取页
                // First pass over history. By default start past the end, so the bottom entry is
                // searched first. If historyIndex names an indent, start just above its matching
                // entry: with 4 entries where the indent matches entry 2, entries 1 and then 0 are
                // searched.
                if (iNextHistory == null)
                {
                    iNextHistory = pageHistory.size();
                    if (historyIndex < currentScreen.getIndentCount())
                    {    //从historyIndex对应的indent开始
                        for (int i = 0; i < pageHistory.size(); i++)
                        {
                            if (pageHistory.get(i).page == currentScreen.getIndent(historyIndex).page &&
                                    pageHistory.get(i).subPage == currentScreen.getIndent(historyIndex).subPage)
                            {
                                iNextHistory = i;
                                break;
                            }
                        }
                    }
                } else if (iNextHistory <= 0)
                {
                    currentScreen.setFirstPage(thisRealPageNum);
                    currentScreen.setFirstSubPage(thisSubPageNum);
                    currentScreen.setLastSubPage(currentScreen.getLastIndent().subPage);
                    break;
                }

                iNextHistory = iNextHistory - 1;

                ReflowScreen.Indent iThisHistory = pageHistory.get(iNextHistory);
                //首先向当前screen添加indent
                thisRealPageNum = iThisHistory.page;
                thisSubPageNum = iThisHistory.subPage;
                thisSubPageCount = iThisHistory.subPageCount;

                if (historyExists)
                {
                    height = iThisHistory.offset;
                    // Adds the indent if the screen lacks it, or else only refreshes its sub-page
                    // count from history.
                    if (!currentScreen.hasIndentAt(thisRealPageNum, thisSubPageNum))
                    {
                        historyIndex = historyIndex + 1;
                        currentScreen.insertIndent(height, thisRealPageNum, thisSubPageNum, thisSubPageCount, true);
                    } else
                    {
                        currentScreen.updateIndent(thisRealPageNum, thisSubPageNum, thisSubPageCount);
                    }
                } else
                {
                    width = iThisHistory.offset;
                    if (!currentScreen.hasIndentAt(thisRealPageNum, thisSubPageNum))
                    {
                        historyIndex = historyIndex + 1;
                        currentScreen.insertIndent(width, thisRealPageNum, thisSubPageNum, thisSubPageCount, true);
                    } else
                    {
                        currentScreen.updateIndent(thisRealPageNum, thisSubPageNum, thisSubPageCount);
                    }
                }

                // The match was found on the previous pass. The indent above has now been
                // recorded, so return at once with hasScreen false.
                if (found)
                {    //已找到结果，不再搜索
                    currentScreen.setLastSubPage(currentScreen.getLastIndent().subPage);
                    return new SearchResult(true, false, returnPageNum, returnSubPageNum, screenNum);
                }
                historyIndex = historyIndex - 1;
            }

            PDFPageReflow reflowPage = null;
            try
            {
                if (height != null)
                {
                    reflowPage = this.reflowEngine.getPageReflow(thisRealPageNum, height, 0, false);
                } else if (width != null)
                {
                    reflowPage = this.reflowEngine.getPageReflow(thisRealPageNum, 0, width, true);
                    // Without history the layout decides the sub-page range. The count is taken
                    // from the page, -1 becomes the last sub-page, and the backward offset becomes
                    // the width for the page above.
                    if (pageHistory == null)
                    {
                        thisSubPageCount = reflowPage.getSubPageCount();
                        if (thisSubPageNum == -1)
                        {
                            thisSubPageNum = thisSubPageCount - 1;
                        }
                        width = reflowPage.getBackwardOffset();
                    }
                } else
                {
                    Preconditions.fail("It should not reach to here.");
                    reflowPage = null;
                }
            } catch (PDFReflowException e)
            {
                Logger.error(logTag, "PDFReflowException", e);
                Preconditions.fail("It should not reach to here.");
            }
            if (reflowPage != null)
            {    //存在有效的TR页
                try
                {
                    setSearcher(reflowPage);
                    // A match counts only if the searcher also holds a previous match. The page
                    // and sub-page are saved for the result.
                    found = searchPageAt(thisSubPageNum, -1);    //向上查找
                    if (found)
                    {    //查找到结果
                        found = hasPrevMatch();    //查找到上一个结果
                        if (found)
                        {
                            returnSubPageNum = thisSubPageNum;
                            returnPageNum = thisRealPageNum;
                        }
                    }
                } catch (PDFReflowException e)
                {
                    Logger.error(logTag, "PDFReflowException", e);
                    Preconditions.fail("It should not reach to here.");
                }
            }

            // Each pass that finds nothing drops the cached screen below and its wrap flag,
            // because the position is now moving upward.
            if (!found)
            {    //只有在不结束时调整
                pendingNext = null;
                wrappedForward = false;
            }
        }
        // Reached only when the screen is used up. found can still be true if the match was on its
        // top sub-page. The screen above is returned as endPage.
        findPrevScreen(currentScreen, screenNum);
        Preconditions.checkNotNull("mPair.first should not be null", pendingPair.first);
        return new SearchResult(found, true, returnPageNum, returnSubPageNum, screenNum, null, pendingPair.first, pendingPair.second);
    }


    private SearchResult searchForwardInScreen(ReflowScreen currentScreen, ArrayList<ReflowScreen.Indent> pageHistory, int screenNum)
    {
        PDFPageReflow reflowPage = null;
        // Here historyExists only chooses whether recorded offsets are treated as height or width.
        // Unlike the backward scan, screens with no history must have numbers of 0 or above.
        boolean historyExists = screenNum >= 0;    //当前屏有历史记录
        int realPageCount = this.reflowEngine.getDocument().getPageCount();
        int lastRealPageNum = 0;
        int lastSubPageNum = 0;
        boolean found = false;
        Float height = null;
        Float width = null;
        int returnSubPageNum = -1;
        int returnPageNum = -1;
        Integer iNextHistory = null;

        while (true)
        {
            // Without history the screen grows downward. After each layout it continues to the
            // next page only when the last sub-page was reached, another page exists and the
            // forward offset is positive. With 10 pages, a page-4 layout ending at sub-page 2 of 3
            // with offset 120 adds an indent (120, 5, 0, 0).
            if (pageHistory == null)
            {
                Preconditions.assertTrue("If current forward requested screen has no history, then screenNum >= 0 must be true.", screenNum >= 0);
                if (height != null)
                {
                    int lastSubPageCount = reflowPage.getSubPageCount();
                    height = reflowPage.getForwardOffset();
                    currentScreen.getLastIndent().subPageCount = lastSubPageCount;

                    if ((lastSubPageNum != lastSubPageCount - 1) || (lastRealPageNum + 1 > realPageCount) || height <= 0)
                    {
                        currentScreen.setLastPage(lastRealPageNum);
                        currentScreen.setLastSubPage(lastSubPageNum);
                        break;
                    }

                    lastSubPageNum = 0;
                    lastRealPageNum = lastRealPageNum + 1;
                    currentScreen.addIndent(height, lastRealPageNum, lastSubPageNum, 0);
                    // A match on the previous pass: the next page's indent has just been added, so
                    // return with hasScreen false.
                    if (found)
                    {
                        return new SearchResult(true, false, returnPageNum, returnSubPageNum, screenNum);
                    }
                } else
                {    //1-indexed
                    height = currentScreen.getLastIndent().offset;
                    lastRealPageNum = currentScreen.getLastIndent().page;
                    lastSubPageNum = currentScreen.getLastIndent().subPage;
                }
                // Points at the bottom indent, the one searched next.
                historyIndex = currentScreen.getIndentCount() - 1;
            } else
            {    //从currentScreen历史页码的下一页取页
                // First pass over history: find the entry matching the screen's last indent,
                // defaulting to 0. The matching entry itself is searched first; with 3 entries
                // matching at 1, entries 1 and 2 are searched before the loop stops.
                if (iNextHistory == null)
                {
                    iNextHistory = 0;
                    for (int i = 0; i < pageHistory.size(); i++)
                    {
                        if (pageHistory.get(i).page == currentScreen.getLastIndent().page &&
                                pageHistory.get(i).subPage == currentScreen.getLastIndent().subPage)
                        {
                            iNextHistory = i;
                            break;
                        }
                    }
                    Preconditions.assertTrue("iHistory < n should be true.", iNextHistory < pageHistory.size());
                } else if (iNextHistory > pageHistory.size() - 1)
                {
                    currentScreen.setLastPage(lastRealPageNum);
                    currentScreen.setLastSubPage(lastSubPageNum);
                    break;
                }
                iNextHistory = iNextHistory + 1;

                ReflowScreen.Indent iThisHistory = pageHistory.get(iNextHistory - 1);
                lastRealPageNum = iThisHistory.page;
                lastSubPageNum = iThisHistory.subPage;
                int subPageCount = iThisHistory.subPageCount;
                if (historyExists)
                {
                    //赋值
                    height = iThisHistory.offset;
                    // Adds the recorded indent if missing, or else refreshes its sub-page count.
                    if (!currentScreen.hasIndentAt(lastRealPageNum, lastSubPageNum))
                    {
                        currentScreen.addIndent(height, lastRealPageNum, lastSubPageNum, subPageCount);    //currentScreenAlt发生变化
                    } else
                    {
                        currentScreen.updateIndent(lastRealPageNum, lastSubPageNum, subPageCount);
                    }

                } else
                {
                    width = iThisHistory.offset;
                    if (!currentScreen.hasIndentAt(lastRealPageNum, lastSubPageNum))
                    {
                        currentScreen.addIndent(width, lastRealPageNum, lastSubPageNum, subPageCount);    //currentScreenAlt发生变化
                    } else
                    {
                        currentScreen.updateIndent(lastRealPageNum, lastSubPageNum, subPageCount);
                    }
                }

                // Same early return as the layout branch, after the next recorded indent is in
                // place.
                if (found)
                {
                    return new SearchResult(true, false, returnPageNum, returnSubPageNum, screenNum);
                }
                historyIndex = currentScreen.getIndentCount() - 1;
            }

            try
            {
                // Height means a layout that continues from an offset at the top of the page.
                // Width takes the other form with the last flag set.
                if (height != null)
                {
                    reflowPage = this.reflowEngine.getPageReflow(lastRealPageNum, height, 0, false);
                } else if (width != null)
                {
                    reflowPage = this.reflowEngine.getPageReflow(lastRealPageNum, 0, width, true);
                } else
                {
                    Preconditions.fail("It should not reach to here.");
                }

                setSearcher(reflowPage);

                // A match counts only if the searcher also has a next match. Its page and sub-page
                // are kept for the result.
                found = searchPageAt(lastSubPageNum, 0);    //向下查找
                if (found)
                {    //查找到结果
                    found = hasNextMatch();    //查找到下一个结果
                    if (found)
                    {
                        returnSubPageNum = lastSubPageNum;
                        returnPageNum = lastRealPageNum;
                    }
                }
            } catch (PDFReflowException e)
            {
                Logger.error(logTag, "PDFReflowException", e);
                Preconditions.fail("It should not reach to here.");
            }

            // A fruitless pass forgets the screen above, since the position now moves downward.
            if (!found)
            {    //只有在不结束时调整
                pendingPrev = null;
                wrappedBackward = false;
            }
        }
        // Reached when the screen is used up. The screen below goes into startPage with its wrap
        // flag, and found may be true if the match was on the bottom sub-page.
        findNextScreen(currentScreen, screenNum);
        Preconditions.checkNotNull("mPair.first should not be null", pendingPair.first);
        return new SearchResult(found, true, returnPageNum, returnSubPageNum, screenNum, pendingPair.first, null, pendingPair.second);
    }

    /**
     * 设置搜索动作、状态。
     */
    private void setStatus(SearchState ss,SearchState.SearchAction action)
    {
        ss.setActionType(action);
    }

    /**
     * Clears the old highlights, then stores the action, a copy of the screen, the page and
     * sub-page indexes (as row and column index) and the wrap flag. It then maps each result
     * rectangle through the matrix of the matching sub-page.
     */
    private void publishResult(SearchState mSearchState,
                           RectF[] resultRects /* out */, SearchState.SearchAction action
            , ReflowScreen currentScreenPage, int xOffset, int yOffset, boolean thumbnailAvailable,
                               float zoomLevel, float scale, int resultPageNum,
                               int resultSubPageNum, int screenOrPageNum, boolean wrapped)
    {
        mSearchState.getHighlightRects().clear();
        mSearchState.setActionType(action);
        mSearchState.setReflowPosition(new ReflowScreen(currentScreenPage));
        mSearchState.setRowIndex(xOffset);
        mSearchState.setColumnIndex(yOffset);
        mSearchState.setPending(thumbnailAvailable);
        mSearchState.setScale(zoomLevel);
        mSearchState.setZoomLevel(scale);
        mSearchState.setPageIndex(screenOrPageNum);
        mSearchState.setFinalResult(wrapped);

        ArrayList<RectF> targetc = mSearchState.getHighlightRects();

        PDFPageReflow currReflowPage;
        try
        {
            // If the result page cannot be laid out, only the action is kept and the highlight
            // list stays empty.
            currReflowPage = reflowEngine.getPageReflow(resultPageNum, 0, 0, false);
        } catch (PDFReflowException e)
        {
            Logger.warn(logTag, "PDFReflowException", e);
            setStatus(mSearchState,action);
            return;
        }

        Matrix matrix = currReflowPage.getSubPageMatrix(resultSubPageNum, currReflowPage.getScale(), 0);
        for (RectF rectF : resultRects)
        {
            // mapRect changes each RectF in place, so the array passed in holds the mapped values,
            // and the same objects go into the highlight list.
            matrix.mapRect(rectF);
            targetc.add(rectF);
        }
    }


    public void clearHistory()
    {
        screenHistory.clear();
    }

    /**
     * Clears only the engine this class built in its constructor.
     */
    public synchronized void release()
    {
        this.reflowEngine.clearEngine();
    }


    /**
     * Takes the screens that the reader has laid out as search history. Screens already recorded
     * are kept, and indents are cloned, so the reader's cache stays separate.
     */
    public void restoreScreenHistory(HashMap<Integer, ArrayList<ReflowScreen.Indent>> indentCache)
    {
        for (Map.Entry<Integer, ArrayList<ReflowScreen.Indent>> entry : indentCache.entrySet())
        {
            if (screenHistory.containsKey(entry.getKey()))
            {
                continue;
            }
            ArrayList<ReflowScreen.Indent> copy = new ArrayList<>(entry.getValue().size());
            for (ReflowScreen.Indent indent : entry.getValue())
            {
                copy.add(indent.clone());
            }
            screenHistory.put(entry.getKey(), copy);
        }
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller affect later searches.
     */
    public HashMap<Integer, ArrayList<ReflowScreen.Indent>> getScreenHistory()
    {
        return screenHistory;
    }

    /**
     * origin is set only by startSearch, and nothing here clears it.
     */
    public boolean isStarted()
    {
        return origin != null;
    }

    public boolean isRunning()
    {
        return this.running;
    }

    /**
     * Only the loops in searchForward and searchBackward check the flag, between screens. A page
     * already being searched runs to the end.
     */
    public void requestCancel()
    {
        this.cancelled = true;
    }


    public synchronized void startSearch(SearchState mSearchState,ReflowScreen currentScreen, int currentScreenNum, String query)
    {
        beginOperation();
        Preconditions.checkNotNull(mSearchState);
        // The search works on copies of the given screen, so the caller's screen object is left
        // unchanged.
        this.origin = new ReflowScreen(currentScreen, true);
        this.query = query;
        this.currentPage = new ReflowScreen(this.origin);
        this.screenNum = currentScreenNum;

        pendingNext = null;
        pendingPrev = null;

        atStart = true;
        wrappedForward = false;
        wrappedBackward = false;
        wrapped = false;
        // Starting a new query discards the layouts cached by this engine.
        reflowEngine.resetCache();
        try
        {
            searchForward(origin,mSearchState);    //使用 origin。
            // A first result reached by wrapping is reported as normal rather than forwardToFirst.
            if (mSearchState.getActionType() == SearchState.SearchAction.forwardToFirst)
            {
                setStatus(mSearchState,SearchState.SearchAction.normal);
            }
        } catch (PDFReflowException e)
        {
            Logger.warn(logTag, "searchFirst", e);
            setStatus(mSearchState,SearchState.SearchAction.none);
        }
        finishOperation(mSearchState);
    }

    public synchronized void searchNext(SearchState mSearchState)
    {
        beginOperation();
        // While the current page's searcher still has a match, the result is published without
        // moving or laying out anything.
        if (this.searcher.hasNext())
        {    //如果有下一个搜索结果，使用searcher取结果，使用currentReflowPage取坐标
            RectF[] rects = getResultRects();

            // Backward-built screens leave the first page as -1, so the last page or sub-page
            // stands in. result is then true.
            int xIndex = currentPage.getFirstPage() != -1 ? currentPage.getFirstPage() : currentPage.getLastPage();
            int yIndex = currentPage.getFirstSubPage() != -1 ? currentPage.getFirstSubPage() : currentPage.getLastSubPage();
            Preconditions.assertTrue("reflowPageNum != -1 && reflowSubPageNum != -1 should be true.", xIndex != -1 && yIndex != -1);

            boolean result = currentPage.getFirstPage() == -1 || currentPage.getFirstSubPage() == -1;
            publishResult(mSearchState,rects, SearchState.SearchAction.normal, currentPage, xIndex, yIndex, result, this.currentPage.getFirstIndent().offset, 0,
                    foundPageNum, foundSubPageNum, screenNum, false);
        } else
        {
            boolean wrapped;
            try
            {
               //1 向下查找
                pendingPrev = null;
                wrappedBackward = false;
                // Steps to the cached screen below. It counts as a wrap when that screen starts on
                // an earlier page than the current one ends: last page 12, next first page 1.
                if (pendingNext != null)
                {    //向下查找完成是否有下一屏需要查找
                    if (pendingNext.getFirstPage() < currentPage.getLastPage())
                    {    //判断是否回绕
                        wrappedForward = true;
                    }
                    wrapped = wrappedForward;
                    pendingPrev = currentPage;
                    currentPage = pendingNext;
                    // The new screen keeps only its top indent. searchForward rebuilds the rest
                    // from history or layout.
                    currentPage.clearEndKeepFirstIndent();   //保留第一个页码
                    pendingNext = null;
                    if (wrapped)
                    {
                        // After a wrap, page 1 is read from its top, so any carried-over offset is
                        // dropped.
                        currentPage.getIndent(0).offset = 0;
                    }

                    screenNum = screenNum + 1;
                }
                searchForward(currentPage, mSearchState);    //使用currentScreen
            } catch (PDFReflowException e)
            {
                Logger.warn(logTag, "searchNext", e);
                setStatus(mSearchState,SearchState.SearchAction.none);
            }
        }
        finishOperation(mSearchState);
    }

    public synchronized void searchPrev(SearchState mSearchState)
    {
        this.beginOperation();
        if (this.searcher.hasPrev())
        {    //如果有上一个搜索结果，使用searcher取结果，使用currentPage取坐标
            RectF[] rects = getResultRects();

            int xIndex = currentPage.getFirstPage() != -1 ? currentPage.getFirstPage() : currentPage.getLastPage();
            int yIndex = currentPage.getFirstSubPage() != -1 ? currentPage.getFirstSubPage() : currentPage.getLastSubPage();
            Preconditions.assertTrue("reflowPageNum != -1 && reflowSubPageNum != -1 should be true.", xIndex != -1 && yIndex != -1);

            boolean isThumbnailAvailable = currentPage.getFirstPage() == -1 || currentPage.getFirstSubPage() == -1;
            publishResult(mSearchState,rects, SearchState.SearchAction.normal, currentPage, xIndex, yIndex,
                    isThumbnailAvailable, 0, this.currentPage.getLastIndent().offset, foundPageNum,
                    foundSubPageNum, screenNum, false);
        } else
        {
            // there is no prev match
            if (historyIndex == 0 && pendingPrev == null)
            {
                findPrevScreen(currentPage, screenNum);
                Preconditions.checkNotNull("mPair.first should not be null", pendingPair.first);
                pendingPrev = pendingPair.first;
                wrappedBackward = pendingPair.second;
            }
            boolean wrapped;
            try
            {
                pendingNext = null;
                wrappedForward = false;
                //向上查找
                if (pendingPrev != null)
                {
                    // A wrap when the screen above ends on a later page than the current one
                    // starts, for example going up from page 1 to the last page.
                    if (pendingPrev.getLastPage() > this.currentPage.getFirstPage())
                    {
                        wrappedBackward = true;
                    }
                    wrapped = wrappedBackward;
                    pendingNext = currentPage;
                    currentPage = pendingPrev;
                    currentPage.clearStartKeepLastIndent();   //保留最后一个页码
                    pendingPrev = null;
                    if (wrapped)
                    {
                        // After a wrap the bottom indent is reset: offset 0, and sub-page and
                        // count -1 so the backward layout resolves them to the last sub-page.
                        currentPage.getLastIndent().offset = 0;
                        currentPage.getLastIndent().subPage = -1;
                        currentPage.getLastIndent().subPageCount = -1;
                        currentPage.setLastSubPage(-1);
                    }
                    screenNum = screenNum - 1;
                    // Starting at the indent count makes searchBackwardInScreen search the
                    // recorded history from its bottom entry.
                    historyIndex = currentPage.getIndentCount();
                }
                searchBackward(currentPage, mSearchState);    //使用currentScreen
            } catch (PDFReflowException e)
            {
                Logger.warn(logTag, "searchPrev", e);
                setStatus(mSearchState,SearchState.SearchAction.none);
            }
        }
        finishOperation(mSearchState);
    }

    private void searchForward(ReflowScreen currentScreen, SearchState mSearchState)
    {
        // Clears old highlights and marks none, so a cancelled or fruitless scan leaves no stale
        // result.
        mSearchState.clearHighlightRects();
        setStatus(mSearchState,SearchState.SearchAction.none);
        foundPageNum = -1;
        foundSubPageNum = -1;
        // Scans a copy, so the screen passed in can still be compared against as the starting
        // point.
        ReflowScreen currentScreenAlt = new ReflowScreen(currentScreen);
        SearchResult screenResult;
        boolean firstWrapped = false;    //首次回绕时，需要清空所有历史及引擎缓存
        while (currentScreenAlt != null)
        {
            if (isCancelled())
            {
                break;
            }
            // On the first wrap within this call, recorded screens and cached layouts are dropped
            // and numbering restarts at 0 for the screen that begins at page 1.
            if (wrappedForward)
            {    //回绕，无需前一页。
                wrapped = true;
                //以下为首次回绕时，需要清空所有历史及引擎缓存
                if (!firstWrapped)
                {
                    screenHistory.clear();    //清除所有历史记录
                    reflowEngine.resetCache();
                    screenNum = 0;
                    firstWrapped = true;
                }
            }
            ArrayList<ReflowScreen.Indent> pageHistory = screenHistory.get(screenNum);    //此处为本屏历史
            screenResult = searchScreen(currentScreenAlt, false, pageHistory, screenNum);
            // The screen was fully scanned. A new one is recorded with cloned indents, and its
            // neighbour below becomes pendingNext.
            if (screenResult.hasScreen)
            {
                if (pageHistory == null)
                {    //记录历史
                    int len = currentScreenAlt.indents.size();
                    ArrayList<ReflowScreen.Indent> newScreenHistory = new ArrayList<ReflowScreen.Indent>(len);
                    for (int i = 0; i < len; i++)
                    {
                        ReflowScreen.Indent newIndent = currentScreenAlt.indents.get(i).clone();
                        Preconditions.assertTrue("newIndent.subPageNum != -1 should be true.", newIndent.subPage != -1);
                        Preconditions.assertTrue("newIndent.subPageCount != -1 should be true.", newIndent.subPageCount != -1);
                        newScreenHistory.add(newIndent);
                    }
                    screenHistory.put(screenNum, newScreenHistory);
                }
                pendingNext = screenResult.startPage;    //首先记录下一屏
            }

            if (screenResult.found)
            {
                atStart = false;
                // currentPage is now the scanned screen, and found page and sub-page let later
                // searchNext calls publish further matches without rescanning.
                currentPage = currentScreenAlt;
                foundPageNum = screenResult.pageNum;
                foundSubPageNum = screenResult.subPageNum;
                int xIndex;
                int yIndex;
                //搜索到结果处理
                SearchState.SearchAction eType = wrappedForward ? SearchState.SearchAction.forwardToFirst : SearchState.SearchAction.normal;

                RectF[] rects = getResultRects();

                xIndex = this.currentPage.getFirstPage() != -1 ? this.currentPage.getFirstPage() : this.currentPage.getLastPage();    //可能不在Thumbnail Mode
                yIndex = this.currentPage.getFirstSubPage() != -1 ? this.currentPage.getFirstSubPage() : this.currentPage.getLastSubPage();

                Preconditions.assertTrue("reflowPageNum != -1 && reflowSubPageNum != -1 should be true.", xIndex != -1 && yIndex != -1);
                boolean pending = this.currentPage.getFirstPage() == -1 || this.currentPage.getFirstSubPage() == -1;

                publishResult(mSearchState,rects, eType, currentPage, xIndex, yIndex, pending, this.currentPage.getFirstIndent().offset, 0,
                        screenResult.pageNum, screenResult.subPageNum, screenNum, wrappedForward);
                // Early-return results always carry wrapped false. This is true only when the
                // match was on the screen's bottom sub-page and findNextScreen wrapped to page 1.
                wrappedForward = screenResult.wrapped;
                break;
            } else if (!screenResult.hasScreen)
            {
            } else
            {    //是否有下一屏
                // After wrapping with nothing found since the start, stop once the next screen
                // would pass the starting screen. Starting at (5, 0), a next screen at (6, 0) or
                // (5, 1), or a second wrap, ends the scan.
                if (wrapped && atStart)
                {    //已回绕且越过起始屏时停止搜索
                    if (pendingNext.getFirstPage() > currentScreen.getFirstPage() || (pendingNext.getFirstPage() == currentScreen.getFirstPage() && pendingNext.getFirstSubPage() > currentScreen.getFirstSubPage()) || screenResult.wrapped)
                    {
                        break;
                    }
                }

                pendingPrev = currentScreenAlt;
                currentScreenAlt = pendingNext;
                pendingNext = null;

                screenNum = screenNum + 1;    //更新当前屏
                // Latched: once set in this call, later screens cannot clear it, so the history
                // reset and the returned action both see it.
                if (!wrappedForward)
                {    //初始为false,一旦变true后函数内不再更改
                    wrappedForward = screenResult.wrapped;
                }
            }
        }
    }

    private void searchBackward(ReflowScreen currentScreen, SearchState mSearchState)
    {
        mSearchState.clearHighlightRects();
        setStatus(mSearchState,SearchState.SearchAction.none);
        foundPageNum = -1;
        foundSubPageNum = -1;
        // Scans a copy, leaving the passed screen as the stopping point after a wrap.
        ReflowScreen aScreen = new ReflowScreen(currentScreen);    //复制 aScreen.inents aScreen.firstpageindex
        SearchResult screenResult;

        boolean firstWrapped = false;    //首次回绕时，需要清空所有历史及引擎缓存
        while (true)
        {
            if (isCancelled())
            {
                break;
            }
            if (wrappedBackward)
            {
                wrapped = true;
                if (!firstWrapped)
                {
                    //清除所有记录
                    screenHistory.clear();
                    reflowEngine.resetCache();
                    // Backward screens after a wrap are numbered -1 and down, matching
                    // findPrevScreen's rule that screens without history are negative.
                    screenNum = -1;
                    firstWrapped = true;
                }
            }
            ArrayList<ReflowScreen.Indent> pageHistory = screenHistory.get(screenNum);
            screenResult = searchScreen(aScreen, true, pageHistory, screenNum);    //返回值两个 hasScreen,found
            if (screenResult.hasScreen)
            {
                if (pageHistory == null)
                {
                    //记录历史
                    int len = aScreen.indents.size();
                    ArrayList<ReflowScreen.Indent> newScreenHistory = new ArrayList<ReflowScreen.Indent>(len);
                    for (int i = 0; i < len; i++)
                    {
                        ReflowScreen.Indent newIndent = aScreen.indents.get(i).clone();
                        Preconditions.assertTrue("newIndent.subPageNum != -1 should be true.", newIndent.subPage != -1);
                        Preconditions.assertTrue("newIndent.subPageCount != -1 should be true.", newIndent.subPageCount != -1);
                        newScreenHistory.add(newIndent);
                    }
                    screenHistory.put(screenNum, newScreenHistory);
                }
                // The screen above, computed at the end of the scan, becomes the cached backward
                // neighbour.
                pendingPrev = screenResult.endPage;
            }
            if (screenResult.found)
            {
                atStart = false;
                // Drops the indents after the match page and keeps the returned index, so a later
                // searchPrev resumes from there.
                historyIndex = aScreen.truncateAfter(screenResult.pageNum);
                currentPage = aScreen;
                foundPageNum = screenResult.pageNum;
                foundSubPageNum = screenResult.subPageNum;
                int xIndex;
                int yIndex;
                boolean thumbnailAvailble=false;
                SearchState.SearchAction eType = (wrappedBackward) ? SearchState.SearchAction.backwardToLast : SearchState.SearchAction.normal;
                RectF[] rects = getResultRects();
                xIndex = (this.currentPage.getFirstPage() != -1) ? this.currentPage.getFirstPage() : this.currentPage.getLastPage();
                yIndex = (this.currentPage.getFirstSubPage() != -1) ? this.currentPage.getFirstSubPage() : this.currentPage.getLastSubPage();
                Preconditions.assertTrue("reflowPageNum != -1 && reflowSubPageNum != -1 should be true.", xIndex != -1 && yIndex != -1);
                if (this.currentPage.getFirstPage() == -1 || this.currentPage.getFirstSubPage() == -1)
                {
                    thumbnailAvailble = true;
                }
                // After a backward wrap the screen's start is not known yet, so its end page and
                // sub-page are published instead.
                if (wrappedBackward)
                {
                    thumbnailAvailble = true;
                    xIndex = currentPage.getLastPage();
                    yIndex = currentPage.getLastSubPage();
                }

                publishResult(mSearchState,rects, eType, currentPage, xIndex, yIndex, thumbnailAvailble, 0, this.currentPage.getLastIndent().offset,
                        screenResult.pageNum, screenResult.subPageNum, screenNum, wrappedBackward);
                wrappedBackward = screenResult.wrapped;
                break;
            } else if (!screenResult.hasScreen)
            {
            } else
            {
                if (wrapped && atStart)
                {
                    // Mirror of the forward stop: after wrapping with no match since the start,
                    // stop once the screen above ends before the starting screen's end, or the
                    // scan wraps a second time.
                    if (pendingPrev.getLastPage() < currentScreen.getLastPage() || (pendingPrev.getLastPage() == currentScreen.getLastPage() && pendingPrev.getLastSubPage() < currentScreen.getLastSubPage()) || screenResult.wrapped)
                    {
                        break;
                    }
                }
                pendingNext = aScreen;    //下一屏
                aScreen = pendingPrev;
                pendingPrev = null;
                // The new screen is searched from the bottom of its recorded history, as in
                // searchPrev.
                historyIndex = aScreen.getIndentCount();
                screenNum = screenNum - 1;
                if (!wrappedBackward)
                {
                    wrappedBackward = screenResult.wrapped;
                }
            }
        }
    }

    /**
     * Adds cloned screens from another history, skipping screen numbers already recorded. Unlike
     * restoreScreenHistory, a key present with a null list is overwritten, and each indent must
     * have a real sub-page and count.
     */
    public void mergeScreenHistory(HashMap<Integer, ArrayList<ReflowScreen.Indent>> history)
    {
        for (Map.Entry<Integer, ArrayList<ReflowScreen.Indent>> entry : history.entrySet())
        {
            int screen = entry.getKey();
            ArrayList<ReflowScreen.Indent> indents = entry.getValue();
            if (screenHistory.get(screen) != null)
            {    //已有记录的屏保持不变
                continue;
            }
            int len = indents.size();
            ArrayList<ReflowScreen.Indent> newScreenHistory = new ArrayList<ReflowScreen.Indent>(len);
            for (int i = 0; i < len; i++)
            {
                ReflowScreen.Indent newIndent = indents.get(i).clone();
                Preconditions.assertTrue("newIndent.subPageNum != -1 should be true.", newIndent.subPage != -1);
                Preconditions.assertTrue("newIndent.subPageCount != -1 should be true.", newIndent.subPageCount != -1);
                newScreenHistory.add(newIndent);
            }
            screenHistory.put(screen, newScreenHistory);
        }
    }


    /**
     * Result of scanning one screen. hasScreen is true only when the screen was used up; then
     * startPage (forward) or endPage (backward) holds the neighbouring screen and wrapped says
     * whether reaching it crossed a document end.
     */
    static class SearchResult
    {
        boolean       found;
        ReflowScreen startPage;
        ReflowScreen endPage;
        boolean       hasScreen;
        int           pageNum;
        int           subPageNum;
        boolean       wrapped;
        int           screenIndex;

        /**
         * Used for early returns after a match: no neighbour screen and wrapped false.
         */
        SearchResult(boolean found, boolean hasScreen, int pageNum, int subPageNum, int screenOrPageIndex)
        {
            this(found, hasScreen, pageNum, subPageNum, screenOrPageIndex, null, null, false);
        }

        SearchResult(boolean found, boolean hasScreen, int pageNum, int subPageNum, int screenOrPageIndex, ReflowScreen startPage, ReflowScreen endPage, boolean wrapped)
        {
            this.found = found;
            this.hasScreen = hasScreen;
            this.pageNum = pageNum;
            this.subPageNum = subPageNum;
            this.screenIndex = screenOrPageIndex;
            this.startPage = startPage;
            this.endPage = endPage;
            this.wrapped = wrapped;
        }
    }

}

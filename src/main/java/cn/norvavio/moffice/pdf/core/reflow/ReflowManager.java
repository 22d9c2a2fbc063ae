package cn.norvavio.moffice.pdf.core.reflow;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen.Indent;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import check.Preconditions;
import app.readmode.ReadMode;
import helper.ReflowHelper;
import app.log.Logger;
import exception.PDFReflowException;
import render.PageRenderer;
import render.ReflowCanvas;
import render.ReflowSync;

/**
 * A <code>ReflowManager</code> helps PDF Engine refreshs the rendering
 * screen.
 */
public class ReflowManager {
	/** Log tag. */
	private static final String logTag = null;
	/** The result of screen rendering. */
	public static enum ReflowResult {
		/** An error. */
		RR_ERROR,
		/** OK. */
		RR_OK,
		/** False. */
		RR_FALSE,
		/** OK, but should not be add to indent cache. */
		RR_OK_NOT_ADD_TO_INDENT_CACHE
	};
	/** A lock, whose lifetime is the application. */
	public static final Object reflowLock = new Object();
	/** Backward screen. */
	private ReflowScreen backScreen = new ReflowScreen();
	/** Current screen. */
	private ReflowScreen currentScreen = new ReflowScreen();
	/** Forward screen. */
	private ReflowScreen forwardScreen = new ReflowScreen();
	/** The reflow renderer. */
	private PageRenderer pageRenderer;
	/** The offset of backward rendering. */
	private float backwardOffset;
	/** The offset of forward rendering. */
	private float forwardOffset;
	/** The index of current screen. */
	private int screenIndex = 0;
	/** A flag indicates whether use indent cache or not. */
	private boolean indentCacheDisabled;
	/** A flag indicates whether is backward rendering. */
	private boolean isBackward;
	/** Set while a restored state has not been rendered yet. */
	private boolean locked;
	/** Indent list for one screen - Indent cache.
	 * Reduce operations of position seek.
	 */
	public HashMap<Integer, ArrayList<ReflowScreen.Indent>> indentCache = new HashMap<Integer, ArrayList<ReflowScreen.Indent>>();
	/** PDF Document. */
	private PDFDocument document;
	/** Reflow Logic. */
	private ReflowLogic reflowLogic;
	/** A helper for some reflow operations. */
	private ReflowHelper reflowHelper;
	/** Canvas paint. */
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/** A flag indicates whether the page renderer draws after each screen. */
	private boolean drawEnabled = true;
	
	/**
	 * Create an instance of core logic.
	 * @param document The PDF document.
	 * @param viewWidth The width of current view.
	 * @param viewHeight The height of current view.
	 * @param pageSize The four layout values of the reflow page.
	 * @param minimumTextSize The minimum text size that will not be scaled up.
	 * @param scaleRatio The scale ratio to PDF Engine.
	 * @param drawEnabled Whether the page renderer draws.
	 */
	public ReflowManager(PDFDocument document, int viewWidth, int viewHeight,
			float[] pageSize, float minimumTextSize, float scaleRatio, boolean drawEnabled) {
		// The four layout values are truncated to int here; pageSize must hold at least four
		// entries.
		ReflowCache cache = new ReflowCache(4);
		TextResolver resolver = new TextResolver((int)pageSize[0], 
				(int)pageSize[1],
				(int)pageSize[2],
				(int)pageSize[3]);
		ConvertResult convertResult = new ConvertResult(
				scaleRatio,
				0,
				viewWidth, viewHeight,
				minimumTextSize,
				resolver);
		this.document = document;
		// Must be assigned before the page renderer is built, because getReflowPageCount reads the
		// page count through it.
		this.reflowLogic = new ReflowLogic(document, cache, convertResult);
		pageRenderer = new PageRenderer(getReflowPageCount());
		// Width is the third layout value and height is 40% of the fourth; a fourth value of 1000
		// gives a height of 400.
		pageRenderer.setSize(
			pageSize[2], 
			pageSize[3] * 0.4f);
		document.registReflowLogic(this);
		this.drawEnabled = drawEnabled;
	}
	
	/**
	 * Render backward.
	 * @param canvas Canvas
	 * @param readMode Read mode
	 * @param currentRequestedScreen Current requested screen
	 * @param isBackwardNow Rendering backward now.
	 * @param indentsArray The prepared indents array,may be null.
	 * @param currentRequestedScreenIndex The indent cache key.
	 * @param canCache Can cache current rendered information or not.
	 * @return The renderer result.
	 */
	private ReflowResult renderBackward(Canvas canvas, ReadMode readMode, 
			ReflowScreen currentRequestedScreen, boolean isBackwardNow, 
			ArrayList<Indent> indentsArray, 
			int currentRequestedScreenIndex, 
			boolean canCache) {
		// Builds the requested screen by walking up the document from its last position. Each
		// indent is inserted at the front, so the list stays in reading order. Each pass renders
		// one subpage, and the result of the last render is returned. With a non-negative key the
		// given array is replayed entry by entry. With a negative key each entry still drives a
		// layout, but only the last entry is inserted directly.
		boolean hasIndentsArrayBefore = currentRequestedScreenIndex >= 0;
		int page = 0, subPage = 0, subPageCount = 0;
		Float backwardOffsetHistory = null, nextBackwardOffset = null;
		PDFPageReflow reflow = null;
		Integer reflowIndex = null;
		ReflowResult result = ReflowResult.RR_ERROR;
		currentRequestedScreen.clearIndents();
		while(true) {
			if (indentsArray != null) {
				if (reflowIndex == null) {
					// Start at the last entry and walk toward the first.
					reflowIndex = indentsArray.size() - 1;
				} else if (reflowIndex < 0){
					currentRequestedScreen.setFirstPage(page);
					currentRequestedScreen.setFirstSubPage(subPage);
					break;
				}
				
				if (hasIndentsArrayBefore) {
					Indent indent = indentsArray.get(reflowIndex--);
					backwardOffsetHistory = indent.offset;
					page = indent.page;
					subPage = indent.subPage;
					subPageCount = indent.subPageCount;
					currentRequestedScreen.insertIndent(
						backwardOffsetHistory,
						page, 
						subPage,
						subPageCount, true);
				} else {
					Indent indent = indentsArray.get(reflowIndex--);
					nextBackwardOffset = indent.offset;
					page = indent.page;
					subPage = indent.subPage;
					subPageCount = indent.subPageCount;
					// After the post-decrement, size - 2 identifies the last entry, the only one
					// inserted here.
					if (reflowIndex == indentsArray.size() - 2) {
						currentRequestedScreen.insertIndent(
								nextBackwardOffset,
								page, subPage,
								subPageCount, true);
					}
				}
			} else {
				// Without a prepared array the key must be negative.
				Preconditions.assertTrue(
						"If current backward requested screen has no history," +
						"then screenNum < 0 must be true.", 
						hasIndentsArrayBefore == false);
				if (nextBackwardOffset == null) {
					nextBackwardOffset = 0f;
					// When the current screen begins mid-page, a neighbouring screen continues
					// from the current screen's first indent offset.
					if (currentScreen.getFirstSubPage() > 0 
							&& currentRequestedScreen != currentScreen
							&& currentScreen.getIndentCount() > 0) {
						Indent first = currentScreen.getFirstIndent();
						nextBackwardOffset = first.offset;
					}
					// The saved backwardOffset takes precedence when re-rendering the current
					// screen; it is zeroed once the walk ends.
					if (currentRequestedScreen == currentScreen) {
						nextBackwardOffset = backwardOffset;
					}
					page = currentRequestedScreen.getLastPage();
					subPage = currentRequestedScreen.getLastSubPage();
					// The subpage count is not known yet; the next pass fills it in from the
					// reflow.
					currentRequestedScreen.insertIndent(
							nextBackwardOffset, 
							page, subPage,
							0, true);
				} else {
					// The front indent is the one inserted on the previous pass; it receives the
					// subpage count just laid out.
					currentRequestedScreen.getFirstIndent().subPageCount = subPageCount;
					// Stop when the screen starts mid-page, at page 1 (pages are 1-based), or when
					// the backward offset is negative.
					if (subPage != 0 || page == 1 
							|| nextBackwardOffset < 0) {
						currentRequestedScreen.setFirstPage(page);
						currentRequestedScreen.setFirstSubPage(subPage);
						// Once the very top is reached, the screen is redrawn forward from page 1
						// instead, and its indents are flagged as not to be cached. This return
						// also skips zeroing backwardOffset below.
						if (!indentCacheDisabled && page == 1 && subPage == 0
								&& nextBackwardOffset >= -1.0f) {
							return renderWithBackground(canvas, readMode, currentRequestedScreen);
						}
						break;
					}
					// Continue on the preceding page.
					page--;
				}
			}
			try {
				if (backwardOffsetHistory != null) {
					reflow = reflowLogic.getPageReflow(page, backwardOffsetHistory, 0, false);
				} else if (nextBackwardOffset != null) {
					reflow = 
						reflowLogic.getPageReflow(page, 0, 
							nextBackwardOffset, true);
					subPageCount = reflow.getSubPageCount();
					// A page before the screen's last page shows only its final subpage on this
					// screen.
					if (page < currentRequestedScreen.getLastPage()) {
						subPage = subPageCount - 1;
						currentRequestedScreen.insertIndent(
								nextBackwardOffset,
								page, 
								subPage, 
								subPageCount, true);
					}
					// Read after laying out this page; it seeds the preceding page on the next
					// pass.
					nextBackwardOffset = reflow.getBackwardOffset();
				} else {
					Preconditions.fail(
						"It should not reach to here.");
				}
			} catch (PDFReflowException e) {
				// The screen is left partly built and the canvas partly drawn.
				showError(e);
				return ReflowResult.RR_ERROR;
			}
			// The shared lock serializes rendering across all managers.
			synchronized (ReflowSync.LOCK) {
				result = reflow.render(canvas, subPage, readMode);
			}
		}
		// The saved offset applies to one walk only.
		backwardOffset = 0;
		return result;
	}
	
	/**
	 * Render forward.
	 * @param canvas Canvas
	 * @param readMode Read mode
	 * @param currentRequestedScreen Current requested screen
	 * @param isBackwardNow Rendering backward now.
	 * @param indentsArray The prepared indents array,may be null.
	 * @param currentRequestedScreenIndex The indent cache key.
	 * @param canCache Can cache current rendered information or not.
	 * @return The renderer result.
	 */
	private ReflowResult renderForward(Canvas canvas, ReadMode readMode,
			ReflowScreen currentRequestedScreen, boolean isBackwardNow, 
			ArrayList<Indent> indentsArray, 
			int currentRequestedScreenIndex, 
			boolean canCache) {
		// Builds the requested screen from its first position downward. Indents are appended in
		// reading order and one subpage is rendered per pass; the result of the last render is
		// returned.
		boolean hasIndentsArrayBefore = currentRequestedScreenIndex >= 0;
		// Pages are 1-based, so totalPage is also the last valid page.
		int totalPage = document.getPageCount();
		PDFPageReflow reflow = null;
		Integer reflowIndex = null;
		ReflowResult result = ReflowResult.RR_ERROR;
		int page = 0;
		int subPage = 0, subPageCount = 0;
		Float forwardOffsetHistory = null, nextForwardOffset = null;
		currentRequestedScreen.clearIndents();
		while (true) {
			if (indentsArray != null) {
				if (reflowIndex == null) {
			        reflowIndex = 0;
				} else if (reflowIndex > indentsArray.size() - 1) {
					currentRequestedScreen.setLastPage(page);
			        currentRequestedScreen.setLastSubPage(subPage);
					break;
				}
				if (hasIndentsArrayBefore) {
					Indent indent = indentsArray.get(reflowIndex++);					
					nextForwardOffset = indent.offset;
					page = indent.page;
					subPage = indent.subPage;
					subPageCount = indent.subPageCount;
					currentRequestedScreen.addIndent(
						nextForwardOffset,
						page, subPage, subPageCount);
				} else {
					Indent indent = indentsArray.get(reflowIndex++);
					forwardOffsetHistory = indent.offset;
					page = indent.page;
					subPage = indent.subPage;
					subPageCount = indent.subPageCount;
					currentRequestedScreen.addIndent(forwardOffsetHistory, 
							page, subPage, subPageCount);
				}
			} else {
				// This reduces to requiring a non-negative key when no array is given;
				// renderWithBackground passes 0.
				Preconditions.assertTrue(
						"If current forward requested screen has no history, " +
						"then screenNum >= 0 must be true.", 
						hasIndentsArrayBefore || currentRequestedScreenIndex >= 0);
				if (nextForwardOffset != null) {
					// On later passes, reflow is the page rendered on the previous pass.
					subPageCount = reflow.getSubPageCount();
					nextForwardOffset = reflow.getForwardOffset();
					currentRequestedScreen.getLastIndent().subPageCount = subPageCount;
					// Move to the next page only after its last subpage was shown, when another
					// page exists and a non-negative forward offset remains. The new indent's
					// subPageCount is filled in on the following pass.
					if (subPage == subPageCount - 1 
							&& page + 1 <= totalPage 
							&& nextForwardOffset >= 0) {
						currentRequestedScreen.addIndent(nextForwardOffset, page + 1, 0, 0);
						page++;
						subPage = 0;
					} else {
						currentRequestedScreen.setLastPage(page);
						currentRequestedScreen.setLastSubPage(subPage);
						// A page laid out without caching is released once the screen is finished.
						if (!canCache) {
							reflowLogic.releaseUncachedPage();
						}
						break;
					}
				} else {
					nextForwardOffset = 0f;
					// When the requested screen starts mid-page and is a neighbour, it continues
					// from the current screen's last indent offset.
					if ((currentRequestedScreen.getFirstSubPage() > 0) 
							&& currentRequestedScreen != currentScreen 
							&& currentScreen.getIndentCount() > 0) {
						Indent last = currentScreen.getLastIndent();
						nextForwardOffset = last.offset;
					}
					// The saved forwardOffset takes precedence for the current screen; it is
					// zeroed after the walk.
					if (currentRequestedScreen == currentScreen) {
						nextForwardOffset = forwardOffset;
					}
					page = currentRequestedScreen.getFirstPage();
					subPage = currentRequestedScreen.getFirstSubPage();
					currentRequestedScreen.addIndent(
						nextForwardOffset, page, subPage, 0);
				}
			}
			try {
				// nextForwardOffset is checked first. So computed starts and entries replayed
				// under a non-negative key use this form, and forwardOffsetHistory is used only
				// under a negative key.
				if (nextForwardOffset != null) {
				    // In this class only renderWithBackground passes canCache as false.
				    if (canCache) {
				        reflow = reflowLogic.getPageReflow(page, nextForwardOffset, 0, false);			        
				    } else {
				        reflow = reflowLogic.getUncachedPageReflow(page, nextForwardOffset);
				    }		    
				} else if (forwardOffsetHistory != null) {
					reflow = reflowLogic.getPageReflow(page, 0, 
							forwardOffsetHistory, true);
				} else {
					Preconditions.fail(
						"It should not reach to here.");
				}
			} catch (PDFReflowException e) {
				showError(e);
				return ReflowResult.RR_ERROR;
			}
			synchronized (ReflowSync.LOCK) {
				result = reflow.render(canvas, subPage, readMode);
			}
		}
		forwardOffset = 0;
		return result;
	}
	
	/**
	 * Set reflow start position.
	 * @param pageStartAt Page number
	 * @param subPageStartAt SubPage number
	 */
	private void setStartPosition(int pageStartAt, int subPageStartAt) {
		currentScreen.setStart(pageStartAt, subPageStartAt);
	}
	
	/**
	 * Set the current screen.
	 * @param screen The screen to copy.
	 */
	private void setCurrentScreen(ReflowScreen screen) {
		currentScreen.copyFrom(screen);
	}
	
	/**
	 * Set the forward screen.
	 * @param screen The screen to copy.
	 */
	private void setForwardScreen(ReflowScreen screen) {
		forwardScreen.copyFrom(screen);
	}
	
	/**
	 * Add the indent cache.
	 * @param index The indent cache key.
	 * @param indents The indents to copy into the cache.
	 */
	private void cacheIndents(int index, ArrayList<Indent> indents) {
		// Stores copies under the key, replacing any existing entry. Screens share Indent objects
		// through copyFrom, and later passes change subPageCount, so copying keeps the cache
		// stable. In ReflowScreen, -1 acts as a wildcard subpage and must not be cached.
		int size = indents.size();
		ArrayList<Indent> newIndents = new ArrayList<Indent>(size);
		for (int i = 0; i < size; ++i) {
			Indent indent = indents.get(i);
			Indent newIndent = indent.clone();
			Preconditions.assertTrue("newIndent.subPageNum != -1 should be true.", 
					newIndent.subPage != -1);
			Preconditions.assertTrue("newIndent.subPageCount != -1 should be true.", 
					newIndent.subPageCount != -1);
			newIndents.add(newIndent);
		}
		indentCache.put(index, newIndents);
	}
	
	/**
	 * Set the backward screen.
	 * @param screen The screen to copy.
	 */
	private void setBackScreen(ReflowScreen screen) {
		backScreen.copyFrom(screen);
	}
	
	/**
	 * Error occurs in reflow mode.
	 * @param error The reflow error
	 */
	private void showError(PDFReflowException error) {
		Logger.warn(logTag, "showReflowErr", error);
	}
	
	/**
	 * Clear reflow engine.
	 */
	private synchronized void clearEngine() {
		// Synchronized on this manager, so the clear waits for any render running in a
		// synchronized method.
		reflowLogic.clearEngine();
	}
	
	/**
	 * Clears the engine on a background thread.
	 */
	private void clearEngineAsync() {
		// Runs on a new thread so the caller never blocks on the monitor; clearCache returns
		// before the engine is cleared.
		new Thread(new Runnable() {
			@Override
			public void run() {
				clearEngine();
			}}).start();
	}
	
	/**
	 * Reset reflow start position.
	 * @param pageStartAt Page number
	 * @param subPageStartAt SubPage number
	 * @param totalSubPageCount Total number of subPages
	 */
	private synchronized void resetPosition(int pageStartAt, int subPageStartAt, int totalSubPageCount) {
		setStartPosition(pageStartAt, subPageStartAt);
		indentCache.clear();
		screenIndex = 0;
		isBackward = false;
		// When starting mid-page, each earlier subpage of that page is cached as a one-indent
		// screen at offset 0, so paging backward finds them. For example, subPageStartAt 2 fills
		// keys 0 and 1 with subpages 0 and 1 and sets screenIndex to 2.
		if (subPageStartAt > 0) {
			screenIndex = subPageStartAt;
			for (int i = 0; i < subPageStartAt; i++) {
				ArrayList<Indent> indentsArray = new ArrayList<Indent>();
				Indent indent = new Indent();
				indentsArray.add(indent);
				indent.offset = 0;
				indent.page = pageStartAt;
				indent.subPage = i;
				indent.subPageCount = totalSubPageCount;
				indentCache.put(i, indentsArray);
			}
		}
	}
	
	/**
	 * Relayout after binding the screen.
	 */
	private synchronized void relayout() {
		final ReflowScreen currentRequestedScreen = getCurrentScreen();
		
		try {
			// Lays out the first page of the current screen from offset 0; failures are only
			// logged.
			reflowLogic.getPageReflow(currentRequestedScreen.getFirstPage(), 
				0, 0, false);
		} catch (PDFReflowException e) {
			showError(e);
		}
	}
	
	/**
	 * Reset reflow engine.
	 */
	public synchronized void reset() {
		reflowLogic.resetCache();
		// The current screen becomes screen 0 and is the only cache entry, holding copies of its
		// indents.
		screenIndex = 0;
		synchronized (indentCache) {
			indentCache.clear();
			int size = currentScreen.indents.size();
			ArrayList<Indent> newIndents = new ArrayList<Indent>(size);
			for (int i = 0; i < size; ++i) {
				Indent indent = currentScreen.indents.get(i);
				Indent newIndent = indent.clone();
				Preconditions.assertTrue(
						"newIndent.subPageNum != -1 should be true.", 
						newIndent.subPage != -1);
				Preconditions.assertTrue(
						"newIndent.subPageCount != -1 should be true.", 
						newIndent.subPageCount != -1);
				newIndents.add(newIndent);
			}
			indentCache.put(screenIndex, newIndents);
			if (reflowHelper != null) {
				reflowHelper.refresh();
			}
		}
	}
	
	/**
	 * Render current requested screen.
	 * @param canvas Canvas
	 * @param readMode Read mode
	 * @return The renderer result.
	 */
	public synchronized ReflowResult renderCurrent(Canvas canvas, ReadMode readMode) {
		// Clears the lock set by restoreState; navigation is refused until this runs.
		locked = false;
		final ReflowScreen currentRequestedScreen = getCurrentScreen();
		Preconditions.checkNotNull("index should not be null.", 
			currentRequestedScreen);
		ArrayList<Indent> indentsArray = 
			indentCache.get(screenIndex);
		// Uses the stored direction, so a restored backward state is re-rendered backward.
		ReflowResult result = renderScreen(canvas, readMode, currentRequestedScreen, isBackward, indentsArray, screenIndex, true);
		// Only freshly built screens are cached, and only on plain RR_OK;
		// RR_OK_NOT_ADD_TO_INDENT_CACHE from a full redraw is left out.
		if (indentsArray == null) {
			synchronized (indentCache) {
				if (result == ReflowResult.RR_OK) {
					cacheIndents(screenIndex, currentRequestedScreen.indents);					
				}
			}
		}
		return result;
	}
	
	/**
	 * Render next requested screen.
	 * @param canvas Canvas
	 * @param readMode Read mode
	 * @return The renderer result.
	 */
	public synchronized ReflowResult renderNext(Canvas canvas, ReadMode readMode) {
		// Refused between restoreState and the next renderCurrent.
		if (locked) {
			return ReflowResult.RR_ERROR;
		}
		final ReflowScreen nextRequestedScreen = getNextScreen();
		ReflowResult result;
		// null means there is no next screen.
		if (nextRequestedScreen != null) {
			int index = screenIndex + 1;
			result = renderScreen(canvas, readMode, nextRequestedScreen, false, 
				indentCache.get(index), index, true);
			if (indentCache.get(index) == null) {
				synchronized (indentCache) {
					if (result == ReflowResult.RR_OK) {
						cacheIndents(index, nextRequestedScreen.indents);
					}
				}
			}
			return result;
		}
		return ReflowResult.RR_ERROR;
	}
	
	/**
	 * Render previous requested screen.
	 * @param canvas Canvas
	 * @param readMode Read mode
	 * @return The renderer result.
	 */
	public synchronized ReflowResult renderPrevious(Canvas canvas, ReadMode readMode) {
		if (locked) {
			return ReflowResult.RR_ERROR;
		}
		ReflowScreen previousRequestedScreen = getPreviousScreen();
		ReflowResult result;
		if (previousRequestedScreen != null) {
			// The key may be negative before screen 0; renderBackward then builds the screen
			// without a cached start.
			int index = screenIndex - 1;
			result = renderScreen(canvas, readMode, previousRequestedScreen, true, indentCache.get(index), 
					index, true);
			if (indentCache.get(index) == null) {
				synchronized (indentCache) {
					if (result == ReflowResult.RR_OK) {
						cacheIndents(index, previousRequestedScreen.indents);
					}
				}
			}
			if (result == ReflowResult.RR_OK_NOT_ADD_TO_INDENT_CACHE) {
				// Report the uncached result as a plain OK.
				return ReflowResult.RR_OK;
			}
			return result;
		}
		return ReflowResult.RR_ERROR;
	}
	
	/**
	 * Render with background.<br>
	 * Draws the background bitmap or color, resets the requested screen
	 * and renders it forward without caching.
	 * @param canvas Canvas
	 * @param readMode Read mode
	 * @param currentRequestedScreen Current requested screen
	 * @return The renderer result.
	 */
	public synchronized ReflowResult renderWithBackground(Canvas canvas, ReadMode readMode, 
			ReflowScreen currentRequestedScreen) {
		// Drops the shader and color left over from a previous call.
		paint.reset();
		// The canvas must be a ReflowCanvas; any other canvas throws ClassCastException.
		Bitmap backgroundBitmap = ((ReflowCanvas)canvas).getBackgroundBitmap();
		// Draw background bitmap into the canvas
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			BitmapShader bitmapShader = new BitmapShader(
					backgroundBitmap, Shader.TileMode.REPEAT, 
					Shader.TileMode.REPEAT);
			paint.setShader(bitmapShader);
			canvas.drawPaint(paint);
		// If we can not find background bitmap, then
		// only draw background color
		} else {
			paint.setColor(readMode.getBackColor());
			canvas.drawPaint(paint);
		}
		// Restarts at page 1 subpage 0 and renders forward without caching; callers are told not
		// to cache these indents.
		currentRequestedScreen.reset();
		ReflowResult result = renderScreen(canvas, readMode, 
				currentRequestedScreen, false, null, 0, false);
		if (result == ReflowResult.RR_OK) {
			result = ReflowResult.RR_OK_NOT_ADD_TO_INDENT_CACHE;
		}
		return result;
	}
	
	/**
	 * Determine whether indent cache is disabled or not.
	 */
	public void setIndentCacheDisabled(boolean drawCacheDisabled) {
	    this.indentCacheDisabled = drawCacheDisabled;
	}
	
	/**
	 * Get the reflow subpage height of current screen.
	 * @return The reflow subpage height.
	 */
	public int getCurrentSubPageHeight() {
		// Reads only the cached reflow and returns 0 when the first page is not cached; this
		// method is not synchronized.
		final ReflowScreen currentRequestedScreen = getCurrentScreen();
		int page = currentRequestedScreen.getFirstPage();
		int subPage = currentRequestedScreen.getFirstSubPage();
		PDFPageReflow re = reflowLogic.findCachedPageReflow(page);
		if (re != null) {
			return re.getSubPageHeight(subPage);
		}
		return 0;
	}
	
	/**
	 * Move forward one screen. And set next screen to next current screen.
	 */
	public synchronized void moveNext() {
		if (locked) {
			return;
		}
		// The current screen must be saved before it is overwritten; forwardScreen is expected to
		// have been filled by getNextScreen. copyFrom shares Indent objects between the screens.
		setBackScreen(getCurrentScreen());
		setCurrentScreen(forwardScreen);
		screenIndex++;
	}
	
	/**
	 * Move backward one screen. And set last screen to next current screen.
	 */
	public synchronized void movePrevious() {
		if (locked) {
			return;
		}
		// The current screen must be saved before it is overwritten; backScreen is expected to
		// have been filled by getPreviousScreen.
		setForwardScreen(getCurrentScreen());
		setCurrentScreen(backScreen);
		screenIndex--;
	}
	
	/**
	 * Clear reflow engine cache.
	 */
	public synchronized void clearCache() {
		clearEngineAsync();
	}
	
	/**
	 * Get current screen index.
	 * @return The index of current screen.
	 */
	public int getScreenIndex() {
		return screenIndex;
	}
	
	/**
	 * Copy current reflow screen.
	 * @return Copy of current screen.
	 */
	public ReflowScreen copyCurrentScreen() {
		return new ReflowScreen(currentScreen);
	}
	
	/**
	 * Get the reference of current screen.
	 * @return The reference of current screen.
	 */
	public ReflowScreen getCurrentScreen() {
		return currentScreen;
	}
	
	/**
	 * Whether enable indent cache or not.
	 * @return Whether enable indent cache or not.
	 */
	public boolean isIndentCacheDisabled() {
		return indentCacheDisabled;
	}
	
	/**
	 * Get next screen index.
	 * @return Next screen index.
	 */
	public int getNextIndex() {
		return screenIndex + 1;
	}
	
	/**
	 * Get next screen by current requested screen.
	 * @return The next screen you want.
	 */
	public ReflowScreen getNextScreen() {
		final ReflowScreen currentRequestedScreen =
			getCurrentScreen();
		try {
			// Fills forwardScreen in place; the returned reference is that field and changes on
			// the next call.
			if (reflowLogic.prepareNextScreen(currentRequestedScreen, forwardScreen)) {
				return forwardScreen;
			}
		} catch (PDFReflowException e) {
			// On error, a new screen at page 1 subpage 0 is returned instead of null.
			showError(e);
			return new ReflowScreen(1, 0);
		}
		return null;
	}
	
	public ReflowScreen copyForwardScreen() {
		return new ReflowScreen(forwardScreen);
	}
	
	/**
	 * Get reflow page count.
	 * @return The total number of the reflow page.
	 */
	public int getReflowPageCount() {
		return reflowLogic.getPageCount();
	}
	
	/**
	 * Get previous screen index.
	 * @return Previous screen index.
	 */
	public int getPreviousIndex() {
		return screenIndex - 1;
	}
	
	/**
	 * Get previous screen by current requested screen.
	 * @return The previous screen you want.
	 */
	public ReflowScreen getPreviousScreen() {
		final ReflowScreen currentRequestedScreen =
			getCurrentScreen();
		try {
			// The key may be negative, and its cache entry may be null.
			int index = screenIndex - 1;
			if (reflowLogic.preparePreviousScreen(currentRequestedScreen, 
					backScreen, indentCache.get(index), index)) {
				return backScreen;
			}
		} catch (PDFReflowException e) {
			showError(e);
			return new ReflowScreen(1, 0);
		}
		return null;
	}
	
	public ReflowScreen copyBackScreen() {
		return new ReflowScreen(backScreen);
	}
	
	/**
	 * Get the reflow logic.
	 * @return The reflow logic.
	 */
	public ReflowLogic getReflowLogic() {
		return reflowLogic;
	}
	
	/**
	 * Whether has next page or not.
	 * @return Whether has next page or not.
	 */
	public boolean hasNextPage() {
		final ReflowScreen currentRequestedScreen = getCurrentScreen();
		try {
			return reflowLogic.hasNextPage(currentRequestedScreen, screenIndex);
		} catch (PDFReflowException e) {
			showError(e);
		}
		return false;
	}
	
	/**
	 * Is subpage end or not.
	 * @return Whether is subpage end or not.
	 */
	public boolean isSubPageEnd() {
		final ReflowScreen currentRequestedScreen = getCurrentScreen();
		return reflowLogic.isSubPageEnd(currentRequestedScreen);
	}
	
	/**
	 * Relayout current screen from this page.
	 * @param pageIndex Screen start position
	 * @param subPageIndex subPage position
	 */
	public synchronized void relayoutAt(int pageIndex, int subPageIndex) {
		// The cache is reset before laying out; on a layout error the position stays unchanged.
		reflowLogic.resetCache();
		PDFPageReflow renderer = null;
		try {
			renderer = reflowLogic.getPageReflow(pageIndex, 0f, 0f, false);
		} catch (PDFReflowException e) {
			showError(e);
			return;
		}
		
		// subPageIndex is mapped through the page's reflow to a subpage number.
		int subPageNum = renderer.findSubPage(subPageIndex);
		int subPageCount = renderer.getSubPageCount();
		resetPosition(pageIndex, subPageNum, subPageCount);
	}
	
	/**
	 * Reset render position.
	 * @param pageIndex Reset position
	 * @param subPageIndex Reset subPage position
	 */
	public synchronized void resetAt(int pageIndex, int subPageIndex) {
		// Unlike relayoutAt, nothing is laid out and no earlier subpages are pre-cached.
		setStartPosition(pageIndex, subPageIndex);
		reflowLogic.resetCache();
		indentCache.clear();
		screenIndex = 0;
		isBackward = false;
	}
	
	/**
	 * Restore state.
	 * @param currentScreenStartPage Start page of the current screen
	 * @param currentScreenStartSubPage Start subpage of the current screen
	 * @param screenIndex Index of the current screen
	 * @param isBackward Whether rendering backward
	 * @param forwardOffset Offset of forward rendering
	 * @param backOffset Offset of backward rendering
	 * @param clearCache Whether to clear the caches first
	 * @param indentCache Indents to add to the indent cache
	 */
	public synchronized void restoreState(int currentScreenStartPage,
			int currentScreenStartSubPage, int screenIndex, 
			boolean isBackward, float forwardOffset, float backOffset, 
			boolean clearCache, HashMap<Integer, ArrayList<Indent>> indentCache) {
		// Navigation stays refused until renderCurrent renders this state.
		locked = true;
		if (clearCache) {
			reflowLogic.resetCache();
			this.indentCache.clear();
		}
		setStartPosition(currentScreenStartPage, currentScreenStartSubPage);
		currentScreen.clearIndents();
		
		// -1 marks the neighbour screens as not prepared.
		forwardScreen.setStart(-1, -1);
		forwardScreen.clearIndents();
		
		backScreen.setStart(-1, -1);
		backScreen.clearIndents();
		
		this.screenIndex = screenIndex;
		// These offsets apply only to the first render of the current screen; each walk zeroes its
		// offset afterwards.
		this.forwardOffset = forwardOffset;
		this.backwardOffset = backOffset;
		this.isBackward = isBackward;
		
		// Existing entries win: keys already cached are kept and their given lists are skipped.
		// Given lists are copied, so the caller's map stays separate.
		for (Map.Entry<Integer, ArrayList<Indent>> entry : indentCache.entrySet()) {
			int index = entry.getKey();
			ArrayList<Indent> indents = entry.getValue();
			ArrayList<Indent> newIndents = this.indentCache.get(index);
			if (newIndents != null) {
				continue;
			}
			int size = indents.size();
			newIndents = new ArrayList<Indent>(size);
			for (int i = 0; i < size; ++i) {
				Indent indent = indents.get(i);
				Indent newIndent = indent.clone();
				Preconditions.assertTrue(
						"newIndent.subPageNum != -1 should be true.", 
						newIndent.subPage != -1);
				Preconditions.assertTrue(
						"newIndent.subPageCount != -1 should be true.", 
						newIndent.subPageCount != -1);
				newIndents.add(newIndent);
			}
			this.indentCache.put(index, newIndents);
		}
	}
	
	/**
	 * Get the reflow helper.
	 * @return The reflow helper.
	 */
	public synchronized ReflowHelper getReflowHelper() {
		// Created lazily under this manager's lock.
		if (reflowHelper == null) {
			reflowHelper = new ReflowHelper(this);
		}
		return reflowHelper;
	}
	
	/**
	 * Scroll to the target screen from current screen.
	 * @param pageIndex The destination page index.
	 */
	public synchronized void scrollTo(int pageIndex) {
		setStartPosition(pageIndex, 0);
		indentCache.clear();
		screenIndex = 0;
		isBackward = false;
		relayout();
	}
	
	/**
	 * Render screen by current requested screen.
	 * @param canvas Canvas
	 * @param readMode Read mode
	 * @param currentRequestedScreen Current requested screen
	 * @param isBackwardNow Rendering backward now.
	 * @param indentsArray The prepared indents array,may be null.
	 * @param currentRequestedScreenIndex The indent cache key.
	 * @param canCache Can cache current rendered information or not.
	 * @return The renderer result.
	 */
	public synchronized ReflowResult renderScreen(Canvas canvas, ReadMode readMode, 
			ReflowScreen currentRequestedScreen, boolean isBackwardNow, ArrayList<Indent> indentsArray, 
			int currentRequestedScreenIndex, boolean canCache) {
		ReflowResult result = ReflowResult.RR_ERROR;
		if (!isBackwardNow) {
			result = renderForward(canvas, readMode, currentRequestedScreen, 
					isBackwardNow, indentsArray, currentRequestedScreenIndex, canCache);
		} else {
			result = renderBackward(canvas, readMode, currentRequestedScreen, 
					isBackwardNow, indentsArray, currentRequestedScreenIndex, canCache);
		}
		// Drawn after the walk, so the first page reflects where the screen actually starts.
		if (drawEnabled) {
			pageRenderer.draw(
				canvas,
				currentRequestedScreen.getFirstPage(),
				readMode);
		}
		return result;
	}
}

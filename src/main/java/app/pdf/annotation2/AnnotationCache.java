/*
 * Caches per-page annotation lists for the open PDF document in static state, loading pages on
 * demand and marking them stale when the document's annotation observer reports an add, removal or
 * change. getAnnotations is the one method that fills pageCache; on first use it also registers
 * the observer, and it reloads any page whose number is in dirtyPages. The async next and previous
 * searches walk page numbers between 1 and the page count until they find a page with annotations.
 * The load-all task visits every page, reports each one as progress and then flattens the cache
 * into allAnnotations. release cancels the three tasks and drops all state, so the next call
 * starts fresh.
 */
package app.pdf.annotation2;

import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.SparseArray;

import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;
import cn.norvavio.moffice.pdf.core.annot.AnnotationObserver;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnnotationCache {

	/**
	 * Page numbers changed since they were last loaded. getAnnotations removes one as it reloads
	 * that page, and loadAllAnnotations clears them all after reloading them.
	 */
	private static Set<Integer> dirtyPages;
	private static AsyncTask prevTask;
	private static AsyncTask nextTask;
	private static AsyncTask allTask;
	/**
	 * Set only when loadAllPages finishes every page without being stopped; release resets it.
	 */
	private static boolean allLoaded;

	private static AnnotationObserver observer;
	private static SparseArray<List<AnnotationItem>> pageCache;
	private static List<AnnotationItem> allAnnotations;

	/**
	 * Types kept by buildPageAnnotations; annotations of any other type are left out of the cache.
	 */
	private static PDFAnnotation.AnnotationType[] ANNOTATION_TYPES = {
			PDFAnnotation.AnnotationType.Text,
			PDFAnnotation.AnnotationType.Highlight,
			PDFAnnotation.AnnotationType.Underline,
			PDFAnnotation.AnnotationType.StrikeOut,
			PDFAnnotation.AnnotationType.TypeWriter,
			PDFAnnotation.AnnotationType.Ink
	};

	private static class PageResult {
		int pageNumber;
		List<AnnotationItem> annotations;
	}

	/**
	 * Lets loadAllPages, which has no task of its own, ask the running task whether it was
	 * cancelled and hand each page's result back for publishing.
	 */
	private interface PageLoadListener {
		boolean shouldStop();

		void onPageLoaded(PageResult result);
	}

	static void refreshAll() {
		mergeAllPages();
	}

	static void onAnnotationChanged(int pageIndex) {
		addDirtyPage(pageIndex);
	}

	/**
	 * Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the listener's
	 * onComplete is not called. The field is cleared so that a later cancel does nothing.
	 */
	public static void cancelAllTask() {
		if (allTask != null) {
			allTask.cancel(true);
			allTask = null;
		}
	}

	public static void cancelNextTask() {
		if (nextTask != null) {
			nextTask.cancel(true);
			nextTask = null;
		}
	}

	public static void cancelPrevTask() {
		if (prevTask != null) {
			prevTask.cancel(true);
			prevTask = null;
		}
	}

	/**
	 * The observer is unregistered only if a document is still open. The fields are nulled so
	 * getAnnotations rebuilds the cache and registers a new observer on its next call.
	 */
	public static void release() {
		allLoaded = false;
		cancelAllTask();
		cancelPrevTask();
		cancelNextTask();
		PDFDocument document = DocumentManager.getInstance().getDocument();
		if (document != null && observer != null) {
			document.unRegisterAnnotationObserver(observer);
		}
		observer = null;
		if (allAnnotations != null) {
			allAnnotations.clear();
			allAnnotations = null;
		}
		if (pageCache != null) {
			pageCache.clear();
			pageCache = null;
		}
		if (dirtyPages != null) {
			dirtyPages.clear();
			dirtyPages = null;
		}
	}

	/**
	 * Page numbers run from 1 to the page count. With 10 pages and pageIndex 4, the task checks
	 * pages 5 to 10 and completes with the first non-empty list, or with null if all are empty. A
	 * pageIndex of 10 or more completes with null at once without starting a task.
	 */
	public static void loadNextPageAsync(int pageIndex, final AnnotationListener listener) {
		PDFDocument document = DocumentManager.getInstance().getDocument();
		final int pageCount = document.getPageCount();
		if (pageIndex >= pageCount) {
			if (listener != null) listener.onComplete(null);
			return;
		}
		// Only one forward search runs at a time; the older one stops at its next cancellation
		// check, and its listener gets no onComplete.
		if (nextTask != null) {
			nextTask.cancel(true);
		}
		nextTask = new AsyncTask<Integer, Void, List<AnnotationItem>>() {
			@Override
			protected void onPostExecute(List<AnnotationItem> annotationItem) {
				if (listener != null) listener.onComplete(annotationItem);
			}

			@Override
			protected List<AnnotationItem> doInBackground(Integer... params) {
				int index = params[0] + 1;
				List<AnnotationItem> items;
				for (; index <= pageCount; index++) {
					// Checked between pages so a cancelled search stops before loading any further
					// pages.
					if (isCancelled()) return null;
					items = getAnnotations(index);
					if (items != null && items.size() > 0) return items;
				}
				return null;
			}

			@Override
			protected void onPreExecute() {
				if (listener != null) listener.onStart();
			}
		}.execute(pageIndex);
	}

	/**
	 * Same as loadNextPageAsync but moving toward page 1: pageIndex 4 checks pages 3, 2 and 1, and
	 * a pageIndex of 1 or less completes with null at once.
	 */
	public static void loadPrevPageAsync(int pageIndex, final AnnotationListener listener) {
		if (pageIndex <= 1) {
			if (listener != null) listener.onComplete(null);
			return;
		}
		if (prevTask != null) {
			prevTask.cancel(true);
		}
		prevTask = new AsyncTask<Integer, Void, List<AnnotationItem>>() {
			@Override
			protected List<AnnotationItem> doInBackground(Integer... params) {
				int index = params[0] - 1;
				List<AnnotationItem> annotations;
				for (; index >= 1; index--) {
					if (isCancelled()) return null;
					annotations = getAnnotations(index);
					if (annotations != null && annotations.size() > 0) return annotations;
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<AnnotationItem> annotationItem) {
				if (listener != null) listener.onComplete(annotationItem);
			}

			@Override
			protected void onPreExecute() {
				if (listener != null) listener.onStart();
			}
		}.execute(pageIndex);
	}

	/**
	 * Every page goes through getAnnotations, so the cache is filled as a side effect and the
	 * returned map is the shared pageCache. The stop check comes after a page is loaded, so a
	 * cancelled run still caches that page but does not report it, and allLoaded stays false.
	 */
	private static SparseArray<List<AnnotationItem>> loadAllPages(PageLoadListener listener) {
		PDFDocument document = DocumentManager.getInstance().getDocument();
		final int pageCount = document.getPageCount();
		List<AnnotationItem> annotations;
		for (int pageNum = 1; pageNum <= pageCount; pageNum++) {
			annotations = getAnnotations(pageNum);
			if (listener != null) {
				if (listener.shouldStop()) return pageCache;
				PageResult pageResult = new PageResult();
				pageResult.pageNumber = pageNum;
				pageResult.annotations = annotations;
				listener.onPageLoaded(pageResult);
			}
		}
		allLoaded = true;
		return pageCache;
	}

	/**
	 * Synchronized on the class, the same lock used by loadAllAnnotations and addDirtyPage. A page
	 * is read again when it has no entry or was marked dirty; consumeDirty removes the mark, so
	 * the next call returns the cached list.
	 */
	public static synchronized List<AnnotationItem> getAnnotations(int pageIndex) {
		if (pageCache == null) {
			pageCache = new SparseArray<List<AnnotationItem>>();
			registerObserver();
		}
		int index = pageCache.indexOfKey(pageIndex);
		if (index < 0 || consumeDirty(pageIndex)) {
			return loadPage(pageIndex);
		}
		return pageCache.valueAt(index);
	}

	/**
	 * Returns an empty list rather than null for a missing or invalid page, so that page is cached
	 * as having nothing. Items are sorted with compareByPosition only when there are two or more.
	 */
	private static List<AnnotationItem> buildPageAnnotations(PDFPage page) {
		if (page == null || !page.isValid()) {
			return new ArrayList<AnnotationItem>();
		}
		List<PDFAnnotation> annotations = page.getRootAnnotations();
		List<AnnotationItem> items = new ArrayList<AnnotationItem>();
		if (annotations != null && annotations.size() > 0) {
			for (PDFAnnotation a : annotations) {
				if (!isSupportedType(a))
					continue;
				items.add(new AnnotationItem(a));
			}
			if (items.size() > 1) {
				Collections.sort(items, (a, b) -> compareByPosition(a, b));
			}
		}
		return items;
	}

	/**
	 * Removing the match and returning at once ends the loop right after the set changes. The
	 * Integer is unboxed for the comparison, so page numbers compare by value.
	 */
	private static boolean consumeDirty(int page) {
		if (dirtyPages != null && dirtyPages.size() > 0) {
			for (Integer dirtyPage : dirtyPages) {
				if (dirtyPage == page) {
					dirtyPages.remove(dirtyPage);
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isSupportedType(PDFAnnotation a) {
		PDFAnnotation.AnnotationType type = a.getType();
		for (PDFAnnotation.AnnotationType pt : ANNOTATION_TYPES) {
			if (pt == type)
				return true;
		}
		return false;
	}

	/**
	 * Orders by top descending, then left descending. Tops 700 and 500 put the 700 item first;
	 * equal tops with lefts 20 and 80 put the 80 item first; equal top and left compare as 0.
	 */
	private static int compareByPosition(AnnotationItem a, AnnotationItem b) {
		RectF rectFa = a.getBounds();
		RectF rectFb = b.getBounds();
		if (rectFa.top < rectFb.top) {
			return 1;
		}
		if (rectFa.top == rectFb.top) {
			if (rectFa.left < rectFb.left) {
				return 1;
			}
		} else {
			return -1;
		}
		if (rectFa.left == rectFb.left && rectFa.top == rectFb.top) {
			return 0;
		}
		return -1;
	}

	/**
	 * For the async loads, onStart and onComplete run on the UI thread. onProgress is called only
	 * by the load-all task, once per page. onComplete receives null when a next or previous search
	 * finds nothing.
	 */
	public static abstract class AnnotationListener {
		public void onStart() {
		}

		public void onProgress(int page, List<AnnotationItem> annotations) {
		}

		public abstract void onComplete(List<AnnotationItem> items);
	}

	/**
	 * There are three cases. If everything is loaded and no pages are dirty, the cached list is
	 * returned at once. If everything is loaded and some pages are dirty, only those pages are
	 * reloaded on the calling thread, then the list is re-merged and returned. Otherwise a
	 * background task loads all pages, and it starts only when a listener is given.
	 */
	public static void loadAllAnnotations(final AnnotationListener listener) {
		boolean needReload = false;
		if (dirtyPages != null && dirtyPages.size() > 0) {
			needReload = true;
		}
		if (allLoaded && allAnnotations != null && !needReload) {
			if (listener != null) listener.onComplete(allAnnotations);
			return;
		}
		if (allLoaded && pageCache != null) {
			if (needReload) {
				// Holding the class lock blocks addDirtyPage, so observer callbacks cannot change
				// dirtyPages while it is iterated and cleared.
				synchronized (AnnotationCache.class) {
					for (Integer index : dirtyPages) {
						loadPage(index);
					}
					if (dirtyPages != null)
						dirtyPages.clear();
				}
			}
			mergeAllPages();
			if (listener != null) {
				listener.onComplete(allAnnotations);
			}
			return;
		}
		if (listener != null) {
			startLoadAllTask(listener);
		}
	}

	/**
	 * A running load-all task is cancelled before being replaced, so only the newest listener gets
	 * onComplete. The background pass assigns pageCache and merges it before returning
	 * allAnnotations. publishProgress delivers each PageResult to onProgressUpdate on the UI
	 * thread.
	 */
	private static void startLoadAllTask(final AnnotationListener listener) {
		if (allTask != null) {
			allTask.cancel(true);
		}
		allTask = new AsyncTask<Void, PageResult, List<AnnotationItem>>() {
			@Override
			protected List<AnnotationItem> doInBackground(Void... params) {
				pageCache = loadAllPages(new PageLoadListener() {
					@Override
					public boolean shouldStop() {
						return isCancelled();
					}

					@Override
					public void onPageLoaded(PageResult result) {
						publishProgress(result);
					}
				});
				refreshAll();
				return allAnnotations;
			}

			@Override
			protected void onPreExecute() {
				if (listener != null)
					listener.onStart();
			}

			@Override
			protected void onProgressUpdate(PageResult... values) {
				PageResult result = values[0];
				if (listener != null)
					listener.onProgress(result.pageNumber, result.annotations);
			}

			@Override
			protected void onPostExecute(List<AnnotationItem> annotationItems) {
				if (listener != null)
					listener.onComplete(annotationItems);
			}
		}.execute();
	}

	private static synchronized void addDirtyPage(int pageIndex) {
		if (dirtyPages == null) {
			dirtyPages = new HashSet<Integer>();
		}
		dirtyPages.add(pageIndex);
	}

	/**
	 * Always reads the page again and overwrites its entry. pageCache must already exist, which
	 * getAnnotations ensures before reaching here.
	 */
	private static List<AnnotationItem> loadPage(int pageIndex) {
		PDFPage page = PdfPageService.getInstance().getPage(pageIndex);
		List<AnnotationItem> annotations = buildPageAnnotations(page);
		pageCache.put(pageIndex, annotations);
		return annotations;
	}

	/**
	 * Registers at most once until release clears the observer. Each add, removal or change only
	 * marks the page dirty, and the page is reloaded the next time it is asked for.
	 */
	private static void registerObserver() {
		if (observer != null)
			return;
		observer = new AnnotationObserver() {
			@Override
			public void onAnnotationAdded(int page) {
				onAnnotationChanged(page);
			}

			@Override
			public void onAnnotationRemoved(int page) {
				onAnnotationChanged(page);
			}

			@Override
			public void onAnnotationModified(int page) {
				onAnnotationChanged(page);
			}
		};
		PDFDocument document = DocumentManager.getInstance().getDocument();
		document.registerAnnotationObserver(observer);
	}

	/**
	 * Rebuilds allAnnotations in place, so a list handed out earlier shows the new content.
	 * SparseArray keeps its keys in ascending order, so items come out page by page, and each page
	 * keeps its position order.
	 */
	private static void mergeAllPages() {
		if (allAnnotations == null) {
			allAnnotations = new ArrayList<AnnotationItem>();
		} else {
			allAnnotations.clear();
		}
		if (pageCache != null) {
			List<AnnotationItem> annotations;
			for (int i = 0; i < pageCache.size(); i++) {
				annotations = pageCache.valueAt(i);
				if (annotations != null && annotations.size() > 0)
					allAnnotations.addAll(annotations);
			}
		}
	}

}

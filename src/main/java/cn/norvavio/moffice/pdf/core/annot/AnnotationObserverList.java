/*
 * Keeps a set of annotation observers and sends index-based added, modified and removed events to
 * them. Registration, removal, clearing and each broadcast all lock the same list, so a broadcast
 * sees a stable membership. Observers are called while that lock is held.
 */
package cn.norvavio.moffice.pdf.core.annot;

import java.util.ArrayList;

public class AnnotationObserverList {
    /**
     * Duplicates are rejected at registration, so each observer appears at most once and is
     * notified once per event.
     */
    private final ArrayList<AnnotationObserver> mAnnotationObservers = new ArrayList();

    public void registerAnnotationObserver(AnnotationObserver observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The PDFAnnotationObserver is null.");
        } else {
            synchronized(this.mAnnotationObservers) {
                if (!this.mAnnotationObservers.contains(observer)) {
                    this.mAnnotationObservers.add(observer);
                }

            }
        }
    }

    public void unRegisterAnnotationObserver(AnnotationObserver observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The PDFAnnotationObserver is null.");
        } else {
            synchronized(this.mAnnotationObservers) {
                // indexOf matches by equals; an observer that is not registered is ignored rather
                // than causing an error.
                int index = this.mAnnotationObservers.indexOf(observer);
                if (index != -1) {
                    this.mAnnotationObservers.remove(index);
                }

            }
        }
    }

    public void unRegisterAnnotationObserverAll() {
        synchronized(this.mAnnotationObservers) {
            this.mAnnotationObservers.clear();
        }
    }

    public void notifyAnnotationChanged(int annotationIndex) {
        synchronized(this.mAnnotationObservers) {
            // Walks from the last registered observer to the first, so later registrations hear
            // each change first; the other two notify methods use the same order.
            for(int i = this.mAnnotationObservers.size() - 1; i >= 0; --i) {
                AnnotationObserver observer = this.mAnnotationObservers.get(i);
                observer.onAnnotationModified(annotationIndex);
            }

        }
    }

    public void notifyCreateAnnotation(int annotationIndex) {
        synchronized(this.mAnnotationObservers) {
            // Uses the same lock and reverse order as notifyAnnotationChanged, but calls
            // onAnnotationAdded.
            for(int i = this.mAnnotationObservers.size() - 1; i >= 0; --i) {
                AnnotationObserver observer = this.mAnnotationObservers.get(i);
                observer.onAnnotationAdded(annotationIndex);
            }

        }
    }

    public void notifyDeleteAnnotation(int annotationIndex) {
        synchronized(this.mAnnotationObservers) {
            // Uses the same lock and reverse order, but calls onAnnotationRemoved.
            for(int i = this.mAnnotationObservers.size() - 1; i >= 0; --i) {
                AnnotationObserver observer = this.mAnnotationObservers.get(i);
                observer.onAnnotationRemoved(annotationIndex);
            }

        }
    }
}

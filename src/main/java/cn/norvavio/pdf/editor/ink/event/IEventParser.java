/*
 * Contract for disposable objects that turn touch events into strokes.
 */
package cn.norvavio.pdf.editor.ink.event;

import android.view.MotionEvent;

import app.lifecycle.Disposable;

public interface IEventParser extends Disposable {
    void clear();

    void parseEvent(MotionEvent motionEvent);

    void touchCancel();
}

package cn.norvavio.pdf.editor.ink.event;

import android.view.MotionEvent;

import cn.norvavio.base.k.a_2;

public interface IEventParser extends a_2 {
    void clear();

    /**
     * Events must arrive in order, because implementations keep stroke state between calls.
     */
    void parseEvent(MotionEvent motionEvent);

    void touchCancel();
}

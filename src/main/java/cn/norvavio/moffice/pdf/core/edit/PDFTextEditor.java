/*
 * Sets a native border distance of 5.5 on both axes once, at class initialization, before any
 * instance exists.
 */
package cn.norvavio.moffice.pdf.core.edit;

import android.graphics.RectF;

import editor.AbstractEditor;

import java.util.ArrayList;

public class PDFTextEditor extends AbstractEditor {
    static {
        native_setBorderCntDistance(5.5F, 5.5F);
    }

    private static native void native_setBorderCntDistance(float horizontal, float vertical);

    private ArrayList<Object> objects = new ArrayList();
    private RectF borderRect = new RectF();
}

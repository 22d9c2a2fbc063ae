/*
 * Declares the base binding for a layout whose only named view is a PDFLoadProgress, held as a
 * public final reference set once by the constructor.
 */
package app.databinding3;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.PDFLoadProgress;

public abstract class ProgressBinding extends ViewDataBinding {

    public final PDFLoadProgress progress;
    protected ProgressBinding(Object bindingComponent, View root, int localFieldCount,
        PDFLoadProgress progress) {
        super(bindingComponent, root, localFieldCount);
        this.progress = progress;

    }

}
